/*
 * Base screen that wraps each subclass's content in a shared layout with an optional header. The
 * header is configured from a JSON style string passed in the launching Intent under the "json"
 * extra. onCreate parses that extra and applies it through setStyle, then calls the abstract
 * renderContentView with the raw extras and the parsed style, so subclasses build their views
 * after the header exists. makeStyle builds such style strings and records the target class name
 * under "start". The openActivity methods load that class by name, merge page data into the same
 * JSON and launch it, which feeds the next screen's onCreate. The module type packs a major and a
 * minor number into one int, and addMask overlays guide images that are shown once.
 */
package com.wellebex.zjxsyy.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.base.BaseActivity;
import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.util.Handler_Bitmap;
import com.wellebex.med.annotation.inject.SharedPreferencesConfig;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述:  针对页面公共参数、方法提取的基础类
 *
 */
@InjectPLayer(value = R.layout.activity_base, isTitle = false, content = R.id.layout_main)
public abstract class HsBaseActivity extends BaseActivity {
    /**
     * Filled by the IoC library's injection annotation; the null checks in onCreate cover the case
     * where it or its layouts are left unset.
     */
    @InjectAll
    BaseViews _baseVs;

    /**
     * Kept as a field so anonymous listeners, such as the mask click handler, can use the activity
     * as a Context.
     */
    protected BaseActivity mThis = this;

    protected String mTitle; // 标题

    /**
     * Packed value from the style's "type" key. The low 16 bits hold the major type and the bits
     * above hold the minor type; see makeModuleType.
     */
    protected int mModuleType; // 模块类型

    /**
     * Set true only when setStyle applies a header block or showHeader runs. Set false when the
     * style has a config without a header, or when hideHeader runs.
     */
    protected boolean showHeader = false;// 判断是否有组件

    /**
     * 内部视图类
     */
    class BaseViews {
        public RelativeLayout layout_super;
        /**
         * Receives the inflated widget_header views that setStyle, setTitle and the button setters
         * look up.
         */
        public LinearLayout layout_header;
        /**
         * Holds the page content added through setMainView and addMainView.
         */
        public LinearLayout layout_main;
    }

