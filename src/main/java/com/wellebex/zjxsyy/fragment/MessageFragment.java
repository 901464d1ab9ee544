/*
 * Lists push messages stored in the local database and lets the user refresh, open and delete
 * them. onCreateView and onResume both load the list from DBManager into mPushDataList and attach
 * a PushListAdapter over it, but only for a signed-in user. Pull-to-refresh asks PushService for
 * new pushes and merges unseen ones by id to the front of the list. It then posts to
 * ListviewHandler, which notifies the adapter and ends the refresh animation. A tap marks a
 * message read and opens its detail screen, a long press deletes it after confirmation, and both
 * rebroadcast the unread count.
 */
package com.wellebex.zjxsyy.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.object.ConsultationDetailData;
import com.wellebex.medclientengine.object.PushData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.listview.PullToRefreshBase;
import com.wellebex.medclientuikit.listview.PullToRefreshListView;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseFragment;
import com.wellebex.zjxsyy.manager.DBManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.wellebex.zjxsyy.push.PushDetailActivity;
import com.wellebex.zjxsyy.push.PushService;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends HsBaseFragment {

    private PullToRefreshListView mPullRefreshListView;
    /**
     * Backing list shared with the adapter. Merges and deletions change this object in place, and
     * the adapter shows them after notifyDataSetChanged. onResume replaces it with a fresh list
     * from the database.
     */
    private ArrayList<PushData> mPushDataList;
    private ImageView push_list_no_data;
    /**
     * Null until onCreateView creates it; updateMessages posts to it, so it cannot be called
     * before the view exists.
     */
    private ListviewHandler mListviewHandler;

    public MessageFragment() {
        mListviewHandler = null;
    }

    /**
     * Merges a JSON array of pushes into the front of the list and skips any whose "psTempId"
     * equals the id of a message already present. It walks the array from its end and inserts each
     * item at index 0, which keeps the array's order: for [A, B, C] the list becomes A, B, C
     * followed by the older items. An empty array changes nothing and posts no message.
     */
    public void updateMessages(JSONArray messageArray) {
        if (messageArray.length() > 0) {

            for (int i = messageArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = (JSONObject) messageArray.opt(i);
                PushData pushData = new PushData(jsonObject);

                // 是否是新消息
                boolean isNewPush = true;

                // 从后进行遍历
                for (int j = mPushDataList.size() - 1; j >= 0; j--) {
                    PushData pushObject = mPushDataList.get(j);
                    String oldId = pushObject.getId();
                    String newId = JsonUtils.getStr(jsonObject, "psTempId");
                    // One match is enough to reject the push. The scan still runs over the rest of
                    // the list without stopping.
                    if (oldId.equals(newId)) {
                        isNewPush = false;
                    }
                }

                if (isNewPush) {
                    mPushDataList.add(0, pushData);
                }

            }
            // The adapter update and the end of refresh are carried out by ListviewHandler on the
            // looper of the thread that created it.
            mListviewHandler.sendEmptyMessage(ListviewHandler.MSG_DATASET_CHANGED);
        }
    }

    /**
     * Same merge as updateMessages, but on PushData objects compared by getId. It posts no handler
     * message, so the caller must trigger the adapter refresh. Accepted items are already in the
     * list when later ones are checked, so a repeated id in one batch is added only once. For [A,
     * B, A2], where A2 shares A's id, A2 is checked first and added, then B is added, then A is
     * rejected, leaving B, A2 at the front. A null or empty list is ignored.
     */
    public void updateMessagesNew(ArrayList<PushData> msgPushList) {
        if (msgPushList != null && msgPushList.size() > 0) {
            for (int i = msgPushList.size() - 1; i >= 0; i--) {
                // 是否是新消息
                boolean isNewPush = true;
                String newId = msgPushList.get(i).getId();
                for (int j = mPushDataList.size() - 1; j >= 0; j--) {
                    PushData pushObject = mPushDataList.get(j);
                    String oldId = pushObject.getId();
                    if (oldId.equals(newId)) {
                        isNewPush = false;
                    }
                }
                if (isNewPush) {
                    mPushDataList.add(0, msgPushList.get(i));
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Reloads from the database on every resume so the list matches the stored messages. The
        // adapter is rebuilt over the new list only when the user is signed in.
        mPushDataList = DBManager.getInstance().queryMsgPushData(getActivity());

        ListView actualListView = mPullRefreshListView.getRefreshableView();
        if (UserManager.isSignin(getActivity())) {
            actualListView.setAdapter(new PushListAdapter(mParent, mPushDataList));
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.push_list_listview);
        push_list_no_data = (ImageView) view.findViewById(R.id.push_list_no_data);

        // Created here, on the thread running onCreateView, so its messages are handled on that
        // thread's looper. Refresh callbacks post to it rather than updating the list view
        // themselves.
        mListviewHandler = new ListviewHandler();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PushService.requestPushData(mParent, new PushService.IPushDataResultListener() {
                    @Override
                    public void onPushDataReceived(ArrayList<PushData> msgPushList,
                                                   ArrayList<ConsultationDetailData> consPushList) {
                        // A non-empty batch is merged and the adapter notified; otherwise only the
                        // refresh indicator is stopped.
                        if (msgPushList != null && msgPushList.size() > 0) {
                            updateMessagesNew(msgPushList);
                            mListviewHandler.sendEmptyMessage(ListviewHandler.MSG_DATASET_CHANGED);
                        } else {
                            mListviewHandler.sendEmptyMessage(ListviewHandler.MSG_DATASET_UNCHANGED);
                        }

                        if (msgPushList != null && msgPushList.size() > 0) {
                            // Broadcasts the unread count read from the database together with the
                            // new batch.
                            ToolUtils.sendMessageBroadcast(mParent,
                                    DBManager.getInstance().getMsgPushNoReadCount(mParent), msgPushList);

                            MessageUtils.showMessage(mParent, msgPushList.size() + "条新消息！");
                        } else {
                            MessageUtils.showMessage(mParent, "没有新消息！");
                        }


                    }

                    @Override
                    public void onNoNewPushData() {
                        // This path posts no handler message, so the refresh indicator is stopped
                        // directly here.
                        mPullRefreshListView.onRefreshComplete();
                        MessageUtils.showMessage(mParent, "没有新消息！");
                    }
                });
            }
        });

        // Same load as in onResume, so the list is ready before the first resume. Without sign-in
        // no adapter is set.
        mPushDataList = DBManager.getInstance().queryMsgPushData(getActivity());
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        if (UserManager.isSignin(getActivity())) {
            actualListView.setAdapter(new PushListAdapter(mParent, mPushDataList));
        }
        actualListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // The item is read through the adapter currently set on the list, not through
                // mPushDataList.
                PushListAdapter listAdapter = (PushListAdapter) parent.getAdapter();
                PushData psData = (PushData) listAdapter.getItem(position);

                // The read flag is set and saved before the unread count is queried, so the
                // broadcast count already excludes this message.
                psData.setRead(true);
                DBManager.getInstance().updatePush(mParent.getApplicationContext(), psData);
                ToolUtils.sendMessageBroadcast(mParent,
                        DBManager.getInstance().getMsgPushNoReadCount(getActivity()), null);

                try {
                    JSONObject jsonData = new JSONObject();
                    // The detail screen receives one JSON object whose "push_data" field holds the
                    // message's own JSON.
                    jsonData.put("push_data", psData.toJson());

                    mParent.openActivity(
                            mParent.makeStyle(PushDetailActivity.class, 0, "消息", "back",
                                    "返回", null, null), jsonData.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Redraws the row so its new-message badge is hidden.
                listAdapter.notifyDataSetChanged();
            }
        });


        actualListView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            // Here the parameter named mParent is the list view and hides the fragment field,
            // which is why the dialog and database calls use MessageFragment.this.mParent.
            public boolean onItemLongClick(AdapterView<?> mParent, View arg1, final int index, long id) {
                final PushListAdapter listAdapter = (PushListAdapter) mParent.getAdapter();

                AlertDialog.Builder builder = new AlertDialog.Builder(MessageFragment.this.mParent);
                builder.setMessage(R.string.delete);

                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes from the database first and then removes the same index from the
                        // in-memory list, keeping the two in step. The unread count is broadcast
                        // only after both changes.
                        DBManager.getInstance().deletePush(MessageFragment.this.mParent.getApplicationContext(),
                                mPushDataList.get(index));
                        mPushDataList.remove(index);
                        listAdapter.notifyDataSetChanged();
                        mPullRefreshListView.invalidate();

                        ToolUtils.sendMessageBroadcast(MessageFragment.this.mParent,
                                DBManager.getInstance().getMsgPushNoReadCount(getActivity()), null);
                    }
                });

                // Cancel does nothing beyond closing the dialog.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.show();
                // Returning true consumes the long press, so no normal item click follows it.
                return true;
            }
        });

        return view;
    }

    /**
     * Carries out list updates requested by the refresh callbacks. Both codes end the
     * pull-to-refresh animation; only the changed code also notifies the adapter, which expects a
     * PushListAdapter to be set on the list.
     */
    @SuppressLint("HandlerLeak")
    private class ListviewHandler extends Handler {
        /**
         * Message codes used only to tell the two refresh outcomes apart.
         */
        public static final int MSG_DATASET_CHANGED = 0x0100;
        public static final int MSG_DATASET_UNCHANGED = 0x0101;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DATASET_CHANGED) {
                PushListAdapter listAdapter = (PushListAdapter) mPullRefreshListView.getRefreshableView().getAdapter();
                listAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
            } else if (msg.what == MSG_DATASET_UNCHANGED) {
                mPullRefreshListView.onRefreshComplete();
            }

            super.handleMessage(msg);
        }
    }

    private class PushListAdapter extends CustomListAdapter<PushData> {

        public PushListAdapter(Context context, List<PushData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup mParent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_push_list, null);
            }

            TextView txtTitle = (TextView) convertView.findViewById(R.id.item_push_list_title_text);
            TextView txtDate = (TextView) convertView.findViewById(R.id.item_push_list_date_text);
            TextView txtContent = (TextView) convertView.findViewById(R.id.item_push_list_content_text);
            ImageView imgNew = (ImageView) convertView.findViewById(R.id.item_push_list_new_image);

            PushData psData = (PushData) getItem(position);
            if (psData != null) {
                // Type 4 messages carry JSON content with "department" and "queueNum" fields. For
                // content {"department":"X","queueNum":12}, the text reads 您预约的X已经到第12号. If
                // parsing fails, the content text is not set for this row.
                if (psData.getMsgType() == 4) {
                    txtTitle.setText("就诊叫号提醒通知");

                    JSONObject json = null;
                    try {
                        json = new JSONObject(psData.getContent().toString());
                        txtContent.setText("您预约的" + json.get("department").toString() + "已经到第"
                                + json.get("queueNum").toString() + "号");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    txtTitle.setText(psData.getTitle());
                    txtContent.setText(psData.getContent());
                }

                txtDate.setText(CommonUtils.getStringFromTime(psData.getTime()));

                // INVISIBLE keeps the badge's space in the layout while hiding it for read
                // messages.
                if (psData.isRead()) {
                    imgNew.setVisibility(View.INVISIBLE);
                } else {
                    imgNew.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }
}
