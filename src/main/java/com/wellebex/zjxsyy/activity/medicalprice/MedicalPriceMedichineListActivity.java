/*
 * Searches drug prices by the name typed in the search box and shows the results as a paged list.
 * The first load, any change that leaves non-empty text, and the cancel button each reset the
 * paging state and call requestData for page 1. A successful first page rebuilds the adapter over
 * the shared medicalPricelist and adds a load-more footer when the server's currentPage is below
 * totalPage. Clicking that footer calls requestMore after 100 ms, which appends the next page
 * through the same adapter. requestData increments requestSeq and requestMore reads it, so success
 * handlers started before the latest search return without touching the list.
 */
package com.wellebex.zjxsyy.activity.medicalprice;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.MedicalPriceData;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 药品价格搜索结果列表
 *
 */
@InjectLayer(value = R.layout.activity_medical_price_medachine_list, parent = R.id.layout_main)
public class MedicalPriceMedichineListActivity extends HsBaseActivity {

	@InjectAll
	Views vs;
	
	/**
	 * Inflated once in renderContentView; each successful response removes it and adds it back
	 * only when more pages remain.
	 */
	private View loadMoreView = null;
	private Button loadMoreButton;
	/**
	 * Posts the load-more request 100 ms after the button text changes to the loading message.
	 */
	private Handler moreHandler = new Handler();
	
	
	/**
	 * Paging state: each successful response overwrites currentPageNum and totalPage, so the local
	 * increment only chooses which page to ask for next.
	 */
	private int pageSize = 20;
	private int currentPageNum = 1;
	private int totalPage = 0;

	/**
	 * Backing list for the adapter. A new search replaces it with a new list instead of clearing
	 * it, and both request paths append to it.
	 */
	private List<MedicalPriceData> medicalPricelist = new ArrayList<MedicalPriceData>();
	
	/**
	 * Rebuilt after each non-empty first page; requestMore calls addDataList on it, so load more
	 * needs a first page to have set it.
	 */
	MedicalPriceAdapter adapter = null;

	// 当前查询的序号，用于丢弃过期的返回结果
	private int requestSeq = 0;

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView medical_search_cancel_btn;
		
		// 搜索栏
		private ClearEditText medical_search_text;
		
		private ListView medical_search_list;
		
