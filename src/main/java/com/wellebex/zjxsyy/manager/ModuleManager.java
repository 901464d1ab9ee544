/*
 * Turns a tapped module into the screen that serves it. clickModels switches on the int it
 * receives and calls one static request method per case. Each request method builds a style
 * through the parent activity's makeStyle, from a target class, a number, a title and button name
 * and label strings, and hands it to openActivity with an optional JSON string. Most entries open
 * their screen at once, several of them the under-construction screen with their own title. The
 * navigation and campus introduction entries first send a GET request and open their screen only
 * from its success callback, passing the response JSON on.
 */
package com.wellebex.zjxsyy.manager;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.UnderConstructionActivity;
import com.wellebex.zjxsyy.activity.cellsystem.CellSystemEnterValiCardActivity;
import com.wellebex.zjxsyy.activity.depart.DepartListActivity;
import com.wellebex.zjxsyy.activity.diagnew.SymptomCheckerBackupActivity;
import com.wellebex.zjxsyy.activity.feequery.FeeEnterActivity;
import com.wellebex.zjxsyy.activity.gravida.AntenatalStartActivity;
import com.wellebex.zjxsyy.activity.guidingpatientsec.GuidingPatientMainActivity;
import com.wellebex.zjxsyy.activity.healthdoctor.PatientList;
import com.wellebex.zjxsyy.activity.healthpedia.KnowledgeMainActivity;
import com.wellebex.zjxsyy.activity.hospital.HospitalNavigationActivity;
import com.wellebex.zjxsyy.activity.media.MediaArticleList;
import com.wellebex.zjxsyy.activity.medicalprice.MedicalPriceEnterActivity;
import com.wellebex.zjxsyy.activity.patientnew.PatientListToCardHandlingAvtivity;
import com.wellebex.zjxsyy.activity.register.HospitalRegisterIntroActivity;
import com.wellebex.zjxsyy.activity.report.ReportEnterActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.base.HsBaseFragment;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * Every member is static and takes the activity explicitly, so callers use the class without an
 * instance.
 */
public class ModuleManager extends HsBaseFragment {

	/**
	 * 根据点击的模块视图打开对应功能
	 * 
	 * @param pParam
	 * @param mParent
	 */
	public static void clickModels(int pParam, HsBaseActivity mParent) {
		// Values with no case fall to default and do nothing, so a new module needs a case here as
		// well as its own request method.
		switch (pParam) {
		case R.id.mui_module_register:
			requestRegister(mParent);
			break;
		case R.id.mui_module_healthpedia:
			requestHealthpedia(mParent);
			break;
		case R.id.mui_module_gravida:
			requestGravida(mParent);
			break;
		case R.id.mui_module_medreport:
			requestGetReport(mParent);
			break;

		case R.id.mui_module_hospital_nav:
			requestHospitalToNav(mParent);
			break;
		case R.id.mui_module_tj:// 体检套餐
			requestTj(mParent);
			break;
		case R.id.mui_module_card_recharge:
			requestRecharge(mParent);
			break;

		case R.id.mui_module_self_payment:
			requestSelfPayment(mParent);
			break;

		case R.id.mui_module_information:
			requestHospitalIntro(mParent);
			break;
		// This case calls requestCancer, whose target screen depends on the guiding_mode setting.
		case R.id.mui_module_goodbirth:
			requestCancer(mParent);
			break;
		case R.id.mui_module_cancer:
			requestConsult(mParent);
			break;
		case R.id.mui_module_linecell:
			requestLineCell(mParent);
			break;
		case R.id.mui_module_special_doctor:
			requestSpecialDoctor(mParent);
			break;
		case R.id.mui_module_health_archive:
			requestHealthArchive(mParent);
			break;
		
		case R.id.mui_module_searchfree:
			requestFee(mParent);
			break;
		case R.id.mui_module_zhiweibing:
			requestZhi(mParent);
			break;

		case R.id.mui_module_satisfaction:
			requestSatisfaction(mParent);
			break;
		case R.id.mui_module_medical_price:
			requestMedicalPrice(mParent);
			break;
		case R.id.mui_module_card_handling:// 就诊卡办理
			requestCardHandling(mParent);
			break;
		case R.id.mui_module_doctor_guide:// 就诊指南
			requestZhiNan(mParent);
			break;

		case R.id.mui_module_meal:// 订餐
			requestMeal(mParent);
			break;
		default:
			break;
		}
	}

