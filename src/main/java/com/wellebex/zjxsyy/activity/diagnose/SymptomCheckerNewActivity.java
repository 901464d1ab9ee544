/*
 * Runs a body-chart triage screen: front and rear body images for the chosen sex sit in a flip
 * layout, and touching a region makes the BodyPartView call onBodyPartClicked. That callback lists
 * the region's sub-parts in a dialog and opens a symptom list for the chosen one, tagged with the
 * sex. A second title tab fetches a department list from the server into a grid, and tapping a
 * department opens its detail screen. The fields mSex and mFace together pick which cached bitmaps
 * and which lazily parsed XML region list are shown. A flip is a two-stage rotation: the first
 * half turns the layout edge-on, then SwapViews changes the visible face and finishes the turn.
 */
package com.wellebex.zjxsyy.activity.diagnose;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.BodyPart;
import com.wellebex.medclientengine.object.BodyPartData;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.listener.OnSymptomSettingListener;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.GridAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.widget.BodyPartView;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 按照身体图表来进行导诊。
 * 
 */
 @InjectLayer(R.layout.activity_symptom_checker)
public class SymptomCheckerNewActivity extends HsBaseActivity
		implements BodyPartView.IBodyPartClickListener {
	/**
	 * Department grid shown by the list tab; it stays empty until the request sent from the
	 * txtList click returns.
	 */
	GridView mGridView;

	/** 身体部位列表的标题文字 */
	private TextView txtBody;
	/** 身体部位列表的标题背景图片 */
	private ImageView imgBody;
	/** 症状列表的标题文字 */
	private TextView txtList;
	/** 症状列表的标题背景图片 */
	private ImageView imgList;
	/** 身体部位控件的布局 */
	private RelativeLayout lytBody;
	/** 身体部位控件的翻转布局 */
	private ViewGroup lytFlip;
	/** 正面身体部位图片 */
	private BodyPartView imgFore;
	/** 背面身体部位图片 */
	private BodyPartView imgRear;
	/** 男士选择按钮 */
	private Button btnMale;
	/** 女士选择按钮 */
	private Button btnFemale;
	/** 年龄 */
	private int mAge;
	/** 性别：1为男性，2为女性 */
	private int mSex = 1;
	/** 翻转按钮 */
	private Button btnFlip;

	/** 身体部位列表 */
	private ArrayList<BodyPartData> bodyPartList = new ArrayList<BodyPartData>();

	/** 男性正面身体部位各区域列表 */
	private ArrayList<BodyPartData> maleForeRegion = null;
	/** 男性背面身体部位各区域列表 */
	private ArrayList<BodyPartData> maleRearRegion = null;
	/** 女性正面身体部位各区域列表 */
	private ArrayList<BodyPartData> femaleForeRegion = null;
	/** 女性背面身体部位各区域列表 */
	private ArrayList<BodyPartData> femaleRearRegion = null;

	/** 当前面：返回0为正面，反之是背面 */
	private int mFace = 0;

	/** 男性正面身体部位图片 */
	private Bitmap bmpMaleFore;
	/** 男性背面身体部位图片 */
	private Bitmap bmpMaleRear;
	/** 女性正面身体部位图片 */
	private Bitmap bmpFemaleFore;
	/** 女性背面身体部位图片 */
	private Bitmap bmpFemaleRear;

	/**
	 * The views are looked up before loadBodyImage and showPartRegion run, because both of those
	 * methods call into imgFore and imgRear.
	 */
	@Override
	public void renderContentView(Bundle savedInstanceState,JSONObject jsonObject) {
		mGridView = (GridView)findViewById(R.id.cate_grid2);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The grid's adapter holds DepartmentData items, so the clicked item is read back
               // through the parent view.
               DepartmentData depData = (DepartmentData) parent.getItemAtPosition(position);
               
               // The department is wrapped as {"dep": ...} and passed as a string extra to the
               // department detail screen.
               JSONObject json = new JSONObject();
               JsonUtils.put(json, "dep", depData.toJson());
				openActivity(makeStyle(SicknessDetailForSymptomActivity.class,
						getModuleType(), "科室详情", "back", "返回",null,null),json.toString());
            }
         });

		btnMale = (Button) findViewById(R.id.symptom_setting_male_button);
		btnFemale = (Button) findViewById(R.id.symptom_setting_female_button);
		
		// The initial button state matches the default mSex of 1 (male).
		btnMale.setSelected(true);
		btnFemale.setSelected(false);
		
		
		btnMale.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Each sex button sets mSex first, because sexChange reads it to pick the button
				// states, the bitmaps and the region list.
				mSex = 1;
				sexChange();
			}
		});

		btnFemale.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				mSex = 2;
				sexChange();
			}
		});
		
		txtBody = (TextView) findViewById(R.id.symptom_checker_title_body_text);
		imgBody = (ImageView) findViewById(R.id.symptom_checker_title_body_image);
		txtList = (TextView) findViewById(R.id.symptom_checker_title_list_text);
		imgList = (ImageView) findViewById(R.id.symptom_checker_title_list_image);

		// 身体部位列表控件
		lytBody = (RelativeLayout) findViewById(R.id.symptom_checker_body_layout);
		lytFlip = (ViewGroup) findViewById(R.id.symptom_checker_flip_layout);
		imgFore = (BodyPartView) findViewById(R.id.symptom_checker_body_fore_image);
		imgFore.setListener(this);
		imgRear = (BodyPartView) findViewById(R.id.symptom_checker_body_rear_image);
		imgRear.setListener(this);
		btnFlip = (Button) findViewById(R.id.symptom_checker_body_flip_button);

		loadBodyImage();

		loadBodyPartList();
		
		showPartRegion();
		
		lytFlip.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

		// 点击事件
		txtBody.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The body tab shows the body layout, hides the grid, and swaps the title colours
				// and indicator images with the list tab.
				lytBody.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
				txtBody.setTextColor(getResources().getColor(R.color.dark_text));
				imgBody.setVisibility(View.VISIBLE);
				txtList.setTextColor(getResources().getColor(R.color.gray_text));
				imgList.setVisibility(View.INVISIBLE);
			}
		});

		txtList.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				try {
			         // Request code 770 with empty parameters asks for the department list; each
			         // tab click sends a fresh request and replaces the grid adapter.
			         String jsonURL = UrlConfig.getRequestUrl(mThis, 770, 
			             new JSONObject());

			         CloudUtils.sendGetRequest(jsonURL, true, mThis, new JsonResultHandler(){
			            @InjectHttpOk
			            private void success(ResponseEntity res){
			               System.out.println(res);
			               // On a failed result the server's own message is shown and the grid
			               // keeps its previous adapter.
			               if(res.isSuccessResult()){
			                  JSONObject jo = res.getResponse();
			                  List<DepartmentData> data2 = DepartmentData.parseDepartmentListData(jo);
			                  mGridView.setAdapter(new GridAdapter(mGridView,data2) {
			                     @Override
			                     protected void getTypedViewValue(ViewGroup parent, View typedView, int position, int type) {
			                        TextView v = (TextView)typedView;
			                        DepartmentData item = (DepartmentData) getItem(position);
			                        // Each cell is a TextView showing the department name, or
			                        // empty text when the item is null.
			                        v.setText(item != null ? item.getName() : null);
			                        if (isEnabled(position) && (position % 2 == 0)) ;
			                        v.setBackgroundResource(R.drawable.selector_module_bg_blue);
			                     }
			                  });
			               } else 
			                  MessageUtils.showMessage(mThis, res.getMessage());
			            }

			            @InjectHttpErr
			            private void fail(ResponseEntity res){
			               // A transport error shows the generic request_fail string instead of a
			               // server message.
			               MessageUtils.showMessage(mThis, getResources()
			                     .getString(R.string.request_fail));
			            }
			         });
			      } catch (Exception e) {	         
			         // Failures while building or sending the request are only printed, and the
			         // tab switch below still runs.
			         e.printStackTrace();
			      }
				
				// The tab switches at once without waiting for the response, so the grid can
				// appear empty until the data arrives.
				lytBody.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
				txtBody.setTextColor(getResources().getColor(R.color.gray_text));
				imgBody.setVisibility(View.INVISIBLE);
				txtList.setTextColor(getResources().getColor(R.color.dark_text));
				imgList.setVisibility(View.VISIBLE);
			}
		});

		// 翻转按钮事件
		btnFlip.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// mFace is flipped right after the first half starts, so SwapViews, which runs
				// when that half ends, already sees the new face. Example: from front (0), rotate
				// 0→90, set mFace=1, then SwapViews shows the rear and rotates 90→180.
				if (mFace == 0) {
					applyRotation(0, 90);
					mFace = 1;
				} else {
					applyRotation(180, 90);
					mFace = 0;
				}
				// Only the face now showing gets its region list in showPartRegion, so the newly
				// shown view is refreshed here on every flip.
				showPartRegion();
			}
		});

	}

	/**
	 * Only the values 1 and 2 are handled; any other mSex leaves the buttons, images and regions
	 * unchanged.
	 */
	private void sexChange() {
		if (2 == mSex) {
			btnMale.setSelected(false);
			btnFemale.setSelected(true);
		} else if (1 == mSex) {
			btnMale.setSelected(true);
			btnFemale.setSelected(false);
		}

		// The age and sex are saved under the keys "age" and "sex" in the private
		// "symptom_setting" preferences, the same keys the settings dialog writes.
		SharedPreferences sp = mThis.getSharedPreferences("symptom_setting",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("age", mAge);
		editor.putInt("sex", mSex);
		editor.commit();

		// Both images are reloaded for the new sex, but showPartRegion updates only the current
		// face; the other face's regions are set when the next flip calls it.
		loadBodyImage();

		showPartRegion();
		
	}

	@Override
	protected void clickRightButton(View v) {
		// The settings dialog opens with the current age and sex, and its OK callback overwrites
		// both fields before persisting them.
		SymptomSettingDialog dlg = new SymptomSettingDialog(mThis, mAge, mSex,
				new OnSymptomSettingListener() {
					@Override
					public void clickOkButton(int age, int sex) {
						mAge = age;
						mSex = sex;

						// 更新到本地
						SharedPreferences sp = mThis.getSharedPreferences(
								"symptom_setting", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("age", mAge);
						editor.putInt("sex", mSex);
						editor.commit();

						// The body images and the region list for the current face are rebuilt
						// because the sex may have changed.
						loadBodyImage();

						showPartRegion();
					}
				});
		dlg.show();
	}

	/** 显示当前性别和朝向对应的部位区域 */
	private void showPartRegion() {
		// Each of the four sex and face pairs has its own cached list; null means it has not been
		// parsed yet. The XML is read once per pair and reused on later sex changes and flips.
		if (2 == mSex) {
			if (mFace == 0) {
				if (femaleForeRegion == null) {
					femaleForeRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.female_region_fore,
							femaleForeRegion);
				}

				imgFore.setDataList(femaleForeRegion);
			} else {
				if (femaleRearRegion == null) {
					femaleRearRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.female_region_rear,
							femaleRearRegion);
				}

				imgRear.setDataList(femaleRearRegion);
			}
		} else if (1 == mSex) {
			if (mFace == 0) {
				if (maleForeRegion == null) {
					maleForeRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.male_region_fore, maleForeRegion);
				}

				imgFore.setDataList(maleForeRegion);
			} else {
				if (maleRearRegion == null) {
					maleRearRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.male_region_rear, maleRearRegion);
				}

				imgRear.setDataList(maleRearRegion);
			}
		}
	}

	/** 加载身体部位列表 */
	private void loadBodyPartList() {
		// The size check makes the body_part_list resource parse only once, however many times
		// this method is called.
		if (bodyPartList.size() <= 0) {
			try {
				int eventType;
				XmlResourceParser xmlParser = getResources().getXml(
						R.xml.body_part_list);
				eventType = xmlParser.getEventType();

				// The parse walks pull events until END_DOCUMENT, and only START_TAG events for
				// "part" elements add an entry with their id and name.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (xmlParser.getName().equals("part")) {
							BodyPartData bpData = new BodyPartData();
							bpData.ID = xmlParser.getAttributeValue(null, "id");
							bpData.name = xmlParser.getAttributeValue(null,
									"name");
							bodyPartList.add(bpData);
						}
						break;
					}

					eventType = xmlParser.next();
				}

			} catch (Exception e) {
				// A parse error is only printed; entries added before the error stay in the list.
				e.printStackTrace();
			}
		}
	}

	/** 加载身体部位各区域点坐标 */
	private void loadBodyPartRegion(int resId, ArrayList<BodyPartData> dataList) {
		// Parsed regions are appended to the caller's list. Because that list was already assigned
		// to its field, a failed parse keeps any partial entries and the resource is not read
		// again.
		try {
			int eventType;
			XmlResourceParser xmlParser = getResources().getXml(resId);
			eventType = xmlParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (xmlParser.getName().equals("part")) {
						// The "coords" attribute is turned into a BodyPartData by fromString, and
						// then the id and name are set on that same object.
						BodyPartData bdData = BodyPartData.fromString(xmlParser
								.getAttributeValue(null, "coords"));
						bdData.ID = xmlParser.getAttributeValue(null, "id");
						bdData.name = xmlParser.getAttributeValue(null, "name");
						dataList.add(bdData);
					}
					break;
				}

				eventType = xmlParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载身体图片 */
	private void loadBodyImage() {
		// Each bitmap is decoded only when it is missing or has been recycled, so switching sex
		// back and forth reuses the earlier decodes.
		if (1 == mSex) {
			if (bmpMaleFore == null || bmpMaleFore.isRecycled()) {
				bmpMaleFore = ToolUtils.getBitmap(this, R.drawable.male_fore);
			}

			if (bmpMaleRear == null || bmpMaleRear.isRecycled()) {
				bmpMaleRear = ToolUtils.getBitmap(this, R.drawable.male_rear);
			}

			// Both faces get new images at once, so the hidden face is already correct when a flip
			// reveals it.
			imgFore.setImageBitmapResetBase(bmpMaleFore, true);
			imgRear.setImageBitmapResetBase(bmpMaleRear, true);
		} else if (2 == mSex) {
			if (bmpFemaleFore == null || bmpFemaleFore.isRecycled()) {
				bmpFemaleFore = ToolUtils.getBitmap(this, R.drawable.female_fore);
			}

			if (bmpFemaleRear == null || bmpFemaleRear.isRecycled()) {
				bmpFemaleRear = ToolUtils.getBitmap(this, R.drawable.female_rear);
			}

			imgFore.setImageBitmapResetBase(bmpFemaleFore, true);
			imgRear.setImageBitmapResetBase(bmpFemaleRear, true);
		}
	}

	/** 获取症状列表 */
	private void getSymptomList(final BodyPartData bpData) {
		try {
			// The part id is sent as parameter "p" along with the request URL built from code 1536
			// and the part's own JSON.
			JSONObject submitParam = new JSONObject();
			submitParam.put("p", bpData.ID);

			String reqUrl = UrlConfig.getRequestUrl(mThis, 1536, bpData.toJson());
			CloudUtils.sendGetRequest(reqUrl,submitParam, true,mThis, new JsonResultHandler() {

				/** 获取症状列表接口回调 */
				@InjectHttpOk
				private void success(ResponseEntity res){
					System.out.println(res);
					if(res.isSuccessResult()){
						JSONObject jo = res.getResponse();
						// This AppConfig flag decides whether the symptom list screen gets a right
						// button labelled 重新选择 or none; the title is the part name in both cases.
						Boolean enable = AppConfig.isDeleteRegistrationRecordQuestion(SymptomCheckerNewActivity.this);
	        			if(enable){
	        				openActivity(makeStyle(SymptomListActivity.class,
	        						mModuleType, bpData.name, "back", "返回",null,"重新选择"),jo.toString());
	        			}else{
	        				openActivity(makeStyle(SymptomListActivity.class,
	        						mModuleType, bpData.name, "back", "返回",null,null),jo.toString());
	        			}
					} else
						MessageUtils.showMessage(mThis, res.getMessage());
				}
				@InjectHttpErr
				private void fail(ResponseEntity res){
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs the first half of a flip, from start to end degrees about the layout's centre;
	 * DisplayNextView then starts the second half.
	 */
	private void applyRotation(float start, float end) {
		// 计算中心点
		final float centerX = lytFlip.getWidth() / 2.0f;
		final float centerY = lytFlip.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 0.0f, false);
		// Each half lasts 500 ms, so a full flip takes about one second.
		rotation.setDuration(500);
		// Fill-after keeps the layout edge-on at 90° after this half, so it does not snap back
		// before SwapViews starts the second half.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		rotation.setAnimationListener(new DisplayNextView());

		lytFlip.startAnimation(rotation);
	}

	/**
	 * 点击身体部位后弹出该部位的子部位选择对话框
	 */
	@Override
	public void onBodyPartClicked(String bodypart, JSONObject allInfo) {
		// Each entry in "items" becomes a BodyPart with an id and a name.
		JSONArray jsonArray = JsonUtils.getJsonArray(allInfo, "items");
		ArrayList<BodyPart> listData = new ArrayList<BodyPart>();
		for (int i = 0; i < jsonArray.length(); i++) {
			BodyPart data = new BodyPart();
			try {
				data.setPartId(JsonUtils.getStr((JSONObject) jsonArray.get(i),
						"id"));
				data.setPartName(JsonUtils.getStr(
						(JSONObject) jsonArray.get(i), "name"));
			} catch (JSONException e) {
				// On a JSONException the BodyPart is still added with whatever was set, so list
				// positions stay aligned with the JSON array.
				e.printStackTrace();
			}
			listData.add(data);
		}
		final ArrayList<BodyPart> items = listData;
		final ArrayList<String> strParts = new ArrayList<String>();
		// On the rear face, when the first sub-part is named 头颅, only that name is listed.
		// Position 0 then still maps to items.get(0).
		if(mFace == 1 && listData.get(0).getPartName().equals("头颅")){
			strParts.add(listData.get(0).getPartName());
		}else{
			for (BodyPart part : items) {
				strParts.add(part.getPartName());
			}
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.item_dialog_listview, strParts);
		final BodyPartDialog dialog = new BodyPartDialog(this, arrayAdapter);
		dialog.setOnSelectedListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes the full items list, which matches strParts in both
				// branches because strParts is either the whole list or its first entry.
				BodyPart selectedItem = items.get(position);
				JSONObject json = new JSONObject();
				JsonUtils.put(json, "id", selectedItem.getPartId());
				// "crowds" carries mSex (1 male, 2 female) along with the sub-part id to the
				// symptom list.
				JsonUtils.put(json, "crowds", mSex);

				openActivity(
						makeStyle(SymptomListActivity.class, getModuleType(),
								selectedItem.getPartName(), "back", "返回",
								null, null), json.toString());
				dialog.dismiss();
			}
		});
		dialog.show();
		// The window attributes are set after show(), fixing the dialog width at 550 pixels.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = 550;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * List adapter that shows each BodyPartData name in an item_symptom_bodyparts row.
	 */
	private class BodyPartAdapter extends CustomListAdapter<BodyPartData> {
		public BodyPartAdapter(Context context, List<BodyPartData> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and only its text is reset.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_symptom_bodyparts, null);
			}

			TextView txtName = (TextView) convertView
					.findViewById(R.id.item_symptom_bodyparts_name_text);

			BodyPartData bpData = (BodyPartData) getItem(position);
			// A null item keeps the recycled row's old text.
			if (bpData != null) {
				txtName.setText(bpData.name);
			}

			return convertView;
		}
	}

	// 翻转动画
	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The swap is posted to the layout's queue so it runs after this animation callback
			// has returned.
			lytFlip.post(new SwapViews());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		public SwapViews() {
		}

		@Override
		public void run() {
			// The centre is read again here, so a layout size change between the two halves is
			// still picked up.
			final float centerX = lytFlip.getWidth() / 2.0f;
			final float centerY = lytFlip.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// At this point mFace already holds the target face. Front (0): show fore and rotate
			// 90→0. Rear (1): show rear and rotate 90→180.
			if (mFace == 0) {
				imgRear.setVisibility(View.GONE);
				imgFore.setVisibility(View.VISIBLE);
				imgFore.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0f,
						false);
			} else {
				imgFore.setVisibility(View.GONE);
				imgRear.setVisibility(View.VISIBLE);
				imgRear.requestFocus();
				rotation = new Rotate3dAnimation(90, 180, centerX, centerY,
						0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			// The first half accelerates and this half decelerates, so the two halves join into
			// one smooth turn.
			rotation.setInterpolator(new DecelerateInterpolator());

			lytFlip.startAnimation(rotation);
		}
	}
}
