/*
 * Shows a tappable male or female body diagram, front or back, and a second tab that loads a
 * department grid from the server. Tapping a body region sends that region's data, plus the
 * current sex, to a symptom list screen. Tapping a department cell opens either a department
 * detail screen or a sub-department list, depending on the "dep_mode" setting. The sex and face
 * state (mSex, mFace) are shared by the bitmap loader, the lazy region loader and the flip
 * animation, so each of them is re-run whenever that state changes. Region outlines are parsed
 * from XML resources only on first use and then kept for reuse.
 */
package com.wellebex.zjxsyy.activity.diagnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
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
import com.wellebex.medclientengine.object.BodyPartData;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.listener.OnSymptomSettingListener;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.diagnose.Rotate3dAnimation;
import com.wellebex.zjxsyy.activity.diagnose.SicknessDetailForSymptomActivity;
import com.wellebex.zjxsyy.activity.diagnose.SymptomListActivity;
import com.wellebex.zjxsyy.activity.diagnose.SymptomSettingDialog;
import com.wellebex.zjxsyy.activity.register.SmallDepartmentListActivity;
import com.wellebex.zjxsyy.adapter.GridAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.widget.BodyPartView;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 症状检查器（旧），可能有用
 */
@InjectLayer(R.layout.activity_symptom_checker)
public class SymptomCheckerBackupActivity extends HsBaseActivity implements BodyPartView.IBodyPartClickListener{

	/**
	 * 身体部位列表
	 */
	private ArrayList<BodyPartData> bodyPartList = new ArrayList<BodyPartData>();
	
	/**
	 * 男性正面图
	 */
	private Bitmap bmpMaleFore;
	/**
	 * 男性背面图
	 */
	private Bitmap bmpMaleRear;
	/**
	 * 女性正面图
	 */
	private Bitmap bmpFemaleFore;
	/**
	 * 女性背面图
	 */
	private Bitmap bmpFemaleRear;
	
	/**
	 * 选择部位
	 */
	private TextView txtBody;
	/**
	 * Shown only while the body tab is selected, as the marker for that tab.
	 */
	private ImageView imgBody;
	/**
	 * 列表选择
	 */
	private TextView txtList;
	/**
	 * Shown only while the list tab is selected; the two tab handlers always toggle it opposite to
	 * imgBody.
	 */
	private ImageView imgList;
	/**
	 * 身体图像布局
	 */
	private RelativeLayout lytBody;
	/**
	 * 男性按钮
	 */
	private Button btnMale;
	/**
	 * 女性按钮
	 */
	private Button btnFemale;
	/**
	 * 男性前视区域数据
	 */
	private ArrayList<BodyPartData> maleForeRegion = null;
	/**
	 * 男性后视区域数据
	 */
	private ArrayList<BodyPartData> maleRearRegion = null;
	/**
	 * 女性前视区域数据
	 */
	private ArrayList<BodyPartData> femaleForeRegion = null;
	/**
	 * 女性后视区域数据
	 */
	private ArrayList<BodyPartData> femaleRearRegion = null;
	
	/**
	 * 翻转按钮
	 */
	private Button btnFlip;
	/**
	 * 正面
	 */
	private BodyPartView imgFore;
	/**
	 * 反面
	 */
	private BodyPartView imgRear;
	
	/**
	 * 当前翻转页面
	 * {0:前视；1：后视}
	 */
	private int mFace = 0;
	/**
	 * 当前年龄
	 */
	private int mAge;
	/**
	 * 当前性别
	 */
	private int mSex = 1;
	/**
	 * 布局
	 */
	private ViewGroup lytFlip;
	/**
	 * Department grid shown by the list tab; its adapter is replaced each time that tab's request
	 * succeeds.
	 */
	GridView mGridView;
	/**
	 * Copy of the "dep_mode" value: 1 routes to department detail, 2 routes to a sub-department
	 * list. It is re-read on every list-tab tap, so the grid click handler and the cell renderer
	 * follow the latest value.
	 */
	int  depModule;

