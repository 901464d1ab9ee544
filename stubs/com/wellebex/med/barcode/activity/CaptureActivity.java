// Stand-in for the QR scanner's camera (a device, not rebuilt here): the scanned text is typed in and returned as the code's "result".
package com.wellebex.med.barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.wellebex.zjxsyy.R;

/**
 * 扫一扫: 摄像头是设备, 此处不重建, 扫描到的文本由输入框代替.
 * 点击确定后以RESULT_OK返回, extra "result" 为扫描文本(如 scheme://{json})
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        final EditText resultEdit = (EditText) findViewById(R.id.capture_result_edit);
        findViewById(R.id.capture_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", resultEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
