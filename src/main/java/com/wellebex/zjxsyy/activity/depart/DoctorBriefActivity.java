/*
 * Shows a doctor's profile and lets the user follow the doctor and either book a visit or open the
 * consultation list. renderContentView unwraps the incoming JSON, builds mDoctor, picks the
 * right-button label from mModuleType, shows the follow state and passes the data to the tab
 * fragment. clickRightButton checks the same mModuleType sets to pick an action. onClick sends the
 * follow or unfollow request, and onPostCreate restyles the fragment's tabs.
 */
package com.wellebex.zjxsyy.activity.depart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.consulation.ConsultationListActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.fragment.AbsTabFragment;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;
import com.bribera.PixValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生信息。
 */
public class DoctorBriefActivity extends RegDoctorBaseActivity {
	private ImageView care_image;
	private TextView care_text;
	private Bitmap bm = null;
	private String depId="";
	private JSONObject data;
	private JSONObject mData;
	
	@Override
	public void renderContentView(Bundle state, JSONObject data) {

		addMainView(R.layout.doc_brief);
		
		care_image=(ImageView)findViewById(R.id.doc_detail_care_image);
		care_text=(TextView)findViewById(R.id.doc_detail_care_text);
		
		if (5 == mModuleType||2 == mModuleType||1 == mModuleType
				|| 8 == mModuleType || 36 == mModuleType) {
			setRightButton(null, "预约挂号");
		} else if (22 == mModuleType) {
			setRightButton(null, "咨询专家");
		}

		
		// depId is read here, before any "doc" unwrapping, so it comes from the outer object;
		// setDoctorTitle also receives that outer object.
		this.data = CommonManager.parseToData(data);
		depId=JsonUtils.getStr(this.data, "depId");
		setDoctorTitle(this.data, is_goodAt);
		if (this.data != null) {
			// Incoming data may either wrap the doctor under "doc" or be the doctor object itself;
			// both shapes end up as the doctor JSON in this.data.
			if (this.data.has("doc")) {
				this.data = JsonUtils.getJson(this.data, "doc");
			}
			mDoctor = new DoctorData(this.data);
			// This runs after the label was set from mModuleType, so a non-expert doctor loses the
			// right button whatever the module type.
			if (mDoctor.getExpert() == 0) { // 不是专家，则隐藏预约挂号按钮
				setRightButton(null, null);
			}
			if (needFavour()) {
				if (mDoctor.isStored()) {
					bm = BitmapFactory.decodeResource(getResources(), R.drawable.nb_btn_favorite);
					care_image.setImageBitmap(bm);
					care_text.setText("取消关注");
				} else {
					bm = BitmapFactory.decodeResource(getResources(), R.drawable.nb_btn_favorite_no);
					care_image.setImageBitmap(bm);
					care_text.setText("关注");
					
				}
			}
			// frag is only assigned when data is non-null, but onPostCreate dereferences it
			// unconditionally.
			frag = (AbsTabFragment) getSupportFragmentManager()
					.findFragmentById(R.id.tab_doc_brief);
			frag.setup(this.data);
		}

	}

	@Override
	protected void clickRightButton(View v) {
		// These must stay the same mModuleType sets as in renderContentView, so the action matches
		// the label shown on the button.
		if (5 == mModuleType||2 == mModuleType||1 == mModuleType
				|| 8 == mModuleType || 36 == mModuleType) {
			freeBookRegister();
		} else if (22 == mModuleType) {
			openConsultationList();
		}
	}

