/*
 * Keeps the signed-in user's profile fields, credentials and home-screen banner URLs as entries in
 * the private "userData" SharedPreferences file. Each getter reads one key and each setter writes
 * it with a synchronous commit. Sign-in state and its change flag live only in static fields, so
 * they start false in every new process and are not restored from the file. A lazily created
 * Tencent authorization instance is also cached statically. Two helpers broadcast the online and
 * offline actions named in string resources, so other components can react to sign-in changes.
 */
package com.wellebex.zjxsyy.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.wellebex.zjxsyy.R;
import com.tencent.tauth.Tencent;

/**
 * <p/>
 * 描述：用户管理类
 * 功能：用户数据持久化保存在 userData 配置文件中，并维护登录状态和腾讯授权实例
 */
public class BaseUserManager {
    /**
     * Created on the first getTencent call and then shared by every caller for the life of the
     * process.
     */
    protected static Tencent mTencent = null; // 腾讯appid授权api实例
    /**
     * Held in memory only; setUserSignin is the only writer and isSignin the reader.
     */
    protected static boolean mIsSignIn = false;// 是否已经登录
    /**
     * True only when the last setUserSignin call flipped mIsSignIn; a repeated call with the same
     * value resets it to false.
     */
    protected static boolean mIsChange = false;// 登录状态是否改变

    /**
     * 取得授权口令
     */
    protected static String getAccessToken(Context context) {
        // Returns null until setAccessToken has stored a value.
        return getPreferences(context).getString("accessToken", null);
    }


    /**
     * 取得医生ID
     */
    public static String getDoctorId(Context context) {
        return getPreferences(context).getString("doctorId", null);
    }

    /**
     * 取得有效期
     */
    protected static String getExpiredsIn(Context context) {
        return getPreferences(context).getString("expiresIn", null);
    }

    /**
     * 取得昵称
     */
    public static String getNickname(Context context) {
        // Unlike the other string getters, this falls back to a fixed label instead of null, so a
        // screen can show it before any nickname is saved.
        return getPreferences(context).getString("nickname", "个人中心");
    }

    /**
     * 取得注销广播
     */
    protected static final String getOfflineAction(Context context) {
        // The action string comes from resources, so the sender and its receivers share one
        // definition; sendOfflineBroadcast uses it.
        return context.getString(R.string.offline_broadcast);
    }

    /**
     * 取得登录广播
     */
    protected static final String getOnlineAction(Context context) {
        return context.getString(R.string.online_broadcast);
    }

    /**
     * 取得openId
     */
    protected static String getOpenId(Context context) {
        return getPreferences(context).getString("openId", null);
    }

    /**
     * 取得密码
     */
    public static String getPassword(Context context) {
        String userPassword = getPreferences(context).getString("userPassword", null);

        return userPassword;
    }

    /**
     * 取得电话号码
     */
    public static String getPhone(Context context) {
        String userPhone = getPreferences(context).getString("phone", null);

        return userPhone;
    }

    /**
     * 取得shared配置存储文件
     */
    protected static SharedPreferences getPreferences(Context context) {
        // Every getter and setter goes through this one file name in MODE_PRIVATE, so all keys
        // share one namespace. Renaming a key in a setter must be matched in its getter.
        return context.getSharedPreferences("userData", Context.MODE_PRIVATE);
    }

    /**
     * 获取腾讯授权实例
     */
    public static Tencent getTencent(Context context) {
        // The app id is read from resources only on the first call; later calls return the cached
        // instance and ignore their context argument.
        if (mTencent == null) {
            String appID = context.getResources().getString(R.string.qq_app_id);
            // 利用appid创建腾讯access_token管理实例
            mTencent = Tencent.createInstance(appID, context);
        }
        return mTencent;
    }

    /**
     * 取得用户登录帐户
     */
    public static String getUserAccount(Context context) {
        return getPreferences(context).getString("userAccount", null);
    }