	/**
	 * Wires every listener, draws the default male front view, and leaves the flip layout ready
	 * for animation. The first region list must be set after imgFore and imgRear are found,
	 * because showPartRegion writes into them.
	 */
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extra) {
		
		// 科室模式:1--科室路由；2--个性化需求
		depModule=AppConfig.versionParamInteger(this, "dep_mode");
		
		mGridView = (GridView) findViewById(R.id.cate_grid2);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 挂号分科科室点击事件
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The item comes from the adapter set by the list tab, so this cast relies
						// on that adapter holding DepartmentData.
						DepartmentData depData = (DepartmentData) parent
								.getItemAtPosition(position);

						if (depModule == 1) { // 科室路由
							JSONObject json = new JSONObject();
							// Mode 1 wraps the department under the key "dep" and passes it on as
							// the extra JSON. Mode 2 below passes the department JSON directly and
							// uses its section name as the title.
							JsonUtils.put(json, "dep", depData.toJson());
							openActivity(makeStyle(SicknessDetailForSymptomActivity.class, getModuleType(),
									"科室详情", "back", "返回", null, null), json.toString());
						} else if (depModule == 2) { // 个性化需求

							openActivity(makeStyle(SmallDepartmentListActivity.class, 8,
									depData.getSectName(), "back", "返回", null, null),
									depData.toJson().toString());
						} 
					}
				});
		
		
		btnMale = (Button) findViewById(R.id.symptom_setting_male_button);
		btnFemale = (Button) findViewById(R.id.symptom_setting_female_button);
		btnMale.setSelected(true);
		btnFemale.setSelected(false);
		btnMale.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// Sex codes used throughout: 1 is male, 2 is female.
				mSex=1;
				sexChange();
			}
		});

		btnFemale.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				mSex=2;
				sexChange();
			}
			
		});
		// 初始化
		txtBody = (TextView) findViewById(R.id.symptom_checker_title_body_text);
		imgBody = (ImageView) findViewById(R.id.symptom_checker_title_body_image);
		txtList = (TextView) findViewById(R.id.symptom_checker_title_list_text);
		imgList = (ImageView) findViewById(R.id.symptom_checker_title_list_image);
		lytBody = (RelativeLayout) findViewById(R.id.symptom_checker_body_layout);
		lytFlip = (ViewGroup) findViewById(R.id.symptom_checker_flip_layout);
		imgFore = (BodyPartView) findViewById(R.id.symptom_checker_body_fore_image);
		// Both views report taps back to onBodyPartClicked through this activity.
		imgFore.setListener(this);
		imgRear = (BodyPartView) findViewById(R.id.symptom_checker_body_rear_image);
		imgRear.setListener(this);
		btnFlip = (Button) findViewById(R.id.symptom_checker_body_flip_button);
		
		// Order matters here: bitmaps first, then the region list for the current sex and face.
		loadBodyImage();
		loadBodyPartList();
		showPartRegion();
		
		// Keeps the drawing cache of the flip layout alive across animations so the 3D rotation
		// reuses it instead of rebuilding it each frame.
		lytFlip.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		
		txtBody.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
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
					
					// 科室模式:1--科室路由；2--个性化需求
		        	depModule=AppConfig.versionParamInteger(SymptomCheckerBackupActivity.this, "dep_mode");
		            
		            // The endpoint depends on mode: code 770 for mode 1 and code 904 for mode 2,
		            // each built with an empty parameter object.
		            String reqUrl ="";
		            if(depModule==1){
		            	JSONObject param = new JSONObject();
		            	reqUrl = UrlConfig.getRequestUrl(mThis,
								770, param);
		            }else if(depModule==2){
		            	 reqUrl = UrlConfig.getRequestUrl(mThis,
									904, new JSONObject());
		            }					
					CloudUtils.sendGetRequest(reqUrl, true,
							mThis, new JsonResultHandler() {

								@InjectHttpOk
								private void success(ResponseEntity entity) {
									System.out.println(entity);
									if (entity.isSuccessResult()) {
										// 正常显示科室数据
										JSONObject json = entity.getResponse();
										// 构造数据

										List<DepartmentData> data = DepartmentData
												.parseDepartmentListData(json);
										// 设置适配器
										mGridView
												.setAdapter(new GridAdapter(
														mGridView, data) {

													// Mode 1 labels each cell with the department name
													// and mode 2 with the section name. A null item
													// leaves the text null.
													@Override
													protected void getTypedViewValue(
															ViewGroup parent,
															View typedView,
															int position,
															int type) {
														TextView v = (TextView) typedView;
														DepartmentData item = (DepartmentData) getItem(position);
														if (depModule == 1) {
															v.setText(item != null ? item
																	.getName()
																	: null);
														} else if (depModule == 2) {
															v.setText(item != null ? item
																	.getSectName()
																	: null);
														}
														// 分列显示部门名称
														if (isEnabled(position)
																&& (position % 2) == 0) {
															v.setBackgroundResource(R.drawable.selector_module_bg_blue);
														} else {

															v.setBackgroundResource(R.drawable.selector_module_bg_right);
														}

													}
												});
									} else {
										// 错误信息展示
										MessageUtils.showMessage(mThis,
												entity.getMessage());
									}
								}

								@InjectHttpErr
								private void fail(ResponseEntity entity) {
									MessageUtils.showMessage(
											mThis,
											getResources()
													.getString(
															R.string.request_fail));
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Sits after the catch, so the tab switches to the grid even if building or
				// sending the request throws.
				lytBody.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
				txtBody.setTextColor(getResources().getColor(R.color.gray_text));
				imgBody.setVisibility(View.INVISIBLE);
				txtList.setTextColor(getResources().getColor(R.color.dark_text));
				imgList.setVisibility(View.VISIBLE);
			}
		});
		btnFlip.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// mFace is toggled right after the first half-turn starts. SwapViews reads it when
				// that half ends, so it sees the new face: from 0 it turns 0 to 90, then shows the
				// rear and goes on 90 to 180. showPartRegion also reads the new face, so the
				// region list is set on the view about to appear.
				if (0 == mFace) {
					applyRotation(0, 90);
					mFace = 1;
				} else {
					applyRotation(180, 90);
					mFace = 0;
				}
				showPartRegion();
			}
		});
			
	}
	
	/**
	 * 性别改变
	 * 
	 */
	private void sexChange() {
		
		// Updates the button highlight, saves the current age and sex under "symptom_setting",
		// then swaps bitmaps and region data for the new sex. Any mSex value other than 1 or 2
		// leaves the highlight unchanged.
		if(2==mSex){	//女
			
			btnMale.setSelected(false);
			btnFemale.setSelected(true);
			
		}else if(1==mSex){	//男
			
			btnMale.setSelected(true);
			btnFemale.setSelected(false);
		}
		SharedPreferences sp = mThis.getSharedPreferences("symptom_setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("age", mAge);
		editor.putInt("sex", mSex);
		editor.commit();
		loadBodyImage();
		showPartRegion();
		
	}
	
	/**
	 * Opens the settings dialog with the current age and sex as starting values. On OK it stores
	 * both in fields and preferences, then redraws the body the same way as a sex change.
	 */
	@Override
	protected void clickRightButton(View v) {
		
		new SymptomSettingDialog(mThis, mAge, mSex, new OnSymptomSettingListener() {
			
			@Override
			public void clickOkButton(int age, int sex) {
				mAge = age;
				mSex = sex;
				SharedPreferences sp = mThis.getSharedPreferences("symptom_setting", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("age", mAge);
				editor.putInt("sex", mSex);
				editor.commit();
				loadBodyImage();
				showPartRegion();
			}
		}).show();
	}
	
	/**
	 * 显示
	 */
	private void showPartRegion() {	//根据选择的当前性别以及当前面来显示
		// Lazily fills one of four cached region lists, picked by sex and face, and hands it only
		// to the view for the current face. For example, female with mFace 1 loads
		// female_region_rear once and gives it to imgRear. A second call with the same choice
		// reuses the list without parsing.
		if (2 == mSex) {	//女
			if (0 == mFace) {
				if (null == femaleForeRegion) {
					// The list is created before parsing. If parsing fails partway, the field
					// stays non-null with whatever was read, and it is not parsed again.
					femaleForeRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.female_region_fore, femaleForeRegion);
				}
				imgFore.setDataList(femaleForeRegion);
				
			} else {
				if (null == femaleRearRegion) {
					femaleRearRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.female_region_rear, femaleRearRegion);
				}
				imgRear.setDataList(femaleRearRegion);
			}
		} else if (1 == mSex) {	//男
			if (0 == mFace) {
				if (null == maleForeRegion) {
					maleForeRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.male_region_fore, maleForeRegion);
				}
				imgFore.setDataList(maleForeRegion);
			} else {
				if (null == maleRearRegion) {
					maleRearRegion = new ArrayList<BodyPartData>();
					loadBodyPartRegion(R.xml.male_region_rear, maleRearRegion);
				}
				imgRear.setDataList(maleRearRegion);
			}
		}
	}
	
	/**
	 * 装在身体部位列表
	 */
	private void loadBodyPartList() {
		// Parses body_part_list only when the list is empty, adding one entry per <part> element
		// with its id and name attributes. A parse error is printed and leaves the entries read so
		// far.
		if (bodyPartList.size() <= 0) {
			try {
				XmlResourceParser xmlParser = getResources().getXml(R.xml.body_part_list);  
				int eventType = xmlParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {  
	                case XmlPullParser.START_TAG:  
	                    if (xmlParser.getName().equals("part")) {
	                    	BodyPartData bpData = new BodyPartData();  
	                    	bpData.ID = xmlParser.getAttributeValue(null, "id");
	                    	bpData.name = xmlParser.getAttributeValue(null, "name");
	                    	bodyPartList.add(bpData);
	                    }  
	                    break;  
	                default:
	                	break;
					}
					eventType = xmlParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Walks the XML resource event by event. For each <part> tag it builds a BodyPartData from the
	 * "coords" attribute, then sets id and name and appends it to dataList. Other tags are
	 * skipped, and any exception stops the walk with the list partly filled.
	 */
	private void loadBodyPartRegion(int resId, ArrayList<BodyPartData> dataList) {
		try {
			XmlResourceParser xmlParser = getResources().getXml(resId);  
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {  
                case XmlPullParser.START_TAG:  
                    if (xmlParser.getName().equals("part")) { 
                    	BodyPartData bdData = BodyPartData.fromString(xmlParser.getAttributeValue(null, "coords"));
                    	bdData.ID = xmlParser.getAttributeValue(null, "id");
                    	bdData.name = xmlParser.getAttributeValue(null, "name");
                    	dataList.add(bdData);
                    }  
                    break;  
                default:
                	break;
				}
				eventType = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 渲染身体图
	 */
	private void loadBodyImage() {
		// Decodes each bitmap only when it is missing or has been recycled, so switching sex back
		// and forth reuses earlier images. Front and rear are both set, so a later flip already
		// shows the matching sex.
		if (1 == mSex) {
			if (null == bmpMaleFore || bmpMaleFore.isRecycled()) {
				bmpMaleFore = ToolUtils.getBitmap(this, R.drawable.male_fore);
			}
			if (null == bmpMaleRear || bmpMaleRear.isRecycled()) {
				bmpMaleRear = ToolUtils.getBitmap(this, R.drawable.male_rear);
			}
			imgFore.setImageBitmapResetBase(bmpMaleFore, true);
			imgRear.setImageBitmapResetBase(bmpMaleRear, true);
		} else if (2 == mSex) {
			if (null == bmpFemaleFore || bmpFemaleFore.isRecycled()) {
				bmpFemaleFore = ToolUtils.getBitmap(this, R.drawable.female_fore);
			}
			if (null == bmpFemaleRear || bmpFemaleRear.isRecycled()) {
				bmpFemaleRear = ToolUtils.getBitmap(this, R.drawable.female_rear);
			}
			imgFore.setImageBitmapResetBase(bmpFemaleFore, true);
			imgRear.setImageBitmapResetBase(bmpFemaleRear, true);
		}
	}
	
	/**
	 * 查询症状列表
	 * 
	 * @param bpData
	 */
	private void getSymptomList(final BodyPartData bpData) {
		// The body part ID goes into the request parameters under "p". The URL for code 1536 is
		// built from the full part JSON.
		try {
			JSONObject submitParam = new JSONObject();
			submitParam.put("p", bpData.ID);
			String reqUrl = UrlConfig.getRequestUrl(mThis, 
					1536, bpData.toJson());
			CloudUtils.sendGetRequest(reqUrl, submitParam, 
					true, mThis, new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity entity) {
							System.out.println(entity);
							if (entity.isSuccessResult()) {
								// 正常显示症状列表数据
								JSONObject json = entity.getResponse();
								// When this option is on, the symptom list opens with an extra
								// right-hand button labelled "重新选择". Otherwise it has none, and in
								// both cases the part name is the title.
								Boolean enable=AppConfig.isDeleteRegistrationRecordQuestion(SymptomCheckerBackupActivity.this);
								if(enable){// 带“重新选择”右侧按钮跳转
									openActivity(makeStyle(SymptomListActivity.class, mModuleType, bpData.name, "back", "返回", null, "重新选择"), json
											.toString());
								}else {
									openActivity(makeStyle(SymptomListActivity.class, mModuleType, bpData.name, "back", "返回", null, null), json
											.toString());
								}
								
							} else {
								// 错误信息展示
								MessageUtils.showMessage(mThis, entity.getMessage());
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							MessageUtils.showMessage(mThis, 
									getResources().getString(R.string.request_fail));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ends the first half of the flip. Posting SwapViews to the layout runs the view swap on a
	 * later UI pass, after the current animation has finished.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			lytFlip.post(new SwapViews());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	/**
	 * Rotates the flip layout about its centre; a 720 by 1280 layout turns about (360, 640). The
	 * 500 ms accelerating turn stops at 90 degrees, edge-on, and setFillAfter holds it there until
	 * SwapViews starts the second half.
	 */
	private void applyRotation(float fromDegrees, float toDegrees) {
        // Find the center of the container
        final float centerX = lytFlip.getWidth() / 2.0f;
        final float centerY = lytFlip.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = 
            new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 0.0f, false);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());

        lytFlip.startAnimation(rotation);
    }
	
	private final class SwapViews implements Runnable {
        public SwapViews() {
        }

        @Override
        public void run() {
            // The centre is measured again, so the second half turns about the layout's current
            // size.
            final float centerX = lytFlip.getWidth() / 2.0f;
            final float centerY = lytFlip.getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            // mFace already holds the face being turned to. Going back to the front turns 90 to 0;
            // going to the rear continues 90 to 180, completing a half turn from the first
            // animation.
            if (0 == mFace) {
            	imgRear.setVisibility(View.GONE);
            	imgFore.setVisibility(View.VISIBLE);
            	imgFore.requestFocus();

                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f, false);
            } else {
            	imgFore.setVisibility(View.GONE);
            	imgRear.setVisibility(View.VISIBLE);
            	imgRear.requestFocus();

                rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 0.0f, false);
            }

            // Same 500 ms length as the first half, but decelerating, so the whole flip speeds up
            // into the edge-on point and slows out of it.
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            lytFlip.startAnimation(rotation);
        }
    }

	/**
	 * Adds the current sex under "crowds" to the JSON the body view supplies. It then opens the
	 * backup symptom list, titled with the tapped part.
	 */
	@Override
	public void onBodyPartClicked(String bodypart, JSONObject json) {
		JsonUtils.put(json, "crowds", mSex);
		openActivity(makeStyle(SymptomListBackupActivity.class, getModuleType(),
				bodypart, "back", "返回", null, null), json.toString());
	}
	
	/**
	 * List adapter that shows only each body part's name in an item_symptom_bodyparts row.
	 */
	private class BodyPartAdapter extends CustomListAdapter<BodyPartData> {

		/**
		 * 构造函数
		 * @param context	上下文
		 * @param data		数据
		 */
		public BodyPartAdapter(Context context, List<BodyPartData> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is given, then rebinds the name each time.
			// A null item keeps the text the recycled row already had.
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.item_symptom_bodyparts, null);
			}
			
			TextView txtName = (TextView) convertView.findViewById(R.id.item_symptom_bodyparts_name_text);
			BodyPartData bpData = (BodyPartData) getItem(position);
			if (null != bpData) {
				txtName.setText(bpData.name);
			}
			
			return convertView;
		}
		
		
	}

}
