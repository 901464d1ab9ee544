/*
 * Module tile page matching the other MainUIPage fragments, using layout
 * fragment_page_module_three. InjectLayer selects the layout, and InjectAll fills the Views
 * holder. Each field's InjectBinder binds OnClick to the method named "click". click forwards the
 * view id and mParent to ModuleManager.clickModels, which carries out the module action. The
 * binder strings and the method name must stay in step for the taps to be handled.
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

@InjectLayer(R.layout.fragment_page_module_three)
public class MainUIPageFragmentThree extends HsBaseFragment {

    /**
     * The parameter v hides the field of the same name, so v.getId() is the tapped view's id.
     */
    public void click(View v) {
        ModuleManager.clickModels(v.getId(), mParent);
    }

    /**
     * Filled in by the injection library; this class never reads it itself.
     */
    @InjectAll
    Views v;

    /**
     * Each field uses the identical binder, so all tiles route through click; new tiles need a
     * field annotated the same way.
     */
    class Views {

        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_register;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_self_payment;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_satisfaction;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_hospital_nav;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_doctor_guide;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_information;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_cancer;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_meal;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_zhiweibing;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_searchfree;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_tj;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_gravida;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_card_handling;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_special_doctor;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_card_recharge;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_medreport;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_linecell;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_medical_price;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_goodbirth;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_health_archive;
        /**
         * Last bound tile; tiles not listed here get no click routing from this class.
         */
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public View mui_module_healthpedia;

    }
}
