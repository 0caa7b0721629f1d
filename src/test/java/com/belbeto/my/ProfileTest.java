/*
 * Drives the profile, feedback, version, terms and service screens reached from rows of
 * MainActivity's my page. Each test starts the app, taps a row, and builds the screen that row
 * started with Robolectric, checking the Intent's target class first. Forms are filled and tapped
 * through the MyPage helpers, and the outcome is read from toasts, shown texts and the static
 * fields of AppConfig and LoginState. Screens that answer their caller get that result handed back
 * by returnResult, the innermost screen first and then its caller, so each one updates the views
 * that show the changed value.
 */
package com.belbeto.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belbeto.activity.MainActivity;
import com.belbeto.activity.my.AppVersionActivity;
import com.belbeto.activity.my.EditNameActivity;
import com.belbeto.activity.my.EditPassActivity;
import com.belbeto.activity.my.MyMsgDetatilActivity;
import com.belbeto.activity.my.MyServiceActivity;
import com.belbeto.activity.my.ServiceUseTreamActivity;
import com.belbeto.activity.my.SugtionBackActivity;
import com.belbeto.base.AppConfig;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.tools.BitmapCodec;
import com.telnorix.market.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 profile, J20 feedback, J21 pages. */
public class ProfileTest extends MyPage {

    /**
     * Sets a new head picture from the album, from the chooser dialog through the upload to the
     * image view. It then checks that the codec keeps the size of a picture it cannot shrink under
     * 100 KB.
     */
    @Test
    public void newHeadPictureFromTheAlbum() throws IOException {
        MainActivity main = startApp();
        logIn("13900000001", "pic123");
        // The header row opens the profile; open first asserts that the Intent names
        // MyMsgDetatilActivity and only then builds the screen.
        MyMsgDetatilActivity profile = open(MyMsgDetatilActivity.class, row(main, R.id.ll_my_login));
        click(profile, R.id.ll_head);
        // The latest dialog is taken to be the chooser the head row just opened, so no other
        // dialog may open between the tap and this line.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tv_album).performClick();
        // The same pick Intent is passed to receiveResult below, so the result is matched to this
        // request.
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The album hands back a content Uri of a picture.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 800 by 600 PNG is encoded in memory; its bytes are what the content resolver serves
        // for the Uri below.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new stream over the same bytes on every call, so the app can open
        // the Uri more than once and read it from the start each time.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK with the picture's Uri as its data is the answer the album gives to the pick
        // request.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        toastSays("修改成功");
        // Once the upload has succeeded, the chooser must no longer be showing.
        assertFalse(chooser.isShowing());
        // The URL itself is the assertion's message, so a failure shows what came back.
        assertTrue(AppConfig.faceUrl, AppConfig.faceUrl.contains("/faces/"));
        ImageView head = profile.findViewById(R.id.iv_head_icon);
        // The drawable is set later than the toast, so the test waits for it rather than asserting
        // at once.
        waitFor("the new head picture", () -> head.getDrawable() != null);

        // A large picture of fine detail stays over 100 KB at every quality: the codec ends at 0.
        int[] noise = new java.util.Random(1).ints(2000 * 2000).toArray();
        // A fixed seed gives the same 2000 by 2000 noise on every run, so the size the codec
        // reaches is repeatable.
        Bitmap large = Bitmap.createBitmap(noise, 2000, 2000, Bitmap.Config.ARGB_8888);
        assertEquals(2000, BitmapCodec.compressToUnder100Kb(large).getWidth());
    }

