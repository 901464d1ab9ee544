/*
 * Lists a patient's bound cards so the caller can pick one, and returns the chosen CardData as the
 * result. renderContentView hides the patient header and add button, then reads the patient from a
 * JSON string held under the "patient" key. onResume calls getCardList, which loads the cards with
 * request 550 and attaches a CardListAdapter over the shared cardList. Tapping a row sets
 * RESULT_OK with the card under "data" and closes the screen. The right title button opens the
 * add-card screen, and the list reloads when this screen resumes again.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.CardData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示就诊人所有就诊卡的绑定情况,选中后返回所选的就诊卡
 *
 */
@InjectLayer(value = R.layout.activity_manager_patient_card_list, parent = R.id.layout_main)
public class ManagerPatientCardListForRegisterActivity extends HsBaseActivity {

	@InjectAll
	Views vs;
	private List<CardData> cardList;
	private PatientDataNew patientData;

	private CardListAdapter adapter;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		// 隐藏就诊人信息部分以及绑定按钮
		vs.card_list_patient_layout.setVisibility(View.GONE);
		vs.card_list_add_card.setVisibility(View.GONE);
		// The "patient" value is JSON text nested inside the payload, so it is parsed a second
		// time into its own object.
		String str = JsonUtils.getStr(CommonManager.parseToData(data), "patient");
		try {
			JSONObject jss = new JSONObject(str);
			// If parsing fails the exception is only printed and patientData stays unset, though
			// getCardList reads it.
			patientData = new PatientDataNew(jss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	// 每次显示到页面都进行查询
	@Override
	protected void onResume(){
		super.onResume();
		// The list is fetched on every resume, so a card bound in the add screen appears once that
		// screen closes.
		getCardList();
	}
	
	/** 发送请求，查询所有的就诊人账号 patId */
	private void getCardList(){
		JSONObject jsonObject = new JSONObject();
		JsonUtils.put(jsonObject, "patId", patientData.getPatId());

		String url = UrlConfig.getRequestUrl(mThis, 550, jsonObject);
		CloudUtils.sendGetRequest(url,true, mThis, new JsonResultHandler() {
			// 请求失败执行的方法
			@InjectHttpErr
			private void fail(ResponseEntity response) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}

			// 结果返回成功
			@InjectHttpOk
			private void success(ResponseEntity response) {
				JSONObject result = response.getResponse();
				
				if (response.isSuccessResult()) {
					// 解析得到List<CardData>
					cardList = CardData.parseToList(result);
					// 适配器
					adapter = new CardListAdapter();
					vs.patient_card_list.setAdapter(adapter);
					vs.patient_card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							CardData cardData = cardList.get(position);
							// 返回所选的CardData
							setResult(RESULT_OK, getIntent().putExtra("data", cardData));
							finish();
						}
					});
				} else {
					MessageUtils.showMessage(mThis, JsonUtils.getStr(result, "msg"));
				}
			}
		});
	}
	
	// 绑定就诊人账号
	@Override
	protected void clickRightButton(View v) {
		// Opens the add-card screen with the patient's JSON; the reload in onResume then shows the
		// new card.
		openActivity(makeStyle(ManagerPatientCardAddActivity.class, mModuleType, "\u7ed1\u5b9a\u533b\u9662\u5e10\u53f7",
				"back", "\u8fd4\u56de", null, "\u63d0\u4ea4"),patientData.toJson().toString());
	}
	
	// 适配器
	public class CardListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cardList.size();
		}

		@Override
		public CardData getItem(int position) {
			return cardList.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row position doubles as the item id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The item layout is shared with the list screen; the name and ID rows are shown and
			// the verify link hidden once, at inflation, and recycled rows keep those settings.
			if(convertView == null){
				ViewHolder  holder = new ViewHolder();
				// 加载布局
				convertView = LayoutInflater.from(mThis).inflate(R.layout.activity_manager_patient_card_list_item, null);
				// 赋值
				holder.label1 = (TextView) convertView.findViewById(R.id.card_type);
				holder.label2 = (TextView) convertView.findViewById(R.id.card_default);
				holder.label3 = (TextView) convertView.findViewById(R.id.patient_card_pat_name);
				holder.label4 = (TextView) convertView.findViewById(R.id.patient_card_id_num);
				holder.label5 = (TextView) convertView.findViewById(R.id.patient_card_num);
				holder.label6 = (TextView) convertView.findViewById(R.id.goto_card_isverify);
				holder.image1 = (ImageView) convertView.findViewById(R.id.card_isverify);
				holder.liLayout = (LinearLayout) convertView.findViewById(R.id.pat_name_layout);
				holder.liLayout2 = (LinearLayout) convertView.findViewById(R.id.pat_id_layout);
				// 显示 就诊人姓名 和身份证号
				holder.liLayout.setVisibility(View.VISIBLE);
				holder.liLayout2.setVisibility(View.VISIBLE);
				holder.label6.setVisibility(View.GONE);
				
				holder.view = convertView;
				
				convertView.setTag(holder);
			}
			// 赋值
			CardData c = getItem(position);
			if(c != null){
				ViewHolder  holder = (ViewHolder) convertView.getTag();
				holder.label1.setText(c.getCardName());
				// 是否是默认卡号
				if("Y".equals(c.getDefaultCardFlag())){
					// The text is cleared explicitly for non-default cards so a recycled row does
					// not keep an earlier "default" label.
					holder.label2.setText("\u9ed8\u8ba4");
				}else{
					holder.label2.setText("");
				}
				// Every row repeats the same patient name and ID number beside that row's card
				// number.
				holder.label3.setText(patientData.getPatientName());
				holder.label4.setText(patientData.getCardNo());
				holder.label5.setText(c.getHosPatCardNo());
				// 是否验证
				if(c.getPsvFlag() != null && !"".equals(c.getPsvFlag())){
					if("N".equals(c.getPsvFlag())){
						// 未验证
						holder.image1.setVisibility(View.GONE);
					}else{
						holder.image1.setVisibility(View.VISIBLE);
					}
				}else{
					 // 空或者空串
					holder.image1.setVisibility(View.GONE);
				}
			}
			
			return convertView;
		}
		
	}
	 
	class Views {
		private LinearLayout card_list_patient_layout;
		private TextView card_list_add_card;
		private ListView patient_card_list;
	}
}
