package com.wellebex.zjxsyy.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import standin.HospitalServer;

/**
 * Plays the device and Android's part for the app inside Robolectric: the activity stack, started services,
 * the screen as text, and the typed commands of the console. Tests drive the app through it as a user does.
 */
public class Device {
    static HospitalServer server;
    private static Application serverApp;
    static int port;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private String lastToast;
    /** Intents the app sent outside itself (dialer, package installer…), for tests to read. */
    public final List<Intent> outside = new ArrayList<>();

    static class Screen {
        ActivityController<? extends Activity> ctl;
        int requestCode;
        Screen(ActivityController<? extends Activity> ctl, int requestCode) { this.ctl = ctl; this.requestCode = requestCode; }
    }

    /** The hospital server stand-in of this run of the app (each test gets a fresh one), on a free port of 127.0.0.1. */
    public static HospitalServer server() throws java.io.IOException {
        if (server == null || serverApp != RuntimeEnvironment.getApplication()) {
            if (server != null) server.stop();
            server = new HospitalServer();
            port = server.start(0);
            serverApp = RuntimeEnvironment.getApplication();
        }
        // each Robolectric sandbox (graphics mode) has its own server, while the port setting is the JVM's
        System.setProperty("zjxsyy.server_port", String.valueOf(port));
        return server;
    }

    /** Boots the app from the manifest's launcher activity. */
    public static Device boot() throws java.io.IOException {
        server();
        // a fresh process: Robolectric gives each test a new application but keeps the app's static caches
        ReflectionHelpers.setStaticField(com.wellebex.zjxsyy.application.AppConfig.class, "mIsInitialized", false);
        ReflectionHelpers.setStaticField(com.wellebex.zjxsyy.manager.DBManager.class, "mDBHelper", null);
        ReflectionHelpers.setStaticField(com.android.pc.utilsplus.CloudUtils.class, "client", null);
        ReflectionHelpers.setStaticField(com.wellebex.zjxsyy.util.CloudUtils.class, "client", null);
        ReflectionHelpers.setStaticField(com.wellebex.medclientuikit.utils.ToolUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.wellebex.zjxsyy.base.BaseUserManager.class, "mIsSignIn", false);
        com.wellebex.med.push.client.SSLClient push = ReflectionHelpers.getStaticField(com.wellebex.med.push.client.SSLClient.class, "mSslClient");
        if (push != null) push.disconnect(); // the previous process ends, and its push connection with it
        ReflectionHelpers.setStaticField(com.wellebex.med.push.client.SSLClient.class, "mSslClient", null);
        ReflectionHelpers.setStaticField(com.wellebex.zjxsyy.push.PushService.class, "startPushCount", 0);
        Device d = new Device();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone's SD card
        // the raw config names the upgrade and share servers on the stand-in's standalone port: point them at this one
        com.wellebex.zjxsyy.application.AppConfig.init(d.app);
        android.content.SharedPreferences prefs = com.wellebex.zjxsyy.application.AppConfig.getPreference(d.app);
        for (String key : new String[] {"UPGRADE_SERVER_URL", "SHARE_SERVER_URL"}) {
            prefs.edit().putString(key, prefs.getString(key, "").replace(":18080", ":" + System.getProperty("zjxsyy.server_port"))).commit();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(d.app.getPackageName());
        d.open(main, -1);
        d.settle();
        return d;
    }

    /** Boots the app and enters the main screen from the welcome page, as each job starts. */
    public static Device mainScreen() throws java.io.IOException {
        Device d = boot();
        d.tap("welcome_start_button");
        return d;
    }

    public Activity current() { return stack.isEmpty() ? null : stack.get(stack.size() - 1).ctl.get(); }

    /** Runs one console command and answers what the user would see. */
    public String run(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "screen": return screen();
            case "tap": tap(line.trim().substring(4).trim()); break;
            case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
            case "item": item(w[1], Integer.parseInt(w[2]), false); break;
            case "long": item(w[1], Integer.parseInt(w[2]), true); break;
            case "touch": String[] xy = w[2].split("\\s+"); touch(w[1], Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
            case "back": back(); break;
            case "shot": shot(w[1]); return "saved " + w[1];
            case "push": standin.PushRoutes.push(server, w[1], w.length > 2 ? w[2] : ""); break;
            case "reply": standin.ConsultRoutes.reply(server, w[1], w.length > 2 ? w[2] : ""); break;
            default: return "commands: screen, tap <id or text>, type <id> <text>, item <list> <n>, long <list> <n>, touch <id> <x> <y>, back, shot <file.png>, push <phone> <text>, reply <room> <text>, quit";
        }
        return screen();
    }

    /** A user takes a moment between two actions. */
    private static void moment() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public void tap(String target) {
        moment();
        View v = find(target);
        if (v == null) throw new IllegalArgumentException("nothing to tap: " + target);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            if (p.hasOnClickListeners() || p.isClickable()) {
                p.performClick();
                settle();
                return;
            }
        }
        v.performClick();
        settle();
    }

