/*
 * Drives a body-map triage screen. The user picks a sex, flips the figure between front and back,
 * and taps a region to get a dialog of body parts; choosing one opens the symptom list with the
 * part id and sex. A second tab fetches the department list into a grid, and each cell opens the
 * department detail screen. mSex and mFace are shared by every step: they pick which cached bitmap
 * and which region list the two BodyPartSecondView widgets get. Region lists are parsed from XML
 * resources the first time each sex and side is needed, then kept for later use.
 */
package com.wellebex.zjxsyy.activity.guidingpatientsec;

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

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.BodyPart;
import com.wellebex.medclientengine.object.BodyPartData;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.diagnose.BodyPartDialog;
import com.wellebex.zjxsyy.activity.diagnose.Rotate3dAnimation;
import com.wellebex.zjxsyy.adapter.GridAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.widget.BodyPartSecondView;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_guiding_patient_main)
public class GuidingPatientMainActivity extends HsBaseActivity implements BodyPartSecondView.IBodyPartClickListener {

	private int mAge;
	/**
	 * 1 selects the male images and regions, 2 the female ones; it starts as male to match the
	 * button selection made in renderContentView.
	 */
	private int mSex = 1;
	// 0-正面 1-背面
	private int mFace = 0;

	// 身体的图片
	private Bitmap bmpMaleFore;
	/**
	 * Cached per sex and side; loadBodyImage reloads one only when it is null or has been
	 * recycled.
	 */
	private Bitmap bmpMaleRear;
	private Bitmap bmpFemaleFore;
	private Bitmap bmpFemaleRear;

	/**
	 * Null means not yet parsed; showPartRegion creates and fills each list once, on first use.
	 */
	private ArrayList<BodyPartData> maleForeRegion = null;
	private ArrayList<BodyPartData> maleRearRegion = null;
	private ArrayList<BodyPartData> femaleForeRegion = null;
	private ArrayList<BodyPartData> femaleRearRegion = null;

	/**
	 * Filled once by loadBodyPartList from the body_part_list resource.
	 */
	private ArrayList<BodyPartData> bodyPartList = new ArrayList<BodyPartData>();