    /**
     * Changes the password, with one wrong try first, then the nickname. A fresh start must log in
     * again on its own and load the new name from the server.
     */
    @Test
    public void passwordThenNickname() {
        MainActivity main = startApp();
        String phone = "13900000002";
        logIn(phone, "pass11");
        // The Intent is kept so the profile's result can later be returned to main against this
        // same request.
        Intent request = row(main, R.id.ll_my_login);
        MyMsgDetatilActivity profile = open(MyMsgDetatilActivity.class, request);

        click(profile, R.id.tv_edit_pass);
        EditPassActivity pass = open(EditPassActivity.class, shadowOf(profile).getNextStartedActivity());
        // The old password is wrong on the first try; the new password is typed twice, as the form
        // requires.
        type(pass, R.id.et_source_pass, "pass00");
        type(pass, R.id.et_new_pass, "pass22");
        type(pass, R.id.et_new_pass_again, "pass22");
        click(pass, R.id.tv_submit);
        toastSays("原密码错误");
        // Only the old password is typed again; the two new fields keep what they already hold.
        type(pass, R.id.et_source_pass, "pass11");
        click(pass, R.id.tv_submit);
        toastSays("密码修改成功");
        assertTrue(pass.isFinishing());

        // The nickname change is accepted only with the token kept above.
        click(profile, R.id.tv_edit_name);
        Intent edit = shadowOf(profile).getNextStartedActivity();
        EditNameActivity name = open(EditNameActivity.class, edit);
        // The form starts from the current nickname, which here is 用户 followed by the last four
        // digits of the phone that logged in.
        assertEquals("用户0002", text(name, R.id.et_new_name));
        type(name, R.id.et_new_name, "老张");
        click(name, R.id.tv_submit);
        toastSays("昵称修改成功");
        // The results go back in order: first from the name screen to the profile, then from the
        // profile to main, so that each caller refreshes its own tv_name.
        returnResult(profile, edit, name);
        assertEquals("老张", text(profile, R.id.tv_name));
        // The title's left button closes the profile before its result is handed to main.
        click(profile, R.id.tv_title_left);
        returnResult(main, request, profile);
        assertEquals("老张", text(myPage(main), R.id.tv_name));

        // The next start logs in by itself with what was kept, and the server has the new name.
        LoginState.loggedIn = false;
        // With the login flag and the cached nickname cleared, the values checked after the
        // restart can only come from a new login.
        AppConfig.nickname = "";
        startApp();
        waitFor("the auto-login", () -> LoginState.loggedIn);
        assertEquals("老张", AppConfig.nickname);
    }

    /**
     * Checks the feedback form's rules in order: a login is needed, the content may not be empty,
     * the email must be well formed, and a good send clears both fields.
     */
    @Test
    public void feedbackRules() {
        MainActivity main = startApp();
        SugtionBackActivity back = open(SugtionBackActivity.class, row(main, R.id.ll_my_msg_back));
        type(back, R.id.et_sugtion_content, "希望增加铜的K线");
        click(back, R.id.bt_sugtion_send);
        // toast() is read at once, with no wait, so the login prompt must already be showing when
        // the tap returns.
        assertEquals("请先登录您的账户", toast());

        // The login happens while the feedback screen stays open, and the same screen is used for
        // the remaining checks.
        logIn("13900000003", "back12");
        type(back, R.id.et_sugtion_content, "");
        click(back, R.id.bt_sugtion_send);
        assertEquals("请输入您要反馈的建议", toast());
        type(back, R.id.et_sugtion_content, "希望增加铜的K线");
        // abc@ has nothing after the @, and the form must reject it with its email message.
        type(back, R.id.et_sugtion_email, "abc@");
        click(back, R.id.bt_sugtion_send);
        assertEquals("请输入正确的邮箱", toast());
        type(back, R.id.et_sugtion_email, "abc@example.com");
        click(back, R.id.bt_sugtion_send);
        toastSays("感谢您的宝贵建议");
        // The two fields are joined and compared with the empty string, so the assertion holds
        // only when both were cleared.
        assertEquals("", text(back, R.id.et_sugtion_content) + text(back, R.id.et_sugtion_email));
    }

    @Test
    public void versionTermsAndServicePages() {
        MainActivity main = startApp();
        AppVersionActivity version = open(AppVersionActivity.class, row(main, R.id.ll_my_version));
        // An empty version would reduce the next check to the bare prefix, so the version must be
        // non-empty first.
        assertFalse(AppConfig.appVersion.isEmpty());
        assertEquals("版本：" + AppConfig.appVersion, text(version, R.id.tv_version));

        ServiceUseTreamActivity terms = open(ServiceUseTreamActivity.class, row(main, R.id.ll_server_tream));
        // The terms page opens without a login, and its WebView must load
        // AppConfig.serviceAboutUrl.
        assertEquals(AppConfig.serviceAboutUrl, shadowOf((WebView) terms.findViewById(R.id.web)).getLastLoadedUrl());

        // The service row is used only after logging in.
        logIn("13900000004", "serv12");
        MyServiceActivity service = open(MyServiceActivity.class, row(main, R.id.ll_my_service));
        assertEquals(AppConfig.myServiceUrl, shadowOf((WebView) service.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