		private ImageView medical_price_items_no_data;
	}

	@Override
	public void renderContentView(Bundle bundle, JSONObject res) {
		
		// Inflated with no parent so it can later be attached to the list as a footer.
		loadMoreView = getLayoutInflater().inflate(R.layout.page_loadmore_list, null);
	    loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		
	    // First query runs with the current search-box text, which may be empty.
	    requestData(currentPageNum, pageSize);
	    
	    // 监听搜索框变化
		vs.medical_search_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String medicalCode = vs.medical_search_text.getText().toString().trim();
				// Empty text is ignored here, so emptying the box by typing sends no request; the
				// cancel button runs the empty query itself.
				if(medicalCode.length() == 0) {
					return;
				}
				// 再次查询，清空已有数据
				pageSize = 20;
				currentPageNum = 1;
				totalPage = 0;
				// The adapter reads the outer field, so an attached adapter shows this new empty
				// list until the next response arrives.
				medicalPricelist = new ArrayList<MedicalPriceData>();
				adapter = null;
			    
				requestData(currentPageNum, pageSize);
			}
		});
		
	}
	
	/**
	 * setText("") triggers afterTextChanged, which returns early on empty text, so this method
	 * repeats the reset and sends the query itself.
	 */
	private void click(View v) {
		
		if (v == vs.medical_search_cancel_btn) {
			// 清空搜索框
			vs.medical_search_text.setText("");
			
			// 清空后再次查询，清空已有数据
			pageSize = 20;
			currentPageNum = 1;
			totalPage = 0;
			medicalPricelist = new ArrayList<MedicalPriceData>();
			adapter = null;
			
			// 清空后再次查询
			requestData(currentPageNum, pageSize);
		}
	}
	
	private void requestData(int reqPageNum, int reqPageSize) {
		// Each new search takes a higher number. If search 1 answers after search 2 was sent, its
		// handler sees seq 1 against requestSeq 2 and returns.
		final int seq = ++requestSeq;
		JSONObject params = new JSONObject();
		JsonUtils.put(params, "pnum", reqPageNum);
		JsonUtils.put(params, "psize", reqPageSize);
		// 从搜索框获取搜索内容
		String medicalCode = vs.medical_search_text.getText().toString().trim();
		JsonUtils.put(params, "drugName", medicalCode);
		
		String url = UrlConfig.getRequestUrl(mThis, 27, params);
		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
			@InjectHttpErr
			protected void onFailure(ResponseEntity r) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}
			
			@InjectHttpOk
			private void success(ResponseEntity r) {
				if (seq != requestSeq) {
					return;
				}
				JSONObject entity = r.getResponse();
				if (r.isSuccessResult()) {// 请求成功
					// 新的查询，移除上次查询留下的加载更多
					vs.medical_search_list.removeFooterView(loadMoreView);
					
					List<MedicalPriceData> list = MedicalPriceData.parseTpList(entity);
					// No results hides the list and shows the no-data image; medicalPricelist
					// stays empty.
					if (list.size() == 0) {// 查询数据为空
						vs.medical_search_list.setVisibility(View.GONE);
						vs.medical_price_items_no_data.setVisibility(View.VISIBLE);
					} else {// 查询数据不为空
						vs.medical_search_list.setVisibility(View.VISIBLE);
						vs.medical_price_items_no_data.setVisibility(View.GONE);
			
						medicalPricelist.addAll(list);
						
						totalPage = JsonUtils.getInt(entity, "totalPage");
						currentPageNum = JsonUtils.getInt(entity, "currentPage");
						// Example: totalPage 3, currentPage 1 adds the footer; when page 3
						// arrives, 3 < 3 is false and the footer stays removed.
						if (currentPageNum < totalPage) {
							vs.medical_search_list.addFooterView(loadMoreView);
							loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
								@Override
								public void onClick(View v) {
									loadMoreButton.setText("正在加载中...");
									// Runs after 100 ms; the increment turns page 1 into a request
									// for page 2, and the response then sets currentPageNum from
									// the server's currentPage.
									moreHandler.postDelayed(new Runnable() {
			
										@Override
										public void run() {
											currentPageNum++;
											requestMore(currentPageNum, pageSize);
										}
									}, 100);
								}
							});
			
						}
						// A new adapter makes the ListView read medicalPricelist again from the
						// first row.
						adapter = new MedicalPriceAdapter();
						vs.medical_search_list.setAdapter(adapter);
						
					}						
				} else {
					MessageUtils.showMessage(mThis, JsonUtils.getStr(entity, "msg"));
				}
			}
		});
	}
	
	private void requestMore(final int reqPageNum, final int reqPageSize) {
		// Reads without incrementing, so load more shares its search's number; a new search sent
		// in between makes this response stale.
		final int seq = requestSeq;
		JSONObject params = new JSONObject();
		JsonUtils.put(params, "pnum", reqPageNum);
		JsonUtils.put(params, "psize", reqPageSize);
		// 从搜索框获取搜索内容
		String medicalCode = vs.medical_search_text.getText().toString().trim();
		JsonUtils.put(params, "drugName", medicalCode);
		
		String url = UrlConfig.getRequestUrl(mThis, 27, params);
		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
			@InjectHttpErr
			protected void onFailure(ResponseEntity r) {
				loadMoreButton.setText("加载更多");
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}
			
			@InjectHttpOk
			private void success(ResponseEntity r) {
				if (seq != requestSeq) {
					return;
				}
				JSONObject entity = r.getResponse();
				if (r.isSuccessResult()) {// 请求成功
					loadMoreButton.setText("加载更多");
					// Removed first; it is added back below only if the server reports more pages.
					vs.medical_search_list.removeFooterView(loadMoreView);
					List<MedicalPriceData> listMore = MedicalPriceData.parseTpList(entity);
					// Appends to the shared list; notifyDataSetChanged makes the ListView read the
					// larger count and draw the new rows.
					adapter.addDataList(listMore);
					adapter.notifyDataSetChanged();
					
					totalPage = JsonUtils.getInt(entity, "totalPage");
					currentPageNum = JsonUtils.getInt(entity, "currentPage");
					if (currentPageNum < totalPage) {
						vs.medical_search_list.addFooterView(loadMoreView);
						
						loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
							@Override
							public void onClick(View v) {
								loadMoreButton.setText("正在加载中...");
								moreHandler.postDelayed(new Runnable() {
			
									@Override
									public void run() {
										currentPageNum++;
										requestMore(currentPageNum, pageSize);
									}
								}, 100);
							}
						});
					}
				} else {
					loadMoreButton.setText("加载更多");
					MessageUtils.showMessage(mThis, JsonUtils.getStr(entity, "msg"));
				}
			}
		});
	}
	
	/**
	 * Keeps no data of its own: every method reads the outer medicalPricelist, so replacing that
	 * field changes what it shows.
	 */
	private class MedicalPriceAdapter extends BaseAdapter {

		public void addDataList(List<MedicalPriceData> items) {
			medicalPricelist.addAll(items);
		}
		
		@Override
		public int getCount() {
			return medicalPricelist.size();
		}

		@Override
		public MedicalPriceData getItem(int position) {
			return medicalPricelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder kept in its tag, so inflating the layout and
			// the five findViewById lookups run only for new rows.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(mThis).inflate(R.layout.activity_medical_price_list_medichine_item, null);
				holder.label1 = (TextView) convertView.findViewById(R.id.item_medchine_name);
				holder.label2 = (TextView) convertView.findViewById(R.id.item_medchine_spec);
				holder.label3 = (TextView) convertView.findViewById(R.id.item_medchine_unit);
				holder.label4 = (TextView) convertView.findViewById(R.id.item_medchine_price);
				holder.label5 = (TextView) convertView.findViewById(R.id.item_medchine_manuf);

				holder.view = convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MedicalPriceData m = getItem(position);
			if (m != null) {
				holder.label1.setText(m.getName());
				holder.label2.setText(m.getSpec());
				holder.label3.setText(m.getUnit());
				holder.label4.setText(m.getPrice());
				holder.label5.setText(m.getManuf());
			}
			return convertView;
		}

	}
}
