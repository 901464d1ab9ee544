/*
 * Shows knowledge articles in tabs, one tab per entry in the "categories" array of the page JSON,
 * with each tab a ListView inside a ViewPager. renderContentView parses the first page, sizes the
 * per-tab arrays to the category count, builds the tab labels and builds the pager. Selecting a
 * tab with no stored JSON fetches that category's first page and passes it through render, which
 * stores it and rebuilds the pager. Every array is indexed by tab position, and currIndex picks
 * the slot that a rebuild or a load-more response writes to. Tapping an article fetches its detail
 * and opens HealthpediaActivity with the enriched JSON.
 */
package com.wellebex.zjxsyy.activity.healthpedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.CloudUtils;
import com.google.gson.Gson;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.ArticleData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent=R.id.layout_main, value = R.layout.activity_knowledge_article_category_list)
public class KnowledgeArticleCategoryListActivity extends HsBaseActivity implements AbsListView.OnScrollListener{

	/**
	 * Slot 0 holds the first page, which also carries categories, parentId, parentName and the
	 * base currUrl that render, loadMoreData and onPageSelected read. Other slots stay null until
	 * their tab loads, and onPageSelected uses that null to decide whether to fetch.
	 */
	private JSONObject[] jsonList; // 选项卡Tag
	private Button[] loadMoreButton; // 加载Button
	private View[] loadMoreView; // 加载显示数据Page
	private View[] viewList; // Tab列表的View
	private PaginationAdapter[] adapter; // 适配器
	private Handler[] moreHandler;
	/**
	 * A blank token means the tab has no further pages; pageUrl is only rewritten while a token
	 * exists.
	 */
	private String[] nextPageToken; // 下一页
	private String[] pageUrl; // 下一页URL
	
	
	@InjectAll
	Views vs;

	/** 当前页卡编号 */
	private int currIndex = 0;

