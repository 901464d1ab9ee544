/*
 * Static helpers for common app flows: taking the "data" member out of a JSON reply, opening the
 * sign-in or main screen through intent actions read from string resources, and checking a mobile
 * number's format. Both navigation methods build an intent only for user types 1, 2 or 3 from
 * UserManager. They pass a header-style JSON built by CommonUtils.makeHeaderStyle under the "json"
 * extra, start the activity and then finish the calling activity.
 */
package com.wellebex.zjxsyy.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.MainActivity;
import com.bribera.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用功能管理类，提供常用的功能给客户使用
 */

public class CommonManager {
    /**
     * 提取data部分
     */
    public static JSONObject parseToData(JSONObject jsonObject) {
        // Returns null when the input is null, when it has no "data" key, or when that value
        // cannot be parsed as a JSON object; the JSONException is swallowed.
        JSONObject dataObject = null;
        try {
            if(jsonObject!=null) {
                dataObject = new JSONObject(jsonObject.getString("data"));
            }
        } catch (JSONException e) {
        }
        return dataObject;
    }

    /**
     * 跳转到登录页面，同时在activity finish
     * @param context
     */
    public static void gotoSignin(Context context){
        // A signed-in user returns here at once, so calling this while signed in has no effect.
        boolean isSignin = UserManager.isSignin(context);// 基础身份验证，是否登录
        if(!isSignin){// 未登录
            int userType = UserManager.getUserType(context);
            String action = null;
            Intent intent = null;

            // 身份验证，是什么身份。已知身份才跳转到登录界面
            action = context.getResources().getString(R.string.signin_action);
            // Any other user type leaves intent null, so nothing is started and the caller stays
            // on screen.
            switch(userType){
                case 1:
                case 2:
                case 3:
                    intent = new Intent(action);
                    break;
                default:
                    break;
            }

            if(intent!=null){// 跳转界面
                JSONObject intentJson = new JSONObject();
                try{
                    // 两个标题按钮。左侧按钮功能为返回，右侧无按钮。标题为‘用户登录’
                    CommonUtils.makeHeaderStyle(0, "用户登录", null, "uikit_header_back", "返回", null, null, intentJson);

                    // 跳转
                    intent.putExtra("json", intentJson.toString());
                    context.startActivity(intent);
                    // MainActivity is kept open beneath the sign-in screen; any other caller must
                    // be a FragmentActivity, because it is cast to one and finished.
                    if(!(context instanceof MainActivity)) {
                        ((FragmentActivity)context).finish();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 跳转到主页面，同时在activity finish
     * @param context
     */
    public static void gotoMain(Context context){
        // Unlike gotoSignin, this does not check the sign-in state.
        int userType = UserManager.getUserType(context);
        String action = null;
        Intent intent = null;

        // 身份验证，是什么身份。已知身份才跳转到主界面
        action = context.getResources().getString(R.string.main_action);
        switch(userType){
            case 1:
            case 2:
            case 3:
                // The same three user types as in gotoSignin open the main screen; any other type
                // starts nothing.
                intent = new Intent(action);
                break;
            default:
                break;
        }

        if(intent!=null){// 跳转界面
            JSONObject intentJson = new JSONObject();
            try{
                // 两个标题按钮。左侧按钮功能为‘返回’，右侧按钮功能为‘搜索’。标题为app名称
                CommonUtils.makeHeaderStyle(0, context.getResources().getString(R.string.app_name), null, "uikit_header_navdrawer", "返回", null, "搜索", intentJson);

                // 跳转
                intent.putExtra("json", intentJson.toString());
                context.startActivity(intent);
                ((FragmentActivity)context).finish();
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts exactly 11 digits: a prefix of 13, 14, 15, 17 or 18, then one more digit, then eight
     * more digits. For example "13812345678" matches, while "16012345678" (prefix 16) and the
     * ten-digit "1381234567" do not.
     */
    public static boolean isMobileNo(String mobiles) {
        // 第一位为1，第二位为3、4、5、7、8中的一个，后面为9位数字
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches()+"---");
        return m.matches();
    }
}
