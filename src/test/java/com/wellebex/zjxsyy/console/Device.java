package com.wellebex.zjxsyy.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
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
    private static final String CROP = "com.android.camera.action.CROP";
    static HospitalServer server;
    private static Application serverApp;
    static int port;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private String lastToast;
    private int toasts, waiting = -1; // toasts shown before the user's action; the request code of the outside screen the app waits on
    private boolean background;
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
        // the device's gallery crops pictures (UserPersonalActivity asks for it)
        android.content.ComponentName crop = new android.content.ComponentName("com.android.gallery3d", "com.android.gallery3d.filtershow.crop.CropActivity");
        shadowOf(d.app.getPackageManager()).addActivityIfNotPresent(crop);
        shadowOf(d.app.getPackageManager()).addIntentFilterForActivity(crop, android.content.IntentFilter.create(CROP, "image/*"));
        // its media store scans the file an older app hands to the camera, which then writes that file
        android.content.ContentProvider media = new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(android.net.Uri u) { return null; }
            @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
            @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
            @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
            @Override public android.os.Bundle call(String method, String file, android.os.Bundle extras) {
                android.os.Bundle b = new android.os.Bundle();
                b.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(file)));
                return b;
            }
        };
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = android.provider.MediaStore.AUTHORITY;
        media.attachInfo(d.app, info);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, media);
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
            case "swipe": xy = w[2].split("\\s+"); swipe(w[1], Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
            case "back": back(); break;
            case "rotate": rotate(); break;
            case "shot": shot(w[1]); return "saved " + w[1] + "\n";
            case "pick": pick(w[1]); break;
            case "push": return operator(standin.PushRoutes.push(server, w[1], w.length > 2 ? w[2] : ""));
            case "reply": return operator(standin.ConsultRoutes.reply(server, w[1], w.length > 2 ? w[2] : ""));
            case "call": return operator(standin.QueueRoutes.callCard(server, w[1], Integer.parseInt(w[2])));
            case "expire": server.expireSessions(); break;
            default: return "commands: screen, tap <id or text>, type <id> <text>, item <list> <n>, long <list> <n>, touch <id> <x> <y>, swipe <id> <dx> <dy>, back, rotate, shot <file.png>, pick <file.png>, push <phone> <text or url>, reply <room> <text>, call <card> <number>, expire, quit\n";
        }
        return screen();
    }

    /** The operators' commands: the app runs on what the server did, and hears why the server refused. */
    private String operator(com.google.gson.JsonObject reply) {
        settle();
        return (reply.get("result").getAsBoolean() ? "" : "! " + reply.get("msg").getAsString() + "\n") + screen();
    }

    /** A user takes a moment between two actions. */
    private static void moment() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public void tap(String target) {
        moment();
        View v = find(target);
        if (v == null && notification(target)) return;
        if (v == null) throw new IllegalArgumentException("nothing to tap: " + target);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                if (enabled(list, pos)) list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            if (p.hasOnClickListeners() || p.isClickable()) {
                if (p.isEnabled()) p.performClick();
                settle();
                return;
            }
        }
        // 文字本身不可点：手指按在它所在的位置，落到下面的按钮上
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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
        // a picker's field (a date picker's day, month, year) takes the text when the finger moves on
        if (v.getParent() instanceof android.widget.NumberPicker) v.getOnFocusChangeListener().onFocusChange(v, false);
        settle();
    }

    public void item(String list, int n, boolean longPress) {
        moment();
        AdapterView<?> a = (AdapterView<?>) find(list);
        View row = a.getChildAt(n - a.getFirstVisiblePosition());
        if (row == null) row = a.getAdapter().getView(n, null, a);
        if (longPress && enabled(a, n)) a.getOnItemLongClickListener().onItemLongClick(a, row, n, a.getItemIdAtPosition(n));
        else if (enabled(a, n)) a.performItemClick(row, n, a.getItemIdAtPosition(n));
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

    /** Whether the adapter lets its row at position be touched. */
    private static boolean enabled(AdapterView<?> list, int position) {
        return !(list.getAdapter() instanceof android.widget.ListAdapter) || ((android.widget.ListAdapter) list.getAdapter()).isEnabled(position);
    }

    /** A finger drags over the view from its middle by (dx, dy): down, ten moves, up. */
    public void swipe(String id, float dx, float dy) {
        moment();
        View v = find(id);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float f = Math.min(i, 10) / 10f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, v.getWidth() / 2f + dx * f, v.getHeight() / 2f + dy * f, 0));
        }
        // the screen draws its frames while a pager settles on its page
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.computeScroll();
        }
        settle();
    }

    /** The gallery or the camera hands the picture in file to the app, which waits for it. */
    public void pick(String file) throws Exception {
        moment();
        if (waiting < 0) throw new IllegalStateException("nothing waits for a picture");
        Intent asked = outside.get(outside.size() - 1), result = new Intent();
        android.net.Uri out = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (out != null) java.nio.file.Files.copy(java.nio.file.Paths.get(file), java.nio.file.Paths.get(out.getPath()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        else result.setData(android.net.Uri.fromFile(new java.io.File(file).getAbsoluteFile()));
        int code = waiting;
        waiting = -1;
        result(current(), code, Activity.RESULT_OK, result);
        settle();
    }

    /** The gallery's crop screen, its frame left in the middle: the middle square of the picture at the size asked. */
    private void crop(Intent intent, int requestCode) {
        Bitmap b = android.graphics.BitmapFactory.decodeFile(intent.getData().getPath());
        int side = Math.min(b.getWidth(), b.getHeight());
        b = Bitmap.createScaledBitmap(Bitmap.createBitmap(b, (b.getWidth() - side) / 2, (b.getHeight() - side) / 2, side, side),
                intent.getIntExtra("outputX", side), intent.getIntExtra("outputY", side), true);
        android.net.Uri out = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        result(current(), requestCode, Activity.RESULT_OK, new Intent());
    }

    private static void result(Activity a, int requestCode, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data));
    }

    /** A tap on a posted notification (its title or text) opens its intent, the app in front again. */
    private boolean notification(String target) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification s : nm.getActiveNotifications()) {
            Notification n = s.getNotification();
            if (!target.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && !target.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) continue;
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(s.getTag(), s.getId());
            if (away() && current() != null) {
                ReflectionHelpers.setField(shadowOf(current()), "isTaskMovedToBack", false);
                stack.get(stack.size() - 1).ctl.restart().resume();
            }
            open(shadowOf(n.contentIntent).getSavedIntent(), -1);
            settle();
            return true;
        }
        return false;
    }

    /** Whether the desktop shows: the app closed or moved to the background. */
    private boolean away() {
        return current() == null || shadowOf(current()).isTaskMovedToBack();
    }

    public void back() {
        moment();
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else if (!away()) {
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The user turns the device: Android recreates the current screen from its saved state. */
    public void rotate() {
        moment();
        stack.get(stack.size() - 1).ctl.recreate();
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
        if (a == null) sb.append("(the app is closed)\n");
        else if (away()) sb.append("(the app is in the background: the desktop shows)\n");
        else {
            sb.append("== ").append(a.getClass().getSimpleName()).append('\n');
            dump(a.getWindow().getDecorView(), sb, "  ");
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("-- dialog\n");
            dump(d.getWindow().getDecorView(), sb, "  ");
        }
        for (View w : floating()) {
            sb.append("-- floating window\n");
            dump(w, sb, "  ");
        }
        if (popup() != null) {
            sb.append("-- popup\n");
            dump(popup(), sb, "  ");
        }
        for (StatusBarNotification n : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            sb.append("-- notification: ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (lastToast != null) sb.append("-- toast: ").append(lastToast).append('\n');
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        if (v instanceof WebView) {
            String url = loaded.get(v);
            sb.append(indent).append(id != null ? id : "-").append(" WebView ").append(url != null && !url.startsWith("data:") ? url : "")
                    .append(" \"").append(page((WebView) v)).append("\"\n");
            return;
        }
        if (v instanceof com.baidu.mapapi.map.MapView) {
            // the map is not drawn: its overlays, a marker's title and place, a route's start and end
            for (com.baidu.mapapi.map.OverlayOptions o : ((com.baidu.mapapi.map.MapView) v).getMap().getOverlays()) {
                if (o instanceof com.baidu.mapapi.map.MarkerOptions) sb.append(indent).append("marker \"").append(((com.baidu.mapapi.map.MarkerOptions) o).getTitle())
                        .append("\" at ").append(at(((com.baidu.mapapi.map.MarkerOptions) o).getPosition())).append('\n');
                if (o instanceof com.baidu.mapapi.map.PolylineOptions) {
                    List<com.baidu.mapapi.model.LatLng> line = ((com.baidu.mapapi.map.PolylineOptions) o).getPoints();
                    sb.append(indent).append("route from ").append(at(line.get(0))).append(" to ").append(at(line.get(line.size() - 1))).append('\n');
                }
            }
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

    private static String at(com.baidu.mapapi.model.LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    /** The text a WebView shows: the page the app loaded into it, fetched from the stand-in (its URL encoded as a WebView does), without its tags. */
    private String page(WebView w) {
        String url = loaded.get(w), html = url != null && url.startsWith("data:") ? data(shadowOf(w)) : null;
        if (url != null && url.startsWith("http://127.0.0.1")) {
            try (java.io.InputStream in = new java.net.URL(java.net.URI.create(url.replace(" ", "%20")).toASCIIString()).openStream()) {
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

    /** The view a user means: on the popup, the dialog, a floating window, else the screen (none while the desktop shows). */
    private View find(String target) {
        List<View> windows = new ArrayList<>();
        if (popup() != null) windows.add(popup());
        if (dialog() != null) windows.add(dialog().getWindow().getDecorView());
        windows.addAll(floating());
        if (!away()) windows.add(current().getWindow().getDecorView());
        for (View w : windows) {
            View v = find(w, target);
            if (v != null) return v;
        }
        return null;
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
        return p != null && p.isShowing() && front(p.getContentView().getContext()) ? p.getContentView() : null;
    }

    /** The newest dialog still showing over the screen in front. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && front(shown.get(i).getContext())) return shown.get(i);
        return null;
    }

    /** Whether a dialog or popup of this context shows: one of a closed or covered screen does not. */
    private boolean front(Context c) {
        while (c instanceof android.content.ContextWrapper && c != current()) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c == current() && !away();
    }

    /** The app's floating windows (FxService's queue-call window), above any screen and the desktop. */
    private List<View> floating() {
        List<View> list = new ArrayList<>();
        for (View w : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((android.view.WindowManager.LayoutParams) w.getLayoutParams()).type >= android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) list.add(w);
        }
        return list;
    }

    private void open(Intent intent, int requestCode) {
        ResolveInfo ri = intent.getComponent() != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : ri != null ? ri.activityInfo.name : null;
        if (name == null || !name.startsWith("com.wellebex.")) {
            System.out.println("(outside the app: " + intent + ")");
            outside.add(intent);
            if (CROP.equals(intent.getAction())) crop(intent, requestCode);
            else waiting = requestCode;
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
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // short delays the app posts run too
            boolean busy = busy(com.android.pc.utilsplus.CloudUtils.getHttpClient()) | busy(com.wellebex.zjxsyy.util.CloudUtils.getHttpClient())
                    | step();
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            if (quiet < 5) sleep();
        }
        lastToast = ShadowToast.shownToastCount() > toasts ? toastText() : null;
        toasts = ShadowToast.shownToastCount();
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
        for (java.util.Iterator<ServiceController<?>> it = services.values().iterator(); it.hasNext();) {
            ServiceController<?> c = it.next();
            if (!shadowOf(c.get()).isStoppedBySelf()) continue;
            it.remove(); // stopSelf() ends a service as stopService does
            c.destroy();
            changed = true;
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
                if (s.requestCode >= 0) result(below.ctl.get(), s.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                below.ctl.resume();
            }
        }
        if (away() != background) {
            // the desktop shows (or the app is back in front): the app's process is in the background, its screen stopped
            background = away();
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
            info.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(info));
            if (background && current() != null) stack.get(stack.size() - 1).ctl.pause().stop();
        }
        return changed;
    }

    private final Map<WebView, String> loaded = new java.util.WeakHashMap<>();

    /** Android's WebView part: a page the app loads (a javascript: URL runs on the page shown) starts and finishes loading, and its clients hear so. */
    private boolean loadPages(View v) {
        if (v instanceof WebView) {
            WebView w = (WebView) v;
            ShadowWebView sw = shadowOf(w);
            String url = data(sw) != null ? "data:" + data(sw).hashCode() : sw.getLastLoadedUrl();
            if (url == null || url.startsWith("javascript:") || url.equals(loaded.get(w))) return false;
            loaded.put(w, url);
            if (sw.getWebViewClient() != null) {
                sw.getWebViewClient().onPageStarted(w, w.getUrl(), null);
                sw.getWebViewClient().onPageFinished(w, w.getUrl());
            }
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