	// 订餐
	private static void requestMeal(HsBaseActivity mParent) {
		// Meal ordering opens the under-construction screen with style number 35, its own title
		// and no JSON extra.
		mParent.openActivity(mParent.makeStyle(
				UnderConstructionActivity.class, 35, "订餐系统", "back", "返回",
				null, null), null);

	}

	private static void requestZhiNan(HsBaseActivity mParent) {
		// The extra is the JSON text {"media_name":25}, so the article list opens with that value
		// and the guide title; the style number here is 0.
		JSONObject jsonData = new JSONObject();
		JsonUtils.put(jsonData, "media_name", 25);
		mParent.openActivity(mParent.makeStyle(MediaArticleList.class, 0, "就诊指南",
				"back", "返回", null, null), jsonData.toString());
	}
	
	
	// 自助缴费
	private static void requestSelfPayment(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(
				UnderConstructionActivity.class, 34, "自助缴费", "back", "返回",
				null, null), null);
	}

	// 医疗价格
	private static void requestMedicalPrice(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(MedicalPriceEnterActivity.class,
				33, "医疗价格查询", "back", "返回", null, null), null);
	}

	// 就诊卡办理
	private static void requestCardHandling(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(
				PatientListToCardHandlingAvtivity.class, 32, "就诊卡办理", "back",
				"返回", null, null), null);

	}

	// 满意度调查
	private static void requestSatisfaction(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(
				UnderConstructionActivity.class, 24, "满意度调查", "back", "返回",
				null, null), null);
	}

	// 治未病
	private static void requestZhi(HsBaseActivity mParent) {
		// Besides the back button this style sets a btn_scan button with the scan label; the extra
		// is null.
		mParent.openActivity(mParent.makeStyle(PatientList.class, 18, "治未病",
				"back", "返回", "btn_scan", "扫描"), null);

	}

	/**
	 * 正在建设中
	 * 
	 * @param mParent
	 */
	public static void requestUnderConstruction(HsBaseActivity mParent) {
		// Shared fallback screen with style number 20; requestRecharge reuses it as is.
		mParent.openActivity(mParent.makeStyle(
				UnderConstructionActivity.class, 20, "正在建设中", "back", "返回",
				null, null), null);
	}

	// 预约须知
	public static void requestRegister(HsBaseActivity mParent) {
		JSONObject jsonReq = new JSONObject();
		// The intro screen gets {"flag":1} as its JSON extra and style number 2.
		JsonUtils.put(jsonReq, "flag", 1);
		mParent.openActivity(mParent.makeStyle(HospitalRegisterIntroActivity.class, 2, 
				"预约须知", "back", "返回", null, null), jsonReq.toString());

		
	}

	// 健康百科
	public static void requestHealthpedia(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(KnowledgeMainActivity.class, 4,
				"健康百科", "back", "返回", null, null), null);
	}

	// 院区介绍
	public static void requestHospitalIntro(HsBaseActivity mParent) {
		// Delegates to the private two-argument requestRegister, where 5 becomes the department
		// list's style number.
		requestRegister(5, mParent);
	}

	// 健康孕妈
	public static void requestGravida(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(AntenatalStartActivity.class, 7,
				"健康孕妈", "back", "返回", null, null), null);
	}

	// 查报告单
	public static void requestGetReport(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(ReportEnterActivity.class, 16,
				"查报告单", "back", "返回", null, null), null);
	}

	/**
	 * 智能导诊 1:老的，2:新的
	 */
	public static void requestCancer(HsBaseActivity mParent) {

		// guiding_mode 1 opens the symptom checker with a right-side label and no right button
		// name, 2 opens the guiding main screen, and any other value opens nothing, so the tap has
		// no visible effect.
		int guiding_mode = AppConfig.versionParamInteger(mParent, "guiding_mode");
		if (1 == guiding_mode) {
			mParent.openActivity(mParent.makeStyle(
					SymptomCheckerBackupActivity.class, 8, "智能导诊", "back",
					"返回", null, "设置"), null);

		} else if (2 == guiding_mode) {
			mParent.openActivity(mParent.makeStyle(GuidingPatientMainActivity.class, 8, "智能导诊", "back",
					"返回", null, null), null);
		}

	}

	// 专家咨询
	public static void requestConsult(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(
				UnderConstructionActivity.class, 22, "专家咨询", "back", "返回",
				null, null), null);

	}

	// 排队叫号
	public static void requestLineCell(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(
				CellSystemEnterValiCardActivity.class, 17, "就诊叫号", "back",
				"返回", null, null), null);

	}

	// 体检套餐
	public static void requestTj(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(UnderConstructionActivity.class,
				19, "体检套餐", "back", "返回", null, null), null);
	}

	// 特色医技
	public static void requestSpecialDoctor(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(UnderConstructionActivity.class,
				0, "特色医技", "back", "返回", null, null), null);
	}

	// 健康档案
	public static void requestHealthArchive(HsBaseActivity mParent) {
		// Uses the same style number 20 as requestUnderConstruction but its own title.
		mParent.openActivity(mParent.makeStyle(UnderConstructionActivity.class,
				20, "健康档案", "back", "返回", null, null), null);
	}

	// 电子化寻路
	public static void requestHospitalToNav(final HsBaseActivity mParent) {
		// Any exception while building or sending the request is printed and swallowed, so the
		// user gets no message for it.
		try {
			String reqUrl = UrlConfig.getRequestUrl(mParent, 769, new JSONObject());
			CloudUtils.sendGetRequest(reqUrl, true, mParent,
					new JsonResultHandler() {
						
						// These private callbacks are never called from this class; they are
						// reached only through their InjectHttpOk and InjectHttpErr annotations.
						@InjectHttpOk
						private void success(ResponseEntity entity) {
							// On a success result the whole response object becomes the navigation
							// screen's JSON extra; otherwise the server's message is shown and no
							// screen opens.
							if (entity.isSuccessResult()) {
								JSONObject hospitalJsonData = entity.getResponse();
								
								mParent.openActivity(mParent.makeStyle(
										HospitalNavigationActivity.class, 23,
										"医院导航", "back", "返回", null, null),
										hospitalJsonData.toString());
							} else {
								MessageUtils.showMessage(mParent,
										entity.getMessage());
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							// Transport errors show the request_fail string resource, not a server
							// message.
							MessageUtils.showMessage(mParent,
									mParent.getResources().getString(R.string.request_fail));
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 卡充值
	public static void requestRecharge(HsBaseActivity mParent) {
		// Card recharge has no screen of its own and falls back to the shared under-construction
		// screen.
		requestUnderConstruction(mParent);

	}

	// 费用查询
	public static void requestFee(HsBaseActivity mParent) {
		mParent.openActivity(mParent.makeStyle(FeeEnterActivity.class, 18,
				"费用查询", "back", "返回", null, null), null);
	}

	/**
	 * 请求院区介绍服务，根据院区介绍配置模式选择接口
	 * 
	 * @param pParam
	 * @param mParent
	 */
	private static void requestRegister(final int pParam, final HsBaseActivity mParent) {
		// dep_mode picks the URL: code 770 when it is 1, code 904 when it is 2, both with an empty
		// parameter object.
		final int depModule = AppConfig.versionParamInteger(mParent, "dep_mode");
		String url = "";
		if (depModule == 1) {
			url = UrlConfig.getRequestUrl(mParent, 770, new JSONObject());
		} else if (depModule == 2) {
			url = UrlConfig.getRequestUrl(mParent, 904, new JSONObject());
		}
		CloudUtils.sendGetRequest(url, true, mParent,
				new JsonResultHandler() {

					@InjectHttpOk
					private void success(ResponseEntity entity) {
						if (entity.isSuccessResult()) {
							JSONObject json = entity.getResponse();
							// pParam, 5 when called from requestHospitalIntro, is the style
							// number, and the response JSON string is the extra.
							mParent.openActivity(mParent.makeStyle(DepartListActivity.class,
									pParam, "医院介绍", "back", "返回", null, null),
									json.toString());
						} else {
							// A non-success result shows the server message and opens nothing.
							MessageUtils.showMessage(mParent, entity.getMessage());
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity entity) {
						MessageUtils.showMessage(mParent,mParent.getResources().getString(R.string.request_fail));
					}

				});

	}
}
