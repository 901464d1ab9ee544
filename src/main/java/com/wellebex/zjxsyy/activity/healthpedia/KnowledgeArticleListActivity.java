/*
 * Shows one board of knowledge articles as a paged list. renderContentView reads the first page
 * from the "data" field, fills a PaginationAdapter and, when that page has a next-page token, adds
 * a footer button. Tapping the button sends a GET to pageUrl; a successful reply goes to
 * loadMoreData, which copies parentId, parentName and currUrl over from the previous page,
 * advances nextPageToken and pageUrl, and appends the new items to the same adapter. onScroll
 * removes the footer once the token is blank. Tapping an article requests its detail and opens
 * HealthpediaActivity with the reply plus the board fields.
 */
package com.wellebex.zjxsyy.activity.healthpedia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_knowledge_article_list, parent = R.id.layout_main)
public class KnowledgeArticleListActivity extends HsBaseActivity implements AbsListView.OnScrollListener
{
	@InjectAll
	Views vs;
	
	private View	loadMoreView= null;
	private Button	loadMoreButton;
	
	private PaginationAdapter adapter;
	
	private	Handler	moreHandler= new Handler();

	/**
	 * Always the latest page object. loadMoreData reads parentId, parentName and currUrl from it
	 * before replacing it, so every later page inherits those fields.
	 */
	private JSONObject jsonData;		//获取的分页数据
	
	private String	nextPageToken;		// 下页查询ID
	/**
	 * Built as currUrl + "?p=" + token. For example, currUrl ".../list" with token "abc" gives
	 * ".../list?p=abc".
	 */
	private String	pageUrl;			// 下一页查询入口
	
	class Views
	{
		public ListView 		article_list_view;
		private ImageView article_img_no_data;
	}
	