	private void openConsultationList() {
		// Accepts both data shapes again, with or without the "doc" wrapper, before copying the
		// id, name and image into the consultation request.
		if (this.data.has("doc")) {
			mData = JsonUtils.getJson(this.data, "doc");
		} else {
			mData = this.data;
		}
		DoctorData mDoctor = new DoctorData(mData);
		JSONObject tmp = new JSONObject();
		try {
			tmp.put("doctor_id", mDoctor.getID());
			tmp.put("doctor_name", mDoctor.getName());
			tmp.put("doctor_avatar_url", mDoctor.getImage());
			openActivity(makeStyle(ConsultationListActivity.class, 0,
					"专家咨询", "back", "返回", null, null), tmp.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void freeBookRegister() {
		// With doctor_mode 1 the registration screen opens directly with style type 2. Any other
		// value first sends a request and forwards the server response to that screen with the
		// current mModuleType.
		int doctor_mode=AppConfig.versionParamInteger(this, "doctor_mode");
		JSONObject json = mDoctor.toJson();
		// The booking payload is the doctor JSON with "id" overwritten by depId and "docId" set to
		// the doctor's id.
		JsonUtils.put(json, "id", depId);
		JsonUtils.put(json, "docId", mDoctor.getID());
		if (doctor_mode==1) {
			openActivity(makeStyle(RegDoctorBaseActivity.class,2, "预约挂号", "back", "返回", null, "首页"),
					json.toString());
		} else {
			String url=UrlConfig.getRequestUrl(mThis, 776, json);
			CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
				@InjectHttpErr
				private void fail(ResponseEntity entity) {
					MessageUtils.showMessage(mThis,getResources().getString(R.string.request_fail) );
				}

				@InjectHttpOk
				private void success(ResponseEntity entity) {
					if (entity.isSuccessResult()) {
						
						JSONObject json = entity.getResponse();
						// The server response is forwarded with the doctor JSON added under "doc".
						JsonUtils.put(json, "doc", mDoctor.toJson());
						
						openActivity(makeStyle(RegDoctorBaseActivity.class,mModuleType, "预约挂号", "back", "返回", null, "首页"), json.toString());
					
					} else {
						MessageUtils.showMessage(mThis, entity.getMessage());
					}
				}

				
			});
		}
		

	}

	/**
	 * Always returns true here, so renderContentView always shows the follow image and text;
	 * overriding it to return false skips that block.
	 */
	protected boolean needFavour() {
		return true;
	}

	public void onClick(View v) {
		// Only the btn_reg_doc button is handled. Signed-out users are sent to sign-in, and
		// signed-in users toggle follow state based on mDoctor.isStored().
		if(v.getId() == R.id.btn_reg_doc) {
			if (UserManager.isSignin(this)) {
				if (mDoctor.isStored()) {
					String url = UrlConfig.getRequestUrl(mThis, 1036, mDoctor.toJson());
					CloudUtils.sendDeleteRequest(url, true, mThis, new JsonResultHandler() {
						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
						}
						
						@InjectHttpOk
						private void success(ResponseEntity entity) {
							if (entity.isSuccessResult()) {
								MessageUtils.showMessage(mThis, "取消关注成功！");
								// The stored flag, image and text change only after the server
								// reports success, so a failed request leaves the previous state
								// shown.
								mDoctor.setStored(false);
								bm = BitmapFactory.decodeResource(getResources(), R.drawable.nb_btn_favorite_no);
								care_image.setImageBitmap(bm);								
								care_text.setText("关注");
							} else {
								MessageUtils.showMessage(mThis, entity.getMessage());
							}
						}

					});
				} else {
					String url = UrlConfig.getRequestUrl(mThis, 1035, mDoctor.toJson());
					CloudUtils.sendPostRequest(url, true, mThis, new JsonResultHandler() {
						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
						}

						@InjectHttpOk
						private void success(ResponseEntity entity) {
							if (entity.isSuccessResult()) {
								MessageUtils.showMessage(mThis, "添加关注成功！");
								mDoctor.setStored(true);
								bm = BitmapFactory.decodeResource(getResources(), R.drawable.nb_btn_favorite);
								care_image.setImageBitmap(bm);
								care_text.setText("取消关注");
							} else {
								MessageUtils.showMessage(mThis, entity.getMessage());
							}
						}
					});
				}
			} else {
				CommonManager.gotoSignin(mThis);
			}
		}
	}
	
	AbsTabFragment frag;
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// With fewer than two tabs the single tab is restyled: it fills the width, is 30dp high,
		// has black/white text and a 0x33 alpha black background, and is labelled 医生介绍.
		if (frag.getTabCount() < 2) {
			frag.setFillTab(true);
			frag.setTabHeightAndMargin((int) PixValue.dip.valueOf(30), 0, 10, 0, 0);
			frag.setTabTextStyle(Color.BLACK, Color.WHITE);
			frag.setTabBackground(0x33000000);
			frag.resetTab( "医生介绍");
		} 
	}
}
