/*
 * Shows an article from a nested JSON argument. The "data" argument holds an object whose "data"
 * field is itself JSON text containing an "image" object and "article_data". onCreateView binds
 * the text views and starts a background download of the image when its URL ends in an image
 * extension. It then fills title, hospital, creation time, content and keyword from ArticleData.
 * The nested KnowledgeLibListAdapter is a separate list adapter that shows each KnowledgeLibData
 * item's name in one row.
 */
package com.wellebex.zjxsyy.fragment.healthpedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.ArticleData;
import com.wellebex.medclientengine.object.KnowledgeLibData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.util.CloudUtils;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeArticalFragment extends Fragment {
	private ImageView articleImg = null;
	private TextView articleTitle = null;
	private TextView hospitalName = null;
	private TextView createTime = null;
	private TextView articleContent = null;
	private TextView keyWord = null;
	private ArticleData atcData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_article_detail, container, false);
        
    	articleTitle = (TextView)view.findViewById(R.id.article_title_txt);
    	hospitalName = (TextView)view.findViewById(R.id.hospital_name_txt);
    	createTime = (TextView)view.findViewById(R.id.create_time_txt);
    	articleImg = (ImageView)view.findViewById(R.id.article_image);
    	articleContent = (TextView)view.findViewById(R.id.article_content_txt);
    	keyWord = (TextView)view.findViewById(R.id.key_word_txt);

    	JSONObject jsonObj = null;
    	Bundle bundle = getArguments();
        try {
        	jsonObj = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // The inner article is stored as a string field rather than a nested object, hence the
        // second parse below.
        String strData = JsonUtils.getStr(jsonObj, "data");
		try {
			JSONObject jsonData = new JSONObject(strData);
            JSONObject jsonImage = JsonUtils.getJson(jsonData, "image");
            if (jsonImage != null) {
                String strImageUrl = JsonUtils.getStr(jsonImage, "url");
                if (strImageUrl != null && strImageUrl.trim().length() > 0
                        && (strImageUrl.endsWith(".jpg") || strImageUrl.endsWith(".jpeg")
                        ||strImageUrl.endsWith(".png") ||strImageUrl.endsWith(".gif") || strImageUrl.endsWith(".bmp"))) {
                    CloudUtils.downloadImage(getActivity(), strImageUrl, new TextResultHandler() {
                        @Override
                        public void onSuccess(int statusCode, String data) {
                            Bitmap bitmap = ImageUtils.decodeBitmapFromImageFile(data);
                            if (bitmap != null) {
                            	// Runs after onCreateView has returned, which is why the image
                            	// view is a field.
                            	articleImg.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String data) {
                        }
                    });
                }
            }

			atcData = new ArticleData(JsonUtils.getJson(jsonData, "article_data"));
			articleTitle.setText(atcData.getTitle());
			// Hospital name and creation time are set as hints, so they show in hint styling; the
			// name is wrapped in brackets, e.g. "[Name]".
			hospitalName.setHint("["+atcData.getHospital().getName()+"]");
			createTime.setHint(atcData.getCreated());
			articleContent.setText(atcData.getContent());
			keyWord.setText(atcData.getKeyword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return view;
    }
    
    public class KnowledgeLibListAdapter extends CustomListAdapter<KnowledgeLibData> {
        public KnowledgeLibListAdapter(Context context, List<KnowledgeLibData> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a recycled convertView is refilled rather than inflated again.
            if (convertView == null) {
                // Inflated with a null parent, so the item layout's root layout parameters are not
                // applied.
                convertView = mInflater.inflate(R.layout.item_knowledge_list, null);
            }

            TextView textName = (TextView) convertView.findViewById(R.id.item_knowledge_list_text);
            KnowledgeLibData libData = (KnowledgeLibData) getItem(position);
            // A null item leaves a recycled row showing its previous text.
            if (libData != null) {
            	textName.setText(libData.getName());
            }


            return convertView;
        }
    }
}