	/**
	 * Every field annotated with OnClick routes its clicks to click(View).
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button symptom_setting_male_button;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button symptom_setting_female_button;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView symptom_checker_title_body_text;
		private ImageView symptom_checker_title_body_image;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView symptom_checker_title_list_text;
		private ImageView symptom_checker_title_list_image;
		
		private RelativeLayout symptom_checker_body_layout;
		/**
		 * The front and back figures share the flip layout; after each flip SwapViews leaves only
		 * one of them visible.
		 */
		private BodyPartSecondView symptom_checker_body_fore_image;
		private BodyPartSecondView symptom_checker_body_rear_image;
		private GridView symptom_checker_grid;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button symptom_checker_body_flip_button;
		private ViewGroup symptom_checker_flip_layout;
	}

	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jsonData) {

		// The initial selection matches the default mSex of 1.
		vs.symptom_setting_female_button.setSelected(false);
		vs.symptom_setting_male_button.setSelected(true);
		// Taps on either figure come back to onBodyPartClicked.
		vs.symptom_checker_body_fore_image.setListener(this);
		vs.symptom_checker_body_rear_image.setListener(this);
		// Images are loaded before regions, and showPartRegion at this point fills only the front
		// list, since mFace starts at 0.
		loadBodyImage();
		loadBodyPartList();
		showPartRegion();
		
		// Keeps the drawing cache of the flip container while it runs the 3D rotation animations.
		vs.symptom_checker_flip_layout.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		vs.symptom_checker_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid's items are the DepartmentData objects from the department list. Each
				// one is sent under "dep", which the detail screen reads to fill its boards
				// without a request.
				DepartmentData depData = (DepartmentData)parent.getItemAtPosition(position);
				JSONObject jsonObject = new JSONObject();
				JsonUtils.put(jsonObject, "dep", depData.toJson());
				openActivity(makeStyle(GuidingPatientDepDetailActivity.class, getModuleType(), "科室详情", "back", "返回", null, null), jsonObject.toString());
			}
		});
	}

	private void click(View v) {
		if (v == vs.symptom_setting_male_button) {
			mSex = 1;
			sexChange();
		} else if (v == vs.symptom_setting_female_button) {
			mSex = 2;
			sexChange();
		} else if (v == vs.symptom_checker_title_body_text) {
			vs.symptom_checker_body_layout.setVisibility(View.VISIBLE);
			vs.symptom_checker_grid.setVisibility(View.GONE);
			vs.symptom_checker_title_body_text.setTextColor(getResources().getColor(R.color.dark_text));
			vs.symptom_checker_title_body_image.setVisibility(View.VISIBLE);
			vs.symptom_checker_title_list_text.setTextColor(getResources().getColor(R.color.gray_text));
			vs.symptom_checker_title_list_image.setVisibility(View.INVISIBLE);
		} else if (v == vs.symptom_checker_title_list_text) {
			// 科室列表
			String url = UrlConfig.getRequestUrl(mThis, 770, new JSONObject());
			CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity ret) {
					JSONObject json = ret.getResponse();
					if (ret.isSuccessResult()) {
						List<DepartmentData> data = DepartmentData.parseDepartmentListData(json);
						vs.symptom_checker_grid.setAdapter(new GridAdapter(vs.symptom_checker_grid, data) {
							@Override
							protected void getTypedViewValue(android.view.ViewGroup parent, View typedView, int position, int type) {
								TextView btn = (TextView) typedView;
								DepartmentData item = (DepartmentData) getItem(position);
								btn.setText(item != null ? item.getName() : null);
								if (isEnabled(position) && ((position % 2) == 0)) {

								}
								// Every cell gets the same blue selector background, whatever its
								// position.
								btn.setBackgroundResource(R.drawable.selector_module_bg_blue);
							}
						});
					} else {
						// A server-side failure shows the server's "msg"; the grid keeps whatever
						// adapter it had before.
						MessageUtils.showMessage(mThis, JsonUtils.getStr(json, "msg"));
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity ret) {
					MessageUtils.showMessage(mThis, GuidingPatientMainActivity.this.getResources().getString(R.string.request_fail));
				}
			});
			
			vs.symptom_checker_body_layout.setVisibility(View.GONE);
			vs.symptom_checker_grid.setVisibility(View.VISIBLE);
			vs.symptom_checker_title_body_text.setTextColor(getResources().getColor(R.color.gray_text));
			vs.symptom_checker_title_body_image.setVisibility(View.INVISIBLE);
			vs.symptom_checker_title_list_text.setTextColor(getResources().getColor(R.color.dark_text));
			vs.symptom_checker_title_list_image.setVisibility(View.VISIBLE);
		} else if (v == vs.symptom_checker_body_flip_button) {
			// mFace is flipped at once, so SwapViews, which runs after the first half turn,
			// already sees the new side. Example: from the front, applyRotation(0, 90) turns to
			// edge-on and mFace becomes 1. SwapViews then shows the back figure and turns it 90 to
			// 180.
			if (mFace == 0) {
				applyRotation(0, 90);
				mFace = 1;
			}else {
				applyRotation(180, 90);
				mFace = 0;
			}
			
			// Gives the side now facing the user its region list, parsing it first if needed.
			showPartRegion();
		}
	}

	/**
	 * 改变性别
	 */
	private void sexChange() {
		if (2 == mSex) {
			vs.symptom_setting_male_button.setSelected(false);
			vs.symptom_setting_female_button.setSelected(true);
		} else if (1 == mSex) {
			vs.symptom_setting_male_button.setSelected(true);
			vs.symptom_setting_female_button.setSelected(false);
		}
		
		// Sex and age are stored in the "symptom_setting" preferences; commit writes them
		// synchronously.
		SharedPreferences sp = mThis.getSharedPreferences("symptom_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("age", mAge);
		editor.putInt("sex", mSex);
		editor.commit();
		
		// Both figures get the new sex's images, but only the current side gets its region list;
		// the other side gets its list on the next flip.
		loadBodyImage();
		showPartRegion();
	}

	/**
	 * 加载身体图片
	 */
	private void loadBodyImage() {
		if (1 == mSex) {
			if (bmpMaleFore == null || bmpMaleFore.isRecycled()) {
				bmpMaleFore = ToolUtils.getBitmap(this, R.drawable.male_fore_sec);
			}
			if (bmpMaleRear == null || bmpMaleRear.isRecycled()) {
				bmpMaleRear = ToolUtils.getBitmap(this, R.drawable.male_rear_sec);
			}

			vs.symptom_checker_body_fore_image.setImageBitmapResetBase(bmpMaleFore, true);
			vs.symptom_checker_body_rear_image.setImageBitmapResetBase(bmpMaleRear, true);
		} else if (2 == mSex) {
			if (bmpFemaleFore == null || bmpFemaleFore.isRecycled()) {
				bmpFemaleFore = ToolUtils.getBitmap(this, R.drawable.female_fore_sec);
			}
			if (bmpFemaleRear == null || bmpFemaleRear.isRecycled()) {
				bmpFemaleRear = ToolUtils.getBitmap(this, R.drawable.female_rear_sec);
			}

			vs.symptom_checker_body_fore_image.setImageBitmapResetBase(bmpFemaleFore, true);
			vs.symptom_checker_body_rear_image.setImageBitmapResetBase(bmpFemaleRear, true);
		}
	}
	
	
	/**
	 * 身体图片分区
	 */
	private void showPartRegion() {
		// Each list is parsed only while it is null and is cached in its field afterwards.
		if (2 == mSex) {
			if (mFace == 0) {
				if (femaleForeRegion == null) {
						femaleForeRegion = new ArrayList<BodyPartData>();
						loadBodyPartRegion(R.xml.female_region_fore, femaleForeRegion);
				}
				vs.symptom_checker_body_fore_image.setDataList(femaleForeRegion);
			}
			else {
				if (femaleRearRegion == null) {
						femaleRearRegion = new ArrayList<BodyPartData>();
						loadBodyPartRegion(R.xml.female_region_rear, femaleRearRegion);
				}
				vs.symptom_checker_body_rear_image.setDataList(femaleRearRegion);
			}
		}
		else if(1 == mSex) {
			if (mFace == 0) {
				if (maleForeRegion == null) {
					maleForeRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.male_region_fore, maleForeRegion);
				}
				vs.symptom_checker_body_fore_image.setDataList(maleForeRegion);
			}
			else {
				if (maleRearRegion == null) {
					maleRearRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.male_region_rear, maleRearRegion);
				}
				vs.symptom_checker_body_rear_image.setDataList(maleRearRegion);
			}
		}
	}
	
	/**
	 * 加载身体部位区域
	 * 
	 * @param resId
	 * @param dataList
	 */
	private void loadBodyPartRegion(int resId, ArrayList<BodyPartData> dataList) {
		// Each <part> tag becomes one region: BodyPartData.fromString parses its "coords", and the
		// "id" and "name" attributes are copied on. Any exception is printed and parsing stops.
		// The list keeps the parts read so far, and because its field is no longer null it is not
		// parsed again.
		try {
			XmlResourceParser xmlParser = this.getResources().getXml(resId);
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xmlParser.getName().equals("part")) {
						BodyPartData bdData = BodyPartData.fromString(xmlParser.getAttributeValue(null, "coords"));
						bdData.ID = xmlParser.getAttributeValue(null, "id");
						bdData.name = xmlParser.getAttributeValue(null, "name");
						dataList.add(bdData);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlParser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 加载身体部位列表
	 */
	private void loadBodyPartList() {
		// The emptiness check makes repeated calls cheap and stops parts from being added twice.
		if (bodyPartList.size() <= 0) {
			try {
				XmlResourceParser xmlParser = this.getResources().getXml(R.xml.body_part_list);
				int eventType = xmlParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (xmlParser.getName().equals("part")) {
							BodyPartData bpData = new BodyPartData();
							bpData.ID = xmlParser.getAttributeValue(null, "id");
							bpData.name = xmlParser.getAttributeValue(null, "name");
							bodyPartList.add(bpData);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = xmlParser.next();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


	/**
	 * The first half of a flip turns the container about its centre over 500 ms with acceleration.
	 * fillAfter holds it edge-on until DisplayNextView starts the second half.
	 */
	private void applyRotation(float start, float end) {
		// Find the center of image

		final float centerX = vs.symptom_checker_flip_layout.getWidth() / 2.0f;
		final float centerY = vs.symptom_checker_flip_layout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation

		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0f, false);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		vs.symptom_checker_flip_layout.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {


		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting defers the swap to the next pass of the UI message queue instead of running
			// it inside the animation callback.
			vs.symptom_checker_flip_layout.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		public SwapViews() {
		}

		/**
		 * The centre is read again because the layout may have changed size. The second half
		 * decelerates so the two halves join smoothly; the front turns 90 to 0 and the back turns
		 * 90 to 180.
		 */
		public void run() {
			final float centerX = vs.symptom_checker_flip_layout.getWidth() / 2.0f;
			final float centerY = vs.symptom_checker_flip_layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation = null;

			if (mFace == 0) {
				vs.symptom_checker_body_rear_image.setVisibility(View.GONE);
				vs.symptom_checker_body_fore_image.setVisibility(View.VISIBLE);
				vs.symptom_checker_body_fore_image.requestFocus();

				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f, false);
			} else {
				vs.symptom_checker_body_fore_image.setVisibility(View.GONE);
				vs.symptom_checker_body_rear_image.setVisibility(View.VISIBLE);
				vs.symptom_checker_body_rear_image.requestFocus();

				rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 0.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			vs.symptom_checker_flip_layout.startAnimation(rotation);
		}
	}

	@Override
	public void onBodyPartClicked(String bodypart, JSONObject jsonData) {
		JSONArray jsonArray = JsonUtils.getJsonArray(jsonData, "items");
		List<BodyPart> items = new ArrayList<BodyPart>();
		for (int i = 0; i < jsonArray.length(); ++i) {
			BodyPart data = new BodyPart();
			try {
				data.setPartId(JsonUtils.getStr((JSONObject) jsonArray.get(i), "id"));
				data.setPartName(JsonUtils.getStr((JSONObject) jsonArray.get(i), "name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			items.add(data);
		}
		
		final List<BodyPart> itemsTemp = items;
		
		List<String> strParts = new ArrayList<String>();
		// On the back side, a first item named "头颅" reduces the dialog to that one row; its
		// position 0 still maps to itemsTemp.get(0). Otherwise every name is listed in order, so
		// each dialog position is the index of its item.
		if (mFace == 1 && itemsTemp.get(0).getPartName().equals("头颅")) {
			strParts.add(itemsTemp.get(0).getPartName());
		} else {
			for (BodyPart obj : itemsTemp) {
				strParts.add(obj.getPartName());
			}
		}
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.activity_guiding_patient_item_dialog_listview, strParts);
		final BodyPartDialog dialog = new BodyPartDialog(this, arrayAdapter);
		dialog.setOnSelectedListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BodyPart selectedItem = itemsTemp.get(position);
				
				JSONObject jsonObject = new JSONObject();
				JsonUtils.put(jsonObject, "id", selectedItem.getPartId());
				// "crowds" carries the sex code, 1 or 2.
				JsonUtils.put(jsonObject, "crowds", mSex);
				openActivity(makeStyle(GuidingPatientSymptomListActivity.class, getModuleType(), selectedItem.getPartName(), "back", "返回", null, null), jsonObject.toString());
				
				dialog.dismiss();
			}
		});
		
		dialog.show();
		
		// The width is applied after show(), through the dialog window's layout params, as a fixed
		// 550 pixels.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = 550;
		dialog.getWindow().setAttributes(lp);
	}
}