	/** 内容显示前回调 */
	public void renderContentView(Bundle savedData, JSONObject jsonObject)
	{
		// 解析数据列表
		try{ jsonData= new JSONObject(JsonUtils.getStr(jsonObject, "data")); }
		catch(Exception e){ e.printStackTrace(); }
		
		// 获取下页信息
		nextPageToken= JsonUtils.getStr(jsonData, "nextPageToken");
		// Built even when the token is blank, but it is only requested from the footer button,
		// which is created only when the token is non-blank.
		pageUrl= JsonUtils.getStr(jsonData, "currUrl") + "?p=" + nextPageToken;

		//创建FooterView
		if(nextPageToken != null && nextPageToken.trim().length() > 0)
		{
			loadMoreView= getLayoutInflater().inflate(R.layout.page_loadmore_list, null);
			loadMoreButton= (Button)loadMoreView.findViewById(R.id.loadMoreButton);
			loadMoreButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// loadMoreData resets this label to "查看更多..." after a successful reply.
					loadMoreButton.setText("正在加载中...");
					
					// moreHandler was created with the activity, so the request is started 100 ms
					// later from that handler's thread.
					moreHandler.postDelayed(new Runnable() {
						public void run() {
							try {
								// pageUrl is read when the Runnable runs, so the URL from the most
								// recent loadMoreData is used.
								String reqUrl= pageUrl;
								CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
									
									@InjectHttpOk 
									private void success(ResponseEntity ret)
									{
										System.out.println(ret);
										if(ret.isSuccessResult())
										{
											// loadMoreData adds its own fields to this reply
											// object before storing it as jsonData.
											loadMoreData(ret.getResponse());
										}
										else
										{
											Toast.makeText(mThis, ret.getMessage(), Toast.LENGTH_LONG).show();
										}
									}
	
									@InjectHttpErr
									private void fail(ResponseEntity ret)
									{
										Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
									}
								});
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}, 100); // 延时操作
				}});
		}

		//加载数据
		List<ArticleData> pageList= ArticleData.parseKnowledgeArticleListData(jsonData);
		// An empty first page hides the list and shows the no-data image. The footer and adapter
		// are still attached below.
		if(pageList.isEmpty())
		{
			vs.article_img_no_data.setVisibility(View.VISIBLE);
			vs.article_list_view.setVisibility(View.GONE);
		}
		
		// The footer is added before setAdapter, which ListView on older Android versions requires
		// for footer views.
		if(loadMoreView != null)
			vs.article_list_view.addFooterView(loadMoreView);
		adapter= new PaginationAdapter(this, pageList);
		vs.article_list_view.setAdapter(adapter);
		
		vs.article_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				view.clearAnimation();
				final PaginationAdapter listAdapter;
				// With a footer attached, ListView wraps the adapter in HeaderViewListAdapter.
				// Since no headers are added, position indexes the wrapped PaginationAdapter
				// directly.
				if(parent.getAdapter() instanceof HeaderViewListAdapter)
				{
					HeaderViewListAdapter headerListAdapter = (HeaderViewListAdapter) parent.getAdapter();
					listAdapter = (PaginationAdapter) headerListAdapter.getWrappedAdapter();
				}
				else
				{
					listAdapter = (PaginationAdapter) parent.getAdapter();
				}

				final ArticleData	atcData= (ArticleData)listAdapter.getItem(position);
				
				try
				{
					// The board object's id is used when present; otherwise the article's own
					// board id is used.
					String boardId= null;
					ArticleData.Board board= atcData.getBoard();
					if(board!=null && board.getId()!=null)
						boardId= board.getId();
					else
						boardId= atcData.getBoardId();
					String reqUrl= UrlConfig.getKnowledgeArticleDetailUrl(mThis, boardId, atcData.getId());
					
					CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
						
						@InjectHttpOk 
						private void success(ResponseEntity ret)
						{
							System.out.println(ret);
							if(ret.isSuccessResult())
							{
								try {
									JSONObject json= ret.getResponse();
									
									// 设置并使用跳转参数
									ArticleData atcDetailData= new ArticleData(json);
									// These fields are added after atcDetailData is built from
									// json, so they travel only in the JSON string, alongside the
									// Gson copy stored under "article_data".
									json.put("parentId", atcData.getBoardId());
									json.put("parentName", atcData.getBoardName());
									json.put("article_data", new JSONObject(new Gson().toJson(atcDetailData)));
								
									String title= atcData.getBoardName();
									if(title == null)
										title= atcData.getTitle();
									// The board name is used as the title, with the article title
									// as fallback. Titles longer than 8 characters keep their
									// first 8 characters plus "...", so a 10-character name
									// becomes 8 characters followed by "...".
									if(title.length() <= 8)
										openActivity(makeStyle(HealthpediaActivity.class, mModuleType, title, "back", "返回", null, "收藏"), json.toString());
									else
									{
										title= title.substring(0, 8) + "...";
										openActivity(makeStyle(HealthpediaActivity.class, mModuleType, title, "back", "返回", null, "收藏"), json.toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							else
							{
								Toast.makeText(mThis, ret.getMessage(), Toast.LENGTH_LONG).show();
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity ret)
						{
							Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		vs.article_list_view.setOnScrollListener(this);
	}
	
	/**
	 * Merges a reply page into the list state and appends its items.
	 */
	private void loadMoreData(JSONObject jsonObject)
	{
		try {
			jsonObject.put("parentId", JsonUtils.getStr(jsonData, "parentId"));
			jsonObject.put("parentName", JsonUtils.getStr(jsonData, "parentName"));
			// getString throws when currUrl is absent. The catch only logs it, so the token, URL
			// and list update below still run.
			jsonObject.put("currUrl", jsonData.getString("currUrl"));
		} catch(Exception e) {
			e.printStackTrace();
		}
		nextPageToken= JsonUtils.getStr(jsonObject, "nextPageToken");
		pageUrl= JsonUtils.getStr(jsonObject, "currUrl") + "?p=" + nextPageToken;
		// Replacing jsonData here means the next loadMoreData copies its fields from this page.
		jsonData= jsonObject;
		
		List<ArticleData> pageList= ArticleData.parseKnowledgeArticleListData(jsonData);
		// Items are appended to the adapter's existing data, and notifyDataSetChanged redraws the
		// list without resetting it.
		adapter.addDataList(pageList);
		adapter.notifyDataSetChanged();
		
		loadMoreButton.setText("查看更多...");
	}
	
	/** 滚动事件 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * Called on every scroll. removeFooterView returns true only when the footer was actually
	 * attached, so the "all loaded" toast appears once.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(nextPageToken == null || nextPageToken.trim().length() == 0)
		{
			boolean isRemoveSuccess= vs.article_list_view.removeFooterView(loadMoreView);
			if(isRemoveSuccess)
				Toast.makeText(this, "数据已全部加载完!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Keeps every loaded page in the inherited mData list, so positions stay continuous across
	 * pages.
	 */
	class PaginationAdapter extends CustomListAdapter<ArticleData>
	{
		public PaginationAdapter(Context context, List<ArticleData> dataList)
		{
			super(context, dataList);
		}
		
		public void addDataItem(ArticleData newItem)
		{
			mData.add(newItem);
		}
		
		public void addDataList(List<ArticleData> newItem)
		{
			mData.addAll(newItem);
		}

		/**
		 * Row views are recycled through convertView. The image is loaded only for URLs ending in
		 * .jpg, .jpeg, .png, .gif or .bmp; otherwise the ImageView is left as it was.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(null == convertView)
			{ 
				// 导入布局
				convertView = mInflater.inflate(R.layout.item_article_list, null);
			}
			
			TextView	textName= (TextView)convertView.findViewById(R.id.item_article_text);
			TextView	textDesc= (TextView)convertView.findViewById(R.id.item_article_desc);
			ImageView img= (ImageView)convertView.findViewById(R.id.item_article_image);
			
			ArticleData libData= (ArticleData)getItem(position);
			if(libData!=null)
			{
				textName.setText(libData.getTitle());
				textDesc.setHint(libData.getDescription());

				//图片
				String strImageUrl= libData.getImage().getUrl();
				if(strImageUrl != null && strImageUrl.trim().length() > 0
				 && (strImageUrl.endsWith(".jpg") || strImageUrl.endsWith(".jpeg")
				 || strImageUrl.endsWith(".png") || strImageUrl.endsWith(".gif") || strImageUrl.endsWith(".bmp")))
				{
					ImageUtils.loadImage(KnowledgeArticleListActivity.this, strImageUrl, 5, img);
				}
			}
			
			//背景的交叉处理
		    int[] COLORS = new int[]{R.color.list_item_bg1, R.color.list_item_bg2};
			// Rows alternate colours: even positions use list_item_bg2 and odd positions use
			// list_item_bg1, so position 0 gets bg2 and position 1 gets bg1.
			int color= convertView.getResources().getColor(COLORS[0]);
			if(position%2 == 0)
				color= convertView.getResources().getColor(COLORS[1]);
			convertView.setBackgroundColor(color);
			
			return convertView;
		}
	}
}
