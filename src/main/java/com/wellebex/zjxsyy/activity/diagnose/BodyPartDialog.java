/*
 * Dialog that lists body parts from an adapter supplied by the caller; the caller sets a row-click
 * listener afterwards, and the cancel button only dismisses it.
 */
package com.wellebex.zjxsyy.activity.diagnose;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.wellebex.zjxsyy.R;

/**
 * 选择部位的dialog
 */
public class BodyPartDialog extends Dialog {
    // 部位列表
    private ListView lvBodyPart;
    // “取消”按钮
    private Button btnCancel;

    /**
     * The content view must be set before the findViewById calls, otherwise both lookups return
     * null.
     */
    public BodyPartDialog(Context context, ArrayAdapter<String> adapter) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_body_part);
        lvBodyPart = (ListView) findViewById(R.id.lv_body_part);
        btnCancel = (Button) findViewById(R.id.dialog_sex_cancel_button);
        lvBodyPart.setAdapter(adapter);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BodyPartDialog.this.dismiss();
            }
        });
    }

    /**
     * 设置点击监听
     */
    public void setOnSelectedListener(AdapterView.OnItemClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays in place; nothing here
        // dismisses the dialog on selection, so the listener must do that if needed.
        if (lvBodyPart != null && listener != null) {
            lvBodyPart.setOnItemClickListener(listener);
        }
    }
}
