/*
 * Runs the app's home screen, with an auto-advancing banner pager, a three-page module pager with
 * dot indicators, a left drawer whose labels open other screens, and profile and message buttons.
 * onCreate queues a message on mHandler that fetches banner data and checks for an upgrade. Banner
 * links, image URLs and the banner count are saved so renderContentView can rebuild the banner
 * from local data later. mBanners, mIndicatorImages and mCurrentPosition are shared by
 * renderContentView, the timer runnable, the page listener and getBannerJson, and must stay the
 * same length. onResume reads sign-in state and the unread count before checkDynamicUpdate
 * combines them into the message badge.
 */
package com.wellebex.zjxsyy.activity;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.FileUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.MediaArticleListData;
import com.wellebex.medclientuikit.listener.IMessageListener;
import com.wellebex.medclientuikit.receiver.ToolbarReceiver;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.leftmenu.AboutActivity;
import com.wellebex.zjxsyy.activity.leftmenu.FeedbackActivity;
import com.wellebex.zjxsyy.activity.leftmenu.FriendsActivity;
import com.wellebex.zjxsyy.activity.leftmenu.HelpActivity;
import com.wellebex.zjxsyy.activity.leftmenu.StatementActivity;
import com.wellebex.zjxsyy.activity.user.UserSigninActivity;
import com.wellebex.zjxsyy.adapter.ImagePagerAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.dialog.MakeCallDialog;
import com.wellebex.zjxsyy.dialog.UpgradeDialog;
import com.wellebex.zjxsyy.fragment.MainUIPageFragmentOne;
import com.wellebex.zjxsyy.fragment.MainUIPageFragmentThree;
import com.wellebex.zjxsyy.fragment.MainUIPageFragmentTwo;
import com.wellebex.zjxsyy.manager.DBManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.wellebex.zjxsyy.util.BannerImageUtils;
import com.wellebex.zjxsyy.util.UmengAnalyticsUtil;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;
import com.bribera.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@InjectLayer(value = R.layout.activity_mui, parent = R.id.layout_main)
public class MainActivity extends HsBaseActivity implements IMessageListener,
		ViewSwitcher.ViewFactory {
	/**
	 * 上次按返回键的时间，两次间隔内再按则返回桌面
	 */
	private long mExitTime = 0;
	/**
	 * Delay in milliseconds between automatic banner advances, used for both the first post in
	 * onResume and each repost in the runnable; 5000 means one page every five seconds.
	 */
	private static int BANNER_TIME = 5000;

	/**
	 * One fallback drawable per banner slot; its length sets how many banner pages and dots exist.
	 * Because it is static, an array replaced by renderContentView or getBannerJson stays in place
	 * for later instances in the same process.
	 */
	private static int[] mBanners = { R.drawable.mui_banner,
			R.drawable.mui_banner1, R.drawable.mui_banner2,
			R.drawable.mui_banner3 };
	private static final String LOG_TAG = MainActivity.class.getSimpleName();
	@InjectAll
	Views vs;

	/**
	 * Drawer labels; selectItem matches them by exact text, so a label missing from its if-chain
	 * does nothing when tapped.
	 */
	private String[] mLeftdrawerItems;

	private MyFragmentPagerAdapter mModulesPagerAdapter;

	/**
	 * One dot per banner page, rebuilt whenever mBanners is replaced.
	 */
	private ImageView[] mIndicatorImages;

	/**
	 * One dot per module fragment, sized from the pager adapter's count.
	 */
	private ImageView[] mIndicatorModules;

	/**
	 * Index of the shown banner page; the runnable advances it, the page listener overwrites it on
	 * swipes, and it wraps to 0 after the last page.
	 */
	private int mCurrentPosition;

	// Banner切换特效
	@InjectView
	ViewPager mui_banner_imageswitcher;
	/**
	 * Built from bannerBitMap and mBanners, and recreated in getBannerJson after both are rebuilt.
	 */
	ImagePagerAdapter imagePagerAdapter;

	/**
	 * Unread push count read in onResume; checkDynamicUpdate adds it to the badge only when the
	 * user is signed in.
	 */
	private int count;
	/**
	 * Boxed flag set in onResume; the checkDynamicUpdate callback unboxes it, so onResume sets it
	 * before starting that request.
	 */
	private Boolean isSignin;

	private JSONArray bannerItems = new JSONArray();

	private BannerImageUtils bannerImageUtils = new BannerImageUtils();
	/**
	 * Saved banner image strings for slots 0 to 3; getBannerLocal clears and refills this same
	 * list.
	 */
	private List<String> bannerBitMap = new ArrayList<String>();

	/**
	 * Registered in onResume and unregistered in onPause; the two calls must stay paired, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private ToolbarReceiver mReceiver = new ToolbarReceiver();

	/**
	 * Message code that makes mHandler fetch banners and run the automatic upgrade check.
	 */
	private static final int UPDATA = 1;

	@Override
	protected void clickRightButton(View v) {
		// Opens the search screen after the base class has handled the click.
		super.clickRightButton(v);
		// 点击搜索按钮进入搜索页面
		openActivity(makeStyle(SearchActivity_new.class, 36, "搜索",
				"back", "返回", null, null), null, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppConfig.init and the user-type default run before super.onCreate, so anything the base
		// class does while creating already sees them.
		AppConfig.init(this);
		// A stored user type of 0 is changed to 1; any other value is kept.
		if (UserManager.getUserType(this) == 0) {
			UserManager.setUserType(this, 1);
		}
		super.onCreate(savedInstanceState);
		// 加载Banner并检查更新
		Sign();

	}

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject content) {
		// Sets the root file path before the local banner strings are loaded.
		FileUtils.setRootFilePathWithOutMkdir(mThis);
		getBannerLocal();
		addMask(new int[] { R.drawable.mask0, R.drawable.mask1 });
		// Uses the debug drawer array when AppConfig.checkBrowser reports the named package, and
		// the normal array otherwise.
		if (AppConfig.checkBrowser(mThis, "com.wellebex.hundsundebug")) {
			mLeftdrawerItems = getResources().getStringArray(
					R.array.mui_leftdrawer_items_debug);
		} else {
			mLeftdrawerItems = getResources().getStringArray(
					R.array.mui_leftdrawer_items);
		}
		vs.mui_leftdrawer.setAdapter(new ArrayAdapter<String>(this,
				R.layout.item_mui_leftdrawer, R.id.mui_leftdrawer_item_text,
				mLeftdrawerItems));
		vs.mui_leftdrawer.setOnItemClickListener(new DrawerItemClickListener());

		// The count saved by the last successful getBannerJson. Slots 0 to 3 get their own
		// drawables and any later slot reuses mui_banner3; a count of 6 gives four distinct
		// drawables and two more copies of the last. A count of 0 keeps the current array.
		int bannerCount = BannerImageUtils.getBannerCount(mThis);
		if (bannerCount > 0) {
			mBanners = new int[bannerCount];
			for (int i = 0; i < bannerCount; i++) {
				if (i == 0) {
					mBanners[i] = R.drawable.mui_banner;
				} else if (i == 1) {
					mBanners[i] = R.drawable.mui_banner1;
				} else if (i == 2) {
					mBanners[i] = R.drawable.mui_banner2;
				} else if (i == 3) {
					mBanners[i] = R.drawable.mui_banner3;
				} else {
					mBanners[i] = R.drawable.mui_banner3;
				}
			}
		}
		imagePagerAdapter = new ImagePagerAdapter(bannerBitMap, mBanners, this,
				this);
		mui_banner_imageswitcher.setAdapter(imagePagerAdapter);

		// Builds one unfocused dot per banner; setBannerIndicator then sets the real light or dark
		// images.
		mIndicatorImages = new ImageView[mBanners.length];
		for (int i = 0; i < mBanners.length; i++) {
			ImageView mImageView = new ImageView(this);
			mIndicatorImages[i] = mImageView;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// Margins are in pixels, so each dot has 3 px on either side.
			layoutParams.rightMargin = 3;
			layoutParams.leftMargin = 3;
			mImageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
			vs.mui_banner_indicator.addView(mImageView, layoutParams);
		}
		// Starts on the first banner with dot 0 lit, matching where the runnable begins counting.
		mCurrentPosition = 0;
		mui_banner_imageswitcher.setCurrentItem(mCurrentPosition);
		mui_banner_imageswitcher
				.setOnPageChangeListener(bannerImageChangedListener);
		setBannerIndicator(mCurrentPosition);

		mModulesPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager());
		vs.mui_modules.setAdapter(mModulesPagerAdapter);
		vs.mui_modules
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int position) {
						// Keeps the module dots matched to the page the user swiped to.
						setModulesIndicator(position);
						LogUtils.logInfo(LOG_TAG,
								"OnPageChangeListener::onPageSelected:"
										+ position);

					}
				});
		// Three dots, because the adapter's getCount returns 3.
		mIndicatorModules = new ImageView[mModulesPagerAdapter.getCount()];
		for (int i = 0; i < mIndicatorModules.length; i++) {
			ImageView mImageView = new ImageView(this);
			mIndicatorModules[i] = mImageView;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.rightMargin = 3;
			layoutParams.leftMargin = 3;
			mImageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
			vs.mui_module_indicator.addView(mImageView, layoutParams);
		}
		setModulesIndicator(0);
	}

	/**
	 * Handler bound to the profile and messages views by the InjectBinder annotations in Views.
	 * ToolUtils.isFastDoubleClick drops rapid repeat taps so a screen does not open twice.
	 */
	public void click(View v) {
		if (!ToolUtils.isFastDoubleClick()) {
			if (v == vs.mui_profile) {
				requestProfile();
			} else if (v == vs.mui_messages) {
				requestMessages();
			}
		}
	}

	/**
	 * Empty; drawer taps are handled by the DrawerItemClickListener set in renderContentView.
	 */
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onPause() {
		// 移除注册广播和定时器任务
		unregisterReceiver(mReceiver);
		// Removes the pending auto-advance. Without it the chain keeps running while paused, and
		// the next onResume would start a second chain, doubling the pace.
		handler.removeCallbacks(runnable);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Both values are read before checkDynamicUpdate, so its later callback uses fresh sign-in
		// state and unread count.
		isSignin = UserManager.isSignin(this);
		// 获得通知未读消息数
		count = DBManager.getInstance().getMsgPushNoReadCount(this);
		checkDynamicUpdate();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ToolbarReceiver.getAction(this));
		registerReceiver(mReceiver, filter);
		updateProfile();
		// 开始自动播放
		handler.postDelayed(runnable, BANNER_TIME);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending timer callback here as well before the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A back press more than 2000 ms after the last one shows a hint and records the time.
			// A press within that window sends the task to the background instead of finishing.
			// Starting mExitTime at 0 means the first press always shows the hint; a second press
			// 1500 ms later leaves, and one 2500 ms later shows the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				MessageUtils.showMessage(this, "再按一次返回桌面");
				mExitTime = System.currentTimeMillis();
			} else {
				moveTaskToBack(true);
			}
		} else {
			// Keys other than a back press go to the default handling.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void clickLeftButton(View v) {
		// Toggles the drawer; the casts are needed because the field is declared as a plain View.
		if (((DrawerLayout) vs.mui_drawerlayout)
				.isDrawerVisible(vs.mui_leftdrawer)) {
			((DrawerLayout) vs.mui_drawerlayout)
					.closeDrawer(vs.mui_leftdrawer);
		} else {
			((DrawerLayout) vs.mui_drawerlayout).openDrawer(vs.mui_leftdrawer);
		}
	}

	/**
	 * Lights only the dot at position and darkens the rest; a position outside the array leaves
	 * every dot dark.
	 */
	private void setBannerIndicator(int position) {
		for (int i = 0; i < mIndicatorImages.length; i++) {
			if (i == position) {
				mIndicatorImages[i]
						.setBackgroundResource(R.drawable.ic_mui_indicator_light);
			} else {
				mIndicatorImages[i]
						.setBackgroundResource(R.drawable.ic_mui_indicator_dark);
			}
		}
	}

	/**
	 * 加载本地保存的Banner图片
	 */
	public void getBannerLocal() {
		// Always loads four slots, 0 to 3, whatever the current banner count.
		bannerBitMap.clear();
		for (int i = 0; i < 4; i++) {
			String bannerBitmap = bannerImageUtils.showBannerImages(this, i);
			bannerBitMap.add(bannerBitmap);
		}
	}

	/**
	 * Created with no arguments in a field initializer, so it posts to the looper of the thread
	 * that builds the activity.
	 */
	Handler handler = new Handler();
	// Banner自动轮播
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Reposts before doing anything else, so a caught exception below does not stop
				// the chain.
				handler.postDelayed(this, BANNER_TIME);
				mCurrentPosition++;
				// Wraps past the end: with four banners, position 3 becomes 0.
				if (mCurrentPosition > mBanners.length - 1) {
					mCurrentPosition = 0;
				}
				mui_banner_imageswitcher.setCurrentItem(mCurrentPosition);
				setBannerIndicator(mCurrentPosition);
			} catch (Exception e) {
				LogUtils.logError(LOG_TAG, "定时器出错");
				UmengAnalyticsUtil.reportError(("定时器出错" + e));
			}
		}
	};

	/**
	 * 轮播监听回调
	 */
	ViewPager.OnPageChangeListener bannerImageChangedListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// Manual swipes update the shared position, so the next timed advance continues from
			// the swiped page.
			mCurrentPosition = arg0;
			setBannerIndicator(arg0);
		}
	};

	private void requestProfile() {
		// A signed-in user goes to StartActivity with SelectFragment set to HMC_MY; otherwise the
		// sign-in screen opens.
		if (UserManager.isSignin(this)) {
			HashMap<String, String> intentExtrasMap = new HashMap<String, String>();
			intentExtrasMap.put("SelectFragment", "HMC_MY");

			openActivity(makeStyle(StartActivity.class, 0, "个人中心",
					"back", "返回", null, null), null, intentExtrasMap);
		} else {
			openActivity(makeStyle(UserSigninActivity.class, 1,
					"用户登录", "back", "返回", null, null), null);
		}
	}

	private void requestMessages() {
		openActivity(makeStyle(DynamicMessageActivity.class, 0, "动态消息",
				"back", "返回", null, null), null, null);
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			// Passes the tapped row index to selectItem, which maps it to a label.
			selectItem(position);
		}
	}

	/**
	 * The selected module dot uses the dark image and the others use the light one, which is the
	 * reverse of the banner dots.
	 */
	private void setModulesIndicator(int position) {
		for (int i = 0; i < mIndicatorModules.length; i++) {
			if (i == position) {
				mIndicatorModules[i]
						.setBackgroundResource(R.drawable.ic_module_indicator_dark);
			} else {
				mIndicatorModules[i]
						.setBackgroundResource(R.drawable.ic_module_indicator_light);
			}
		}
	}

	/**
	 * Fixed three-page adapter; getItem returns null for any position other than 0, 1 or 2, and
	 * getCount keeps the pager inside that range.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			LogUtils.logInfo(LOG_TAG, "MyFragmentPagerAdapter::getItem:"
					+ position);
			if (position == 0)
				fragment = new MainUIPageFragmentOne();
			else if (position == 1)
				fragment = new MainUIPageFragmentTwo();
			else if (position == 2) {
				fragment = new MainUIPageFragmentThree();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	@Override
	public View makeView() {
		// ViewSwitcher.ViewFactory result: a white-backed ImageView stretched with FIT_XY to fill
		// its parent.
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xFFFFFFFF);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	/**
	 * 请求动态消息
	 */
	private void checkDynamicUpdate() {
		// Fetches the dynamic list and compares the first item's createdTime with the stored
		// newest date. The flag becomes 1 when the item is newer, nothing is stored, or the stored
		// date won't parse, and 0 when the item date is missing or unparsable or is not newer. The
		// badge count is the unread count (signed in only) plus that flag; for example, signed out
		// with flag 0 gives 0 and hides the badge.
		try {
			String url = UrlConfig.getRequestUrl(mThis,
					3074, new JSONObject());
			CloudUtils.sendGetRequest(url, false, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity re) {
							if (re.isSuccessResult()) {
								JSONObject obj = re.getResponse();
								List<MediaArticleListData> Items = MediaArticleListData
										.parseMediaArticleListData(obj);
								// An empty list leaves both the flag and the badge unchanged.
								if (Items.size() > 0) {
									MediaArticleListData MAD = Items.get(0);
									String strDate = MAD.getCreatedTime();
									Date data1 = strDate != null ? stringToDate(strDate)
											: null;

									if (data1 == null) {
										AppConfig.setHosDynamicIsNew(mThis, 0);
									} else if (AppConfig
											.getHospitalDynamicNewData(mThis) != null) {
										Date data2 = stringToDate(AppConfig
												.getHospitalDynamicNewData(mThis));
										// Compares in milliseconds; equal dates count as not new.
										if (data2 == null
												|| data1.getTime() > data2.getTime()) {
											AppConfig.setHosDynamicIsNew(mThis,
													1);
										} else {
											AppConfig.setHosDynamicIsNew(mThis,
													0);
										}
									} else {
										AppConfig.setHosDynamicIsNew(mThis, 1);
									}

									// The unread count counts only when signed in, so a signed-out
									// user sees the badge only for new dynamics.
									int ncount = isSignin ? count : 0;
									// 设置动态消息
									updateMessageBadge(ncount
											+ AppConfig.getHosDynamicIsNew(mThis));
								}
							} else {
								MessageUtils.showMessage(mThis, re.getMessage());
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity re) {
							MessageUtils.showMessage(
									mThis,
									getResources().getString(
											R.string.request_fail));
						}

					});

		} catch (Exception e) {
			// Any exception thrown while building or sending the request is shown to the user as
			// text.
			MessageUtils.showMessage(mThis, e.toString());
		}
	}

	/**
	 * 将字符串转为日期
	 * 
	 * @param strDate
	 *            被转的字符串
	 */
	private Date stringToDate(String strDate) {
		// Parses the 24-hour year-month-day hour:minute:second form, returning null after printing
		// the trace if parsing fails. Each call makes its own formatter, so no formatter instance
		// is shared.
		DateFormat BOD_DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = BOD_DF.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private void selectItem(int position) {
		// Ignores fast repeat taps and closes the drawer before opening the chosen screen.
		if (!ToolUtils.isFastDoubleClick()) {
			String selected = mLeftdrawerItems[position];
			((DrawerLayout) vs.mui_drawerlayout)
					.closeDrawer(vs.mui_leftdrawer);
			if (selected.equals("建议反馈")) {
				requestFeedback();
			} else if (selected.equals("关于我们")) {
				requestAbout();
			} else if (selected.equals("分享到")) {
				requestSharing();
			} else if (selected.equals("免责声明")) {
				requestStatement();
			} else if (selected.equals("软件升级")) {
				// false marks a manual check, so the user is told when no upgrade exists.
				requestUpgrade(false);
			} else if (selected.equals("设置")) {
				requestSettings();
			} else if (selected.equals("设置服务器")) {
				requestHost();
			} else if (selected.equals("热线电话")) {
				requesrphone();
			} else if (selected.equals("App操作使用手册")) {
				requestHelp();
			}
		}
	}

	private void requestHelp() {
		openActivity(makeStyle(HelpActivity.class, 0, "App操作使用手册",
				"back", "返回", null, null), null);
	}

	private void requesrphone() {
		// Shows the call dialog in place rather than opening a new screen.
		MakeCallDialog dialog = new MakeCallDialog(mThis);
		dialog.show();
	}

	private void requestHost() {
		openActivity(makeStyle(SetHostActivity.class, 0, "设置服务器",
				"back", "返回", null, null), null);
	}

	/**
	 * 检查更新
	 * 
	 * @param isOnCreate
	 *            是否为启动时的自动检查
	 */
	private void requestUpgrade(final boolean isOnCreate) {

		// Sends os, curUpVersion, hosId and versionType. On the automatic check (isOnCreate true)
		// it stops quietly unless the server's curUpVersion is greater than
		// AppConfig.getServerVeision: current 5 and server 5 returns, server 6 continues. A
		// non-empty url then opens UpgradeDialog with the full response. The "already latest"
		// messages appear only for manual checks, but a failed request shows a toast in both
		// modes.
		try {
			JSONObject submitParam = new JSONObject();
			submitParam.put("os", "Android");
			submitParam.put("curUpVersion", AppConfig.getUpgradeVersion(mThis));
			submitParam.put("hosId", AppConfig.getHospitalID(this));
			submitParam.put("versionType", "0");
			String url = UrlConfig.getRequestUrl(mThis, 260,
					new JSONObject());
			CloudUtils.sendGetRequest(url, submitParam, false, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity re) {
							if (re.isSuccessResult()) {
								try {
									if (isOnCreate) {
										int current = AppConfig
												.getServerVeision(MainActivity.this);
										int update = JsonUtils
												.getInt(re.getContent(),
														"curUpVersion");
										if (update <= current) {
											System.out.println("返回");
											return;
										}
									}
									String url = JsonUtils.getStr(
											re.getContent(), "url");
									if (null != url && url.length() > 0) {
										UpgradeDialog dialog = new UpgradeDialog(
												MainActivity.this,
												re.getResponse());
										dialog.show();
									} else {
										if (!isOnCreate) {
											MessageUtils
													.showMessage(
															MainActivity.this,
															"在线升级",
															"客户端已经是最新版本！");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								if (!isOnCreate) {
									MessageUtils.showMessage(MainActivity.this,
											"客户端已经是最新版本！");
								}
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity re) {
							Toast.makeText(MainActivity.this, "检测更新失败",
									Toast.LENGTH_LONG).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the badge only for a positive count; zero or a negative count hides it.
	 */
	private void updateMessageBadge(int nMessageCnt) {
		if (nMessageCnt > 0) {
			vs.mui_msg_badge.setVisibility(View.VISIBLE);
		} else {
			vs.mui_msg_badge.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateMessageInfo(String messageInfo) {
		// IMessageListener input is a JSON string with a count field; text that does not parse
		// prints a trace and leaves the badge unchanged.
		try {
			JSONObject json = new JSONObject(messageInfo);
			if (json != null) {
				int nCount = JsonUtils.getInt(json, "count");
				updateMessageBadge(nCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateProfile() {
		// Shows the default profile label when signed in, and a not-signed-in label otherwise.
		if (UserManager.isSignin(this)) {
			vs.mui_profile_text.setText(R.string.mui_profile);
		} else {
			vs.mui_profile_text.setText("未登录");
		}
	}

	private void requestAvatar() {
		// Downloads the avatar only when the response has result true, an image object and a
		// non-null url.
		try {
			String url = UrlConfig.getPatientImageUrl(this);
			CloudUtils.sendGetRequest(url, false, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity re) {
							if (re.isSuccessResult()) {
								if (re.getContent() != null) {
									boolean bResult = JsonUtils.getBoolean(
											re.getContent(), "result", false);
									if (bResult) {
										JSONObject jsonImage = JsonUtils
												.getJson(re.getContent(),
														"image");
										if (jsonImage != null) {
											String imageUrl = JsonUtils.getStr(
													jsonImage, "url");
											if (imageUrl != null) {
												downloadAvatar(imageUrl);
											}
										}
									}
								}
							} else {
								Toast.makeText(MainActivity.this,
										re.getMessage(), Toast.LENGTH_LONG)
										.show();
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity re) {
							Toast.makeText(MainActivity.this, "网络请求失败",
									Toast.LENGTH_LONG).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downloadAvatar(String strAvatarUrl) {
		Log.i("test", strAvatarUrl);
		// On success the file is decoded, cropped to a circle and set as the profile image
		// background; a failed decode or download leaves the image unchanged.
		com.wellebex.zjxsyy.util.CloudUtils.downloadImage(this, strAvatarUrl, new TextResultHandler() {

			@Override
			protected void onSuccess(int statusCode, String fileLocalPath) {
				Bitmap bmp = ImageUtils
						.decodeBitmapFromImageFile(fileLocalPath);
				if (bmp != null) {
					bmp = ImageUtils.getCircledBitmap(bmp);
					if (bmp != null) {
						BitmapDrawable drawble = new BitmapDrawable(bmp);
						vs.mui_profile_image.setBackgroundDrawable(drawble);
					}
				}

			}

			@Override
			protected void onFailure(int statusCode, String fileLocalPath) {

			}

		});
	}

	private void requestNickName() {
		try {
			Log.i("test", "MainAct.requestNickName()");
			// Shows the returned nickname, or the default profile label when none is returned.
			String url = UrlConfig.getRequestUrl(mThis, 516, new JSONObject());
			CloudUtils.sendGetRequest(url, false, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity re) {
							if (re.isSuccessResult()) {
								String strNickName = JsonUtils.getStr(
										re.getContent(), "nickname");
								if (strNickName == null) {
									vs.mui_profile_text
											.setText(R.string.mui_profile);
								} else {
									vs.mui_profile_text.setText(strNickName);
								}
							} else {
								Toast.makeText(MainActivity.this,
										re.getMessage(), Toast.LENGTH_LONG)
										.show();
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity re) {
							Toast.makeText(MainActivity.this, "网络请求失败",
									Toast.LENGTH_LONG).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestAbout() {
		// Opens the about screen with the module type from getModuleType.
		openActivity(makeStyle(AboutActivity.class, getModuleType(),
				"关于我们", "back", "返回", null, null), null);
	}

	private void requestFeedback() {
		// Opens the feedback screen.
		openActivity(makeStyle(FeedbackActivity.class, 1, "建议反馈",
				"back", "返回", null, null), null);
	}

	private void requestSettings() {
		// Opens StartActivity with SelectFragment set to HMC_MORE.
		HashMap<String, String> intentExtrasMap = new HashMap<String, String>();
		intentExtrasMap.put("SelectFragment", "HMC_MORE");

		openActivity(makeStyle(StartActivity.class, 0, "建议反馈",
				"back", "返回", null, null), null, intentExtrasMap);
	}

	private void requestSharing() {

		// Sends the user id, or a single space when there is none, with the hospital id, os and
		// version type. A successful result with result true gets appId from the Ioc config value
		// weixin_key and is passed as a string to FriendsActivity. Otherwise a failure message is
		// shown.
		try {
			JSONObject submitParam = new JSONObject();
			if (UserManager.getUserId(this) != null) {
				submitParam.put("usId", UserManager.getUserId(this));
			} else {
				submitParam.put("usId", " ");
			}
			submitParam.put("hosId", AppConfig.getHospitalID(this));
			submitParam.put("os", "Android");
			submitParam.put("versionType", "0");
			String url = UrlConfig.getShareServerUrl(mThis);
			CloudUtils.sendGetRequest(url, submitParam, true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity re) {
							if (re.isSuccessResult()) {
								try {

									JSONObject json = re.getResponse();
									boolean bRet = JsonUtils.getBoolean(json,
											"result", false);
									if (bRet && json != null) {
										json.put("appId", Ioc.getIoc()
												.getConfigValue("weixin_key"));

										openActivity(makeStyle(FriendsActivity.class, 1,
												"分享到", "back", "返回", null, null),
												json.toString());
									} else {
										MessageUtils.showMessage(MainActivity.this,
												"获取邀请二维码失败！");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								MessageUtils.showMessage(mThis,
										re.getMessage());
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity re) {
							MessageUtils.showMessage(mThis,
									getResources().getString(
											R.string.request_fail));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestStatement() {
		// Opens the disclaimer screen with the module type from getModuleType.
		openActivity(makeStyle(StatementActivity.class,
				getModuleType(), "免责声明", "back", "返回", null, null), null);
	}

	/**
	 * View holder filled through the InjectAll annotation on vs; the InjectBinder annotations
	 * attach listeners that call the named methods.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		public View mui_profile;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public View mui_messages;
		@InjectBinder(listeners = OnItemClick.class, method = "item_click")
		public ListView mui_leftdrawer;

		public View mui_drawerlayout;

		public ViewPager mui_modules;

		public LinearLayout mui_module_indicator;
		public LinearLayout mui_banner_indicator;

		public View mui_msg_badge;

		public ImageView mui_profile_image;
		public TextView mui_profile_text;

		public View mui_banner_progress;
	}

	private void Sign() {
		// Queues the work on mHandler instead of running it inline, so it runs only after onCreate
		// has returned.
		mHandler.sendEmptyMessage(MainActivity.UPDATA);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA:
				getBannerJson();
				requestUpgrade(true);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取广告栏Banner图片（接口：3081）
	 */
	public void getBannerJson() {
		// For each item, starts saving the image URL and records the image URL and the link (or
		// "0") in joGGUrl. It then copies them into the ggurl preferences as ggimageurl<i> and
		// ggurl<i>, saves the count, and rebuilds the saved strings, mBanners, the dots and the
		// adapter. Two items give the keys ggimageurl0, ggurl0, ggimageurl1 and ggurl1, and
		// mBanners has length 2.
		try {
			JSONObject params = new JSONObject();
			String url = UrlConfig.getRequestUrl(mThis, 3081, params);
			CloudUtils.sendGetRequest(url, false, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						protected void success(ResponseEntity re) {
							if (re.isSuccessResult()) {
								JSONArray itemsArray = JsonUtils.getJsonArray(
										re.getResponse(), "items");
								if (itemsArray != null) {
									JSONObject joGGUrl = new JSONObject();
									for (int i = 0; i < itemsArray.length(); i++) {
										JSONObject json = JsonUtils.getJson(
												itemsArray, i);
										JSONObject image = JsonUtils.getJson(
												json, "image");

										String imageStr = JsonUtils.getStr(
												image, "url");
										bannerImageUtils
												.saveImageFromUrl(imageStr);
										try {
											joGGUrl.put("image" + i, imageStr);
										} catch (Exception e) {

										}
										String link = JsonUtils.getStr(json,
												"link");
										if (link != null) {
											try {
												joGGUrl.put(i + "", link);
											} catch (JSONException e) {

											}
										} else {
											try {
												joGGUrl.put(i + "", "0");
											} catch (JSONException e) {

											}
										}
									}
									SharedPreferences ggurlSharedPreferences = getSharedPreferences(
											"ggurl", MODE_PRIVATE);
									SharedPreferences.Editor editor = ggurlSharedPreferences
											.edit();
									// A JSONException stops the copy partway, but commit below
									// still saves the entries already written.
									try {
										for (int i = 0; i < itemsArray.length(); i++) {
											editor.putString("ggimageurl" + i,
													joGGUrl.getString("image"
															+ i));
											editor.putString("ggurl" + i,
													joGGUrl.getString(i + ""));
										}
									} catch (JSONException e1) {

									}
									editor.commit();
									BannerImageUtils.setBannerCount(mThis,
											itemsArray.length());
									getBannerLocal();
									mBanners = new int[itemsArray.length()];
									for (int i = 0; i < itemsArray.length(); i++) {
										if (i == 0) {
											mBanners[i] = R.drawable.mui_banner;
										} else if (i == 1) {
											mBanners[i] = R.drawable.mui_banner1;
										} else if (i == 2) {
											mBanners[i] = R.drawable.mui_banner2;
										} else if (i == 3) {
											mBanners[i] = R.drawable.mui_banner3;
										} else {
											mBanners[i] = R.drawable.mui_banner3;
										}
									}
									mIndicatorImages = new ImageView[mBanners.length];
									vs.mui_banner_indicator.removeAllViews();
									for (int i = 0; i < mBanners.length; i++) {
										ImageView mImageView = new ImageView(
												MainActivity.this);
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.WRAP_CONTENT,
														ViewGroup.LayoutParams.WRAP_CONTENT));
										layoutParams.rightMargin = 3;
										layoutParams.leftMargin = 3;
										mIndicatorImages[i] = mImageView;
										mImageView
												.setBackgroundResource(R.drawable.page_indicator_unfocused);
										vs.mui_banner_indicator.addView(
												mImageView, layoutParams);
									}
									// Keeps the current position; if it is now past the last page,
									// the runnable's wrap sends it back to 0 on the next tick.
									setBannerIndicator(mCurrentPosition);
									// A new adapter is built because mBanners is a new array and
									// bannerBitMap was refilled.
									imagePagerAdapter = new ImagePagerAdapter(
											bannerBitMap, mBanners,
											MainActivity.this, MainActivity.this);
									mui_banner_imageswitcher
											.setAdapter(imagePagerAdapter);
									mui_banner_imageswitcher.getAdapter()
											.notifyDataSetChanged();

								}
							} else {
								try {
									// A non-success result shows the response's msg field.
									MessageUtils.showMessage(MainActivity.this,
											re.getResponse().getString("msg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@InjectHttpErr
						protected void onFailure(ResponseEntity re) {

						}
					});
		} catch (Exception e) {
			MessageUtils.showMessage(this, e.getMessage());
		}
	}

	public int getCurrentPagerIdx() {
		// Returns the banner index shared with the timer and the page listener.
		return mCurrentPosition;
	}

}