    /**
     * 取得用户登录帐户id
     */
    public static String getUserId(Context context) {
        return getPreferences(context).getString("userId", null);
    }

    /**
     * 取登录用户类型
     */
    public static int getUserType(Context context) {

        int userType = 0;

        // Stored as an int, not a string. 0 is returned when no type has been saved, so callers
        // cannot tell an unset type from a saved 0.
        userType = getPreferences(context).getInt("userType", 0);

        return userType;
    }

    /**
     * 验证登录
     */
    public static boolean isSignin(Context context) {
        // The context argument is not used. The answer comes from the static flag, which is false
        // after a process restart even if user fields remain in the file.
        return mIsSignIn;
    }

    /**
     * 发出注销广播
     */
    public static void sendOfflineBroadcast(Context context) {
        // A broadcast carrying only the action and no extras, so receivers learn only that a
        // sign-out happened.
        Intent intent = new Intent();
        String action = getOfflineAction(context);

        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * 发出登录广播
     */
    public static void sendOnlineBroadcast(Context context) {
        // Mirror of sendOfflineBroadcast, using the online action.
        Intent intent = new Intent();
        String action = getOnlineAction(context);

        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * 设置授权口令
     */
    protected static void setAccessToken(Context context, String accessToken) {
        SharedPreferences sp = getPreferences(context);
        // commit() writes synchronously on the calling thread. Every setter here follows this
        // pattern, so each call does its own disk write.
        sp.edit().putString("accessToken", accessToken).commit();
    }

    /**
     * 设置医生ID
     */
    public static void setDoctorId(Context context, String doctorId) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("doctorId", doctorId).commit();
    }

    /**
     * 设置有效期
     */
    protected static void setExpiredsIn(Context context, String expiredsIn) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("expiresIn", expiredsIn).commit();
    }