    /** On the sign-in screen: an account and password, and the captcha as the user reads it off the picture. */
    public void signIn(String phone, String password) throws java.io.IOException {
        type("user_signin_account_edit", phone);
        type("user_signin_password_edit", password);
        type("user_idencode_edit", server().captchaCode());
        tap("user_signin_signin_button");
    }

    public void type(String id, String text) {
        moment();
        View v = find(id);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field: " + id);
        ((EditText) v).setText(text);
        settle();
    }

    public void item(String list, int n, boolean longPress) {
        moment();
        AdapterView<?> a = (AdapterView<?>) find(list);
        View row = a.getChildAt(n - a.getFirstVisiblePosition());
        if (row == null) row = a.getAdapter().getView(n, null, a);
        if (longPress) a.getOnItemLongClickListener().onItemLongClick(a, row, n, a.getItemIdAtPosition(n));
        else a.performItemClick(row, n, a.getItemIdAtPosition(n));
        settle();
    }

    /** A finger taps the view at (x, y): a point of the picture an ImageView shows, else of the view itself. */
    public void touch(String id, float x, float y) {
        moment();
        View v = find(id);
        float[] p = {x, y};
        if (v instanceof ImageView) ((ImageView) v).getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        settle();
    }

    public void back() {
        moment();
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else if (current() != null) {
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    public void shot(String file) throws Exception {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    /** The screen as text: activity, header title, each shown view with its id name, class and text; dialog; toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        if (a == null) return "(the app is closed)\n";
        if (shadowOf(a).isTaskMovedToBack()) return "(the app is in the background: the desktop shows)\n";
        sb.append("== ").append(a.getClass().getSimpleName()).append('\n');
        dump(a.getWindow().getDecorView(), sb, "  ");
        Dialog d = dialog();
        if (d != null) {
            sb.append("-- dialog\n");
            dump(d.getWindow().getDecorView(), sb, "  ");
        }
        for (View w : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
            if (((android.view.WindowManager.LayoutParams) w.getLayoutParams()).type < android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) continue;
            sb.append("-- floating window\n");
            dump(w, sb, "  ");
        }
        if (popup() != null) {
            sb.append("-- popup\n");
            dump(popup(), sb, "  ");
        }
        if (lastToast != null) sb.append("-- toast: ").append(lastToast).append('\n');
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            sb.append(indent).append(id != null ? id : "-").append(" WebView ").append(url != null ? url : "")
                    .append(" \"").append(page((WebView) v)).append("\"\n");
            return;
        }
        String text = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            text = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() != null ? "(" + t.getHint() + ")" : null);
        }
        if (id != null || text != null) {
            sb.append(indent).append(id != null ? id : "-").append(' ').append(v.getClass().getSimpleName());
            if (text != null) sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (v instanceof AdapterView) sb.append(" [").append(((AdapterView<?>) v).getCount()).append(" items]");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, id != null || text != null ? indent + "  " : indent);
        }
    }

    /** The text a WebView shows: the page the app loaded into it, fetched from the stand-in, without its tags. */
    private static String page(WebView w) {
        ShadowWebView sw = shadowOf(w);
        String html = data(sw);
        if (html == null && sw.getLastLoadedUrl() != null && sw.getLastLoadedUrl().startsWith("http://127.0.0.1")) {
            try (java.io.InputStream in = new java.net.URL(sw.getLastLoadedUrl()).openStream()) {
                html = new String(in.readAllBytes(), "UTF-8");
            } catch (Exception e) {
                html = "(" + e + ")";
            }
        }
        if (html == null) return "";
        String text = html.replaceAll("(?s)<(script|style).*?</\\1>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return text.length() > 120 ? text.substring(0, 120) + "…" : text;
    }

    private static String data(ShadowWebView sw) {
        return sw.getLastLoadDataWithBaseURL() != null ? sw.getLastLoadDataWithBaseURL().data
                : sw.getLastLoadData() != null ? sw.getLastLoadData().data : null;
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) return null;
        try {
            return app.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private View find(String target) {
        Dialog d = dialog();
        View v = popup() != null ? find(popup(), target) : null;
        if (v == null && d != null) v = find(d.getWindow().getDecorView(), target);
        return v != null ? v : current() == null ? null : find(current().getWindow().getDecorView(), target);
    }

    private View find(View v, String target) {
        if (!v.isShown()) return null;
        if (target.equals(idName(v)) || (v instanceof TextView && target.equals(((TextView) v).getText().toString().trim()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), target);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The content of a popup window the app shows (a drop-down over the screen). */
    private View popup() {
        android.widget.PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private void open(Intent intent, int requestCode) {
        ResolveInfo ri = intent.getComponent() != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : ri != null ? ri.activityInfo.name : null;
        if (name == null || !name.startsWith("com.")) {
            System.out.println("(outside the app: " + intent + ")");
            outside.add(intent);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            if (current() != null) stack.get(stack.size() - 1).ctl.pause();
            Intent i = new Intent(intent).setClassName(app, name);
            Screen s = new Screen(Robolectric.buildActivity(cls, i), requestCode);
            stack.add(s);
            s.ctl.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the app has no pending work: HTTP replies handled, activities and services started. */
    public void settle() {
        int quiet = 0, toasts = ShadowToast.shownToastCount();
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // short delays the app posts run too
            boolean busy = busy(com.android.pc.utilsplus.CloudUtils.getHttpClient()) | busy(com.wellebex.zjxsyy.util.CloudUtils.getHttpClient())
                    | step();
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            if (quiet < 5) sleep();
        }
        lastToast = ShadowToast.shownToastCount() > toasts ? toastText() : null;
    }

    private static String toastText() {
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        StringBuilder sb = new StringBuilder();
        collect(ShadowToast.getLatestToast().getView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    private static boolean busy(AsyncHttpClient c) {
        return c.getThreadPool() instanceof ThreadPoolExecutor && ((ThreadPoolExecutor) c.getThreadPool()).getActiveCount() > 0;
    }

    /** Android's part: start what the app started, finish what it finished. Answers whether anything changed. */
    private boolean step() {
        boolean changed = false;
        // a receiver registered by an activity gets that activity as its context (see ShadowRegisteredReceiver)
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            for (Screen s : stack) {
                for (java.lang.reflect.Field f : s.ctl.get().getClass().getDeclaredFields()) {
                    if (ReflectionHelpers.getField(s.ctl.get(), f.getName()) == w.broadcastReceiver) w.context = s.ctl.get();
                }
            }
        }
        Activity top = current();
        if (top != null) {
            IntentForResult next;
            while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
                open(next.intent, next.requestCode);
                changed = true;
            }
        }
        if (top != null) changed |= loadPages(top.getWindow().getDecorView());
        Intent svc;
        while ((svc = shadowOf(app).getNextStartedService()) != null) {
            startService(svc);
            changed = true;
        }
        while ((svc = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<?> c = services.remove(serviceClass(svc));
            if (c != null) c.destroy();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.ctl.get().isFinishing()) continue;
            stack.remove(i);
            Activity done = s.ctl.get();
            s.ctl.pause().stop().destroy();
            changed = true;
            if (i == stack.size() && !stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                if (s.requestCode >= 0) {
                    ReflectionHelpers.callInstanceMethod(below.ctl.get(), "onActivityResult",
                            ClassParameter.from(int.class, s.requestCode),
                            ClassParameter.from(int.class, shadowOf(done).getResultCode()),
                            ClassParameter.from(Intent.class, shadowOf(done).getResultIntent()));
                }
                below.ctl.resume();
            }
        }
        return changed;
    }

    private final Map<WebView, String> loaded = new java.util.WeakHashMap<>();

    /** Android's WebView part: a page the app loads finishes loading, and its client hears so. */
    private boolean loadPages(View v) {
        if (v instanceof WebView) {
            WebView w = (WebView) v;
            ShadowWebView sw = shadowOf(w);
            String url = sw.getLastLoadedUrl() != null ? sw.getLastLoadedUrl() : data(sw) != null ? "data:" + data(sw).hashCode() : null;
            if (url == null || url.equals(loaded.get(w))) return false;
            loaded.put(w, url);
            sw.performSuccessfulPageLoadClientCallbacks();
            if (sw.getWebChromeClient() != null) sw.getWebChromeClient().onProgressChanged(w, 100);
            return true;
        }
        boolean changed = false;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) changed |= loadPages(((ViewGroup) v).getChildAt(i));
        return changed;
    }

    private Class<?> serviceClass(Intent intent) {
        try {
            if (intent.getComponent() != null) return Class.forName(intent.getComponent().getClassName());
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            return ri == null ? null : Class.forName(ri.serviceInfo.name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<? extends Service> cls = (Class<? extends Service>) serviceClass(intent);
        if (cls == null) return;
        ServiceController<? extends Service> c = (ServiceController<? extends Service>) services.get(cls);
        if (c == null) {
            c = Robolectric.buildService(cls, intent).create();
            services.put(cls, c);
        }
        c.withIntent(intent).startCommand(0, 1);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
