/*
 * Shows the top-level knowledge categories as a grid of icon-and-label tiles and opens the board
 * for a tapped category. renderContentView picks eight or nine labels and icons based on the
 * enable_knowledge_list version parameter, then calls REQUEST_KB_LIST, which stores the server's
 * category array in getJsonArray. A tap within the first positionSize tiles parses that array and
 * passes the entry at the same position to REQUEST_KB_BOARD_LIST. That method requests the board
 * and opens KnowledgeSearchActivity with the reply. If the array has not arrived yet, the tap
 * shows a message and requests the category list again.
 */
package com.wellebex.zjxsyy.activity.healthpedia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.google.gson.Gson;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.KnowledgeLibData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.GridAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.PixValue;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_knowledge_main, parent = R.id.layout_main)
public class KnowledgeMainActivity extends HsBaseActivity 
{
	@InjectAll
	Views vs;
	private	JSONObject	getJson;
	/**
	 * Stays null until the first successful category reply. The click handler checks it before
	 * use.
	 */
	private	JSONArray	getJsonArray;
	
	class Views 
	{
		public GridView knowledge_grid;
	}
	
	public void renderContentView(Bundle savedData, JSONObject jsonObject)
	{
		List<?>data;
		final int[] image;
		// Labels and icons are matched by grid position: getTypedViewValue reads image[position].
		// The label array therefore must not hold more entries than the 9 or 8 icons chosen here.
		if(AppConfig.isVersionParam(this,"enable_knowledge_list")==true)
		{
			data=Arrays.asList(getResources().getStringArray(R.array.knowledge_item_forhaining));
			image = new int[] {R.drawable.knowledge_sickness_circle,
							   R.drawable.knowledge_medical_care_circle,
							   R.drawable.knowledge_t_c_m_circle,
							   R.drawable.knowledge_healthnews_circle,
							   R.drawable.knowledge_disease_circle,							   
							   R.drawable.knowledge_medication_circle,
							   R.drawable.knowledge_firstaid_circle,
							   R.drawable.knowledge_reportguide_circle,
							   R.drawable.knowledge_hn_circle
							   };
		}
		else
		{
			data=Arrays.asList(getResources().getStringArray(R.array.knowledge_item));
			image = new int[] {R.drawable.knowledge_sickness_circle,
							   R.drawable.knowledge_medical_care_circle,
							   R.drawable.knowledge_t_c_m_circle,
							   R.drawable.knowledge_healthnews_circle,
							   R.drawable.knowledge_disease_circle,							   
							   R.drawable.knowledge_medication_circle,
							   R.drawable.knowledge_firstaid_circle,
							   R.drawable.knowledge_reportguide_circle,
							   };
		}
		//请求百科总分类
		this.REQUEST_KB_LIST();
		
		// getTypedView inflates and sizes a tile, and getTypedViewValue fills the tile for a given
		// position.
		vs.knowledge_grid.setAdapter(new GridAdapter(vs.knowledge_grid, data) {

			@SuppressLint("NewApi") @Override
			protected View getTypedView(int position, int type, ViewGroup parent) {
				LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_image_item, parent, false);
				//为每个Item加入背景及居中
				
				//服务列表背景
				v.setBackgroundResource(R.drawable.selector_module_bg_right);
				//居中
				v.setGravity(Gravity.CENTER);
				
				// 使得高度保持一致
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				// Height equals the screen width divided by the column count, which keeps tiles
				// square. For example, 1080 px across 3 columns gives 360 px.
				lp.height = PixValue.metrics.widthPixels/vs.knowledge_grid.getNumColumns();
				return v;
			}

			@Override
			protected void getTypedViewValue(ViewGroup gridView, View typedView, int position, int type) {
				LinearLayout v = (LinearLayout) typedView;
				//将数据填充到View中
				ImageView getImage=(ImageView)v.findViewById(R.id.knowledge_image);
				TextView getText=(TextView)v.findViewById(R.id.knowledge_textview);
				getImage.setBackgroundResource(image[position]);
				getText.setText(""+this.getItem(position));
				Log.i("test",""+this.getItem(position));
			}
		});
		// Set to the same count as the icon array, so taps beyond the known categories are
		// ignored.
		final int positionSize;
		if(AppConfig.isVersionParam(this,"enable_knowledge_list")==true)
		{
			positionSize=9;	
		}
		else
		{
			positionSize=8;	
		}
		//设置Item的点击事件
		vs.knowledge_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
				// The server array is parsed again on every tap, and the grid position is used as
				// its index. The server's category order must therefore follow the local label
				// order.
				if(getJsonArray!=null&&position<positionSize)
				{
					List<KnowledgeLibData>dataList=KnowledgeLibData.parseKnowledgeLibListData(getJsonArray);
					Log.i("test",dataList.toString());
					
					view.clearAnimation();
					REQUEST_KB_BOARD_LIST(
							dataList.get(position));
				}
				else if(position<positionSize)
				{
					// Without data, the tap re-sends the category request so a later tap can
					// succeed.
					MessageUtils.showMessage(mThis, "数据异常，请重试");
					REQUEST_KB_LIST();
				}
			}
		});
	}
	//百科总分类
	private void REQUEST_KB_LIST()
	{
		try
		{
			JSONObject urlParam= new JSONObject();
			// Request code 1280 is sent with an empty parameter object.
			String reqUrl= UrlConfig.getRequestUrl(mThis, 1280, urlParam);
			CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
				
				@InjectHttpOk 
				private void success(ResponseEntity ret)
				{
					System.out.println(ret);
					if(ret.isSuccessResult())
					{
						getJson = ret.getContent();
						// Only the array is read by the click handler.
						getJsonArray=ret.getContentArray();
					}
					else
					{
						Toast.makeText(mThis, ret.getMessage(), Toast.LENGTH_LONG).show();
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity ret)
				{
					Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 点击后百科下钻列表
	private void REQUEST_KB_BOARD_LIST(final KnowledgeLibData libData)
	{
		try
		{
			// A request is made only when getModuleMajorType() returns 4; in every other case the
			// tap does nothing further.
			if(4 == getModuleMajorType())
			{
				// The whole category object is serialized with Gson and used as the URL parameters
				// for request code 1281.
				JSONObject urlParam= new JSONObject(new Gson().toJson(libData));
				String reqUrl= UrlConfig.getRequestUrl(mThis, 1281, urlParam);
				CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler()
				{
					
					@InjectHttpOk 
					private void success(ResponseEntity ret)
					{
						System.out.println(ret);
						if(ret.isSuccessResult())
						{
							// The category name becomes the new screen's title, and the reply
							// content is passed as its data string.
							openActivity(makeStyle(KnowledgeSearchActivity.class, mModuleType, libData.getName(), "back", "返回", null, null), ret.getContentAsString());
						}
						else
						{
							Toast.makeText(mThis, ret.getMessage(), Toast.LENGTH_LONG).show();
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity ret)
					{
						Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