	/**
	 * 页面渲染方法
	 */
	@Override
	public void renderContentView(Bundle bundle, JSONObject json) {
		// Any exception while parsing or building the tabs is caught below and printed, and the
		// rest of the setup is skipped.
		String strData = JsonUtils.getStr(json, "data");
		try {
			//一级菜单
			JSONObject jsonData = new JSONObject(strData);
			JSONArray menus = JsonUtils.getJsonArray(jsonData, "categories");
			String cid = JsonUtils.getStr((JSONObject)menus.opt(currIndex), "id");
			// currIndex is still 0 here, so the first category's id is used; for example currUrl
			// "/list" with id "7" becomes "/list?c=7". render later swaps that c= value for other
			// tabs, and paging appends "&p=" plus a token.
			jsonData.put("currUrl", JsonUtils.getStr(jsonData, "currUrl") + "?c=" + cid);
			
			jsonList = new JSONObject[menus.length()];
			viewList = new View[menus.length()];
			adapter = new PaginationAdapter[menus.length()];
			loadMoreView = new View[menus.length()];
			loadMoreButton = new Button[menus.length()];
			moreHandler = new Handler[menus.length()];
			nextPageToken = new String[menus.length()];
			pageUrl = new String[menus.length()];
			// Stored in slot 0 rather than currIndex, because later code always reads the shared
			// fields from slot 0.
			jsonList[0] = jsonData;
			
			// 下一页URL,下一页Token
			nextPageToken[currIndex] = JsonUtils.getStr(jsonData, "nextPageToken");
			if(nextPageToken[currIndex] == null || nextPageToken[currIndex].trim().length() == 0){
				// Both arrays were just allocated, so these slots are still null here and no
				// footer is removed; InitViewPager repeats the check once the list exists.
				if(viewList[currIndex] != null && loadMoreView[currIndex] != null){ // 很关键，不然会报错
					boolean b = ((ListView)viewList[currIndex]).removeFooterView(loadMoreView[currIndex]);
					if(b){
						Toast.makeText(this, "数据已全部加载完!", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				pageUrl[currIndex] = JsonUtils.getStr(jsonData, "currUrl") + "&p=" + nextPageToken[currIndex];
			}
			
			// The labels must exist before any page change, because onPageSelected restyles the
			// children of linearLayoutMenu by index.
			setSlideMenu(jsonData);
			InitViewPager(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
	
	/**
	 * 初始化ViewPager
	 * @param jsonData
	 */
	private void InitViewPager(JSONObject jsonData){
		// Only the current tab gets a fresh ListView, adapter and footer. Any earlier ListView in
		// that slot is replaced, so pages already appended to it are dropped on each rebuild.
		// Other tabs get an empty placeholder once, so the pager has a view for every position.
		JSONArray menus = JsonUtils.getJsonArray(jsonData, "categories");
		if (menus != null) {
			for(int i=0; i<menus.length(); i++){
				//当前页渲染
				if(i==currIndex && (viewList[i]==null||viewList[i] instanceof ListView)){
					List<ArticleData> pageList = ArticleData.parseKnowledgeArticleListData(jsonData);
					ListView listView = new ListView(this);

					// 加载更多
					loadMoreView[i] = getLayoutInflater().inflate(R.layout.page_loadmore_list, null);
					final Button loadMoreBtn = (Button)loadMoreView[i].findViewById(R.id.loadMoreButton);
					moreHandler[i] = new Handler();
					final Handler handler = moreHandler[i];
					loadMoreBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							loadMoreBtn.setText("正在加载中...");
							loadMoreBtn.setEnabled(false);
							// After a 100 ms delay, the URL is read from pageUrl[currIndex] at run
							// time, so the request follows the tab showing when the delay ends.
							// The button is re-enabled only in loadMoreData.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										String reqUrl = pageUrl[currIndex];
										// The response is delivered to the success or fail method
										// marked by the annotations.
										CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
											@InjectHttpOk
											private void success(ResponseEntity re) {
												System.out.println(re);
												if (re.isSuccessResult()) {
													JSONObject json = re.getResponse();
													
													// 加载更多
													loadMoreData(json);
												} else {
													Toast.makeText(mThis, re.getMessage(), Toast.LENGTH_LONG).show();
												}
											}

											@InjectHttpErr
											private void fail(ResponseEntity re) {
												Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 100);
						}
					});
					loadMoreButton[i] = loadMoreBtn;
					// The footer is added before setAdapter, which older Android ListView versions
					// require for footers to appear.
					listView.addFooterView(loadMoreView[i]);
					
			        // 数据列表
					listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
					adapter[i] = new PaginationAdapter(this, pageList);
			        listView.setAdapter(adapter[i]);
			        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							view.clearAnimation();
							PaginationAdapter listAdapter;
							// Because a footer was added, the ListView wraps the adapter in a
							// HeaderViewListAdapter, so the PaginationAdapter must be unwrapped.
							// There is no header, so positions map directly to items.
							if (parent.getAdapter() instanceof HeaderViewListAdapter) {
								HeaderViewListAdapter headerListAdapter = (HeaderViewListAdapter)parent.getAdapter();
								listAdapter = (PaginationAdapter) headerListAdapter.getWrappedAdapter();
							} else {
								listAdapter = (PaginationAdapter) parent.getAdapter();
							}
							final ArticleData atcData = (ArticleData) listAdapter.getItem(position);
							try {
								String s = null;
								
								ArticleData.Board bd = atcData.getBoard();
								// Falls back to the item's own board id when no board object or
								// board id is present.
								if (null == bd || null == bd.getId()) {
									s = atcData.getBoardId();
								} else {
									s = bd.getId();
								}
								
								String reqUrl = UrlConfig.getKnowledgeArticleDetailUrl(mThis, s, atcData.getId());
								CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
									@InjectHttpOk
									private void success(ResponseEntity re) {
										System.out.println(re);
										if (re.isSuccessResult()) {
											try {
												JSONObject json = re.getResponse();
												
												// 将一些属性写入数据类型转换值ArticleData对象中，便于收藏文章信息完整
												ArticleData article = new ArticleData(json);
												json.put("parentId", atcData.getBoardId());
												json.put("parentName", atcData.getBoardName());
												json.put("article_data", new JSONObject(new Gson().toJson(article)));
												
												// 传递参数到文章详情页
												openActivity(makeStyle(HealthpediaActivity.class, mModuleType, atcData.getBoardName(), "back", "返回", null, "收藏"), json.toString());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										} else {
											Toast.makeText(mThis, re.getMessage(), Toast.LENGTH_LONG).show();
										}
									}

									@InjectHttpErr
									private void fail(ResponseEntity re) {
										Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					listView.setOnScrollListener(this);
					viewList[i] = listView;
					
					// 下一页URL,下一页Token
					nextPageToken[currIndex] = JsonUtils.getStr(jsonData, "nextPageToken");
					if(nextPageToken[currIndex] == null || nextPageToken[currIndex].trim().length() == 0){
						boolean b = ((ListView)viewList[currIndex]).removeFooterView(loadMoreView[currIndex]);
						if(b){
							Toast.makeText(this, "数据已全部加载完!", Toast.LENGTH_SHORT).show();
						}
					}else{
						pageUrl[currIndex] = JsonUtils.getStr(jsonData, "currUrl") + "&p=" + nextPageToken[currIndex];
					}
				}else{
					if(viewList[i] == null){
						// 初始化列表的View, 绑定一个空对象，不然会有问题
						ListView listTempView = new ListView(this);
				        listTempView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
				        viewList[i] = listTempView;
					}
				}
			}
		}
		
		// ViewPager初始化
		vs.vPager.setAdapter(new TabPagerAdapter());
		vs.vPager.setCurrentItem(currIndex);
		vs.vPager.setOnPageChangeListener(new TabPageOnChangeListener());
	}
	
	/**
	 *  加载更多数据
	 */
	public void loadMoreData(JSONObject json) {
	  	// parentId and parentName come from slot 0, and currUrl comes from the current tab, so the
	  	// next URL keeps that tab's category. For example, currUrl "/list?c=9" with token "3"
	  	// gives "/list?c=9&p=3".
	  	JSONObject jsonTag = jsonList[0];
		try {
			json.put("parentId", JsonUtils.getStr(jsonTag, "parentId"));
			json.put("parentName", JsonUtils.getStr(jsonTag, "parentName"));
			// 使用当前选项卡的URL，保留其分类参数
			json.put("currUrl", JsonUtils.getStr(jsonList[currIndex], "currUrl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject jsonData = json;
		List<ArticleData> pageList = ArticleData.parseKnowledgeArticleListData(jsonData);
		// New items are appended to the existing adapter instead of replacing the list, so earlier
		// pages stay visible.
		adapter[currIndex].addDataList(pageList);
		adapter[currIndex].notifyDataSetChanged();
		loadMoreButton[currIndex].setEnabled(true);
		loadMoreButton[currIndex].setText("查看更多...");

		// 下一页URL,下一页Token
		nextPageToken[currIndex] = JsonUtils.getStr(jsonData, "nextPageToken");
		if(nextPageToken[currIndex] == null || nextPageToken[currIndex].trim().length() == 0){
			boolean b = ((ListView)viewList[currIndex]).removeFooterView(loadMoreView[currIndex]);
			if(b){
				Toast.makeText(this, "数据已全部加载完!", Toast.LENGTH_SHORT).show();
			}
		}else{
			pageUrl[currIndex] = JsonUtils.getStr(jsonData, "currUrl") + "&p=" + nextPageToken[currIndex];
		}
	}
	
	

	class Views {
		public LinearLayout linearLayoutMenu;
		public ViewPager vPager;
		public EditText article_list_search_edit;
		// Assign the listener call back method through the annotation
		@InjectBinder(listeners = OnItemClick.class, method = "itemClick")
		public ListView article_search_list_view;
	}

	/**
	 * Takes mData and mInflater from CustomListAdapter; addDataList grows the same list that
	 * getView reads from.
	 */
	class PaginationAdapter extends CustomListAdapter<ArticleData> {
		public PaginationAdapter(Context context, List<ArticleData> data) {
			super(context, data);
		}

		public void addDataItem(ArticleData item) {
			mData.add(item);
		}
		
		public void addDataList(List<ArticleData> items) {
			mData.addAll(items);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as it is; only a missing row is inflated.
				convertView = mInflater.inflate(R.layout.item_article_list, null);
			}
			TextView textName = (TextView) convertView.findViewById(R.id.item_article_text);
			TextView textDesc = (TextView) convertView.findViewById(R.id.item_article_desc);
			ImageView img = (ImageView) convertView.findViewById(R.id.item_article_image);
			ArticleData libData = (ArticleData) getItem(position);
			
			if (libData != null) {
				textName.setText(libData.getTitle());
				// The description is shown as hint text, so it appears in the hint style of the
				// TextView.
				textDesc.setHint(libData.getDescription());

				// 设置图片
				String strImageUrl = libData.getImage().getUrl();

				ImageUtils.loadImage(KnowledgeArticleCategoryListActivity.this, strImageUrl, 5, img);
			}
			return convertView;
		}
	}

	/**
	 * ViewPager适配器
	 */
	class TabPagerAdapter extends PagerAdapter {
		/**
		 * Holds the same array object as viewList, so each instantiateItem reads whatever view the
		 * slot holds at that moment.
		 */
		public View[] mListViews;

		public TabPagerAdapter() {
			mListViews = viewList;
		}

		@Override
		public int getCount() {
			return mListViews.length;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews[arg1]);
			// The page object is the view itself, which is why isViewFromObject compares by
			// identity.
			return mListViews[arg1];
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews[arg1]);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no pager state across restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}

	/**
	 * ViewPager监听事件
	 */
	public class TabPageOnChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// currIndex is set first, so the styling, the fetch and any later load-more or render
			// all target the newly selected tab.
			currIndex = arg0;
			
			for (int i = 0; i < vs.linearLayoutMenu.getChildCount(); i++) {// 选项卡样式设置
				TextView tvMenu = (TextView) vs.linearLayoutMenu.getChildAt(i);

				// The selected tab's background depends on its position: the first tab gets the
				// left drawable, the last the right, and others the center. For example, with 3
				// tabs, selecting index 2 gives the right drawable. Unselected tabs have their
				// background cleared with 0.
				if (i == currIndex) {
					tvMenu.setTextColor(getResources().getColor(R.color.light_text));

					if (i == 0) {
						tvMenu.setBackgroundResource(R.drawable.tab_button_left);
					} else if (i == vs.linearLayoutMenu.getChildCount() - 1) {
						tvMenu.setBackgroundResource(R.drawable.tab_button_right);
					} else {
						tvMenu.setBackgroundResource(R.drawable.tab_button_center);
					}

				} else {
					tvMenu.setTextColor(getResources().getColor(R.color.dark_text));
					tvMenu.setBackgroundResource(0);
				}
			}
			
			// A fetch happens only when this tab has no stored JSON. Once render stores the
			// response, revisiting the tab reuses the built list.
			if(jsonList[currIndex] == null){
				// 加载数据
				JSONObject jsonTag = jsonList[0];
				JSONArray menus = JsonUtils.getJsonArray(jsonTag, "categories");
				JSONObject jsonObject = (JSONObject)menus.opt(currIndex);
				String url = JsonUtils.getStr(jsonTag, "currUrl");
				final int index = currIndex;
				// Reuses slot 0's URL and replaces only the first c= value; for example
				// "/list?c=7" becomes "/list?c=9" for category id 9.
				url = url.replaceFirst("c=[^&]+", "c=" + JsonUtils.getStr(jsonObject, "id"));
				String reqUrl = url;
				try {
					CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
						@InjectHttpOk
						private void success(ResponseEntity re) {
							System.out.println(re);
							if (re.isSuccessResult()) {
								// The response is applied only if the user is still on the tab
								// that requested it. Otherwise it is ignored, the slot stays null,
								// and the next visit fetches again.
								if (index == currIndex) {
									KnowledgeArticleCategoryListActivity.this.render(re.getResponse());
								}
							} else {
								Toast.makeText(mThis, re.getMessage(), Toast.LENGTH_LONG).show();
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity re) {
							Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 页面渲染
	 * @param json
	 */
	public void render(JSONObject json) {
	  	// Called with a tab's first page; it tags that page with slot 0's parent fields and the
	  	// category-specific currUrl, then rebuilds the pager so InitViewPager builds this tab's
	  	// list.
	  	JSONObject jsonTag = jsonList[0];
	  	JSONArray menus = JsonUtils.getJsonArray(jsonTag, "categories");
		String cid = JsonUtils.getStr((JSONObject)menus.opt(currIndex), "id");
		try {
			json.put("parentId", JsonUtils.getStr(jsonTag, "parentId"));
			json.put("parentName", JsonUtils.getStr(jsonTag, "parentName"));
			json.put("currUrl", JsonUtils.getStr(jsonTag, "currUrl").replaceFirst("c=[^&]+", "c="+cid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject jsonData = json;
		// Storing the JSON here marks the tab as loaded for onPageSelected.
		jsonList[currIndex] = json;
		InitViewPager(jsonData);
	}
	
	/**
	 * 根据网址读取图片
	 * @param url
	 * @return
	 */
	public Bitmap returnBitMap(String url){
        // Performs a blocking HTTP download, so Android requires calling it off the main thread.
        // It returns null when an IOException occurs or the stream cannot be decoded.
        URL myFileUrl = null;
		Bitmap bitmap = null;
	        
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	        
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	 
		return bitmap;
	}

	/**
	 * 动态设置选项卡
	 */
	private void setSlideMenu(JSONObject jsonData) {
		// Creates one TextView per category in array order, so label index, page index and array
		// slot all match.
		JSONArray menus = JsonUtils.getJsonArray(jsonData, "categories");
		
		// 设置选项卡样式
		vs.linearLayoutMenu.setOrientation(LinearLayout.HORIZONTAL);
		// A weight of 1 on each label splits the leftover row width evenly across the tabs.
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		menuLinerLayoutParames.gravity = Gravity.CENTER;

		// 根据返回结果动态创建菜单
		if (menus != null) {
			int nPadding = (int) getResources().getDimension(R.dimen.middle_spacing);
			for (int i = 0; i < menus.length(); i++) {
				JSONObject jsonObject = (JSONObject)menus.opt(i);
				
				TextView tvMenu = new TextView(this);
				tvMenu.setPadding(nPadding, nPadding, nPadding, nPadding);
				tvMenu.setText(JsonUtils.getStr(jsonObject, "name"));
				final float fSize =(float) getResources().getDimension(R.dimen.middle_text_size);
				// getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
				// to avoid scaling it twice.
				tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize );
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(new MyOnClickListener(i));
				
				// Only the first label starts highlighted, matching the initial currIndex of 0.
				if(i == 0){
					tvMenu.setTextColor(getResources().getColor(R.color.light_text));
					// 设置背景
					tvMenu.setBackgroundResource(R.drawable.tab_button_left);
				}else{
					tvMenu.setTextColor(getResources().getColor(R.color.dark_text));
				}
				vs.linearLayoutMenu.addView(tvMenu, menuLinerLayoutParames);
			}
		}
	}
	
	/**
	 * 按钮监听(跳转到对应ViewPager)
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The tab position is captured when the label is built, so each label always opens its own
		 * page.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Changing the page makes ViewPager call onPageSelected, which handles restyling and
			// loading.
			vs.vPager.setCurrentItem(index);
		}
	};


	/**
	 * Each tab list registers the activity as its scroll listener, but both callbacks are empty,
	 * so loading only happens through the footer button.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
