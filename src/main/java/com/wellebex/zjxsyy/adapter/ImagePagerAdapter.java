package com.wellebex.zjxsyy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.BannerActivity;
import com.wellebex.zjxsyy.activity.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * PagerAdapter for the banner images. Each page shows a remote image when one
 * is given, otherwise the drawable resource ID at the same position; tapping
 * a page opens the link stored for it.
 * 
 */
public class ImagePagerAdapter extends PagerAdapter {

	/** This is an array of drawables that will be used in the gallery. */
	private int[] mBanners;

	/** The context associated with this PagerAdapter. */
	private Context context;
	/**
	 * Remote image URLs by position. This list may be null or shorter than mBanners. A missing
	 * entry falls back to the drawable.
	 */
	private List<String> bannerBitMap;
	private Activity activity;

	/**
	 * Supplies the current page index that getItemPosition uses.
	 */
	private MainActivity baseActivity;

	/**
	 * Create a new ImagePagerAdapter with the banners to be displayed.
	 */
	public ImagePagerAdapter(List<String> bannerBitMap, int[] mBanners,
			Context context, MainActivity mThis) {
		super();
		this.bannerBitMap = bannerBitMap;
		this.mBanners = mBanners;
		this.context = context;
		baseActivity = mThis;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes an item from the container, in this case it is a view.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {}

	/**
	 * mBanners decides the page count, not the URL list.
	 */
	@Override
	public int getCount() {
		// Return the number of views available.
		return mBanners.length;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// This is where we actually construct the view that will be placed onto the ViewPager.
		activity = (Activity) context;

		ImageView imageView = (ImageView) activity.getLayoutInflater().inflate(
				R.layout.item_banner_image, view, false);
		String bitmap = null;
		// A null list or an out-of-range position leaves bitmap null, so the local drawable is
		// used instead.
		try{
			bitmap = bannerBitMap.get(position);
		}catch(Exception e){
		}
		if (bitmap!=null) {
			int resource = 0;
			// The drawable at the matching position is shown while the remote image loads.
			if (position == 0) {
				resource = R.drawable.mui_banner;
			}else if(position == 1){
				resource = R.drawable.mui_banner1;
			}else if(position == 2){
				resource = R.drawable.mui_banner2;
			}else if(position == 3){
				resource = R.drawable.mui_banner3;
			}
			ImageLoader.getInstance().displayImage(bitmap, imageView,
					new DisplayImageOptions.Builder()
					// 加载图片的时候的图片
					.showImageOnLoading(
							activity.getResources().getDrawable(resource))
					// 图片解码格式
					.bitmapConfig(Bitmap.Config.RGB_565)
					// 缩放类型
					.imageScaleType(ImageScaleType.EXACTLY)
					// 设置内存缓存
					.cacheInMemory(true)
					// 设置硬盘缓存
					.cacheOnDisk(true)
					.build());
		}else{
		imageView.setImageResource(mBanners[position]);
		}
		// getItemPosition reads this tag back, so it must stay the Integer position.
		imageView.setTag(position);
		((ViewPager) view).addView(imageView, 0);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = activity.getSharedPreferences(
						"ggurl", Context.MODE_PRIVATE);
				// Links are stored under the key "ggurl" plus the page position in the "ggurl"
				// preferences. "0" is the default when no link is stored.
				String link= sharedPreferences.getString("ggurl"+position,"0");
				
				JSONObject json = new JSONObject();
				try {
					// "0" and the empty string both mean the page has no link, so the tap does
					// nothing.
					if (!link.equals("0") && !"".equals(link)) {
						json.put("link", link);
						redirectImageUrl(json.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
			}
		});
		return imageView;
	}

	/**
	 * 广告连接跳转
	 * 
	 * @param result
	 */
	private void redirectImageUrl(String result) {
		Intent intent = new Intent();
		// The extra carries a JSON string of the form {"link": "..."}, not the bare URL.
		intent.putExtra("link", result);

		intent.setClass(activity, BannerActivity.class);
		activity.startActivity(intent);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Returns true if the current view being displayed is associated with the key object.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {}

	@Override
	public int getItemPosition(Object object) {
		View view = (View) object;
		// Only the page currently shown returns POSITION_NONE, so notifyDataSetChanged rebuilds
		// just that page and keeps the others.
		int currentPage = baseActivity.getCurrentPagerIdx();
		if (currentPage == (Integer) view.getTag()) {
			return POSITION_NONE;
		} else {
			return POSITION_UNCHANGED;
		}
	}

}
