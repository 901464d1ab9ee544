/*
 * Tracks which guide mask images have been shown by storing entries of the form name+imageId,
 * joined by '|', under one key of the private preference file my_pref.
 */
package com.wellebex.med.annotation.inject;

import android.content.Context;

public class SharedPreferencesConfig {

    /**
     * 保存在手机里的SharePreferenCes名字
     */
    public static final String SHAREDPREFERENCES_NAME = "my_pref";

    /** 是否第一次加载引导遮罩图 */
    private static final String KEY_GUIDE_ACTIVITY= "guide_activity";

    /**
     * 记录该类对应的遮罩图已显示过
     */
    public static void setShowMaskYetOrNot(Context context, String name, int imageId) {
        if ((context != null) && (name != null)&&!"".equalsIgnoreCase(name)) {
            String oldName=context.getSharedPreferences(SHAREDPREFERENCES_NAME,
                    Context.MODE_PRIVATE).getString(KEY_GUIDE_ACTIVITY, "");
            // Each call appends, even for a pair already stored: an empty old value, name Main and
            // id 5 give "|Main+5".
            StringBuilder newName=new StringBuilder(oldName).append("|").append(name+"+"+imageId);
            context.getSharedPreferences(
                    SHAREDPREFERENCES_NAME,
                    Context.MODE_PRIVATE).edit().putString(KEY_GUIDE_ACTIVITY, newName.toString()).commit();
        }
    }

    public static boolean getShowMaskYetOrNot(Context context, String name, int imageId) {
        if ((context != null) && (name != null)&&!"".equalsIgnoreCase(name)) {
            String oldName=context.getSharedPreferences(SHAREDPREFERENCES_NAME,
                    Context.MODE_PRIVATE).getString(KEY_GUIDE_ACTIVITY, "");
            // The leading empty piece from the split cannot match, since the searched entry always
            // contains '+', and the comparison ignores case.
            String[] classNames=oldName.split("\\|");
            for(String className:classNames){
                if((name+"+"+imageId).equalsIgnoreCase(className))
                    return true;
            }
            
        }
        // Also false when the context or name is null or the name is empty.
        return false;
    }

}
