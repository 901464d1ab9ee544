/*
 * Shows a list of patients loaded from a remote request and, when one is tapped, loads that
 * patient's detail and opens a detail screen with it. onCreateView inflates the layout, starts the
 * list request and wires the ListView's click listener. The list request's success handler parses
 * the response into UserMode items, keeps them and the adapter in fields, and attaches the
 * adapter. onItemClick reads the tapped item from that adapter, so taps depend on a list response
 * having succeeded. Request errors show the request_fail message.
 */
package com.wellebex.zjxsyy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.wellebex.zjxsyy.activity.healthdoctor.MyPatientDetail;
import com.wellebex.zjxsyy.activity.healthdoctor.UserMode;
import com.wellebex.zjxsyy.adapter.UserListAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;

import java.util.List;

import org.json.JSONObject;

public class OftenUserListFragment extends Fragment implements AdapterView.OnItemClickListener {
    List<UserMode> oftenUserList;
    UserListAdapter adapter;
    ListView userListView;
    /**
     * Returns a fresh instance with no arguments; no state is passed in.
     */
    public static OftenUserListFragment getFragment(){
    	OftenUserListFragment fragment = new OftenUserListFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_jz_or_often_user_list,null);
        // Starts the list load as soon as the view is built; the response is handled by the
        // callbacks in requestMypatient, which fill userListView.
        requestMypatient();
        userListView =(ListView)mView.findViewById(R.id.lv_often);
        userListView.setOnItemClickListener(this);

        return mView;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter built from the last successful list response.
		UserMode mode = adapter.getItem(position);
		requestMypatientDetail(mode);
		
	}
	/**
	 * Builds the request URL for code 3848 with an empty parameter object and posts it; the
	 * handler's annotated methods receive the success or error response.
	 */
	private void requestMypatient(){
    	
		try {
			JSONObject urlParam = new JSONObject();
			String reqUrl = UrlConfig.getRequestUrl(getActivity(),
					3848, urlParam);
			Log.d("dizhi", reqUrl);
			CloudUtils.sendPostRequest(reqUrl, true, getActivity(),
					new JsonResultHandler() {
						
						@InjectHttpOk
						private void success(ResponseEntity entity){
							System.out.println(entity);
							// Only a successful result replaces the list and adapter; an
							// unsuccessful result leaves the current list in place and shows
							// nothing.
							if (entity.isSuccessResult()) {
								JSONObject json = entity.getResponse();
								 oftenUserList = UserMode.parseHSUserListData(json);
								 adapter = new UserListAdapter(getActivity(),oftenUserList);
								 userListView.setAdapter(adapter);

		
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity entity){
							// Transport or server errors show the shared request_fail message.
							MessageUtils.showMessage(getActivity(),
									getResources().getString(R.string.request_fail));
						}
					});
		} catch (Exception e) {
			// Errors while building or sending the request are only printed, so the screen shows
			// no message.
			e.printStackTrace();
		}
    	
    
	}
	
	/**
	 * Posts the tapped patient's id under the key "id" with request code 3849 and opens
	 * MyPatientDetail on success.
	 */
	private void requestMypatientDetail(UserMode mode){
    	
		try {
			JSONObject urlParam = new JSONObject();
			urlParam.put("id", mode.getPatId());
			String reqUrl = UrlConfig.getRequestUrl(getActivity(),
					3849, urlParam);
			CloudUtils.sendPostRequest(reqUrl, true, getActivity(),
					new JsonResultHandler() {
						
						@InjectHttpOk
						private void success(ResponseEntity entity){
							System.out.println(entity);
							
								JSONObject json = entity.getResponse();
								
								// An unsuccessful result shows request_fail and returns before any
								// screen is opened.
								if (!entity.isSuccessResult()) {
									MessageUtils.showMessage(getActivity(),
											getResources().getString(R.string.request_fail));
									return;
								}
								Intent intent = new Intent();
								intent.setClass(getActivity(), MyPatientDetail.class);
								Bundle bundle = new Bundle();
								// The whole response JSON goes across as a string under
								// "patDetail"; MyPatientDetail must read that key.
								bundle.putString("patDetail", json.toString());
								intent.putExtras(bundle);
								startActivity(intent);
								
							
						}

						@InjectHttpErr
						private void fail(ResponseEntity entity){
							MessageUtils.showMessage(getActivity(),
									getResources().getString(R.string.request_fail));
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    
	}


}
