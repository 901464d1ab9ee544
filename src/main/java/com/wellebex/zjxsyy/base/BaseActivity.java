/*
 * Abstract base for screens built on a shared layout with a root view, an optional header bar and
 * a main content area. Screens are opened with a style JSON string carried in the intent extra
 * "json". Its "start" key names the class to launch, and an optional "data" key carries the
 * payload. onCreate reads that extra and lets setStyle build the header from "config"/"header". It
 * then passes the bundle and the parsed JSON to the subclass's renderContentView. Header buttons
 * send taps to clickLeftButton and clickRightButton, which subclasses override.
 */
package com.wellebex.zjxsyy.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.utils.ThemeUtils;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;
import com.bribera.LogUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {

	private static final String LOG_TAG = BaseActivity.class.getSimpleName();
	private int maskResourceId = 0;

	protected LinearLayout mHeader = null;
	protected LinearLayout mMain = null;
	protected RelativeLayout mSuper = null;
	protected BaseActivity mThis = this; //方便在内部类中引用，不需要再加BaseActivity.this

	protected int mModuleType;
	protected String mTitle; //标题
	/**
	 * Mirrors the header visibility as last set by setStyle, showHeader or hideHeader; onCreate
	 * detaching the header does not change it.
	 */
	protected boolean showHeader = false;

	// <fragment> 标签交给 support 库的 FragmentActivity 处理
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return "fragment".equals(name) ? onCreateView(name, context, attrs) : super.onCreateView(parent, name, context, attrs);
	}

	@SuppressWarnings("WeakerAccess")
    protected void addMainView(int resource) {
        this.addMainView(resource, 0, 0, 0, 0);
	}

	protected
	void addMainView(int resource, int nMarginLeft, int nMarginTop, int nMarginRight, int nMarginBottom) {
		// Inflated with no parent, so the layout file's root layout params are dropped.
		// MATCH_PARENT in both directions and the given margins are applied after the view is
		// added.
		View v = View.inflate(this, resource, null);
		this.mMain.addView(v);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(nMarginLeft, nMarginTop, nMarginRight, nMarginBottom);
		v.setLayoutParams(lp);
	}

	@SuppressWarnings("UnusedParameters")
	protected
	void addMainView(View v, int nMarginLeft, int nMarginTop, int nMarginRight, int nMarginBottom) {
		// The margin arguments are not applied; the view keeps whatever layout params it already
		// has, or gets the container's defaults.
		this.mMain.addView(v);
	}

	protected void clickLeftButton(View v) {
		// RESULT_OK is set for the back action as well, so a caller that started this screen for a
		// result also sees OK on back.
		setResult(RESULT_OK);
		finish();
	}

	@SuppressWarnings("UnusedParameters")
	protected void clickRightButton(View v) {
	}

	@Override
	@SuppressWarnings("deprecation")
	public void finish() {
			super.finish();
	}

	public void finishWithoutAnimation() {
		super.finish();
	}

	public int getModuleMajorType() {
		// The major type is the low 16 bits: for makeModuleType(2, 3) = 196610, 196610 & 0xFFFF =
		// 2.
		return this.mModuleType & 0xFFFF;
	}

	public int getModuleMinorType() {
		// The minor type is the remaining high bits, taken with an arithmetic shift: 196610 >> 16
		// = 3.
		return this.mModuleType >> 16;
	}

	public int getModuleType() {
		return this.mModuleType;
	}

	protected void hideHeader() {
		if (this.mHeader != null) {
			this.showHeader = false;
			this.mHeader.setVisibility(View.GONE);
		}
	}

	public int makeModuleType(int majorType, int minorType) {
		// Puts minorType in bits 16 and up and majorType below them. majorType must fit in
		// 0..65535, or it carries into the minor part. Example: (3 << 16) + 2 = 196610.
		return (minorType << 16) + majorType;
	}

	public String makeStyle(Class<?> cls, int type, String title, String leftIcon,
							String leftText, String rightIcon, String rightText) {
		return this.makeStyle(cls, type, title, null, leftIcon, leftText, rightIcon, rightText);
	}

	@SuppressWarnings("WeakerAccess")
	public String makeStyle(Class<?> cls, int type, String title, String tileIcon,
							String leftIcon, String leftText,
							String rightIcon, String rightText) {

		String strStyle = null;
		try {
			JSONObject json = new JSONObject();
			if (cls != null) {
				// Stores the fully qualified class name that openActivity later resolves with
				// Class.forName.
				json.put("start", cls.getName());
			}

			// The shorthand "back" is replaced by the icon name uikit_header_back before
			// CommonUtils writes the header fields into json.
			CommonUtils.makeHeaderStyle(type, title, tileIcon, "back".equals(leftIcon) ? "uikit_header_back" : leftIcon, leftText, rightIcon, rightText, json);

			strStyle = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when building the JSON throws. If openActivity is given null, it fails inside its
		// own try and opens nothing.
		return strStyle;
	}

	public void onClick(View v) {
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// activity_base supplies the layout_super, layout_header and layout_main views looked up
		// next. Subclasses fill mMain through addMainView or setMainView.
		this.setContentView(R.layout.activity_base);

		this.mSuper = (RelativeLayout) findViewById(R.id.layout_super);
		this.mHeader = (LinearLayout) findViewById(R.id.layout_header);
		this.mMain = (LinearLayout) findViewById(R.id.layout_main);

		// 设置固定竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		JSONObject json = null;
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, the header view is detached entirely. mHeader still refers to it, so
		// later header calls act on a view that is not on screen.
		if (bundle == null) {
			this.mSuper.removeView(this.mHeader);
		} else {
			try {
				// If the "json" string is missing or cannot be parsed, an exception is thrown
				// before setStyle runs. json then stays null and the header keeps the visibility
				// its layout defines.
				String strStyle = bundle.getString("json");
				json = new JSONObject(strStyle);

				this.setStyle(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs after the header is built. bundle is null when there were no extras, and json is
		// null when there were no extras or the style failed to parse.
		this.renderContentView(bundle, json);

		//在view中添加监听事件使点击view中的空余处收起键盘
		mMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// getCurrentFocus() is null when no view holds focus; the resulting exception
					// is caught and only printed.
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch (Exception e){
					e.printStackTrace();
				}
			}

		});

		// The header gets the same tap-to-dismiss-keyboard handling as the main area.
		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is always consumed (returns true), even when a fast repeat tap stops
		// the finish. Repeated back events from holding the key go to the superclass.
		boolean bRet = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (!ToolUtils.isFastDoubleClick()) {
				this.setResult(Activity.RESULT_OK);
				this.finish();
			}
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	public void openActivity(String strStyle, String strData, boolean isSensor) {
		this.openActivity(strStyle, strData, null, isSensor);
	}

	public void openActivity(String strStyle, String strData, HashMap<String, String> intentExtras, boolean isSensor) {

        try {
            // Any failure, such as bad style JSON or a missing or unknown "start" class, is caught
            // below and printed, and no activity opens.
            JSONObject json = new JSONObject(strStyle);

            String strStart = JsonUtils.getStr(json, "start");
            Class<?> startClass = Class.forName(strStart);
            if (startClass != null) {

                Intent intent = new Intent(this, startClass);

                if ((strData != null) && (strData.length() > 0)) {
                    // The payload travels inside the style JSON under "data", not as its own
                    // extra; a null or empty strData adds nothing.
                    json.put("data", strData);
                }

                // This is the extra that onCreate of the opened screen reads back.
                intent.putExtra("json", json.toString());

                if (intentExtras != null) {
                    Iterator<Entry<String, String>> iterator = intentExtras.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> entry = iterator.next();
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // Entries with a null key or value are logged and skipped; the others are
                        // added as string extras.
                        if ((key != null) && (value != null)) {
                            intent.putExtra(key, value);
                        } else {
                            LogUtils.logError(LOG_TAG, "openActivity: invalid intentExtras!");
                        }
                    }
                }
                // Calls FragmentActivity's startActivity directly, so a subclass override of
                // startActivity(Intent) does not run for this launch.
                super.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * 打开一个Activity
	 *
	 * @param strStyle - 样式JSON，其中"start"为欲打开Activity的类名
	 * @param strData  - 数据，直接向新打开的Activity中传入数据
	 */
	public
	void openActivity(String strStyle, String strData) {
		this.openActivity(strStyle, strData, null);
	}

	/**
	 * 打开一个Activity, 可以传入自定义的Intent参数
	 * @param strStyle
	 * @param strData
	 * @param intentExtras
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "UnusedParameters"})
	public void openActivity(String strStyle, String strData, HashMap<String, String> intentExtras) {
		// Follows the same steps as the four-argument overload above.
		try {
			JSONObject json = new JSONObject(strStyle);

			String strStart = JsonUtils.getStr(json, "start");
			Class startClass = Class.forName(strStart);
			if (startClass != null) {

				Intent intent = new Intent(this, startClass);

				if ((strData != null) && (strData.length() > 0)) {
					json.put("data", strData);
				}

				intent.putExtra("json", json.toString());

				if (intentExtras != null) {
					Iterator<Entry<String, String>> iterator = intentExtras.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> entry = iterator.next();
						String key = entry.getKey();
						String value = entry.getValue();

						if ((key != null) && (value != null)) {
							intent.putExtra(key, value);
						} else {
							LogUtils.logError(LOG_TAG, "openActivity: invalid intentExtras!");
						}
					}
				}
				super.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like openActivity but takes no intent extras; the opened screen's result comes back through
	 * onActivityResult with requestCode.
	 */
	public void openActivityForResult(int requestCode, String strStyle, String strData) {
		try {
			JSONObject json = new JSONObject(strStyle);

			String strStart = JsonUtils.getStr(json, "start");
			@SuppressWarnings("rawtypes")
			Class startClass = Class.forName(strStart);
			if (startClass != null) {

				Intent intent = new Intent(this, startClass);

				if ((strData != null) && (strData.length() > 0)) {
					json.put("data", strData);
				}

				intent.putExtra("json", json.toString());

				startActivityForResult(intent, requestCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called once from onCreate after the header is set up. json is the whole parsed style object,
	 * or null.
	 */
	public abstract void renderContentView(Bundle bundle, JSONObject json);

	/**
	 * 设置header左按钮
	 *
	 * @param strIcon
	 * @param strText
	 */
	protected void setLeftButton(String strIcon, String strText) {
		Button leftButton = (Button) this.mHeader.findViewById(R.id.header_left_button);
		if (leftButton != null) {
			// An icon takes precedence over text, and with neither the button is hidden. No
			// listener is attached here, so any listener set earlier by setStyle stays in place.
			if ((strIcon != null) && (strIcon.length() > 0)) {
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setBackgroundResource(ThemeUtils.get(strIcon));
			} else if ((strText != null) && (strText.length() > 0)) {
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setText(strText);
			} else {
				leftButton.setVisibility(View.GONE);
			}
		}
	}

	public void setMainView(View main) {
		// Replaces all current main content; the new view is added without margins.
		this.mMain.removeAllViews();
		this.addMainView(main, 0, 0, 0, 0);
	}

	/**
	 * 设置header右按钮
	 *
	 * @param strIcon
	 * @param strText
	 */
	protected void setRightButton(String strIcon, String strText) {
		Button rightButton = (Button) this.mHeader.findViewById(R.id.header_right_button);
		if (rightButton != null) {
			// Both branches send taps to clickRightButton; only the text-only branch also applies
			// the default title_right_button background.
			if ((strIcon != null) && (strIcon.length() > 0)) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setBackgroundResource(ThemeUtils.get(strIcon));
				rightButton.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						clickRightButton(v);
					}
				});
			} else if ((strText != null) && (strText.length() > 0)) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(strText);
				rightButton.setBackgroundResource(R.drawable.title_right_button);
				rightButton.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						clickRightButton(v);
					}
				});
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("WeakerAccess")
	public void setStyle(JSONObject json) {
		try {
			// The "type" value becomes mModuleType; see getModuleMajorType and getModuleMinorType
			// for how it splits.
			this.mModuleType = JsonUtils.getInt(json, "type");
			JSONObject config = JsonUtils.getJson(json, "config");

			// With no "config", the header is hidden but showHeader is left as it was.
			if (config == null) {
				this.mHeader.setVisibility(View.GONE);
			} else {
				JSONObject header = JsonUtils.getJson(config, "header");
				if (header == null) {
					this.showHeader = false;

					this.mHeader.setVisibility(View.GONE);
				} else {
					this.showHeader = true;

					this.mHeader.setVisibility(View.VISIBLE);
					// widget_header is inflated into mHeader; the findViewById calls below depend
					// on this.
					this.getLayoutInflater().inflate(R.layout.widget_header, this.mHeader);

					String title = JsonUtils.getStr(header, "title");
					if (title != null) {
						TextView headerTextView = (TextView) this.mHeader.findViewById(R.id.header_title_text);
						// The shown text is URL-decoded, but mTitle keeps the raw value: "a%20b"
						// is shown as "a b" while mTitle stays "a%20b".
						headerTextView.setText(URLDecoder.decode(title, "UTF-8"));
						this.mTitle = title;
					}

					JSONObject titleBtn = JsonUtils.getJson(header, "titleBtn");
					Button titleButton = (Button) this.mHeader.findViewById(R.id.header_title_button);
					if (titleBtn == null) {
						titleButton.setVisibility(View.GONE);
					} else {
						titleButton.setVisibility(View.VISIBLE);
						String strIcon = JsonUtils.getStr(titleBtn, "icon");
						if (!CommonUtils.isEmptyString(strIcon)) {
							titleButton.setBackgroundResource(ThemeUtils.get(strIcon));
						}
					}

					JSONObject leftBtn = JsonUtils.getJson(header, "leftBtn");
					Button leftButton = (Button) this.mHeader.findViewById(R.id.header_left_button);
					if (leftBtn == null) {
						leftButton.setVisibility(View.GONE);
					} else {
						leftButton.setVisibility(View.VISIBLE);
						String strIcon = JsonUtils.getStr(leftBtn, "icon");
						String strText = JsonUtils.getStr(leftBtn, "text");
						// The text is set in both branches, so an icon button can also carry a
						// label; a null text leaves it blank.
						if ((strIcon != null) && (strIcon.length() > 0)) {
							leftButton.setBackgroundResource(ThemeUtils.get(strIcon));
							leftButton.setText(strText);
						} else {
							leftButton.setText(strText);
						}

						leftButton.setOnClickListener(new OnClickEffectiveListener() {
							@Override
							public void onClickEffective(View v) {
								clickLeftButton(v);
							}
						});
					}

					JSONObject rightBtn = JsonUtils.getJson(header, "rightBtn");
					Button rightButton = (Button) this.mHeader.findViewById(R.id.header_right_button);
					if (rightBtn == null) {
						rightButton.setVisibility(View.GONE);
					} else {
						rightButton.setVisibility(View.VISIBLE);
						String strIcon = JsonUtils.getStr(rightBtn, "icon");
						String strText = JsonUtils.getStr(rightBtn, "text");
						if ((strIcon != null) && (strIcon.length() > 0)) {
							rightButton.setBackgroundResource(ThemeUtils.get(strIcon));
							rightButton.setText(strText);
						} else {
							// Right buttons without an icon get the default title_right_button
							// background.
							rightButton.setBackgroundResource(R.drawable.title_right_button);
							rightButton.setText(strText);
						}

						rightButton.setOnClickListener(new OnClickEffectiveListener() {
							@Override
							public void onClickEffective(View v) {
								clickRightButton(v);
							}
						});
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the remaining steps; whatever was already applied stays.
			e.printStackTrace();
		}
	}

	protected void setTitle(String title) {
		// If there is no title view, for example when no header was inflated, only mTitle changes.
		TextView txtView = (TextView) this.mHeader.findViewById(R.id.header_title_text);
		if (txtView != null) {
			if (title == null) {
				txtView.setVisibility(View.GONE);
			} else {
				txtView.setVisibility(View.VISIBLE);
				txtView.setText(title);
			}
		}

		mTitle = title;
	}

	protected void showHeader() {
		if (this.mHeader != null) {
			this.showHeader = true;
			this.mHeader.setVisibility(View.VISIBLE);
		}
	}
}