    /**
     * 设置昵称
     */
    public static void setNickname(Context context, String nickname) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("nickname", nickname).commit();
    }

    /**
     * 设置openId
     */
    protected static void setOpenId(Context context, String openId) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("openId", openId).commit();
    }

    /**
     * 设置密码
     */
    public static void setPassword(Context context, String password) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("userPassword", password).commit();
    }

    /**
     * 设置电话
     */
    public static void setPhone(Context context, String phone) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("phone", phone).commit();
    }

    /**
     * 设置用户登录帐户
     */
    public static void setUserAccount(Context context, String userAccount) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("userAccount", userAccount).commit();
    }

    /**
     * 设置用户登录帐户id
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("userId", userId).commit();
    }

    /**
     * 设置登录
     */
    public static void setUserSignin(Context context, boolean isSignin) {

        // 登录改变
        if (mIsSignIn != isSignin) {
            // Example: while signed out (false), a call with true sets mIsChange to true; a second
            // call with true sets it back to false.
            mIsChange = true;
        } else {
            mIsChange = false;
        }

        // 登录标识
        mIsSignIn = isSignin;
    }

    /**
     * 判断是否登录变过
     */
    public static boolean isChange() {
        return mIsChange;
    }

    /**
     * 设置登录用户类型
     */
    public static void setUserType(Context context, int userType) {

        SharedPreferences sp = getPreferences(context);
        sp.edit().putInt("userType", userType).commit();
    }

    /**
     * 设置首页bannerURL
     *
     * @param url banner地址
     * @param bannerNum 第几个banner，从1到4
     */
    public static void setBanner(Context context,String url, int bannerNum) {
        // Values outside 1 to 4 match no branch and are ignored without writing anything.
        if (bannerNum == 1) {
            setBanner1(context, url);
        } else if (bannerNum == 2) {
            setBanner2(context, url);
        } else if (bannerNum == 3) {
            setBanner3(context, url);
        } else if (bannerNum == 4) {
            setBanner4(context, url);
        }
    }

    /**
     * 获得首页bannerURL
     *
     * @param bannerNum 第几个banner，从1到4
     */
    public static String getBanner(Context context,int bannerNum) {
        // Stays null when bannerNum is outside 1 to 4 or when that slot was never stored.
        String bannerURL = null;
        if (bannerNum == 1) {
            bannerURL = getBanner1(context);
        } else if (bannerNum == 2) {
            bannerURL = getBanner2(context);
        } else if (bannerNum == 3) {
            bannerURL = getBanner3(context);
        } else if (bannerNum == 4) {
            bannerURL = getBanner4(context);
        }

        return bannerURL;
    }

    /**
     * Each slot has its own key, homebanner1 to homebanner4, written either directly or through
     * setBanner.
     */
    public static void setBanner1(Context context,String bannerURL) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("homebanner1", bannerURL).commit();
    }

    public static void setBanner2(Context context,String bannerURL) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("homebanner2", bannerURL).commit();
    }

    public static void setBanner3(Context context,String bannerURL) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("homebanner3", bannerURL).commit();
    }

    public static void setBanner4(Context context,String bannerURL) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("homebanner4", bannerURL).commit();
    }

    /**
     * Returns null for a slot never written.
     */
    public static String getBanner1(Context context) {
        return getPreferences(context).getString("homebanner1", null);
    }

    public static String getBanner2(Context context) {
        return getPreferences(context).getString("homebanner2", null);
    }

    public static String getBanner3(Context context) {
        return getPreferences(context).getString("homebanner3", null);
    }

    public static String getBanner4(Context context) {
        return getPreferences(context).getString("homebanner4", null);
    }

    /**
     * 设置新首页bannerURL
     *
     * @param url banner地址
     * @param bannerNum 第几个banner，从1到4
     */
    public static void setNewBanner(Context context,String url, int bannerNum) {
        // Same 1-to-4 dispatch as setBanner, but into the separate newhomebanner keys, so the two
        // banner sets never overwrite each other.
        if (bannerNum == 1) {
            setNewBanner1(context, url);
        } else if (bannerNum == 2) {
            setNewBanner2(context, url);
        } else if (bannerNum == 3) {
            setNewBanner3(context, url);
        } else if (bannerNum == 4) {
            setNewBanner4(context, url);
        }
    }

    /**
     * 获得新首页bannerURL
     *
     * @param bannerNum 第几个banner，从1到4
     */
    public static String getNewBanner(Context context,int bannerNum) {
        // Null for an out-of-range number or an unset slot.
        String bannerURL = null;
        if (bannerNum == 1) {
            bannerURL = getNewBanner1(context);
        } else if (bannerNum == 2) {
            bannerURL = getNewBanner2(context);
        } else if (bannerNum == 3) {
            bannerURL = getNewBanner3(context);
        } else if (bannerNum == 4) {
            bannerURL = getNewBanner4(context);
        }

        return bannerURL;
    }

    /**
     * The keys newhomebanner1 to newhomebanner4 hold the new home banner set, separate from
     * homebanner1 to homebanner4.
     */
    public static void setNewBanner1(Context context,String bannerURL) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("newhomebanner1", bannerURL).commit();
    }

    public static void setNewBanner2(Context context,String bannerURL) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("newhomebanner2", bannerURL).commit();
    }

    public static void setNewBanner3(Context context,String bannerURL) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("newhomebanner3", bannerURL).commit();
    }

    public static void setNewBanner4(Context context,String bannerURL) {
        SharedPreferences sp = getPreferences(context);
        sp.edit().putString("newhomebanner4", bannerURL).commit();
    }

    /**
     * Returns null for a slot never written.
     */
    public static String getNewBanner1(Context context) {
        return getPreferences(context).getString("newhomebanner1", null);
    }

    public static String getNewBanner2(Context context) {
        return getPreferences(context).getString("newhomebanner2", null);
    }

    public static String getNewBanner3(Context context) {
        return getPreferences(context).getString("newhomebanner3", null);
    }

    public static String getNewBanner4(Context context) {
        return getPreferences(context).getString("newhomebanner4", null);
    }
}
