/*
 * List fragment that, each time its view is created, posts a request built by UrlConfig with code
 * 3845 and empty parameters. On a successful reply it parses the response into UserMode entries
 * and shows them through UserListAdapter. Tapping a row opens MyCheckPeople with that entry's url
 * in the extras. adapter stays null until a successful reply arrives, so the list has no rows
 * before then. A failed request shows the request_fail message.
 */
package com.wellebex.zjxsyy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.healthdoctor.MyCheckPeople;
import com.wellebex.zjxsyy.activity.healthdoctor.UserMode;
import com.wellebex.zjxsyy.adapter.UserListAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JzUserListFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	ListView userListView;
	UserListAdapter adapter;

	/**
	 * Replaced entirely by each successful parse, and the new adapter wraps the new list.
	 */
	List<UserMode> JzUserList = new ArrayList<UserMode>();

	public static JzUserListFragment getFragment() {
		JzUserListFragment fragment = new JzUserListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root params are not resolved against a
		// parent.
		View mView = inflater.inflate(
				R.layout.fragment_jz_or_often_user_list, null);
		userListView = (ListView) mView.findViewById(R.id.lv_often);
		userListView.setOnItemClickListener(this);
		// Called on every onCreateView, so recreating the view fetches the list again.
		requestMypatient();
		return mView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter directly; rows exist only after a success has set it.
		UserMode mode = adapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), MyCheckPeople.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", mode.getUrl());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void requestMypatient() {
		try {
			JSONObject urlParam = new JSONObject();
			String reqUrl = UrlConfig.getRequestUrl(getActivity(),
					3845, urlParam);
			// The reply is dispatched to the annotated success and fail methods below.
			CloudUtils.sendPostRequest(reqUrl, true, getActivity(),
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity entity) {
							System.out.println(entity);
							// Non-success results are ignored, so the current list stays on
							// screen.
							if (entity.isSuccessResult()) {

								JSONObject json = entity.getResponse();

								JzUserList = UserMode.parseZWBUserListData(json);

								adapter = new UserListAdapter(getActivity(),
										JzUserList);
								userListView.setAdapter(adapter);
							} 
						}

						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							// getActivity and getResources need the fragment to still be attached
							// when the reply arrives.
							MessageUtils.showMessage(getActivity(),
									getResources().getString(
											R.string.request_fail));
						}
					});

		} catch (Exception e) {
			// Exceptions from building or sending the request are only printed, and the list stays
			// unchanged.
			e.printStackTrace();
		}
	}

}
