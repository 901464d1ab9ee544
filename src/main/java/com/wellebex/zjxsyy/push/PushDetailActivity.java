/*
 * Shows one push message. A queue reminder (task type "4") fills in a text with the department and
 * queue number. Any other message gets a web or text detail fragment, picked by task type and
 * added to the message frame. The message arrives as a JSON object whose "data" member is itself a
 * JSON string carrying "push_data".
 */
package com.wellebex.zjxsyy.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.fragment.TextMessageDetailFragment;
import com.wellebex.zjxsyy.fragment.WebMessageDetailFragment;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_push_detail)
public class PushDetailActivity extends HsBaseActivity {

    @InjectView
    private TextView tv0,tv1;
    private String taskType,department,queueNum;
    /**
     * Task-type codes matched in the fragment branch: 1 selects the web fragment, 0 the text
     * fragment, and any other value adds no fragment.
     */
    private static int MSG_TYPE_TEXT = 0;
    private static int MSG_TYPE_WEB = 1;


    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject msg) {
        CommonManager.parseToData(msg);
        String data = JsonUtils.getStr(msg,"data");

        // Each parse step runs inside one try, so if a step throws, fields set before it keep
        // their values and later ones stay null. When "data" is not valid JSON, taskType stays
        // null and the else branch runs.
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONObject pushJson = JsonUtils.getJson(dataJson,"push_data");
            taskType = JsonUtils.getStr(pushJson,"taskType");
            String content = JsonUtils.getStr(pushJson,"msgContent");
            // "msgContent" is a JSON string nested inside push_data, so it needs its own parse to
            // reach department and queueNum.
            JSONObject contentJson = new JSONObject(content);
            department = JsonUtils.getStr(contentJson,"department");
            queueNum = JsonUtils.getStr(contentJson,"queueNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Comparing from the literal side keeps a null taskType out of this branch without a null
        // check. Example: taskType "4", department "X", queueNum "12" gives a reminder that "X"
        // has reached number 12.
        if("4".equals(taskType)){
            tv1.setVisibility(View.VISIBLE);
            tv0.setVisibility(View.VISIBLE);
            tv1.setText("您预约的"+department+"已经就诊到第"+queueNum+"号,请注意您的就诊时间，不要错过！谢谢合作，祝你就诊顺利！！");
        }else{

            // "data" is parsed again here because the first result was local to the try block; a
            // null or unparsable string leaves json null and nothing is shown.
            JSONObject json = null;
            if (data != null) {
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json != null) {
                JSONObject pushDataJson = JsonUtils.getJson(json, "push_data");
                if (pushDataJson != null) {
                    Bundle bundle = new Bundle();
                    Fragment messageDetailFragment = null;
                    // Here taskType is read as an int rather than as a string.
                    int type = JsonUtils.getInt(pushDataJson, "taskType");
                    if (type == MSG_TYPE_WEB) {
                        String httpsUrl = JsonUtils.getStr(pushDataJson, "httpsUrl");
                        // The web fragment gets a fresh JSON holding only the URL under "url",
                        // while the text fragment receives the whole "data" string.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("url", httpsUrl);
                            bundle.putString("data", jsonObject.toString());
                            messageDetailFragment = new WebMessageDetailFragment();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (type == MSG_TYPE_TEXT) {
                        bundle.putString("data", data);
                        messageDetailFragment = new TextMessageDetailFragment();
                    }
                    // Task types other than 0 and 1, or a failure building the URL JSON, leave the
                    // fragment null, so the frame stays empty.
                    if (messageDetailFragment != null) {
                        messageDetailFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        fragmentManager.beginTransaction().add(R.id.frame_message, messageDetailFragment).commit();
                    }
                }
            }

        }
    }
}
