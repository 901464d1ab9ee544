/*
 * Shows one patient's details above the list of hospital cards bound to them, and reloads that
 * list from the server each time the screen resumes. renderContentView builds the patient from the
 * incoming JSON, and getCardList reads that patient's id for request 550. Each successful load
 * stores the cards in cardList and attaches a new PatientCardAdapter that reads the same list.
 * Tapping a row opens the modify screen and a long press offers to unbind the card. A row's
 * default marker posts request 545 and then reloads the list, and a return from the patient detail
 * screen copies the new phone number back.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.wellebex.medclientengine.object.CardData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/** 
 * 就诊人账号列表
 *
 */
@SuppressLint("NewApi")
@InjectLayer(value = R.layout.activity_manager_patient_card_list, parent = R.id.layout_main)
public class ManagerPatientCardListActivity extends HsBaseActivity {

	@InjectAll
	Views vs;
	private PatientCardAdapter adapter;
	private PatientDataNew patient;
	private List<CardData> cardList; 
	/**
	 * Set to the current activity in renderContentView and not cleared anywhere in this file.
	 */
	public static ManagerPatientCardListActivity instance=null;
	
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		// The payload is unwrapped by CommonManager.parseToData first; getCardList later reads
		// patient.getPatId(), so it depends on patient being set here.
		data = CommonManager.parseToData(data);
		instance=this;
		patient = new PatientDataNew(data);
		// 填充患者信息
		vs.p_name.setText(patient.getPatientName());
		vs.p_id.setText(patient.getCardNo());
		vs.p_phone.setText(patient.getPhoneNo());
		
	}
	// 每次显示到页面都进行查询
	@Override
	protected void onResume(){
		super.onResume();
		// Reloading on every resume makes changes made in the add, modify or detail screens opened
		// from here show up on return.
		getCardList();
	}
	
	/** 发送请求，查询所有的就诊人账号 patId */
	private void getCardList(){
		JSONObject jsonObject = new JSONObject();
		JsonUtils.put(jsonObject, "patId", patient.getPatId());

		// The query JSON holding only patId is folded into the GET URL for request code 550.
		String url = UrlConfig.getRequestUrl(mThis, 550, jsonObject);
		CloudUtils.sendGetRequest(url,true, mThis, new JsonResultHandler() {
			// 请求失败执行的方法
			@InjectHttpErr
			private void fail(ResponseEntity response) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}

			// 结果返回成功
			@InjectHttpOk
			private void success(ResponseEntity response) {
				JSONObject result = response.getResponse();
				
				if (response.isSuccessResult()) {
					// 解析得到List<CardData>
					cardList = CardData.parseToList(result);
					// An empty result hides the ListView, but the adapter and listeners from an
					// earlier load stay attached.
					if(cardList.size() == 0){
						vs.patient_card_list.setVisibility(View.GONE);
					}else{
						vs.patient_card_list.setVisibility(View.VISIBLE);
						// 适配器
						adapter = new PatientCardAdapter();
						vs.patient_card_list.setAdapter(adapter);
						vs.patient_card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								CardData cardData = cardList.get(position);
								
								// The modify screen gets the card's own JSON plus the whole
								// patient nested under the "patient" key.
								JSONObject jss = cardData.toJson();
								JsonUtils.put(jss, "patient", patient.toJson());
								openActivity(
										makeStyle(ManagerPatientCardMidifyActivity.class, mModuleType, "\u5c31\u8bca\u4eba\u8d26\u53f7", "back",
												"\u8fd4\u56de",null, null), jss.toString());
							}
						});
						vs.patient_card_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
									long id) {
								// The position is final so the reply handler below can remove the
								// same row after the network call returns.
								final CardData cardData = cardList.get(position);
								AlertDialog.Builder builder = new AlertDialog.Builder(ManagerPatientCardListActivity.this);
								builder.setMessage("\u5220\u9664\u7ed1\u5b9a\u8d26\u53f7?");
								builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// 解绑账号
										JSONObject urlJson = new JSONObject();
										JsonUtils.put(urlJson, "patId", patient.getPatId());
										// Unbinding is keyed by patient id and card type only; the
										// card number is not sent.
										JsonUtils.put(urlJson, "cardType", cardData.getHosPatCardType());
										String url = UrlConfig.getRequestUrl(mThis, 551, urlJson);
										CloudUtils.sendGetRequest(url,true, mThis, new JsonResultHandler() {
											@InjectHttpErr
											private void fail(ResponseEntity response) {
												MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
											}

											@InjectHttpOk
											private void success(ResponseEntity response) {
												if(response.isSuccessResult()){
													// 成功
													//刷新列表
													MessageUtils.showMessage(mThis, "\u5220\u9664\u6210\u529f");
													// The row is dropped locally by its captured
													// position instead of reloading the list, and
													// notifyDataSetChanged then redraws it.
													adapter.delete(position);
													adapter.notifyDataSetChanged();
												}else{
													// 失败
													MessageUtils.showMessage(mThis, JsonUtils.getStr(response.getResponse(), "msg"));
												}
											}
										});
									}
								});
								builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
								builder.show();
								// Returning true consumes the long press, so the item click
								// listener does not also fire.
								return true;
							}
							
						});
					}
				} else {
					MessageUtils.showMessage(mThis, JsonUtils.getStr(result, "msg"));
				}
			}
		});
	}
	
	private void click(View v){
		if(v == vs.card_list_add_card){
			// 绑定就诊人账号
			openActivity(
					makeStyle(ManagerPatientCardAddActivity.class, mModuleType, "\u7ed1\u5b9a\u533b\u9662\u5e10\u53f7", "back",
							"\u8fd4\u56de", null, "\u63d0\u4ea4"), patient.toJson().toString());
		}else if(v == vs.card_list_patient_layout){
			// Request code 10101 is the one onActivityResult checks before reading the returned
			// patient.
			openActivityForResult(
					10101,
					makeStyle(ManagerPatientDetailActivity.class, mModuleType, "\u5c31\u8bca\u4eba\u8be6\u60c5", "back",
							"\u8fd4\u56de", null, "\u4fdd\u5b58"), patient.toJson().toString());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return that carries an intent is handled; any other return leaves the
		// screen as it was.
		if (requestCode == 10101
				&& resultCode== RESULT_OK && data != null) {
			// 传递过来的数据为PatientDataNew
			PatientDataNew p = (PatientDataNew) data.getSerializableExtra("data");
			vs.p_phone.setText(p.getPhoneNo());
			// The stored patient is updated as well, so later toJson calls pass the new phone
			// number to the screens opened from here.
			patient.setPhoneNo(p.getPhoneNo());
			vs.p_phone.invalidate();
		}
	}
	
	// 适配器
	private class PatientCardAdapter extends BaseAdapter{
		/**
		 * Removes from the shared cardList; the caller must call notifyDataSetChanged afterwards.
		 */
		public void delete(int position){
			cardList.remove(position);
		}
		
		@Override
		public int getCount() {
			return cardList.size();
		}

		@Override
		public CardData getItem(int position) {
			return cardList.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row position doubles as the item id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is made only when a row is inflated; recycled rows carry theirs in the view
			// tag.
			if(convertView == null){
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(mThis).inflate(R.layout.activity_manager_patient_card_list_item, null);
				// 赋值
				holder.label1 = (TextView) convertView.findViewById(R.id.card_type);
				holder.label2 = (TextView) convertView.findViewById(R.id.card_default);
				holder.label3 = (TextView) convertView.findViewById(R.id.patient_card_num);
				holder.label4 = (TextView) convertView.findViewById(R.id.goto_card_isverify);
				holder.reLayout = (RelativeLayout) convertView.findViewById(R.id.card_list_item);
				holder.image1 = (ImageView) convertView.findViewById(R.id.card_isverify);
				holder.view = convertView;
				convertView.setTag(holder);
			}
			// 赋值
			final CardData cardData = getItem(position);
			if(cardData != null){
				ViewHolder holder  = (ViewHolder) convertView.getTag();
				holder.label1.setText(cardData.getCardName());
				// 设置是否可以设为默认卡号
				if("Y".equals(cardData.getCanDefaultFlag())){
					holder.label2.setVisibility(View.VISIBLE);
					// 是否是默认卡号
					if("Y".equals(cardData.getDefaultCardFlag())){
						Drawable drawable = getResources().getDrawable(R.drawable.image_card_default_selected);
						// setCompoundDrawables does not size the drawable, so bounds are set to
						// its minimum size first.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						holder.label2.setCompoundDrawables(null, null, drawable, null);
						holder.label2.setClickable(false);
					}else{
						Drawable drawable = getResources().getDrawable(R.drawable.image_card_default);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						holder.label2.setCompoundDrawables(null, null, drawable, null);
						// 可以设为默认卡
						holder.label2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject json = new JSONObject();
								JsonUtils.put(json, "patId", patient.getPatId());
								JsonUtils.put(json, "hosPatCardType", cardData.getHosPatCardType());
								JsonUtils.put(json, "hosPatCardNo", cardData.getHosPatCardNo());
								JsonUtils.put(json, "accessPatId", cardData.getAccessPatId());
								// 设置默认卡号接口
								String url = UrlConfig.getRequestUrl(mThis, 545, new JSONObject());
								CloudUtils.sendPostRequest(url,json,false, mThis, new JsonResultHandler() {
					
									@InjectHttpErr
									private void fail(ResponseEntity response) {
										MessageUtils.showMessage(mThis, "\u8bbe\u7f6e\u9ed8\u8ba4\u5361\u53f7\u5931\u8d25");
									}
					
									@InjectHttpOk
									private void success(ResponseEntity response) {
										if(response.isSuccessResult()){
											// 重新请求列表
											getCardList();
										}else{
											// 失败
											MessageUtils.showMessage(mThis, JsonUtils.getStr(response.getResponse(), "msg"));
										}
									}
								});
							}
						});
					}
				}else{
					holder.label2.setVisibility(View.INVISIBLE);
				}
				holder.label3.setText(cardData.getHosPatCardNo());
				
				// 是否验证
				if(cardData.getPsvFlag() != null && !"".equals(cardData.getPsvFlag())){
					if("N".equals(cardData.getPsvFlag())){
						// 未验证
						holder.label4.setVisibility(View.VISIBLE);
						holder.image1.setVisibility(View.GONE);
					}else{
						holder.label4.setVisibility(View.GONE);
						holder.image1.setVisibility(View.VISIBLE);
					}
				}else{
					 // 空或者空串
					holder.label4.setVisibility(View.INVISIBLE);
					holder.image1.setVisibility(View.GONE);
				}
			}
			
			return convertView;
		}
	}
	
	
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView card_list_add_card;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private LinearLayout card_list_patient_layout;
		// 填充数据
		private TextView p_name, p_id ,p_phone;
		private ListView patient_card_list;
	}
}