    /**
     * 初始化原生组件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked before any views are rendered, so subclasses always lay out for
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        JSONObject jStyle = null;
        Bundle bExtras = getIntent().getExtras();
        // Without extras there is no style, so the content container is detached from the root
        // layout and jStyle stays null for renderContentView.
        if (bExtras == null) {

            if (_baseVs != null && _baseVs.layout_super != null) {
                _baseVs.layout_super.removeView(_baseVs.layout_main);
            }

        } else {
            String strStyle;

            /**
             * 页面组建风格
             */
            try {
                strStyle = bExtras.getString("json");
                // Throws when the "json" extra is missing or malformed. The catch leaves jStyle
                // null and the header in its default state, and rendering still goes on.
                jStyle = new JSONObject(strStyle);
                this.setStyle(jStyle);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // 初始化子View(抽象方法)
        renderContentView(bExtras, jStyle);

        // 设置点击空白处隐藏键盘
        if (_baseVs != null && _baseVs.layout_main != null) {
            // Tapping an empty part of the content area hides the soft keyboard. getCurrentFocus
            // can be null when nothing has focus, and the catch absorbs the resulting exception.
            _baseVs.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * setStyle    页面组件风格的摆放如何显示 包括左按钮 中间的标题内容如何显示 右按钮显示什么内容
     * @param jStyle 通过各个需要显示组件的jStyle字符串  设置是否需要显示 button 图片 内容等
     */
    public void setStyle(JSONObject jStyle) {
        try {

            // Read before the config checks, so the module type is kept even when there is no
            // header.
            mModuleType = JsonUtils.getInt(jStyle, "type");

            // 1、页面配置信息
            JSONObject jConfig = JsonUtils.getJson(jStyle, "config");
            //判断config  是否为空
            if (jConfig == null) {
                // A style without "config" hides the header but leaves showHeader unchanged.
                _baseVs.layout_header.setVisibility(View.GONE);

            } else {
                //2、页面头信息
                JSONObject jHeader = JsonUtils.getJson(jConfig, "header");

                if (jHeader == null) {
                    showHeader = false;
                    _baseVs.layout_header.setVisibility(View.GONE);
                } else {
                    // 判断是否存在组建
                    showHeader = true;
                    // The header widgets are inflated into layout_header here, so the findViewById
                    // lookups below resolve inside it.
                    _baseVs.layout_header.setVisibility(View.VISIBLE);

                    // 引入组件风格
                    getLayoutInflater().inflate(R.layout.widget_header,
                            _baseVs.layout_header);

                    // 设置标题
                    String strTitle = JsonUtils.getStr(jHeader, "title");
                    if (strTitle != null) {
                        TextView txtView = (TextView) _baseVs.layout_header.findViewById(R.id.header_title_text);
                        // The title arrives URL-encoded and is decoded as UTF-8 for display, while
                        // mTitle keeps the encoded form. For example, "a%20b" shows as "a b", but
                        // mTitle stays "a%20b".
                        txtView.setText(URLDecoder.decode(strTitle, "UTF-8"));
                        mTitle = strTitle;
                    }

                    // 设置标题按钮
                    JSONObject jTitleBtn = JsonUtils.getJson(jHeader, "titleBtn");
                    Button btnTitle = (Button) _baseVs.layout_header.findViewById(R.id.header_title_button);
                    // Without a titleBtn object the button is hidden. With one, an icon name is
                    // turned into a drawable resource id by Handler_Bitmap.getDrawable.
                    if (jTitleBtn == null) {
                        btnTitle.setVisibility(View.GONE);
                    } else {
                        btnTitle.setVisibility(View.VISIBLE);
                        String icon = JsonUtils.getStr(jTitleBtn, "icon");
                        if (!CommonUtils.isEmptyString(icon)) {
                            // 设置按钮背景图片
                            btnTitle.setBackgroundResource(Handler_Bitmap.getDrawable(this, icon));
                        }
                    }


                    // 设置左侧按钮
                    JSONObject jLeftBtn = JsonUtils.getJson(jHeader, "leftBtn");
                    Button btnLeft = (Button) _baseVs.layout_header.findViewById(R.id.header_left_button);
                    if (jLeftBtn == null) {
                        btnLeft.setVisibility(View.GONE);
                    } else {
                        btnLeft.setVisibility(View.VISIBLE);
                        String icon = JsonUtils.getStr(jLeftBtn, "icon");
                        String text = JsonUtils.getStr(jLeftBtn, "text");
                        // With an icon, the name becomes the background and the text is still set
                        // over it. Either way the click goes to clickLeftButton, which subclasses
                        // can override.
                        if (icon != null && icon.length() > 0) {
                            // 设置按钮背景图片
                            btnLeft.setBackgroundResource(Handler_Bitmap.getDrawable(this, icon));
                            btnLeft.setText(text);

                        } else {
                            // 设置按钮文字
                            btnLeft.setText(text);
                        }

                        // 添加监听事件
                        btnLeft.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                clickLeftButton(v);
                            }
                        });
                    }

                    // 设置右侧按钮
                    JSONObject jRightBtn = JsonUtils.getJson(jHeader, "rightBtn");
                    Button Right = (Button) _baseVs.layout_header.findViewById(R.id.header_right_button);
                    if (jRightBtn == null) {
                        Right.setVisibility(View.GONE);
                    } else {
                        Right.setVisibility(View.VISIBLE);
                        String icon = JsonUtils.getStr(jRightBtn, "icon");
                        String text = JsonUtils.getStr(jRightBtn, "text");
                        // Unlike the left button, a right button without an icon gets the
                        // title_right_button background, so plain text still looks like a button.
                        if (icon != null && icon.length() > 0) {

                            // 设置按钮背景图片
                            Right.setBackgroundResource(Handler_Bitmap.getDrawable(this, icon));
                            Right.setText(text);

                        } else {
                            // 设置按钮文字

                            Right.setText(text);
                            // 设置按钮背景图片
                            Right.setBackgroundResource(R.drawable.title_right_button);

                        }

                        // 添加监听事件
                        Right.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                clickRightButton(v);
                            }
                        });
                    }

                }
            }

        } catch (Exception e) {
            // One catch covers the whole method, so an exception part way leaves the remaining
            // header parts unconfigured without any visible error.
            e.printStackTrace();
        }
    }

    /**
     * 添加子布局
     */
    public void setMainView(View v) {
        // Replaces rather than appends: existing content is cleared first, then the view is added.
        _baseVs.layout_main.removeAllViews();
        this.addMainView(v, 0, 0, 0, 0);
    }

    protected void addMainView(int resource) {
        addMainView(resource, 0, 0, 0, 0);
    }

    protected void addMainView(int resource, int nMarginLeft, int nMarginTop,
                               int nMarginRight, int nMarginBottom) {
        // The layout is inflated with no parent, so the MATCH_PARENT params and margins are set
        // after adding it to layout_main. The margins are in pixels, as LayoutParams expects.
        View v = View.inflate(this, resource, null);
        _baseVs.layout_main.addView(v);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.setMargins(nMarginLeft, nMarginTop, nMarginRight, nMarginBottom);
        v.setLayoutParams(lp);
    }

    protected void addMainView(View v, int nMarginLeft, int nMarginTop,
                               int nMarginRight, int nMarginBottom) {
        _baseVs.layout_main.addView(v);
    }


    /**
     * 点击左侧按钮（默认结束本activity，若需重载此方法，请注意逻辑的业务逻辑设定）
     */
    protected void clickLeftButton(View v) {

        // 返回前一activity
        setResult(RESULT_OK);
        // Default behaviour reports RESULT_OK to the caller before closing, the same as the
        // hardware back key in onKeyDown.
        finish();
    }

    /**
     * 点击右侧按钮（默认无事件处理，若需重载此方法，请注意逻辑的业务逻辑设定）
     */
    protected void clickRightButton(View v) {

    }

    /**
     * 设置左侧按钮
     */
    protected void setLeftButton(String icon, String text) {

        // Only changes the existing button and attaches no click listener here, so any handler set
        // by setStyle stays in place. An icon takes precedence over text, and with neither the
        // button is hidden.
        Button Left = (Button) _baseVs.layout_header.findViewById(R.id.header_left_button);
        if (Left != null) {
            if (icon != null && icon.length() > 0) {
                Left.setVisibility(View.VISIBLE);
                Left.setBackgroundResource(Handler_Bitmap.getDrawable(this, icon));
            } else if (text != null && text.length() > 0) {
                Left.setVisibility(View.VISIBLE);
                Left.setText(text);
            } else {
                Left.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置右侧按钮
     */
    protected void setRightButton(String icon, String text) {

        // Attaches the clickRightButton listener in both visible branches, so the button responds
        // even if setStyle never configured it. An icon takes precedence over text.
        Button right = (Button) _baseVs.layout_header.findViewById(R.id.header_right_button);
        if (right != null) {
            if (icon != null && icon.length() > 0) {
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(Handler_Bitmap.getDrawable(this, icon));

                right.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        clickRightButton(v);
                    }
                });
            } else if (text != null && text.length() > 0) {
                right.setBackgroundResource(R.drawable.title_right_button);
                right.setVisibility(View.VISIBLE);
                right.setText(text);

                right.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        clickRightButton(v);
                    }
                });

            } else {
                right.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        TextView txtView = (TextView) _baseVs.layout_header.findViewById(R.id.header_title_text);
        if (txtView != null) {
            // A null title hides the text view. mTitle is updated even when the header has no
            // title view.
            if (title == null) {
                txtView.setVisibility(View.GONE);
            } else {
                txtView.setVisibility(View.VISIBLE);
                txtView.setText(title);
            }
        }
        mTitle = title;
    }

    //页面有组件的显示
    protected void showHeader() {
        // Only changes visibility; if setStyle never inflated widget_header, the header shown is
        // empty.
        if (_baseVs.layout_header != null) {
            showHeader = true;
            _baseVs.layout_header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void finishWithoutAnimation() {
        super.finish();

    }

    /**
     * 销毁当前Activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts, and key repeats are ignored.
        // ToolUtils.isFastDoubleClick drops rapid second presses, yet the key is consumed either
        // way, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!ToolUtils.isFastDoubleClick()) {
                // 返回前一activity
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public String makeStyle(Class<?> cls, int type, String title,
                            String leftIcon, String leftText, String rightIcon, String rightText) {

        // Passes null for titleIcon and keeps every other argument.
        return makeStyle(cls, type, title, null, leftIcon, leftText, rightIcon, rightText);
    }

    public String makeStyle(Class<?> cls, int type, String title,
                            boolean isBackGround, String leftText, String rightIcon, String rightText) {

        String leftIcon = null;
        // isBackGround only decides whether the left button gets the standard back icon; with
        // false, the left button relies on leftText alone.
        if (isBackGround) {
            leftIcon = "uikit_header_back";
        }

        return makeStyle(cls, type, title, null, leftIcon, leftText, rightIcon, rightText);
    }

    public String makeStyle(Class<?> cls, int type, String title,
                            String titleIcon, String leftIcon, String leftText,
                            String rightIcon, String rightText) {
        String strResult = null;
        try {
            JSONObject json = new JSONObject();
            if (cls != null) {
                json.put("start", cls.getName());
            }
            // "back" is accepted from callers as shorthand and mapped to the same icon name that
            // the boolean overload uses.
            if ("back".equals(leftIcon)) {
                leftIcon = "uikit_header_back";
            }

            // CommonUtils.makeHeaderStyle writes the header fields into the same json that already
            // holds "start", so one string carries both the target and its header.
            CommonUtils.makeHeaderStyle(type, title, titleIcon,
                    leftIcon, leftText, rightIcon, rightText, json);

            strResult = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when building the JSON throws.
        return strResult;
    }

    public void openActivity(String style, String data, boolean sensor) {
        openActivity(style, data, null, sensor);
    }

    public void openActivity(String style, String data, HashMap<String, String> intent, boolean sensor) {
        try {
            // The style must contain a loadable "start" class name. Parsing or Class.forName
            // failures fall into the catch, and nothing is launched.
            JSONObject json = new JSONObject(style);

            String start = JsonUtils.getStr(json, "start");

            Class<?> startClass = null;
            startClass = Class.forName(start);
            if (startClass != null) {
                //1、设置跳转对象
                Intent intents = new Intent(this, startClass);

                //2、设置页面参数
                if (data != null && data.length() > 0) {

                    // 将页面数据存储到Json键值对中
                    json.put("data", data);
                }
                // Page data rides inside the style JSON under "data", so the target's onCreate
                // receives both through the single "json" extra.
                intents.putExtra("json", json.toString());

                //3、其他参数
                if (intent != null) {
                    Iterator<Map.Entry<String, String>> it = intent.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // Entries with a null key or value are logged and skipped rather than put
                        // into the Intent.
                        if (key != null && value != null) {
                            intents.putExtra(key, value);
                        } else {
                            Ioc.getIoc().getLogger().e("openActivity: invalid intentExtras!");
                        }
                    }
                }

                super.startActivity(intents);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openActivity(String style, String data) {
        // Launches through the same path with no extra Intent entries.
        openActivity(style, data, null);
    }

    public void openActivity(String style, String data, HashMap<String, String> intent) {
        try {
            JSONObject json = new JSONObject(style);

            String start = JsonUtils.getStr(json, "start");

            Class<?> startClass = null;
            startClass = Class.forName(start);
            if (startClass != null) {
                //1、设置跳转对象
                Intent intents = new Intent(this, startClass);

                //2、设置页面参数
                if (data != null && data.length() > 0) {

                    // 将页面数据存储到Json键值对中
                    json.put("data", data);
                }
                // Data, when non-empty, is merged under "data" before the style is serialized into
                // the "json" extra.
                intents.putExtra("json", json.toString());

                //3、其他参数
                if (intent != null) {
                    Iterator<Map.Entry<String, String>> it = intent.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        String value = entry.getValue();

                        if (key != null && value != null) {
                            intents.putExtra(key, value);
                        } else {
                            Ioc.getIoc().getLogger().e("openActivity: invalid intentExtras!");
                        }
                    }
                }

                super.startActivity(intents);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like openActivity but takes no extra Intent entries; the result comes back to
     * onActivityResult with requestCode.
     */
    public void openActivityForResult(int requestCode, String style, String data) {
        try {
            JSONObject json = new JSONObject(style);

            String start = JsonUtils.getStr(json, "start");

            Class<?> startClass = null;
            startClass = Class.forName(start);
            if (startClass != null) {
                //1、设置跳转对象
                Intent intent = new Intent(this, startClass);

                //2、设置页面参数
                if (data != null && data.length() > 0) {
                    // 将页面数据存储到Json键值对中
                    json.put("data", data);
                }
                intent.putExtra("json", json.toString());

                startActivityForResult(intent, requestCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getModuleMajorType(){
        // The low 16 bits hold the major type. For example, an mModuleType of 131075 (0x00020003)
        // gives 3.
        return mModuleType & 0x0000FFFF;
    }

    public int getModuleMinorType() {
        // The arithmetic shift keeps the sign; for 131075 it gives 2.
        return mModuleType >> 16;
    }

    public int getModuleType() {
        return mModuleType;
    }

    protected void hideHeader() {
        if (_baseVs.layout_header != null) {
            showHeader = false;
            _baseVs.layout_header.setVisibility(View.GONE);
        }
    }

    public int makeModuleType(int major, int minor) {
        // Packs minor into bit 16 and above: makeModuleType(3, 2) = 3 + 131072 = 131075. A major
        // outside 0 to 65535 spills into the minor bits, and the two getters then no longer return
        // the inputs.
        return major + (minor << 16);
    }

    public void addMask(int imageId){
        addMask(imageId, null);
    }

    /**
     * 添加遮罩
     * 布局中需有id为layout_super的RelativeLayout
     */
    public void addMask(int imageId, View.OnClickListener listener){
        // The mask attaches only to a RelativeLayout with id layout_super, and only while
        // SharedPreferencesConfig has not recorded this activity class and image as already shown.
        View superLayout = getWindow().getDecorView().findViewById(R.id.layout_super);
        if ((superLayout!=null)
                && !SharedPreferencesConfig.getShowMaskYetOrNot(HsBaseActivity.this, getClass().getName(), imageId)
                && superLayout instanceof RelativeLayout) {
            final RelativeLayout relativeLayout = (RelativeLayout) superLayout;
            final ImageView maskImage = new ImageView(mThis);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            maskImage.setLayoutParams(params);
            maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImage.setImageResource(imageId);
            maskImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the mask and recording it as shown both happen before the caller's
                    // listener runs.
                    relativeLayout.removeView(maskImage);
                    SharedPreferencesConfig.setShowMaskYetOrNot(HsBaseActivity.this.getApplicationContext(),
                            HsBaseActivity.this.getClass().getName(), imageId);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            relativeLayout.addView(maskImage);

        }
    }

    public void addMask(int[]imageIds){
        // Starts the chain at index 0, so the array must hold at least one id.
        addNextMasks(0, imageIds, null);
    }

    public void addMask(int[] imageIds, View.OnClickListener listener) {
        addNextMasks(0, imageIds, listener);
    }

    public void addNextMasks(final int index, final int[] imageIds, final View.OnClickListener listener){
        // Clicks drive the recursion, not a loop: each call adds one mask whose handler calls this
        // method again with index + 1.
        addMask(imageIds[index], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs only after the last image is dismissed. If addMask
                // skips an image as already shown, no click handler exists for it, and the chain
                // stops there.
                if (index == imageIds.length - 1) {
                    addMask(imageIds[index]);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                } else {
                    addNextMasks(index + 1, imageIds, listener);
                }
            }
        });
    }

    /**
     * 初始化子View
     */
    public abstract void renderContentView(Bundle bExtras, JSONObject jData);
}
