/*
 * Shows a searchable list of knowledge-library entries parsed from the "data" string of the
 * incoming JSON. It filters the list by substring match on each entry's name as the user types or
 * presses the editor action. renderContentView parses the full list once into dataList and wraps
 * it in KnowledgeLibSearchListAdapter. Both filtering paths build a new list and hand it to the
 * adapter's setData, so dataList stays the source for every later filter. Tapping a row sends a
 * GET request for that entry and, on success, opens a category list or an article list depending
 * on whether the response carries "categories".
 */
package com.wellebex.zjxsyy.activity.healthpedia;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.wellebex.medclientengine.object.KnowledgeLibData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_knowledge_search_list)
public class KnowledgeSearchActivity extends HsBaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    @InjectAll
    Views vs;

    /**
     * Full parsed list set in renderContentView; every filter reads it, and an empty query puts it
     * back on the adapter.
     */
    private List<KnowledgeLibData> dataList = null;

    /**
     * Entry last tapped; the asynchronous success handler reads its id and name from here after
     * the request returns.
     */
    private KnowledgeLibData libDataX;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject dataJson) {
        vs.article_list_search_edit.setOnFocusChangeListener(this);
        vs.article_list_search_edit.setOnEditorActionListener(this);
        // Live filtering runs only when mModuleType is 4, while the editor-action path below
        // filters regardless of module type.
        vs.article_list_search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (4 == mModuleType) {
                    String search = s.toString();
                    // Matching is a case-sensitive substring test on getName: query "ard" matches
                    // "Cardiology" but "card" does not.
                    if (search != null && search.length() > 0) {
                        //有搜索内容
                        List<KnowledgeLibData> data = new ArrayList<KnowledgeLibData>();
                        for (int index = 0; index < dataList.size(); index++) {
                            KnowledgeLibData cc = dataList.get(index);
                            if (-1 != cc.getName().indexOf(search)) {
                                data.add(cc);
                            }
                        }
                        ((KnowledgeLibSearchListAdapter) vs.article_search_list_view.getAdapter()).setData(data);
                    } else {
                        //没有搜索内容
                        ((KnowledgeLibSearchListAdapter) vs.article_search_list_view.getAdapter()).setData(dataList);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        vs.article_list_cancel_button.setOnClickListener(this);

        // "data" must hold a JSON array string; if parsing throws, the exception is only printed,
        // dataList stays null and no adapter is set on the list.
        String strData = JsonUtils.getStr(dataJson, "data");

        try {
            JSONArray jsonArray = new JSONArray(strData);
            dataList = KnowledgeLibData.parseKnowledgeLibListData(jsonArray);
            vs.article_search_list_view.setAdapter(new KnowledgeLibSearchListAdapter(this, dataList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ListView事件点击<br>
     * <p>
     * 使用的是ioc框架，控件绑定的事件（控件通过OnItemClick）<br>
     * <p>
     * <br>
     * 和原来用listview的监听事件是一样的。
     */
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter currently on the list, so a tap in a filtered list
        // resolves to the filtered entry at that position, not to dataList's entry.
        KnowledgeLibSearchListAdapter listAdapter = (KnowledgeLibSearchListAdapter) parent.getAdapter();
        REQUEST_KB_ARTICLE_LIST((KnowledgeLibData) listAdapter.getItem(position));
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard and this button, moves focus to the search panel so the field loses
        // it, then clears the text; clearing fires afterTextChanged with an empty string, which
        // resets the list when mModuleType is 4.
        if (v == vs.article_list_cancel_button) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            vs.article_list_cancel_button.setVisibility(View.GONE);
            vs.article_list_search_panel.setFocusable(true);
            vs.article_list_search_panel.setFocusableInTouchMode(true);
            vs.article_list_search_panel.requestFocus();
            vs.article_list_search_edit.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        // Only the search field is handled; returning true consumes its editor action, and false
        // for any other view leaves the action to default handling.
        if (v == vs.article_list_search_edit) {
            String search = vs.article_list_search_edit.getText().toString();
            // An empty query shows a toast instead of filtering, so the list keeps whatever it
            // last showed.
            if (search != null && search.length() > 0) {
                //有搜索内容
                List<KnowledgeLibData> data = new ArrayList<KnowledgeLibData>();
                for (int index = 0; index < dataList.size(); index++) {
                    KnowledgeLibData cc = dataList.get(index);
                    if (-1 != cc.getName().indexOf(search)) {
                        data.add(cc);
                    }
                }
                ((KnowledgeLibSearchListAdapter) vs.article_search_list_view.getAdapter()).setData(data);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Same keyboard and focus teardown as the cancel button, but the text is kept, so
                // the query and its filtered list stay visible.
                vs.article_list_cancel_button.setVisibility(View.GONE);
                vs.article_list_search_panel.setFocusable(true);
                vs.article_list_search_panel.setFocusableInTouchMode(true);
                vs.article_list_search_panel.requestFocus();
            } else {
                Toast.makeText(this, "搜索字段不能为空！", Toast.LENGTH_LONG).show();
            }

            ret = true;
        }
        return ret;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == vs.article_list_search_edit) {
            // The cancel button appears whenever the field gains focus; it is hidden again only in
            // onClick and onEditorAction.
            if (hasFocus) {
                vs.article_list_cancel_button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取对应科室推荐文章列表
     *
     * @param pData
     */
    private void REQUEST_KB_ARTICLE_LIST(KnowledgeLibData pData) {
        try {
            KnowledgeLibData data = pData;
            // Stored before the request is sent so that the success handler, which runs later, can
            // read the tapped entry.
            this.libDataX = data;

            // Requests are sent only when mModuleType is 4; for any other module type a tap does
            // nothing.
            if (4 == mModuleType) {
                // The body is the entry serialized by Gson plus "p" set to 10. The URL is built
                // from a separate copy without "p", so adding "p" here does not change the URL.
                final JSONObject jsonBody = new JSONObject(new Gson().toJson(libDataX));
                jsonBody.put("p", 10);
                String url = UrlConfig.getRequestUrl(mThis, 1282, new JSONObject(new Gson().toJson(libDataX)));
                CloudUtils.sendGetRequest(url, jsonBody, true, mThis, new JsonResultHandler() {

                    @InjectHttpOk
                    private void success(ResponseEntity r) {
                        System.out.println(r);
                        if (r.isSuccessResult()) {
                            try {
                                JSONObject json = r.getResponse();
                                // The response is extended with the parent entry's id, its name,
                                // and the request URL under "currUrl" before it is passed on as
                                // the next screen's data.
                                json.put("parentId", libDataX.getId());
                                json.put("parentName", libDataX.getName());
                                json.put("currUrl", UrlConfig.getRequestUrl(KnowledgeSearchActivity.this, 1282, libDataX.toJson()));
                                JSONArray atcCategories = JsonUtils.getJsonArray(json, "categories");

                                // A non-null "categories" array selects the category list screen,
                                // otherwise the article list screen opens; both use the entry's
                                // name as the title.
                                if (atcCategories != null) {
                                    openActivity(makeStyle(KnowledgeArticleCategoryListActivity.class, mModuleType, libDataX.getName(), "back", "返回", null, null), json.toString());
                                } else {
                                    openActivity(makeStyle(KnowledgeArticleListActivity.class, mModuleType, libDataX.getName(), "back", "返回", null, null), json.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Server-reported failures show the response message; transport errors
                            // go to fail instead.
                            Toast.makeText(mThis, r.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @InjectHttpErr
                    private void fail(ResponseEntity r) {
                        Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 科普文章列表适配器
     */
    public class KnowledgeLibSearchListAdapter extends CustomListAdapter<KnowledgeLibData> {
        public KnowledgeLibSearchListAdapter(Context context, List<KnowledgeLibData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dep_list, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.item_dep_list_text);

            KnowledgeLibData depData = (KnowledgeLibData) getItem(position);
            // A null item leaves the recycled view's previous text in place.
            if (depData != null) {
                textView.setText(depData.getName());
            }

            // 常规填充
            if (position % 2 == 0) {
                // Even positions get list_item_bg1 and odd positions list_item_bg2, so position 3
                // uses bg2. The color is set on every call because a recycled view still carries
                // the background of its previous row.
                int color = convertView.getResources().getColor(R.color.list_item_bg1);
                convertView.setBackgroundColor(color);
            } else {
                int color = convertView.getResources().getColor(R.color.list_item_bg2);
                convertView.setBackgroundColor(color);
            }

            return convertView;
        }

        public void setData(List<KnowledgeLibData> data) {
            // A null list is ignored and the current data is kept; a non-null list replaces mData
            // by reference and refreshes the view.
            if (data != null) {
                mData = data;
                notifyDataSetChanged();
            }
        }
    }

    // 声明控件，id表示资源id，通过ioc框架，改代码会在Activiy环境准备好的时候运行，因此可以在onCreate调用之外运行调用界面元素。
    class Views {
        /**
         * The ioc framework wires item clicks on this list to the activity method named
         * "itemClick", so that method's name must match this string.
         */
        @InjectBinder(listeners = {OnItemClick.class}, method = {"itemClick"})
        public ListView article_search_list_view;
        public EditText article_list_search_edit;
        public Button article_list_cancel_button;
        public RelativeLayout article_list_search_panel;
    }

}
