/*
 * Shows the article list for one category and opens the detail screen for a tapped row.
 * renderContentView reads the media_name number from the data extra, and requestList maps it to a
 * request id and fetches the list. Each response fills the adapter and sets list_style, which
 * decides the row layout. The hospital-news category has its own handler: it reverses the list,
 * scrolls to the end and stores the created time of the response's first item through AppConfig.
 * Tapping a row packs news_id and title into JSON for MediaArticleDetail.
 */
package com.wellebex.zjxsyy.activity.media;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.MediaArticleListData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.CommonUtils;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯列表页
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_mediaarticle_list)
public class MediaArticleList extends HsBaseActivity {
	/**
	 * Filled with the list view and progress bar declared in Views.
	 */
	@InjectAll
	Views vs;
	/**
	 * Copied from each list response before the adapter is set. getView reads it when inflating a
	 * row: 0 picks the compact layout with alternating colours, and any other value picks the
	 * layout that has a time view.
	 */
	private int list_style;
	/** 资讯列表页待拼接文章id数据 */
	public static final String KEY_MEDIA_NAME = "media_name";
	/** 医院动态数据 */
	public static final int MEDIA_NAME_HOSPITAL_NEWS = 16;
	/** 产后恢复数据 */
	public static final int MEDIA_NAME_POSTPARTUM_RECOVERY = 17;
	/** 奶粉数据 */
	public static final int MEDIA_NAME_MILK_REPLACER = 18;
	/** 营养食谱数据 */
	public static final int MEDIA_NAME_NUTRITIOUS_RECIPE = 19;
	/** 预防肾保健数据 */
	public static final int MEDIA_NAME_CANCER_SCREENING = 20;
	/** 专科医生数据 */
	public static final int MEDIA_NAME_SPECIAL_DOCTOR = 21;
	/** 妇产科专栏数据 */
	public static final int MEDIA_NAME_OBSTETRICS_EDUCATION = 22;
	/** 糖尿病人教育列表 */
	public static final int MEDIA_DIABETES_LIST = 23;
	/** 专题数据 */
	public static final int MEDIA_NAME_PROJECT = 35;
	/** 指南列表 */
	public static final int MEDIA_NAME_ZHINAN = 25;
	/**
	 * Created times are expected as yyyy-MM-dd HH:mm:ss and shown without the seconds. Both
	 * formatters are static, so every instance of this activity shares them.
	 */
	private static final SimpleDateFormat mDateFormatJSON = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private static final SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extras) {
        // The listener is set before the request goes out, so it is in place as soon as an adapter
        // arrives.
        vs.mediaarticle_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The adapter is read back from the parent, so the clicked item always comes from
				// the list that was set last.
				MediaArticleListAdapter listAdapter = (MediaArticleListAdapter) parent.getAdapter();
				MediaArticleListData data = (MediaArticleListData) listAdapter.getItem(position);
				JSONObject json=new JSONObject();
				try {
					json.put("news_id", data.getID());
					json.put("title",data.getTitle());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The JSON uses the news_id and title keys that
				// MediaArticleDetail.renderContentView reads. The last style argument labels that
				// screen's right button, which starts sharing there.
				openActivity(makeStyle(MediaArticleDetail.class,mModuleType,mTitle,"back","返回",null,"分享"),json.toString());
			}
		});
		// A malformed data extra is swallowed here, so no request is made and the list stays
		// empty.
		String strData = JsonUtils.getStr(extras, "data");
		try {
			JSONObject jsonData = new JSONObject(strData);
			// 指定界面名称
			int mediaName = JsonUtils.getInt(jsonData, KEY_MEDIA_NAME);
			// 请求资讯列表
			requestList(mediaName);
		} catch (Exception e) {
		}
	}
	/**
	 * Overwritten in getView with the title of each row as it is bound.
	 */
	String title;
	/**
	 * 请求资讯列表数据
	 */
	private void requestList(int nMediaName) {
		// reqType stays 0 for any media_name not handled below (for example 24), and then no
		// request is sent.
		int reqType = 0;
		// 获取各个页面对应的请求ID
		switch (nMediaName) {
		case MEDIA_NAME_HOSPITAL_NEWS:// 医院动态数据
			reqType = 3074;
			break;
		case MEDIA_NAME_POSTPARTUM_RECOVERY:// 产后恢复
			reqType = 3075;
			break;
		case MEDIA_NAME_MILK_REPLACER:// 奶粉
			reqType = 3076;
			break;
		case MEDIA_NAME_NUTRITIOUS_RECIPE:// 营养食谱
			reqType = 3077;
			break;
		case MEDIA_NAME_CANCER_SCREENING:// 预防肾保健
			reqType = 3078;
			break;
		case MEDIA_NAME_SPECIAL_DOCTOR:// 专科医生
			reqType = 3079;
			break;
		case MEDIA_NAME_OBSTETRICS_EDUCATION:// 妇产科专栏
			reqType = 3080;
			break;
		case MEDIA_NAME_PROJECT:
			reqType = 3091;
			break;
		case MEDIA_DIABETES_LIST:// 糖人教育列表
			reqType = 3089;
			break;
		case MEDIA_NAME_ZHINAN:// 指南列表
			reqType = 3096;
			break;
		default:
			break;
		}
		if(reqType!=0){
			// Only the hospital-news request gets a handler that reverses the list and records
			// state. Every other category shows the list in the order received.
			if(reqType==3074){
				try {
					// 请求最新数据
					String reqUrl = UrlConfig.getRequestUrl(mThis, 3074,new JSONObject());
					CloudUtils.sendGetRequest(reqUrl, true, mThis,
							new JsonResultHandler() {

								@InjectHttpOk
								private void success(ResponseEntity re) {
									System.out.println(re);
									if (re.isSuccessResult()) {
										JSONObject json = re.getResponse();
										list_style=JsonUtils.getInt(json,"list_style");
										List<MediaArticleListData> lists = MediaArticleListData.parseMediaArticleListData(json);
										// newlist comes from a second parse of the same JSON, so
										// it has the same size as lists and can be overwritten
										// slot by slot.
										List<MediaArticleListData> newlist = MediaArticleListData.parseMediaArticleListData(json);
										// 倒序排列
										int j=lists.size()-1;
										// Slot i receives lists[size-1-i]. With three items a, b,
										// c, newlist becomes c, b, a.
										for(int i=0;i<lists.size();i++){
											newlist.set(i, lists.get(j));
											j--;
										}
										//医院动态显示红点
										if (newlist.size() > 0) {
											// After reversal, the last slot holds the first item
											// of the response. Its created time is saved and the
											// flag is set to 0.
											MediaArticleListData data = newlist.get(lists.size() - 1);
											AppConfig.setHospitalDynamicNewData(mThis, data.getCreatedTime());
											AppConfig.setHosDynamicIsNew(mThis, 0);
											vs.mediaarticle_list_listview.setAdapter(new MediaArticleListAdapter(MediaArticleList.this,newlist));
											// Selecting the last position brings the response's
											// first item into view.
											vs.mediaarticle_list_listview.setSelection(newlist
													.size() - 1);

										} else {
											// 暂时没有数据
											MessageUtils.showMessage(MediaArticleList.this,
													JsonUtils.getStr(json, "msg"));
										}

									} else {
										MessageUtils.showMessage(mThis,re.getMessage());
									}
								}

								@InjectHttpErr
								private void fail(ResponseEntity re) {
									MessageUtils.showMessage(mThis,getResources().getString(R.string.request_fail));
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					// 网络请求
					String reqUrl = UrlConfig.getRequestUrl(mThis, reqType,
							new JSONObject());
					CloudUtils.sendGetRequest(reqUrl, true, mThis,
							new JsonResultHandler() {

		@InjectHttpOk
		private void success(ResponseEntity re) {
			System.out.println(re);
			if (re.isSuccessResult()) {

				JSONObject json = re.getResponse();
				// list_style is set before the adapter is created, so the rows inflated for this
				// list already see the new value.
				list_style=JsonUtils.getInt(json,"list_style");
				List<MediaArticleListData> lists = MediaArticleListData
						.parseMediaArticleListData(json);
				vs.mediaarticle_list_listview
						.setAdapter(new MediaArticleListAdapter(
								MediaArticleList.this,
								lists));
							}else {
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

		}catch(Exception e){
						e.printStackTrace();
					}
			}
		}

	}

	/**
	 * Builds each row from a MediaArticleListData item and picks the layout from list_style when
	 * the row is inflated.
	 */
	private class MediaArticleListAdapter extends
			CustomListAdapter<MediaArticleListData> {

		public MediaArticleListAdapter(Context context,
				List<MediaArticleListData> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MediaArticleListData data = (MediaArticleListData) getItem(position);
			MediaArticleListItemHolder holder = null;

			// The layout and holder are chosen only here. Recycled rows reuse the tagged holder
			// and keep their layout, so list_style has to stay the same while rows exist.
			if (convertView == null) {
				holder = new MediaArticleListItemHolder();
				if(list_style==0){
					// In style 0, the list itself loses its divider and margins each time a row is
					// inflated.
					vs.mediaarticle_list_listview.setDividerHeight(0);
					vs.mediaarticle_list_listview.getLayoutParams();
					RelativeLayout.LayoutParams pa=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					pa.setMargins(0, 0, 0, 0);
					vs.mediaarticle_list_listview.setLayoutParams(pa);
					convertView = mInflater.inflate(R.layout.item_hospitalnewslist2, null);
					holder.textViewTitle = (TextView) convertView.findViewById(R.id.item_hospitalnewslist_title2);
					holder.imageView = (ImageView) convertView.findViewById(R.id.item_hospitalnewslist_image2);
					holder.textViewSummary = (TextView) convertView.findViewById(R.id.item_hospitalnewslist_summary2);

					// The background colour comes from the position at inflation time, and a
					// recycled row keeps the colour it was given then.
					if(position%2==0){
						int currentColor = convertView.getResources().getColor(R.color.list_item_bg1);
						convertView.setBackgroundColor(currentColor);
					}else{
						int currentColor = convertView.getResources().getColor(R.color.list_item_bg2);
						convertView.setBackgroundColor(currentColor);
					}
				}else{
					convertView = mInflater.inflate(R.layout.item_hospitalnewslist, null);
					// Only this layout has a time view, so textTime stays null in holders for
					// style 0 rows.
					holder.textTime = (TextView) convertView.findViewById(R.id.item_hospitalnewslist_time);
					holder.textViewTitle = (TextView) convertView.findViewById(R.id.item_hospitalnewslist_title);
					holder.imageView = (ImageView) convertView.findViewById(R.id.item_hospitalnewslist_image);
					holder.textViewSummary = (TextView) convertView.findViewById(R.id.item_hospitalnewslist_summary);
				}
				convertView.setTag(holder);
			} else {
				holder = (MediaArticleListItemHolder) convertView.getTag();
			}
			// The time view is touched only when list_style is 1, because style 0 holders have no
			// textTime. A time that fails to parse is shown as the raw string.
			if(!CommonUtils.isEmptyString(data.getCreatedTime())){
				String time;
				try {
					Date date = mDateFormatJSON.parse(data.getCreatedTime());
					time = mDateFormat.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
					time = data.getCreatedTime();
				}
				if(list_style==1){
					holder.textTime.setVisibility(View.VISIBLE);
					holder.textTime.setText(time);
				}
			}else{
				if(list_style==1){
					holder.textTime.setVisibility(View.GONE);
				}
			}
			title = data.getTitle();
			holder.textViewTitle.setText(data.getTitle());
			// Rows without an image URL hide the image view. Because the view may be recycled,
			// visibility is set on both branches.
			if(!CommonUtils.isEmptyString(data.getImageUrl())){
				holder.imageView.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(MediaArticleList.this, data.getImageUrl(), 0, holder.imageView);
			}else{
				holder.imageView.setVisibility(View.GONE);
			}

			holder.textViewSummary.setText(data.getSummary());


			return convertView;
		}
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById. textTime is
	 * filled only for the non-zero style layout.
	 */
	static class MediaArticleListItemHolder {
		TextView textTime;
		TextView textViewTitle;
		TextView textViewSummary;
		ImageView imageView;
	}

	class Views {
		public ListView mediaarticle_list_listview; // 列表
		public ProgressBar mediaarticle_list_progressbar; // 加载动画
	}
}
