/*
 * Shows a grid of home-page module entries whose layout comes from the InjectLayer annotation. The
 * IoC framework fills the Views holder through InjectAll and binds each field's OnClick event to
 * the click method named in its InjectBinder. click passes only the tapped view's id, plus the
 * host activity held in mParent, to ModuleManager.clickModels, so which screen opens is decided
 * there by id. This class keeps no other state.
 */
package com.wellebex.zjxsyy.fragment;

import android.view.View;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseFragment;
import com.wellebex.zjxsyy.manager.ModuleManager;

/**
 * 首页模块fragment
 */
@InjectLayer(R.layout.fragment_page_module_two)
public class MainUIPageFragmentTwo extends HsBaseFragment {
	
	/**
	 * Every module view is routed here because each InjectBinder names this method by the string
	 * "click", so renaming it breaks the binding. Only the view id is forwarded, so the modules
	 * are told apart solely by their layout ids.
	 */
	public void click(View v) {
		ModuleManager.clickModels(v.getId(), mParent);
	}
	
	
	
	/**
	 * Filled by the framework after the layout is injected. Its fields are never read in this
	 * class; the holder exists so that each annotated view gets its click listener.
	 */
	@InjectAll
	Views v;

	/**
	 * Each field carries the same click binding. A new module entry needs a field here with that
	 * annotation, and its id must be handled by ModuleManager.
	 */
	class Views
	{	
		//基础功能
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_hospital_nav;
		
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_linecell;
		
		//预约挂号
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_register;
		//住院预缴金
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_self_payment;
		//产妇套餐预订
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_meal;
		//孕妇课堂
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_gravida;
		
		//开关,健康体检
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_tj;
		//开关,智慧病房
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_zhiweibing;
		//开关,就诊卡办理
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_card_handling;
		//开关,就诊卡充值
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_card_recharge;
		
		//开关,医生导诊
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_doctor_guide;
		//开关,防癌风险评估
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_cancer;
		
		
		
		//开关,健康档案
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_health_archive;
		//开关,满意度评价
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_satisfaction;
		//开关,优生咨询
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_goodbirth;
		//开关,健康百科
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_healthpedia;
		//开关,检验单查询
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_medreport;
		
		//开关,特需医生
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_special_doctor;
		//开关,常用诊疗价格
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_medical_price;
		//开关,寻医问药
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_searchfree;
		//开关,资讯
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public View mui_module_information;
	}

}
