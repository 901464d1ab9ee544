package com.wellebex.zjxsyy.activity.healthdoctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectLayer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.mypatientdetail)
public class MyPatientDetail extends HsBaseActivity {
    ImageView img_code;
    TextView name1;
    TextView phone1;
    TextView card1;
    /**
     * Both sizes feed the encoder and the pixel buffer, so the bitmap holds QR_WIDTH*QR_HEIGHT =
     * 180*180 = 32400 pixels.
     */
    int QR_WIDTH = 180;//二维码宽度
    int QR_HEIGHT = 180;//二维码高度
    /**
     * Builds an explicit intent for this screen without extras; the screen itself reads a
     * patDetail string, which PatientList supplies when it starts it.
     */
    public static Intent getIntent(Context mContext){
        Intent intent = new Intent(mContext, MyPatientDetail.class);
        return intent;
    }
    @Override
    public void renderContentView(Bundle bundle, JSONObject entity) {
        img_code = (ImageView) findViewById(R.id.scan_code);
        name1 = (TextView) findViewById(R.id.name);
        phone1 = (TextView) findViewById(R.id.phone);
        card1 = (TextView) findViewById(R.id.hsUsId);


        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();

        String detailInfo = bundle.getString("patDetail");
        JSONObject data= null;
        try {
            data = new JSONObject(detailInfo);            //解析detailInfo串为json
            // These four values are wrapped in double quotes so they become JSON strings in the
            // hand-built payload; gender is the only value inserted without quotes.
            String hsUsId=  "\"" +JsonUtils.getStr(data,"hsUsId")+ "\"";
            String name=    "\"" +JsonUtils.getStr(data,"patientName")+ "\"";
            String phone=   "\"" +JsonUtils.getStr(data,"phone")+ "\"";
            String idcard=  "\"" +JsonUtils.getStr(data,"cardNo")+ "\"";
            String gender=  JsonUtils.getStr(data,"sex");
            name1.setText(JsonUtils.getStr(data,"patientName"));
            phone1.setText(JsonUtils.getStr(data,"phone"));
            card1.setText(JsonUtils.getStr(data,"cardNo"));
            // aa is an empty JSON string literal, used as the falthId value.
            String aa = "\"\"";
            String mm = "hundsun://{\"hsUsId\":"+hsUsId+",\"falthId\":"
                    +aa+",\"name\":"+
                    name+",\"phone\":"+
                    phone+",\"idcard\":"+
                    idcard+",\"gender\":"+
                    gender+"}";
            createImage(mm);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns without drawing for null or empty text. Otherwise it encodes the text twice: the
     * first matrix is used only to print its size, and the second, encoded with a UTF-8
     * character-set hint, is the one turned into pixels.
     */
    private void createImage(String text) {
        QRCodeWriter writer = new QRCodeWriter();
        if (text == null || "".equals(text) || text.length() < 1) {
            return;
        }

        BitMatrix martix = null;
        try {
            martix = writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        System.out.println("w:" + martix.getWidth() + "h:" + martix.getHeight());
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Row-major fill: module (x, y) goes to index y*QR_WIDTH + x, so x=5, y=2 lands at 2*180+5
        // = 365. Set modules become opaque black 0xff000000 and all others opaque white.
        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
        for (int y = 0; y < QR_HEIGHT; y++) {
            for (int x = 0; x < QR_WIDTH; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * QR_WIDTH + x] = 0xff000000;
                } else {
                    pixels[y * QR_WIDTH + x] = 0xffffffff;
                }

            }
        }

        // ARGB_8888 matches the packed ARGB ints written above, and the stride passed to setPixels
        // equals QR_WIDTH because the rows are stored without padding.
        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        img_code.setImageBitmap(bitmap);
    }
}
