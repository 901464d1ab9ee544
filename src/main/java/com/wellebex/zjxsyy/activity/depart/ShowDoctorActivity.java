/*
 * Shows one department's doctors as a three-column grid of photos and names. It can open a
 * doctor's profile or the department's details. renderContentView reads the department and doctor
 * list from the incoming data, hides the hospital spinner, and replaces the layout's ListView with
 * a GridView that takes over its layout params. Tapping a doctor sends request code 773 with that
 * doctor's JSON; on success it adds a depId chosen by the "dep_mode" setting and opens
 * DoctorBriefActivity. The right button sends code 771 for the department kept in depData and
 * opens DepartmentDetailActivity.
 */
package com.wellebex.zjxsyy.activity.depart;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.fragment.FlagImageView;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.TypedAdapter;
import com.bribera.BaseUtil;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;
import com.bribera.PixValue;

import java.util.List;

import org.json.JSONObject;

/**
 * 医生列表
 *
 */
@InjectLayer(R.layout.doctors)
public class ShowDoctorActivity extends HsBaseActivity {

    /**
     * Injected views; cate_list is removed from its parent once the grid is built, so later code
     * must not rely on it being shown.
     */
    class Views {
        public Spinner hospital;
        public ListView cate_list;
    }

    @InjectAll
    Views vs;

    /**
     * Set in renderContentView; clickRightButton uses it later and does nothing while it or its id
     * is null.
     */
    private DepartmentData depData;
    boolean isShowHosName = true;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject data) {
        data = CommonManager.parseToData(data);
        JSONObject dep = JsonUtils.getJson(data, "dep");
        depData = new DepartmentData(dep);

        isShowHosName = JsonUtils.getBoolean(data, "isShowHosName", false);
        List<DoctorData> dcDataList = DoctorData.parseDoctorListData(data);
        // 没有医生数据
        if (dcDataList != null && dcDataList.size() == 0) {
            // Only a message: the grid is still built, with zero cells.
            MessageUtils.showMessage(mThis, "该科室没有医生数据！");
        }

        int type = this.mModuleType;
        // hospital
        vs.hospital.setVisibility(View.GONE);

        // 用网格替换原列表
        ViewGroup p = (ViewGroup) vs.cate_list.getParent();
        // The grid copies the list's layout params and is appended as the parent's last child
        // after the list is removed.
        GridView g = new GridView(this.mThis);
        ViewGroup.LayoutParams mm = vs.cate_list.getLayoutParams();
        g.setLayoutParams(mm);
        p.removeView(vs.cate_list);
        p.addView(g);

        g.setAdapter(new ListGridAdapter(dcDataList));
        // Three columns with 15px vertical spacing; the transparent cache hint and empty
        // ColorDrawable selector remove the default press highlight.
        g.setNumColumns(3);
        g.setVerticalSpacing(15);
        g.setCacheColorHint(0);
        g.setSelector(new ColorDrawable());

        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's DoctorData for the tapped cell.
                final DoctorData doc = (DoctorData) parent.getItemAtPosition(position);

                //1.获取医生信息
                try {
                    String reqUrl = UrlConfig.getRequestUrl(mThis, 773, doc.toJson());
                    CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {

                        @InjectHttpOk
                        private void success(ResponseEntity re) {
                            if (re.isSuccessResult()) {
                                JSONObject json = re.getResponse();
                                // The "dep_mode" value decides which department id goes into
                                // depId: 1 uses getID(), 2 uses getDeptId(), and any other value
                                // adds no depId.
                                int depVal = AppConfig.versionParamInteger(ShowDoctorActivity.this, "dep_mode");
                                if (depVal == 1) {
                                    JsonUtils.put(json, "depId", depData.getID());
                                } else if (depVal == 2) {
                                    JsonUtils.put(json, "depId", depData.getDeptId());
                                }

                                // The screen title is the doctor's name followed by 医生.
                                openActivity(makeStyle(DoctorBriefActivity.class, mModuleType,
                                        doc.getName() + "医生", "back", "返回", null, null), json.toString());

                            } else {
                                MessageUtils.showMessage(mThis, re.getMessage());
                            }

                        }

                        @InjectHttpErr
                        private void fail(ResponseEntity re) {
                            MessageUtils.showMessage(mThis, getResources().getString(
                                    R.string.request_fail));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void clickRightButton(View view) {
        // Without a department id there is nothing to request, so the tap is ignored.
        if (depData == null || depData.getID() == null) {
            return;
        }
        try {
            String reqUrl = UrlConfig.getRequestUrl(mThis, 771, depData.toJson());
            CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity re) {
                    if (re.isSuccessResult()) {
                        JSONObject json = re.getResponse();
                        // The department screen is opened with module type 3 rather than this
                        // screen's mModuleType.
                        openActivity(makeStyle(DepartmentDetailActivity.class, 3, depData.getName(),
                                "back", "返回", null, null), json.toString());
                    } else {
                        MessageUtils.showMessage(mThis, re.getMessage());
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity re) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter with a single cell type. getTypedView inflates a cell and stores its image and
     * text views as tags under their own ids, so getTypedViewValue reads them back without
     * findViewById.
     */
    private final class ListGridAdapter extends TypedAdapter<DoctorData> {
        public ListGridAdapter(List<DoctorData> data) {
            super(data);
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
        protected View getTypedView(final int position, int type, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_image_item, parent, false);
            View c = v.findViewById(R.id.knowledge_image);
            v.setTag(R.id.knowledge_image, c);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) c.getLayoutParams();
            // Puts a 5dp bottom margin, converted to pixels, between the photo and the label.
            lp.bottomMargin = (int) PixValue.dip.valueOf(5f);
            c = v.findViewById(R.id.knowledge_textview);
            v.setTag(R.id.knowledge_textview, c);
            return v;
        }

        @SuppressLint("NewApi")
        @Override
        protected void getTypedViewValue(ViewGroup parent, View v, int position, int type) {
            final DoctorData doc = (DoctorData) getItem(position);
            FlagImageView img = (FlagImageView) v.getTag(R.id.knowledge_image);
            TextView label = (TextView) v.getTag(R.id.knowledge_textview);

            if (doc != null) {
                if (!TextUtils.isEmpty(doc.getTitle())) {
                    // The title goes on a second line, and both spans run from the newline to the
                    // end. Example: a 2-character name and 4-character title give start 2 and end
                    // 7, so the title is drawn at 0.8 size in translucent black.
                    String src = doc.getName() + '\n' + doc.getTitle();
                    SpannableString ss = new SpannableString(src);
                    int start = src.indexOf('\n'), end = src.length();
                    ss.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(0x66000000), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    label.setText(ss);
                } else {
                    label.setText(doc.getName());
                }
                // The image's flag is on only when getExpert() returns 1.
                img.setFlag(1 == doc.getExpert());
                ImageUtils.loadDocImage(mThis, doc.getImage(), 5, img);
            } else {
                // A null item clears text, bitmap and background, so a reused cell shows nothing
                // from its previous doctor.
                label.setText(null);
                img.setImageBitmap(null);
                img.setBackground(null);
            }

            // The cell's measured height becomes its minimum height.
            v.setMinimumHeight(BaseUtil.measure(v)[1]);

        }
    }
}
