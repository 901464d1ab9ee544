/*
 * Sends HTTP requests through one shared async client and routes each JSON reply to annotated
 * callback methods on a target object. The public send overloads only choose a request type,
 * optional body and params, then call sendRequest. sendRequest checks connectivity, builds a
 * response handler and dispatches to the private ajax helpers. The handler may show one class-wide
 * progress dialog, which any finishing request hides. It wraps success or failure in a
 * ResponseEntity, decrypting and parsing "rtnObj" when present, and passes it to callBack, which
 * runs JSON parsing and then invokes the handlers registered for the request key.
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
import com.android.pc.ioc.invoker.InjectInvoker;
import com.android.pc.ioc.util.ContextUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

public class CloudUtilsDec {
    public static final int result_ok = 0;
    public static final int result_err = 1;

    static final String LOG_TAG = CloudUtilsDec.class.getSimpleName();
    /**
     * Lazily created by getHttpClient and then reused by every request, so timeouts and
     * cancellation apply across all callers.
     */
    private static AsyncHttpClient client = null;
    private static final int HTTP_TIMEOUT = 30 * 1000;
    /**
     * Default used by the short overloads; nothing in this class sets it, so those overloads run
     * without a progress dialog.
     */
    private static boolean showProgress = false;
    /**
     * Only one dialog exists at a time; it is set when a handler with progress enabled finds it
     * null, and cleared by whichever request finishes or is cancelled first.
     */
    static ProgressDialog loading = null;
    private static String server_host = null;

    public static String getServerHost(String server_ip, String server_port) {
        boolean isDebug = Ioc.getIoc().isDebug();
        if (isDebug) {
            StringBuffer sb = new StringBuffer();
            sb.append(Ioc.getIoc().getConfigValue("http_type_debug"));
            sb.append("://").append(server_ip).append(":").append(server_port).append("/").append(Ioc.getIoc().getConfigValue("server_path_debug"));
            server_host = sb.toString().trim();
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(Ioc.getIoc().getConfigValue("http_type"));
            sb.append("://").append(Ioc.getIoc().getConfigValue("server_ip"));
            sb.append(":").append(Ioc.getIoc().getConfigValue("server_port"));
            sb.append("/").append(Ioc.getIoc().getConfigValue("server_path"));
            server_host = sb.toString().trim();
        }
        return server_host;
    }

    /**
     * The first call builds the client on ports 80 and 443 with a 30 second timeout and one retry.
     * Later calls return the same instance.
     */
    public static AsyncHttpClient getHttpClient() {
        if (client == null) {
            client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(HTTP_TIMEOUT);
            client.setMaxRetriesAndTimeout(1, HTTP_TIMEOUT);
        }
        // Runs on every call, not only at creation, so circular redirects stay allowed on the
        // underlying client.
        client.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
        return client;
    }

    /**
     * Cancels the client's requests registered under this context and interrupts any that are
     * running; the dialog's cancel listener uses it.
     */
    public static void cancelRequest(Context context) {
        getHttpClient().cancelRequest(context, true, true);
    }

    /**
     * Uses the client's delete without a context, unlike the GET and JSON POST helpers.
     */
    private static void ajaxDeleteRequest(Context context, String pathname, JsonHttpResponseHandler handler) {
        AsyncHttpClient client = getHttpClient();
        client.delete(pathname, handler);
    }

    private static void ajaxGetRequest(Context context, String pathname, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = getHttpClient();
        client.get(context, pathname, handler);
    }

    private static void ajaxGetRequest(Context context, String pathname, RequestParams rp, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = getHttpClient();
        client.get(context, pathname, rp, handler);
    }

    /**
     * Sends the JSON object as a UTF-8 body with content type application/json. A failure while
     * building or posting is printed and no handler callback follows from this method.
     */
    private static void ajaxPostRequest(Context context, String pathname, JSONObject data, JsonHttpResponseHandler handler) {
        StringEntity entity = null;
        try {
            entity = new StringEntity(data.toString(), "UTF-8");
            AsyncHttpClient client = getHttpClient();
            client.post(context, pathname, entity, "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends form parameters without a context; exceptions are printed rather than passed to the
     * handler.
     */
    private static void ajaxPostRequest(Context context, String pathname, RequestParams params, JsonHttpResponseHandler handler) {
        try {
            AsyncHttpClient client = getHttpClient();
            client.post(pathname, params, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overloads without a showProgress flag forward the class default; the ones with it set
     * request type 0 (POST), 1 (GET) or 5 (DELETE) on a fresh default config.
     */
    public static void sendPostRequest(String url, Context context, Object o) {
        sendPostRequest(url, showProgress, context, o);
    }

    public static void sendPostRequest(String commUrl, JSONObject jsonData, Context context, Object o) {
        sendPostRequest(commUrl, jsonData, showProgress, context, o);
    }

    public static void sendGetRequest(String commUrl, JSONObject jsonData, Context context, Object o) {
        sendGetRequest(commUrl, jsonData, showProgress, context, o);
    }

    public static void sendGetRequest(String commUrl, Context context, Object o) {
        sendGetRequest(commUrl, showProgress, context, o);
    }

    public static void sendDeleteRequest(String commUrl, Context context, Object o) {
        sendDeleteRequest(commUrl, showProgress, context, o);
    }

    public static void sendPostRequest(String url, boolean showProgress, Context context, Object o) {
        InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(0);
        sendRequest(url, null, config, showProgress, context, o);
    }

    public static void sendPostRequest(String commUrl, JSONObject jsonData, boolean showProgress, Context context, Object o) {
        InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(0);
        sendRequest(commUrl, jsonData, config, showProgress, context, o);
    }

    /**
     * Puts params on the config, which makes the POST branch of sendRequest send them as form data
     * and ignore jsonData.
     */
    public static void sendPostRequest(String commUrl, RequestParams params, JSONObject jsonData, boolean showProgress, Context context, Object o) {
        InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(0);
        config.setParams(params);
        sendRequest(commUrl, jsonData, config, showProgress, context, o);
    }

    public static void sendGetRequest(String commUrl, JSONObject jsonData, boolean showProgress, Context context, Object o) {
        InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(1);
        sendRequest(commUrl, jsonData, config, showProgress, context, o);
    }

    public static void sendGetRequest(String commUrl, boolean showProgress, Context context, Object o) {
        InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(1);
        sendRequest(commUrl, null, config, showProgress, context, o);
    }

    public static void sendDeleteRequest(String commUrl, boolean showProgress, Context context, Object o) {
        InternetConfig config = InternetConfig.defaultConfig();
        config.setRequest_type(5);
        sendRequest(commUrl, null, config, showProgress, context, o);
    }

    /**
     * The handler captures the URL, body, config, context and target object, so each reply is
     * matched to the request that produced it. The config's request type chooses the HTTP method,
     * and the handler turns the reply into a ResponseEntity for callBack.
     */
    public static void sendRequest(String commUrl, final JSONObject jsonData, final InternetConfig config, final boolean showProgress, final Context context, final Object object) {
        // With no connection a message is shown and the method returns, so neither the dialog nor
        // any callback runs.
        boolean isNet = NetworkUtils.checkConnected(context);
        if (!isNet) {
            MessageUtils.showMessage(context, "网络连接失败，请确认网络连接！");
            return;
        }
        final String _url = commUrl;
        Log.i("full request url::::", _url);
        // One handler is created per request; its initializer runs before the request is sent, so
        // the dialog is visible while the request is in flight.
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            AtomicBoolean isCancelFromUser;

            {
                // isCancelFromUser stays null when progress is off, which is why later code checks
                // it for null before use.
                if (showProgress) {
                    isCancelFromUser = new AtomicBoolean(true);
                    // If a dialog is already showing, this request shares it and no new cancel
                    // listener is attached for this handler.
                    if (loading == null) {
                        Log.i("test", "loading = ProgressDialog.show");
                        loading = ProgressDialog.show(context, null, "请稍候...",
                                true, true, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // A back-press cancel stops all of this context's
                                        // requests, but only while the flag is still true;
                                        // handlers set it false just before hiding the dialog
                                        // after a reply.
                                        if (isCancelFromUser.get()) {
                                            cancelRequest(context);
                                        }
                                    }
                                });
                        loading.setCanceledOnTouchOutside(false);
                    }
                } else {
                    Log.i("test", "showProgress = false");
                }
            }

            // Clears the shared field after dismissing so the next request with progress enabled
            // can create a new dialog.
            private void hide(Context context) {
                Log.i("test", "CloudUtils.hide()");
                if (loading != null) {
                    loading.dismiss();
                    loading = null;
                }
            }

            // When the object is not an Activity, it looks up and calls isDetached and isRemoving
            // by reflection if the object is a support or platform Fragment. A missing support
            // Fragment class or any reflection error is logged and not thrown.
            @Override
            public void onCancel() {
                Log.i("test", "CloudUtils.onCancel()");
                if (loading != null) {
                    loading.dismiss();
                    loading = null;
                }
                if (!Activity.class.isAssignableFrom(object.getClass())) {
                    try {
                        Class isCompatFragment = Class.forName("android.support.v4.app.Fragment");
                        Class isApiFragment = Class.forName("android.app.Fragment");
                        if (isCompatFragment.isAssignableFrom(object.getClass())
                                ||
                                isApiFragment.isAssignableFrom(object.getClass())) {
                            Method isDetached = object.getClass().getMethod("isDetached");
                            Method isRemoving = object.getClass().getMethod("isRemoving");
                            isDetached.invoke(object);
                            isRemoving.invoke(object);
                        }
                    } catch (Exception e) {
                        Ioc.getIoc().getLogger().e(LOG_TAG + "Fragment注解反射Exception");
                    }
                }
            }

            // Failures with a plain-text body are sent to the JSON overload with no error object,
            // so both paths share one handling route.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Ioc.getIoc().getLogger().e(LOG_TAG + "请求失败");
                // Without a context no entity is built, no callback runs and the dialog is left as
                // it is.
                if (context == null) {
                    return;
                }
                // For a finishing Activity only the dialog is hidden; the target's error handlers
                // are not called.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    hide(context);
                    return;
                }
                JSONObject response = null;
                // With no JSON error body, a body is built as {"msg": text}, using the throwable's
                // localized message or a fixed fallback when that is null.
                if (errorResponse == null) {
                    String strMsg = null;
                    if (throwable != null) {
                        strMsg = throwable.getLocalizedMessage();
                    }
                    if (strMsg == null) {
                        strMsg = "请求失败，未知网络错误!";
                    }
                    response = new JSONObject();
                    JsonUtils.put(response, "msg", strMsg);
                } else {
                    response = errorResponse;
                }
                // Status 1 marks the entity as an error, and http_inject uses it to choose the
                // error handlers.
                final ResponseEntity res = ResponseEntity.newEntityInstance();
                res.setStatus(1);
                res.setContext(context);
                res.setParamsJson(jsonData);
                res.setKey(config.getKey());
                res.setConfig(config);
                res.setUrl(_url);
                res.setContent(response.toString(),false);
                // When "rtnObj" holds a string it is decrypted if "encStatus" is true, then parsed
                // as the response. If parsing fails no response is set, but the callback still
                // runs.
                boolean isEnctry = JsonUtils.getBoolean(response, "encStatus");
                String jsonStr = JsonUtils.getStr(response, "rtnObj");
                String keyConfig;
                if (jsonStr != null) {
                    if (isEnctry) {
                        keyConfig = HsMedDes.decDes(jsonStr, "DES_KEY_PLACEHOLDER");
                    } else {
                        keyConfig = jsonStr;
                    }
                    try {
                        JSONObject json = new JSONObject(keyConfig);
                        res.setResponse(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    res.setResponse(response);
                }
                // Callbacks run before the dialog is hidden, so they see it still showing.
                callBack(res, object, config);

                if (loading != null) {
                    if (isCancelFromUser != null) {
                        isCancelFromUser.set(false);
                    }
                    hide(context);
                }
            }

            // Only an Activity that is not finishing, or an Application, gets an entity with
            // status 0 and a callback. A null context or any other Context type skips both, and
            // only the dialog is hidden. Each branch unwraps "rtnObj" the same way as onFailure.
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {

                if (context instanceof Activity) {
                    if (context != null && !((Activity) context).isFinishing()) {
                        String jsonStr;
                        final ResponseEntity res = ResponseEntity.newEntityInstance();
                        res.setStatus(0);
                        res.setKey(config.getKey());
                        res.setConfig(config);
                        res.setContext(context);
                        res.setUrl(_url);
                        res.setParamsJson(jsonData);
                        res.setContent(response.toString(),false);
                        boolean isEnctry = JsonUtils.getBoolean(response, "encStatus");
                        jsonStr = JsonUtils.getStr(response, "rtnObj");
                        String keyConfig = jsonStr;
                        if (jsonStr != null) {
                            if (isEnctry) {
                                keyConfig = HsMedDes.decDes(jsonStr, "DES_KEY_PLACEHOLDER");
                            }
                            try {
                                JSONObject json = new JSONObject(keyConfig);
                                res.setResponse(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            res.setResponse(response);
                        }
                        callBack(res, object, config);
                    }
                } else if (context instanceof Application) {
                    if (context != null) {
                        String jsonStr;
                        final ResponseEntity res = ResponseEntity.newEntityInstance();
                        res.setStatus(0);
                        res.setKey(config.getKey());
                        res.setConfig(config);
                        res.setContext(context);
                        res.setUrl(_url);
                        res.setParamsJson(jsonData);
                        res.setContent(response.toString(),false);
                        boolean isEnctry = JsonUtils.getBoolean(response, "encStatus");
                        jsonStr = JsonUtils.getStr(response, "rtnObj");
                        String keyConfig = jsonStr;
                        if (jsonStr != null) {
                            if (isEnctry) {
                                keyConfig = HsMedDes.decDes(jsonStr, "DES_KEY_PLACEHOLDER");
                            }
                            try {
                                JSONObject json = new JSONObject(keyConfig);
                                res.setResponse(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            res.setResponse(response);
                        }
                        callBack(res, object, config);
                    }
                }
                // The shared dialog is hidden whether or not a callback ran, which also ends it
                // for other requests still sharing it.
                if (loading != null) {
                    if (isCancelFromUser != null) {
                        isCancelFromUser.set(false);
                    }
                    hide(context);
                }
            }
        };
        // Types not listed here only show a message; no request is sent and the handler is never
        // called.
        switch (config.getRequest_type()) {
            case 0: {
                // POST without body data sends an empty JSON object
                JSONObject param = jsonData;
                if (jsonData == null) {
                    param = new JSONObject();
                }
                Ioc.getIoc().getLogger().e(LOG_TAG + "使用POST请求");
                // Form params take priority, so a JSON body passed with params is not sent.
                if (config.getParams() != null) {
                    ajaxPostRequest(context, _url, config.getParams(), handler);
                } else {
                    ajaxPostRequest(context, _url, param, handler);
                }
                break;
            }
            case 1:
                Ioc.getIoc().getLogger().e(LOG_TAG + "使用GET请求");
                // A JSON body on a GET is turned into query parameters by JsonUtils.JsonToParams.
                if (jsonData == null) {
                    ajaxGetRequest(context, _url, handler);
                } else {
                    ajaxGetRequest(context, _url, JsonUtils.JsonToParams(jsonData), handler);
                }
                break;
            case 5:
                Ioc.getIoc().getLogger().e(LOG_TAG + "使用DELETE请求");
                ajaxDeleteRequest(context, _url, handler);
                break;
            default:
                Ioc.getIoc().getLogger().e(LOG_TAG + "未声明请求方式");
                MessageUtils.showMessage(context, "未声明请求方式");
                break;
        }
    }

    /**
     * JsonParser handles the entity first; the injected handlers are invoked afterwards with the
     * same entity.
     */
    public static void callBack(final ResponseEntity status, final Object object, final InternetConfig config) {
        JsonParser.getInstace().parserJson(object, status, config);
        http_inject(status, object, config);
    }

    /**
     * Finds the target class's handler methods for the request key, falling back to key -1 when
     * none match. Status 0 runs the success list, otherwise the error list. If that list is
     * missing the catch-all list runs, and if both are missing it only logs.
     */
    private static void http_inject(final ResponseEntity entity, final Object object, final InternetConfig config) {
        // When SessionManager claims the entity, it handles it and no annotated handler runs.
        boolean isNeed = SessionManager.getInstace().needOperation(entity);
        if (isNeed) {
            SessionManager.getInstace().operation(entity, object, config);
            return;
        }

        ContextUtils.getCreateInvokers(object.getClass());
        ArrayList<InjectInvoker> httpOkInvokers = ContextUtils.getHttpOkInvokers(object.getClass(), config.getKey());
        if (httpOkInvokers == null) {
            httpOkInvokers = ContextUtils.getHttpOkInvokers(object.getClass(), -1);
        }

        ArrayList<InjectInvoker> httpErrInvokers = ContextUtils.getHttpErrInvokers(object.getClass(), config.getKey());
        if (httpErrInvokers == null) {
            httpErrInvokers = ContextUtils.getHttpErrInvokers(object.getClass(), -1);
        }

        ArrayList<InjectInvoker> httpAllInvokers = ContextUtils.getHttpAllInvokers(object.getClass(), config.getKey());
        if (httpAllInvokers == null) {
            httpAllInvokers = ContextUtils.getHttpAllInvokers(object.getClass(), -1);
        }

        // Only the success or error lists reach the cleanup at the end; the catch-all branches
        // return first.
        if (entity.getStatus() == 0) {
            if (httpOkInvokers == null && httpAllInvokers == null) {
                Ioc.getIoc().getLogger().e(object.getClass().getSimpleName() + " 的网络请求" + entity.getUrl() + "\nkey为" + entity.getKey() + "没有增加回调方法注释 请检查\n");
                return;
            } else if (httpOkInvokers == null) {
                if (httpAllInvokers != null) {
                    for (InjectInvoker invoker : httpAllInvokers) {
                        invoker.invoke(object, entity);
                    }
                }
                return;
            } else {
                for (InjectInvoker invoker : httpOkInvokers) {
                    invoker.invoke(object, entity);
                }
            }
        } else {
            if (httpErrInvokers == null && httpAllInvokers == null) {
                Ioc.getIoc().getLogger().e(object.getClass().getSimpleName() + " 的网络请求" + entity.getUrl() + "\nkey为" + entity.getKey() + "没有增加回调方法注释 请检查\n");
                return;
            } else if (httpErrInvokers == null) {
                if (httpAllInvokers != null) {
                    for (InjectInvoker invoker : httpAllInvokers) {
                        invoker.invoke(object, entity);
                    }
                }
                return;
            } else {
                for (InjectInvoker invoker : httpErrInvokers) {
                    invoker.invoke(object, entity);
                }
            }
        }
        // Injection data for non-Activity targets is cleared after their success or error handlers
        // run.
        if (!(object instanceof Activity)) {
            ContextUtils.clearInject(object.getClass());
        }
    }
}
