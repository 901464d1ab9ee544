/*
 * Sends HTTP requests through one lazily created, shared AsyncHttpClient and routes the JSON
 * result to a handler object's injected callbacks. The send*Request overloads only fill an
 * InternetConfig with a request type (0 POST, 1 GET, 5 DELETE) and optional form params, then all
 * converge on sendRequest. sendRequest checks connectivity, may hand the whole call to
 * UserIntercept, and otherwise builds a JsonHttpResponseHandler that drives a shared progress
 * dialog. Both outcomes become a ResponseEntity passed to callBack, which parses it into the
 * handler and then invokes success, error or catch-all invokers, unless SessionManager takes over.
 * The static client, loading dialog and server_host are shared by every caller.
 */
package com.android.pc.utilsplus;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.JsonParser;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.internet.SessionManager;
import com.android.pc.ioc.internet.UserIntercept;
import com.android.pc.ioc.invoker.InjectInvoker;
import com.android.pc.ioc.util.ContextUtils;
import com.android.pc.util.Handler_String;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.JsonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class CloudUtils {
    static final String LOG_TAG=CloudUtils.class.getSimpleName();

    /**
     * Status values stored in ResponseEntity; http_inject compares against result_ok to choose
     * between success and error callbacks.
     */
    public static final int result_ok = 0;
    public static final int result_err = 1;

    /**
     * Created on first use by getHttpClient and reused for every request, so cancelRequest can
     * cancel by context across all callers.
     */
    private static AsyncHttpClient client = null;
    /**
     * Used by the short overloads; it is private and never reassigned in this class, so those
     * overloads always send without a progress dialog.
     */
    private static boolean showProgress = false;
    // 连接超时时间
    private static final int HTTP_TIMEOUT = 30 * 1000;

    // 服务器地址
    private static String server_host = null;

    /**
     * One dialog for all in-flight requests: it is only created when null, so concurrent requests
     * share it and the first one to finish dismisses and clears it.
     */
    static ProgressDialog loading = null;

    /*
     * 获取系统所配置的服务器完整请求路径
     */
    public static String getServerHost(String server_ip, String server_port) {
        boolean isDebug = Ioc.getIoc().isDebug();
        StringBuffer temp;
        if (isDebug) {
            temp = new StringBuffer();
            temp.append(Ioc.getIoc().getConfigValue("http_type_debug"));
            temp.append("://").append(server_ip).append(":").append(server_port).append("/").append
                    (Ioc.getIoc().getConfigValue("server_path_debug"));
            server_host = temp.toString().trim();
        } else {
            temp = new StringBuffer();
            temp.append(Ioc.getIoc().getConfigValue("http_type"));
            temp.append("://").append(Ioc.getIoc().getConfigValue("server_ip")).append(":");
            temp.append(Ioc.getIoc().getConfigValue("server_port")).append("/").append(Ioc.getIoc().getConfigValue("server_path"));
            server_host = temp.toString().trim();
        }
        return server_host;
    }

    /*
     * 封装http请求的参数信息
     */
    public static AsyncHttpClient getHttpClient() {
        // Ports 80 and 443 are the plain and TLS ports for the underlying client.
        if (client == null) {
            client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(HTTP_TIMEOUT);
            // Allows at most one retry per request on top of the 30-second timeout.
            client.setMaxRetriesAndTimeout(1, HTTP_TIMEOUT);
        }
        // The redirect setting is reapplied on every call, not just when the client is created.
        final HttpParams httpParams = client.getHttpClient().getParams();
        // 设置允许循环重定向
        httpParams.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
        return client;
    }

    public static void cancelRequest(Context context) {
        // Cancels only requests that were started with this context; the true flag also interrupts
        // ones already running.
        getHttpClient().cancelRequests(context, true);
    }

    /**
     * ajax删除请求
     */
    private static void ajaxDeleteRequest(Context context, String url, JsonHttpResponseHandler
            responseHandler) {
        // Sent without the context, so cancelRequest(context) does not reach DELETE requests.
        getHttpClient().delete(url, responseHandler);
    }

    public static void ajaxGetRequest(Context context, String url, AsyncHttpResponseHandler
            responseHandler) {
        getHttpClient().get(context, url, responseHandler);
    }

    public static void ajaxGetRequest(Context context, String url, RequestParams params,
                                      AsyncHttpResponseHandler responseHandler) {
        getHttpClient().get(context, url, params, responseHandler);
    }

    private static void ajaxPostRequest(Context context, String url, JSONObject json,
                                        JsonHttpResponseHandler responseHandler) {
        try {
            // The JSON body is sent as UTF-8 with an application/json content type; any exception
            // is printed and swallowed, so the handler then gets no callback.
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            getHttpClient().post(context, url, entity, "application/json", responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void ajaxPostRequest(Context context, String url, RequestParams params,
                                        JsonHttpResponseHandler responseHandler) {

        try {
            // Sent as form parameters and without the context, so cancelRequest(context) does not
            // reach it.
            getHttpClient().post(url, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ************POST请求***************

    public static void sendPostRequest(String server_url, Context context, Object handler) {
        // Passes the field showProgress, which is false, so no dialog is shown.
        sendPostRequest(server_url, showProgress, context, handler);
    }

    public static void sendPostRequest(String server_url, JSONObject json, Context context,
                                       Object handler) {
        sendPostRequest(server_url, json, showProgress, context, handler);
    }

    // ************GET请求***************

    public static void sendGetRequest(String server_url, JSONObject json, Context context, Object handler) {
        sendGetRequest(server_url, json, showProgress, context, handler);
    }

    public static void sendGetRequest(String server_url, Context context, Object handler) {
        sendGetRequest(server_url, showProgress, context, handler);
    }

    // ************DELETE请求***************
    public static void sendDeleteRequest(String server_url, Context context, Object handler) {
        sendDeleteRequest(server_url, showProgress, context, handler);
    }

    // ******************* POST 请求 *******************//
    public static void sendPostRequest(String server_url, boolean showProgress, Context context, Object handler) {
        final InternetConfig config = InternetConfig.defaultConfig();
        // Type 0 selects the POST branch of sendRequest's switch.
        config.setRequest_type(0);
        sendRequest(server_url, null, config, showProgress, context, handler);
    }

    public static void sendPostRequest(String server_url, JSONObject json, boolean showProgress,
                                       Context context, Object handler) {
        final InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(0);
        sendRequest(server_url, json, config, showProgress, context, handler);
    }

    public static void sendPostRequest(String server_url, RequestParams params, JSONObject json, boolean showProgress,
                                       Context context, Object handler) {
        final InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(0);
        // With params set, the POST branch sends these form params instead of the JSON; the JSON
        // is still recorded in the ResponseEntity as the request parameters.
        config.setParams(params);
        sendRequest(server_url, json, config, showProgress, context, handler);
    }

    // ***********************GET 请求 ***********************//
    public static void sendGetRequest(String server_url, JSONObject json, boolean showProgress,
                                      Context context, Object handler) {
        final InternetConfig config = InternetConfig.defaultConfig();
        // Type 1 selects GET; a non-null json is turned into query parameters by
        // JsonUtils.JsonToParams.
        config.setRequest_type(1);
        sendRequest(server_url, json, config, showProgress, context, handler);
    }

    public static void sendGetRequest(String server_url, boolean showProgress, Context context,
                                      Object handler) {
        final InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(1);
        sendRequest(server_url, null, config, showProgress, context, handler);
    }

    /**
     * 发送DELETE请求
     */
    public static void sendDeleteRequest(String server_url, boolean showProgress, Context context,
                                         Object handler) {
        final InternetConfig config = InternetConfig.defaultConfig();
        // Type 5 selects DELETE, which sends no body, so no json is passed.
        config.setRequest_type(5);
        sendRequest(server_url, null, config, showProgress, context, handler);
    }

    // **********发送通用请求*************
    public static void sendRequest(String comm_url, JSONObject json, final InternetConfig config, boolean showProgress, final Context context,
                                   final Object handler) {
        // When offline, only a message is shown and the handler receives no callback at all.
        if (!NetworkUtils.checkConnected(context)) {
            MessageUtils.showMessage(context, "网络连接失败，请确认网络连接！");
        } else {
            Ioc.getIoc().getLogger().d(LOG_TAG+"开始用户拦截判断");
            String server_url = comm_url;
            // The interceptor is consulted only when the "userIntercept" config value is non-empty
            // and it reports needOperation; it then gets every argument and this method sends
            // nothing itself.
            if (!Handler_String.isEmpty(Ioc.getIoc().getConfigValue("userIntercept")) && UserIntercept.getInstace().needOperation()) {
                Ioc.getIoc().getLogger().d(LOG_TAG+"进入用户拦截器操作");
                UserIntercept.getInstace().operation(server_url, json, config, showProgress, context, handler);
            } else {
                // The parameter is copied into a final local so the anonymous handler's
                // initializer can read it.
                final boolean showLoading = showProgress;
                JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
                    // Stays null when no dialog is requested; otherwise true while the request is
                    // pending, so cancelling the dialog cancels the context's requests, and
                    // success or failure set it false before hiding. If a dialog already existed,
                    // its cancel listener still checks the earlier request's flag, not this one.
                    AtomicBoolean isCancelFromUser;

                    {

                        if (showLoading) {// 弹出加载框
                            isCancelFromUser = new AtomicBoolean(true);
                            if (loading == null) {
                                Log.i("test","loading = ProgressDialog.show");
                                // Created in the handler's initializer, so the dialog appears
                                // before the request is sent; cancelable true lets the back key
                                // trigger the cancel listener, while outside taps are blocked
                                // below.
                                loading = ProgressDialog.show(context, null, "请稍候...", true, true,
                                        new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                if (isCancelFromUser.get()) {
                                                    cancelRequest(context);
                                                }
                                            }
                                        });
                                loading.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            Log.i("test","showProgress = false");
                        }
                    }

                    // Dismisses the shared dialog and nulls it so the next request with progress
                    // creates a new one.
                    private void hide(Context context) {
                        Log.i("test","CloudUtils.hide()");
                        if (loading != null) {
                            loading.dismiss();
                            loading = null;
                        }
                    }

                    // For a handler that is a support or platform Fragment, isDetached and
                    // isRemoving are looked up by reflection and invoked; any reflection failure,
                    // including the support Fragment class being absent, is only logged.
                    @Override
                    public void onCancel() {
                        Log.i("test","CloudUtils.onCancel()");
                        if(loading!=null){
                            loading.dismiss();
                            loading=null;
                        }
                        Class fragmentClazz = null;
                        Class fragmentSuport = null;

                        if (!Activity.class.isAssignableFrom(handler.getClass())) {
                            try {
                                fragmentSuport = Class
                                        .forName("android.support.v4.app.Fragment");
                                fragmentClazz = Class
                                        .forName("android.app.Fragment");
                                if (fragmentSuport.isAssignableFrom(handler.getClass()) || fragmentClazz.isAssignableFrom(handler.getClass())) {
                                    Method isDetached = handler.getClass().getMethod("isDetached", null);
                                    Method isRemoving = handler.getClass().getMethod("isRemoving", null);
                                    isDetached.invoke(handler);
                                    isRemoving.invoke(handler);
                                }
                            } catch (Exception e) {
                                Ioc.getIoc().getLogger().e(LOG_TAG+"Fragment注解反射Exception");
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Ioc.getIoc().getLogger().e(LOG_TAG+"请求失败");
                        // A failure is delivered only when the context is non-null and not a
                        // finishing Activity; non-Activity contexts such as an Application
                        // qualify. Otherwise only the dialog is hidden.
                        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                            JSONObject error = errorResponse;
                            String strMsg = null;
                            // With no JSON error body, the handler still gets a JSON object:
                            // {"msg": text} built from the throwable's localized message, or the
                            // fixed fallback text when that is absent.
                            if (error == null) {
                                if (throwable != null) {
                                    strMsg = throwable.getLocalizedMessage();
                                }
                                if (strMsg == null) {
                                    strMsg = "请求失败，未知网络错误!";
                                }
                                error = new JSONObject();
                                JsonUtils.put(error, "msg", strMsg);
                            }
                            ResponseEntity status = ResponseEntity.newEntityInstance();
                            status.setStatus(result_err);
                            status.setContext(context);
                            status.setParamsJson(json);
                            status.setKey(config.getKey());
                            status.setConfig(config);
                            status.setUrl(server_url);
                            status.setContent(error.toString(), false);
                            status.setResponse(error);
                            // The handler's callback runs before the dialog is hidden.
                            callBack(status, handler, config);
                            if (loading != null) {
                                if (isCancelFromUser != null) {
                                    isCancelFromUser.set(false);
                                }
                                hide(context);
                            }
                        } else {
                            hide(context);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Plain-text error bodies are dropped and routed to the JSONObject variant
                        // with a null body, so the message comes from the throwable; the cast
                        // picks that overload.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        // A JSON array error body is likewise discarded in favour of the
                        // throwable's message.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.i("test","CloudUtils.onSuccess()");
                        // Success is delivered only to a non-finishing Activity or to an
                        // Application context; any other context, or null, gets no success
                        // callback, though the dialog is still hidden below.
                        if (context instanceof Activity) {
                            if(context != null && !((Activity) context).isFinishing()){
                                ResponseEntity status = ResponseEntity.newEntityInstance();
                                status.setStatus(result_ok);
                                status.setKey(config.getKey());
                                status.setConfig(config);
                                status.setContext(context);
                                status.setUrl(server_url);
                                status.setParamsJson(json);
                                status.setContent(response.toString(), false);
                                status.setResponse(response);
                                callBack(status, handler, config);
                            }
                        }else if(context instanceof  Application){
                            if(context!=null){
                                ResponseEntity status = ResponseEntity.newEntityInstance();
                                status.setStatus(result_ok);
                                status.setKey(config.getKey());
                                status.setConfig(config);
                                status.setContext(context);
                                status.setUrl(server_url);
                                status.setParamsJson(json);
                                status.setContent(response.toString(), false);
                                status.setResponse(response);
                                callBack(status, handler, config);
                            }
                        }
                        if (loading != null) {
                            if (isCancelFromUser != null) {
                                isCancelFromUser.set(false);
                            }
                            hide(context);
                        }
                    }
                };
                // Any request type other than 0, 1 or 5 shows a message and sends nothing, so no
                // response callback ever fires.
                switch (config.getRequest_type()) {
                    case 0:// POST请求
                        final JSONObject paramJson;
                        // A null json becomes an empty object, so the POST body is "{}".
                        if (json == null) {
                            paramJson = new JSONObject();
                        } else {
                            paramJson = json;
                        }
                        Ioc.getIoc().getLogger().e(LOG_TAG + "使用POST请求");
                        // Form params take precedence over the JSON body.
                        if (config.getParams() != null) {
                            ajaxPostRequest(context, server_url, config.getParams(), responseHandler);
                        } else {
                            ajaxPostRequest(context, server_url, paramJson, responseHandler);
                        }
                        break;
                    case 1:// GET请求
                        Ioc.getIoc().getLogger().e(LOG_TAG + "使用GET请求");
                        // Without json the URL is requested unchanged, with no query parameters
                        // added.
                        if (json == null) {
                            ajaxGetRequest(context, server_url, responseHandler);
                        } else {
                            ajaxGetRequest(context, server_url, JsonUtils.JsonToParams(json), responseHandler);
                        }
                        break;
                    case 5:// DELETE请求(数据删除)
                        Ioc.getIoc().getLogger().e(LOG_TAG + "使用DELETE请求");
                        ajaxDeleteRequest(context, server_url, responseHandler);
                        break;
                    default:
                        Ioc.getIoc().getLogger().e(LOG_TAG + "未声明请求方式");
                        MessageUtils.showMessage(context, "未声明请求方式");
                        break;
                }
            }
        }
    }

    /**
     * parserJson runs first so the handler is populated from the response before any injected
     * callback method is invoked.
     */
    public static void callBack(ResponseEntity status, Object handler, InternetConfig config) {
        JsonParser.getInstace().parserJson(handler, status, config);
        http_inject(status, handler, config);
    }

    private static void http_inject(ResponseEntity status, Object handler, InternetConfig config) {
        // SessionManager decides per response; when it takes over, no success, error or catch-all
        // invokers run here.
        if(SessionManager.getInstace().needOperation(status)){
            SessionManager.getInstace().operation(status, handler, config);
        }else{
            ContextUtils.getCreateInvokers(handler.getClass());
            // Each invoker list is looked up by the config key and falls back to those registered
            // under -1 when none exist for that key. Example: key 3 with no success invokers for 3
            // uses the success invokers registered for -1.
            ArrayList<InjectInvoker> success_callBack = ContextUtils.getHttpOkInvokers(
                    handler.getClass(), config.getKey());
            if (success_callBack == null) {
                success_callBack = ContextUtils.getHttpOkInvokers(handler.getClass(), -1);
            }
            ArrayList<InjectInvoker> err_callBack = null;
            err_callBack = ContextUtils.getHttpErrInvokers(handler.getClass(), config.getKey());
            if (err_callBack == null) {
                err_callBack = ContextUtils.getHttpErrInvokers(handler.getClass(), -1);
            }

            ArrayList<InjectInvoker> all_callBack = null;
            all_callBack = ContextUtils.getHttpAllInvokers(handler.getClass(), config.getKey());
            if (all_callBack == null) {
                all_callBack = ContextUtils.getHttpAllInvokers(handler.getClass(), -1);
            }
            // Only one list runs: success invokers for result_ok, otherwise error invokers; if
            // that list is missing, the catch-all invokers run instead, and if those are missing
            // too an error is logged.
            if (status.getStatus() == result_ok) {
                if (success_callBack == null) {
                    if (all_callBack != null) {
                        for (InjectInvoker item : all_callBack) {
                            item.invoke(handler, status);
                        }
                        // These early returns also skip the clearInject step below.
                        return;
                    } else {
                        Ioc.getIoc().getLogger()
                                .e(handler.getClass().getSimpleName() + " 的网络请求" + status.getUrl() + "\nkey为" + status.getKey() + "没有增加回调方法注释 请检查\n");
                        return;
                    }
                }
                for (InjectInvoker item : success_callBack) {
                    item.invoke(handler, status);
                }
            } else {
                if (err_callBack == null) {
                    if (all_callBack != null) {
                        for (InjectInvoker item : all_callBack) {
                            item.invoke(handler, status);
                        }
                        return;
                    } else {
                        Ioc.getIoc().getLogger()
                                .e(handler.getClass().getSimpleName() + " 的网络请求" + status.getUrl() + "\nkey为" + status.getKey() + "没有增加回调方法注释 请检查\n");
                        return;
                    }
                }
                for (InjectInvoker item : err_callBack) {
                    item.invoke(handler, status);
                }
            }
            // Cached injection data for non-Activity handlers is cleared only after a success or
            // error list has run, not after the catch-all or logging paths.
            if(!(handler instanceof Activity)){
                ContextUtils.clearInject(handler.getClass());
            }
        }
    }
}
