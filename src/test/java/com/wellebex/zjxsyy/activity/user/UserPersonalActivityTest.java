/*
 * Edits the seed user's personal information and checks the server's user record. Nickname and
 * company go through the text edit screen, sex through a dialog, and the avatar through a picked
 * picture that is cropped before upload. personalInfo signs in and opens the personal information
 * screen for both tests.
 */
package com.wellebex.zjxsyy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.wellebex.zjxsyy.console.Device;

import standin.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Personal information (516): nickname, address and company in ModifyActivity, sex in SexDialog (517), the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class UserPersonalActivityTest {

    private static Device personalInfo() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        d.tap("mui_profile");
        d.tap("个人信息");
        return d;
    }

    @Test
    public void editsAreSavedOnTheServer() throws Exception {
        Device d = personalInfo();
        assertTrue(d.screen().contains("txtPhone TextView \"13800000001\""));
        d.tap("lytNickname");
        // The edit field opens holding the nickname currently stored for the user.
        assertTrue(d.screen().contains("modify_content_edit ClearEditText \"" + Device.server().user("13800000001").get("nickname").getAsString()));
        d.type("modify_content_edit", "张三");
        d.tap("保存");
        d.tap("lytCompany");
        d.type("modify_content_edit", "杭州某公司");
        d.tap("保存");
        d.tap("lytSex");
        // Choosing 女 closes the dialog, and the store records it as sex 0.
        d.tap("女");
        String s = d.screen();
        assertTrue(s, s.contains("txtNickname TextView \"张三\"") && s.contains("txtCompany TextView \"杭州某公司\"")
                && s.contains("txtSex TextView \"女\"") && !s.contains("-- dialog"));
        JsonObject user = Device.server().user("13800000001");
        assertEquals("张三", user.get("nickname").getAsString());
        assertEquals("杭州某公司", user.get("company").getAsString());
        assertEquals(0, user.get("sex").getAsInt());
    }

    @Test
    public void pickedImageIsUploadedAsTheAvatar() throws Exception {
        Device d = personalInfo();
        d.tap("lytMyAvatar");
        d.tap("从相册选择");
        // the gallery is a device: it hands back a 360×240 picture, and its crop screen the middle square at 180×180
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a 360×240 PNG, built from an int array of 360 * 240 pixels, to a temporary
            // file for the gallery to hand back.
            out.write(HospitalServer.png(360, 240, new int[360 * 240]));
        }
        d.pick(picked.getPath());
        // The user's avatar field names an entry in the server's files map, and that entry's bytes
        // decode to a width of 180.
        String avatar = Device.server().user("13800000001").get("avatar").getAsString();
        byte[] uploaded = Device.server().files.get(avatar);
        assertEquals(180, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
        d.back();
        // Reopening the screen loads the avatar again, and its bitmap is 180 high, matching the
        // upload.
        d.tap("个人信息");
        ImageView shown = (ImageView) d.current().findViewById(com.wellebex.zjxsyy.R.id.imgUser);
        assertEquals(180, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
    }
}
