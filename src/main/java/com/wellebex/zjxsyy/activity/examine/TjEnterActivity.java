/*
 * Fetches a list of media articles from the server when the base activity hands over its data, and
 * shows them as a grid of image tiles. fillData triggers requestList, whose success callback
 * parses the response and passes the list to loadGridView. That one list backs both the grid
 * adapter and the click listener, so a tapped position indexes the same item the tile shows.
 * Tapping a tile opens MediaArticleDetail with that article's id.
 */
package com.wellebex.zjxsyy.activity.examine;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.MediaArticleListData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.media.MediaArticleDetail;
import com.wellebex.zjxsyy.adapter.GridAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.BaseActivity2;
import com.bribera.ImageUtils;
import com.bribera.PixValue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TjEnterActivity extends BaseActivity2 {

    private GridView mGridView;

    /**
     * The incoming data is not read; each call just issues a fresh list request.
     */
    @Override
    protected void fillData(JSONObject data) {
        requestList();
    }

    /**
     * Installs the adapter and click handler for the given list. It is called only from the
     * request's success callback, so until a response arrives the grid has no adapter.
     */
    private void loadGridView(final List<MediaArticleListData> data) {
        mGridView.setAdapter(new GridAdapter(mGridView, data) {
            @Override
            @SuppressLint("NewApi")
            protected View getTypedView(int position, int type,
                                        ViewGroup parent) {
                LinearLayout v = (LinearLayout) LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.grid_image_item, parent, false);
                v.setBackgroundResource(R.drawable.selector_module_bg_right);
                v.setGravity(Gravity.CENTER);

                // The layout params exist because the item was inflated against parent with
                // attachToRoot false. The height is set to a third of the screen width using
                // integer division, so a 1080 px wide screen gives tiles 360 px tall.
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = PixValue.metrics.widthPixels/3;
                return v;
            }

            @Override
            protected void getTypedViewValue(ViewGroup parent, View typedView, int position,
                                             int type) {
                LinearLayout v = (LinearLayout) typedView;
                ImageView getImage = (ImageView) v
                        .findViewById(R.id.knowledge_image);
                TextView getText = (TextView) v
                        .findViewById(R.id.knowledge_textview);
                MediaArticleListData mediaArticleListData = (MediaArticleListData) getItem(position);
                // A null item hides both the image and the title instead of binding them. The
                // image is requested only when a URL is present, so an item without one keeps
                // whatever the layout shows by default.
                if(mediaArticleListData != null){
                    if(mediaArticleListData.getImageUrl() != null) {
                        ImageUtils.loadImage(TjEnterActivity.this, mediaArticleListData.getImageUrl(),
                                0, getImage);
                    }
                    getText.setText(mediaArticleListData.getTitle());
                } else {
                    getImage.setVisibility(View.GONE);
                    getText.setVisibility(View.GONE);
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MediaArticleListData mediaArticleListData = data.get(position);
                // The detail screen receives {"news_id": id} as a JSON string. If put throws, the
                // exception is only printed and the screen opens with an empty object.
                JSONObject json = new JSONObject();
                try {
                    json.put("news_id",mediaArticleListData.getID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // mModuleType and mTitle are passed on unchanged, along with a back button
                // labelled 返回.
                openActivity(makeStyle(MediaArticleDetail.class,
                                mModuleType, mTitle, "back", "返回",
                                null,
                                null), json.toString());
            }
        });
    }

    @Override
    protected void initView() {
        addMainView(R.layout.activity_knowledge_main);
        mGridView = (GridView) findViewById(R.id.knowledge_grid);
    }

    /**
     * Builds the request URL from code 3088 with an empty parameter object and sends a GET with
     * the activity as context. The handler's annotated methods receive the result. Any exception
     * while building or sending is only printed, which leaves the grid empty.
     */
    private void requestList() {
        try {
            String reqUrl = UrlConfig.getRequestUrl(mThis,
                    3088, new JSONObject());
            CloudUtils.sendGetRequest(reqUrl, true, mThis,
                    new JsonResultHandler() {
                        @InjectHttpOk
                        private void success(ResponseEntity entity) {
                            System.out.println(entity);
                            // A response that arrives but reports failure shows the server's own
                            // message, and the grid is left as it was.
                            if (entity.isSuccessResult()) {
                                JSONObject json = entity.getResponse();
                                List<MediaArticleListData> list = MediaArticleListData
                                        .parseMediaArticleListData(json);
                                loadGridView(list);
                            } else {
                                MessageUtils.showMessage(mThis,
                                        entity.getMessage());
                            }
                        }

                        // Runs on request errors and shows the app's generic request_fail text
                        // instead of a server message.
                        @InjectHttpErr
                        private void fail(ResponseEntity entity) {
                            MessageUtils.showMessage(mThis, getResources()
                                    .getString(R.string.request_fail));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
