/*
 * Shows and edits the signed-in user's profile (nickname, sex, phone, address, company) and
 * avatar. renderContentView builds plData from the page JSON, fills the text views and then asks
 * the server for the avatar. Text edits open ModifyActivity under one request code and return
 * through onActivityResult, which posts the edited profile and refreshes only the field the result
 * code names; a sex change is posted straight from a dialog. Avatar changes go from gallery or
 * camera, through an optional system crop, to a downsampled PNG that is shown and uploaded. The
 * callbacks share plData and mAvatarUploaded, which decides whether the sex-based default avatar
 * is drawn.
 */
package com.wellebex.zjxsyy.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.PersonalData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.dialog.SexDialog;
import com.wellebex.zjxsyy.manager.UserManager;
import com.loopj.android.http.RequestParams;
import com.bribera.CommonUtils;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;
import com.bribera.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_user_personal)
public class UserPersonalActivity extends HsBaseActivity {
    
    private static final String LOG_TAG = UserPersonalActivity.class.getSimpleName();
    /**
     * Current profile as last parsed or returned by the server; stays null if the page JSON cannot
     * be parsed, which the sex handler and setDefaultAvatar check for.
     */
    private PersonalData plData = null;
    
    @InjectAll
    Views vs;
    
    /**
     * Request codes for startActivityForResult; codes 1 to 3 belong to the avatar flow and are
     * handled only when the result is RESULT_OK.
     */
    private static int REQUEST_CODE_GET_IMAGE = 1;
    private static int REQUEST_CODE_CAPTURE = 2;
    private static int REQUEST_CROP_IMAGE = 3;
    /**
     * Shared by the nickname, address and company editors; the returned resultCode (2, 5, 6, or 3
     * for phone) tells them apart.
     */
    private static int REQUEST_PERSONAL_INFO = 4;
    
    /**
     * Set once a real avatar has been downloaded or uploaded, so a later sex change does not paint
     * the default avatar behind it.
     */
    private boolean mAvatarUploaded = false;
    
    /**
     * Fixed temporary files at the external storage root: camera output, crop output, and the
     * downsampled PNG that is uploaded; deleteTempImages removes all three.
     */
    private String mCapturedImagePath = Environment.getExternalStorageDirectory() + "/hs_captured.png";
    private String mCroppedImagePath = Environment.getExternalStorageDirectory() + "/hs_cropped.png";
    private String mScaledImagePath = Environment.getExternalStorageDirectory() + "/hs_scaled.png";
    
