/*
 * Doctor profile page built on AbsTabFragment. getContentFactory wraps the JSON in a DoctorData
 * and returns a factory with one titled tab. That tab's view is a padded TextView with clickable
 * links that shows the doctor's detail text. Any other index falls to getPage, a ListView with a
 * fixed 15 rows of doc_article_item. Because the title array has one entry, the pager only
 * requests index 0. onFinishInflate re-sets the default tab style.
 */
package com.wellebex.zjxsyy.fragment;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.util.TypedAdapter;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.PixValue;

import org.json.JSONObject;

/**
 * 医生简介
 */
public class DocBriefFragment extends AbsTabFragment {

    @Override
    protected ContentFactory getContentFactory(JSONObject json) {

        // Parsed once per setup call and captured by the factory, so every view reads the same
        // data.
        final DoctorData doc = new DoctorData(json);
        return new ContentFactory() {
            /**
             * 选项卡标题
             */
            private String[] title = {
                    "医生简介"
            };

            @Override
            public int getCount() {
                // The tab count follows the title array; a second title without its own case in
                // getView would be served by getPage.
                return title.length;
            }

            @Override
            public String getTitle(int tab) {
                return title[tab];
            }

            @Override
            public View getView(int tab) {
                switch (tab) {
                    case 0: {
                        TextView tv = new TextView(getActivity());
                        // Lets links inside the detail text respond to taps.
                        tv.setMovementMethod(new LinkMovementMethod());
                        tv.setLineSpacing(0, 1.5f);
                        // 5 dp converted to pixels and used as padding on all four sides.
                        final int p = (int) PixValue.dip.valueOf(5);
                        tv.setPadding(p, p, p, p);
                        tv.setTextSize(17);
                        tv.setText(doc.getDetail());
                        return tv;
                    }
                    default: {
                        return getPage(tab);
                    }

                }

            }
        };
    }

    /**
     * 就诊经验、常见问题
     */
    private ListView getPage(int tab) {
        ListView lv = new ListView(getActivity());
        lv.setAdapter(new TypedAdapter<String>() {

            @Override
            public int getCount() {
                // Always 15 rows of a single view type, independent of the doctor data.
                return 15;
            }

            @Override
            protected int getType(int position) {
                return 0;
            }

            @Override
            protected int getTypeCount() {
                return 1;
            }

            @Override
            protected View getTypedView(int position, int type, ViewGroup parent) {
                // Inflated against the list without attaching; the ViewHolder saved as the tag
                // keeps the four label references.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.doc_article_item, parent, false);
                ViewHolder h = new ViewHolder();
                h.label1 = (TextView) view.findViewById(R.id.label1);
                h.label2 = (TextView) view.findViewById(R.id.label2);
                h.label3 = (TextView) view.findViewById(R.id.label3);
                h.label4 = (TextView) view.findViewById(R.id.label4);
                view.setTag(h);
                return view;
            }

            // Empty, so each row shows the inflated layout exactly as defined.
            @Override
            protected void getTypedViewValue(ViewGroup parent, View typedView, int position, int type) {


            }
        });
        return lv;
    }

    @Override
    protected void onFinishInflate() {
        // Applies the same style onCreateView already set before calling this hook.
        mTitleBar.setTabStyle(-1, -1, -1, R.color.tab_title_bg, 18);
    }
}