    @Override
    public void renderContentView(Bundle b, JSONObject json) {
        
        // Only user type 1 may edit; for other users these rows stop responding to clicks and
        // their arrow icons are hidden. The avatar row passes null because it has no arrow to
        // hide.
        setEditable(vs.lytNickname, R.id.user_personal_nickname_arrow);
        setEditable(vs.lytSex, R.id.user_personal_sex_arrow);
        setEditable(vs.lytMyAvatar, null);
        
        // set text of nickname, sex, phone, address, company
        try {
            // The profile arrives as a JSON string under "data", so it is parsed twice: first to a
            // string, then to an object.
            String strData = JsonUtils.getStr(json, "data");
            JSONObject jsonData = new JSONObject(strData);
            plData = new PersonalData(jsonData);

            vs.txtNickname.setText(plData.getNickname());
            vs.txtSex.setText(plData.getSexString());
            vs.txtPhone.setText(plData.getPhone());
            vs.txtAddress.setText(plData.getAddress());
            vs.txtCompany.setText(plData.getCompany());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Runs even if parsing failed, in which case setDefaultAvatar draws nothing because plData
        // is null.
        requestAvatar();
    }
    
    public void click(View v) {
        switch (v.getId()) {
        case R.id.lytMyAvatar:
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.avatar_dialog_title);
            // Item 0 picks from the gallery and item 1 uses the camera; both come back through
            // onActivityResult with their own request code.
            builder.setItems(R.array.avatar_dialog_items, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case 0:
                    {
                        // get image from gallery
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
                        break;
                    }
                    case 1:
                    {
                        // capture image from camera
                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is told to write to mCapturedImagePath, so without external
                        // storage the capture is not started and only a toast is shown.
                        if (CommonUtils.isExternalStorageAvailable()) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCapturedImagePath)));
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
                        } else {
                            Toast.makeText(UserPersonalActivity.this, R.string.external_storage_alert, Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    default:
                        break;
                    }
                }
            }).show();
            
            break;
        }
        case R.id.lytNickname:
        {
            try {
                JSONObject jsonData = new JSONObject();
                // result_type 2 asks ModifyActivity for the nickname editor and comes back as
                // resultCode 2. If plData is null, toJson throws and the catch below means nothing
                // opens.
                jsonData.put("result_type", 2);
                jsonData.put("result_data", plData.toJson());
                openActivityForResult(REQUEST_PERSONAL_INFO,
                        makeStyle(ModifyActivity.class, mModuleType, "更改昵称", "back", "返回", null, "保存"),
                        jsonData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            break;
        }
        case R.id.lytSex:
        {
            // Unlike the other rows, this one checks for a missing profile before building the
            // dialog.
            if (plData == null)
                break;
            SexDialog dlgSex = new SexDialog(this, plData.toJson());
            dlgSex.setOnSexChangeListener(new RadioGroup.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked button other than the man button counts as 0, matching
                    // setDefaultAvatar, which treats 0 as the woman image.
                    int sex = 0;
                    if (checkedId == R.id.dialog_sex_man_button) {
                        sex = 1;
                    }
                    
                    // Picking the current sex sends nothing; the dialog is still dismissed below.
                    if (sex != plData.getSex()) {
                        try {
                            // A copy is posted so plData keeps the old value until the server
                            // confirms; on success plData is replaced with the server's version.
                            PersonalData newData = new PersonalData(plData);
                            newData.setSex(sex);
                            
                            // Request 517 is the same profile update used by onActivityResult for
                            // the text fields.
                            String reqUrl = UrlConfig.getRequestUrl(mThis, 517, new JSONObject());
                            CloudUtils.sendPostRequest(reqUrl, newData.toJson(), false, mThis, new JsonResultHandler() {
                                
                                @InjectHttpOk
                                private void success(ResponseEntity response) {
                                    if (response.isSuccessResult()) {
                                        plData = new PersonalData(response.getResponse());
                                        vs.txtSex.setText(plData.getSexString());
                                        
                                        // Without a real avatar the default image depends on sex,
                                        // so it is redrawn to match the new value.
                                        if (!mAvatarUploaded) {
                                            setDefaultAvatar();
                                        }
                                    } else {
                                        MessageUtils.showMessage(mThis, response.getMessage());
                                    }
                                }
                                
                                @InjectHttpErr
                                private void fail(ResponseEntity response) {
                                    MessageUtils.showMessage(mThis,
                                            getResources().getString(R.string.request_fail));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    dlgSex.dismiss();
                }
            });
            dlgSex.show();
            
            break;
        }
        case R.id.lytAddress:
        {
            try {
                JSONObject jsonData = new JSONObject();
                // result_type 5 selects the address editor; the reply arrives as resultCode 5.
                jsonData.put("result_type", 5);
                jsonData.put("result_data", plData.toJson());
                openActivityForResult(REQUEST_PERSONAL_INFO,
                        makeStyle(ModifyActivity.class, mModuleType, "更改地址", "back", "返回", null, "保存"),
                        jsonData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            break;
        }
        case R.id.lytCompany:
        {
            try {
                JSONObject jsonData = new JSONObject();
                // result_type 6 selects the company editor; the reply arrives as resultCode 6.
                jsonData.put("result_type", 6);
                jsonData.put("result_data", plData.toJson());
                openActivityForResult(REQUEST_PERSONAL_INFO,
                        makeStyle(ModifyActivity.class, mModuleType, "更改公司", "back", "返回", null, "保存"),
                        jsonData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            break;
        }
        default:
            break;
        }
    }
    
    
    /**
     * Called after any upload reply from the server, success or not; an HTTP error leaves the
     * files in place.
     */
    private void deleteTempImages() {
        File file = new File(mCapturedImagePath);
        if (file.exists())
            file.delete();
        file = new File(mCroppedImagePath);
        if (file.exists())
            file.delete();
        file = new File(mScaledImagePath);
        if (file.exists())
            file.delete();
    }
    
    /**
     * Fetches the avatar image with the app's own CloudUtils, not the library one imported above.
     */
    private void downloadAvatar(String url) {
        com.wellebex.zjxsyy.util.CloudUtils.downloadImage(this, url, new TextResultHandler() {
            
            @Override
            protected void onFailure(int statusCode, String filePath) {
                LogUtils.logInfo(LOG_TAG, "downloadImage failed!");
                
                setDefaultAvatar();
            }
            
            @Override
            protected void onSuccess(int statusCode, String filePath) {
                // A file that does not decode leaves both the image view and mAvatarUploaded
                // unchanged and no default is drawn.
                Bitmap bitmap = ImageUtils.decodeBitmapFromImageFile(filePath);
                if (bitmap != null) {
                    vs.imgUser.setImageBitmap(bitmap);
                    mAvatarUploaded = true;
                }
            }
        });
    }
    
    /**
     * Returns an integer inSampleSize that shrinks the longer side toward 180 pixels. Example:
     * 1000x800 takes the width branch, scale = 180/1000 = 0.18, 1/0.18 = 5.55, truncated to 5. A
     * 360x200 image gives 2; anything at most 180 on both sides gives 1.
     */
    private int getFitinScaleFactor(int image_w, int image_h) {
        int scaleFacor = 1;
        if (image_w > 180 || image_h > 180) {
            float scale = 1.0f;
            if (image_w < image_h) {
                scale = 180.0f / image_h;
            } else {
                scale = 180.0f / image_w;
            }
            // The cast truncates, so the decoded image can stay larger than 180 on its longer
            // side.
            scaleFacor = (int) (1 / scale);
        }
        
        return scaleFacor;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Profile edits are handled whatever the resultCode is; a null Intent or missing extras
        // raise an exception that the catch below absorbs.
        if (requestCode == REQUEST_PERSONAL_INFO) {
            try {
                Bundle bundle = data.getExtras();
                // resultCode 3 means the phone number was changed elsewhere; it is only stored
                // locally and shown, with no request to 517.
                if (3 == resultCode) {
                    String strPhone = bundle.getString("result_data");
                    if (strPhone != null) {
                        plData.setPhone(strPhone);
                        vs.txtPhone.setText(strPhone);
                    }
                } else {
                    // For the other codes the editor returns the whole edited profile as a JSON
                    // string, which is posted as the new profile.
                    String strData = bundle.getString("result_data");

                    JSONObject jsonData = new JSONObject(strData);
                    PersonalData newData = new PersonalData(jsonData);
                    
                    String reqUrl = UrlConfig.getRequestUrl(mThis, 517, new JSONObject());
                    CloudUtils.sendPostRequest(reqUrl, newData.toJson(), true, mThis, new JsonResultHandler() {
                        
                        @InjectHttpOk
                        private void success(ResponseEntity response) {
                            if (response.isSuccessResult()) {
                                plData = new PersonalData(response.getResponse());
                                // Only the field the editor changed is refreshed, chosen by the
                                // resultCode that was captured when the result arrived.
                                if (2 == resultCode) {
                                    vs.txtNickname.setText(plData.getNickname());
                                } else if (5 == resultCode) {
                                    vs.txtAddress.setText(plData.getAddress());
                                } else if (6 == resultCode) {
                                    vs.txtCompany.setText(plData.getCompany());
                                }
                            } else {
                                MessageUtils.showMessage(mThis, response.getMessage());
                            }
                        }
                        
                        @InjectHttpErr
                        private void fail(ResponseEntity response) {
                            MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The avatar requests ignore cancelled or failed results, so temporary files are left
            // as they were.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_GET_IMAGE) {
                    String uploadFilePath = CommonUtils.getFilePathFromURI(this, data.getData());
                    if (uploadFilePath != null) {
                        // Cropping is tried first; if no crop activity exists or storage is
                        // unavailable, the picked file is used uncropped.
                        if (!startCropImage(Uri.fromFile(new File(uploadFilePath))))
                            updateAvatar(uploadFilePath);
                    } else {
                        Toast.makeText(this, R.string.file_not_exist_alert, Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == REQUEST_CODE_CAPTURE) {
                    // The camera wrote its image to mCapturedImagePath because that path was
                    // passed as EXTRA_OUTPUT.
                    if (!startCropImage(Uri.fromFile(new File(mCapturedImagePath))))
                        updateAvatar(mCapturedImagePath);
                } else if (requestCode == REQUEST_CROP_IMAGE) {
                    // The crop activity wrote its result to mCroppedImagePath, set as its
                    // EXTRA_OUTPUT in startCropImage.
                    updateAvatar(mCroppedImagePath);
                }
            }
        }
    }
    
    /**
     * Asks for the stored avatar's URL. A result flag of false, a missing "image" object, a null
     * body or an unsuccessful reply all fall back to the default avatar.
     */
    private void requestAvatar() {
        try {
            String reqUrl = UrlConfig.getPatientImageUrl(this);
            CloudUtils.sendGetRequest(reqUrl, false, mThis, new JsonResultHandler() {
                
                @InjectHttpOk
                private void success(ResponseEntity response) {
                    if (response.isSuccessResult()) {
                        JSONObject json = response.getResponse();
                        if (json != null) {
                            boolean result = JsonUtils.getBoolean(json, "result", false);
                            if (result) {
                                JSONObject jsonImage = JsonUtils.getJson(json, "image");
                                if (jsonImage != null) {
                                    String url = JsonUtils.getStr(jsonImage, "url");
                                    // An image object with no "url" does nothing at all, leaving
                                    // neither a download nor a default.
                                    if (url != null) {
                                        downloadAvatar(url);
                                    }
                                } else {
                                    setDefaultAvatar();
                                }
                            } else {
                                setDefaultAvatar();
                            }
                        } else {
                            LogUtils.logInfo(LOG_TAG, "requestAvatar successful! json=null!");
                            
                            setDefaultAvatar();
                        }
                    } else {
                        LogUtils.logInfo(LOG_TAG, "requestAvatar failed!");
                        
                        setDefaultAvatar();
                    }
                }
                
                @InjectHttpErr
                private void fail(ResponseEntity response) {
                    // A network error shows only a toast; no default avatar is drawn in that case.
                    Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the background resource rather than the bitmap, so a bitmap set later by download or
     * upload is drawn over it. Does nothing until plData exists.
     */
    private void setDefaultAvatar() {
        if (plData != null) {
            if (plData.getSex() == 0) {
                vs.imgUser.setBackgroundResource(R.drawable.user_woman);
            } else {
                vs.imgUser.setBackgroundResource(R.drawable.user_man);
            }
        }
    }
    
    private void setEditable(RelativeLayout infoLayout, Integer arrowImageViewID) {
        if (UserManager.getUserType(this) == 1) {
            infoLayout.setClickable(true);
        } else {
            infoLayout.setClickable(false);
            if (arrowImageViewID != null) {
                ImageView imageView = (ImageView)findViewById(arrowImageViewID);
                if (imageView != null)
                    imageView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Returns true only when a crop activity was found and started; the caller then waits for
     * REQUEST_CROP_IMAGE instead of using the image directly.
     */
    private boolean startCropImage(Uri uri) {
        boolean bRet = false;
        
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Checks for a handler of the crop action first, so devices without one fall back to using
        // the uncropped image.
        List<ResolveInfo> lst = getPackageManager().queryIntentActivities(intent, 0);
        if (lst.size() > 0) {
            intent.putExtra("crop", "true");
            // Asks for a square 180x180 result, the same bound getFitinScaleFactor uses for
            // uncropped images.
            intent.putExtra("outputX", 180);
            intent.putExtra("outputY", 180);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            // The cropped image is read from the file given in EXTRA_OUTPUT instead of from the
            // returned Intent.
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);

            // Without external storage the crop output file cannot be written, so false is
            // returned after the toast and the caller uploads the original image.
            if (CommonUtils.isExternalStorageAvailable()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCroppedImagePath)));
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                startActivityForResult(intent, REQUEST_CROP_IMAGE);
                
                bRet = true;
            } else {
                Toast.makeText(this, R.string.external_storage_alert, Toast.LENGTH_LONG).show();
            }
        }
        
        return bRet;
    }
    
    /**
     * Decodes twice: a bounds-only pass to read the size, then a sampled decode. The result is
     * shown right away, saved as PNG to mScaledImagePath and uploaded only if that save succeeds.
     */
    private void updateAvatar(String filePath) {
        if (filePath != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set no pixels are loaded; only outWidth and outHeight are
            // filled in for getFitinScaleFactor.
            BitmapFactory.decodeFile(filePath, opts);
            final int scaleFactor = getFitinScaleFactor(opts.outWidth, opts.outHeight);
            
            BitmapFactory.Options optsDecoding = new BitmapFactory.Options();
            optsDecoding.inSampleSize = scaleFactor;
            optsDecoding.inJustDecodeBounds = false;
            final Bitmap bitmap1 = BitmapFactory.decodeFile(filePath, optsDecoding);
            // An undecodable file stops here without touching the view or uploading anything.
            if (bitmap1 == null)
                return;
            vs.imgUser.setImageBitmap(bitmap1);
            
            OutputStream os = null;
            try {
                os = new FileOutputStream(mScaledImagePath);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            if (os != null) {
                // PNG is lossless, so the quality value 90 has no effect. The upload is started
                // before close, but the file is sent later by the asynchronous request.
                if (bitmap1.compress(Bitmap.CompressFormat.PNG, 90, os)) {
                    uploadAvatar(mScaledImagePath);
                }
                
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Sends the file as multipart field "file" to the same URL requestAvatar reads from; a missing
     * file sends nothing.
     */
    private void uploadAvatar(String filePath) {
        if (filePath != null) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    RequestParams submitParam = new RequestParams();
                    submitParam.put("file", file);
                    
                    String reqUrl = UrlConfig.getPatientImageUrl(mThis);
                    InternetConfig iConfig = new InternetConfig();
                    // Request type 0 together with the RequestParams carries the file, so the body
                    // argument to sendRequest is null.
                    iConfig.setRequest_type(0);
                    iConfig.setParams(submitParam);
                    CloudUtils.sendRequest(reqUrl, null, iConfig, true, mThis, new JsonResultHandler() {
                        
                        @InjectHttpOk
                        private void success(ResponseEntity response) {
                            System.out.println(response);
                            if (response.isSuccessResult()) {
                                // Temporary images are deleted whether or not the server accepted
                                // the upload; only acceptance marks the avatar as uploaded.
                                deleteTempImages();
                                mAvatarUploaded = true;
                            } else {
                                deleteTempImages();
                            }
                        }
                        
                        @InjectHttpErr
                        private void fail(ResponseEntity response) {
                            MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    class Views {
        @InjectBinder(listeners=OnClick.class, method="click")
        public RelativeLayout lytMyAvatar;
        public ImageView imgUser;

        @InjectBinder(listeners=OnClick.class, method="click")
        public RelativeLayout lytNickname;
        public TextView txtNickname;

        @InjectBinder(listeners=OnClick.class, method="click")
        public RelativeLayout lytSex;
        public TextView txtSex;

        /**
         * Phone has no clickable row here; it changes only through resultCode 3 in
         * onActivityResult.
         */
        public TextView txtPhone;

        @InjectBinder(listeners=OnClick.class, method="click")
        public RelativeLayout lytAddress;
        public TextView txtAddress;

        @InjectBinder(listeners=OnClick.class, method="click")
        public RelativeLayout lytCompany;
        public TextView txtCompany;
    }
}
