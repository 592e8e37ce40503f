/*
 * Drives the real screens under Robolectric against the test server inherited from AppTest,
 * checking registration, SMS and password login, ended sessions, logout, profile edits and avatar
 * upload end to end. Screen changes are followed with next(), which takes the next started intent
 * and asserts its class; that intent then builds the following activity so its extras carry over.
 * Results are checked three ways: through toasts, through the "authCode", "login" and "loginstr"
 * preferences, and through the server's own replies.
 */
package com.jaltavex.zhong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.jaltavex.zhong.Activity.H5ViewActivity;
import com.jaltavex.zhong.Activity.LoginActivity;
import com.jaltavex.zhong.Activity.MainActivity;
import com.jaltavex.zhong.Activity.MyInfoActivity;
import com.jaltavex.zhong.Activity.RegisterActivity;
import com.jaltavex.zhong.Activity.VerificationLoginActivity;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Fragment.MyInfoFragment;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import cn.jpush.android.api.JPushInterface;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, SMS and password login, session end, logout, profile and avatar, through the real screens. */
public class AccountJobsTest extends AppTest {

    @Test
    public void registerFromSmsLoginScreen() throws Exception {
        VerificationLoginActivity sms = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        // The register entry sits in the SMS login title bar and is found by its text.
        find(sms.findViewById(R.id.titleBar), TextView.class, "注册").performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next(RegisterActivity.class)).setup().get();
        String phone = newPhone();
        fill(reg, phone);
        reg.findViewById(R.id.get_ver).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Appending a digit makes the code wrong while the phone and password stay valid, so only
        // the server's code check can fail, and the screen must stay open.
        fill(reg, phone, server.lastSmsCode(phone) + "9", "pass123");
        reg.findViewById(R.id.submit).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        fill(reg, phone, server.lastSmsCode(phone), "pass123");
        reg.findViewById(R.id.submit).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logs in straight against the server with the new password; a code of 0 shows the account
        // exists with that password.
        assertEquals(0, call("login?loginName=" + phone + "&code=&device=2", null, "loginPass=pass123").get("code").getAsInt());

        // The link opens H5ViewActivity, whose WebView is found by type and must have loaded the
        // disclaimer page.
        reg.findViewById(R.id.link).performClick();
        H5ViewActivity web = Robolectric.buildActivity(H5ViewActivity.class, next(H5ViewActivity.class)).setup().get();
        assertEquals("http://wxapp.hospital.example/app/html/disclaimer.html",
                shadowOf(find(web.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl());
    }

    @Test
    public void smsLoginFromMeTabSavesSession() throws Exception {
        String phone = registerUser();
        MyInfoFragment me = meTab();
        // While logged out, tapping the name on the Me tab opens SMS login.
        me.getView().findViewById(R.id.user_name).performClick();
        VerificationLoginActivity sms = Robolectric.buildActivity(VerificationLoginActivity.class,
                next(VerificationLoginActivity.class)).setup().get();
        fill(sms, phone);
        sms.findViewById(R.id.get_ver).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        fill(sms, phone, server.lastSmsCode(phone));
        sms.findViewById(R.id.submit).performClick();
        waitUntil(sms::isFinishing);
        // assertSession also reads the Me tab name, so the fragment must refresh after the login
        // screen finishes.
        assertSession(phone, me);
    }

    @Test
    public void passwordLoginFromSmsLoginScreen() throws Exception {
        String phone = registerUser();
        MyInfoFragment me = meTab();
        VerificationLoginActivity sms = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        // The password-login link finishes the SMS screen at once instead of stacking the password
        // screen on top of it.
        sms.findViewById(R.id.pass_login).performClick();
        assertTrue(sms.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
        fill(login, phone, "secret1");
        login.findViewById(R.id.submit).performClick();
        waitUntil(login::isFinishing);
        assertSession(phone, me);
    }

    @Test
    public void loggedOutReplyClearsLoginAndOpensSmsLogin() throws Exception {
        String phone = logIn();
        MyInfoFragment me = meTab();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Logs in a second time straight against the server; the app's next request, the sex
        // change, is then expected to come back as an ended session.
        call("login?loginName=" + phone + "&code=&device=2", null, "loginPass=secret1");
        info.findViewById(R.id.sex).performClick();
        // Choosing item 0 sends the sex update request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // An ended session must open SMS login as well as show the toast.
        next(VerificationLoginActivity.class);
        assertLoggedOut(me);
    }

    @Test
    public void logOutInMyInfo() throws Exception {
        logIn();
        MyInfoFragment me = meTab();
        // Its view is recreated without onDestroy in between, as a pager or the back stack does.
        me.getFragmentManager().beginTransaction().detach(me).commitNow();
        me.getFragmentManager().beginTransaction().attach(me).commitNow();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.log_out).performClick();
        // log_out finishes MyInfoActivity directly, and assertLoggedOut then checks the recreated
        // fragment view.
        assertTrue(info.isFinishing());
        assertLoggedOut(me);
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() throws Exception {
        String phone = logIn();
        MyInfoFragment me = meTab();
        me.getView().findViewById(R.id.user_info).performClick();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, next(MyInfoActivity.class)).setup().get();

        info.findViewById(R.id.nick_name).performClick();
        MaterialDialog name = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        Button ok = name.getButton(DialogInterface.BUTTON_POSITIVE);
        name.getInputEditText().setText("王小");
        // Two characters and six characters both keep OK disabled, while three characters are
        // accepted.
        assertFalse(ok.isEnabled());
        name.getInputEditText().setText("王小明同学们");
        assertFalse(ok.isEnabled());
        name.getInputEditText().setText("王小明");
        ok.performClick();
        // Waits for the saved login to hold the new name, then checks that the Me tab shows it
        // too.
        waitUntil(() -> "王小明".equals(saved().getName()));
        assertEquals("王小明", ((TextView) me.getView().findViewById(R.id.user_name)).getText().toString());

        info.findViewById(R.id.sex).performClick();
        // Item 1 is "女".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> "女".equals(saved().getSex()));

        info.findViewById(R.id.birthday).performClick();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months are zero-based, so month 4 is May and the saved text is "1990-05-03".
        find(date.getWindow().getDecorView(), DatePicker.class, null).updateDate(1990, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "1990-05-03".equals(saved().getBirthday()));

        // A fresh activity must read all three values back from the saved login.
        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("王小明 女 1990-05-03", right(again, R.id.nick_name) + " " + right(again, R.id.sex) + " " + right(again, R.id.birthday));
        // The server's login reply must hold the same three values, which shows they were uploaded
        // and not only saved locally.
        JsonObject user = call("login?loginName=" + phone + "&code=&device=2", null, "loginPass=secret1")
                .getAsJsonObject("data").getAsJsonObject("user");
        assertEquals("王小明 女 1990-05-03", user.get("name").getAsString() + " " + user.get("sex").getAsString()
                + " " + user.get("birthday").getAsString());
    }

    @Test
    public void avatarFromCameraAndAlbumIsUploaded() throws Exception {
        logIn();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The camera row must start ISCameraActivity and the album row ISListActivity, and both
        // paths must upload.
        pickAvatar(info, R.id.pop_camera, ISCameraActivity.class);
        pickAvatar(info, R.id.pop_album, ISListActivity.class);
    }

    @Test
    public void inputChecksRunInOrderAndServerErrorsShow() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each check expects exactly one toast, so the order shows which rule fires first: empty
        // phone, then phone format, then password or code.
        check(login, R.id.submit, "电话号码不能为空", "", "secret1");
        check(login, R.id.submit, "电话号码格式不正确", "1234567890", "secret1");
        // A password of one space counts as empty, and so does a phone of one space on the SMS
        // screen.
        check(login, R.id.submit, "密码不能为空", "13800000000", " ");
        Activity sms = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        check(sms, R.id.get_ver, "电话号码不能为空", " ");
        // Phones that fail the format: 10 digits, 12 digits, or a first or second digit outside
        // the pattern of 1 followed by 3 to 9.
        check(sms, R.id.get_ver, "电话号码格式不正确", "23800000000");
        check(sms, R.id.submit, "电话号码不能为空", "", "123456");
        check(sms, R.id.submit, "电话号码格式不正确", "138000000001", "123456");
        check(sms, R.id.submit, "验证码不能为空", "13800000000", "");
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        check(reg, R.id.get_ver, "电话号码不能为空", "");
        check(reg, R.id.get_ver, "电话号码格式不正确", "12800000000");
        check(reg, R.id.submit, "电话号码不能为空", "", "123456", "pass123");
        check(reg, R.id.submit, "电话号码格式不正确", "1380000000", "123456", "pass123");
        check(reg, R.id.submit, "验证码不能为空", "13800000000", "", "pass123");
        check(reg, R.id.submit, "密码不能为空", "13800000000", "123456", "");

        // Uses a registered phone with a wrong password.
        fill(login, registerUser(), "wrong1");
        login.findViewById(R.id.submit).performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The "login" flag stays -1, the unset value, so a failed login writes nothing.
        assertEquals(-1, PreferencesUtils.getInt(login, "login"));
    }

    /**
     * Opens the avatar popup, taps the given row, runs the picker that starts, feeds its result
     * back and checks that the chosen file reached the server.
     */
    private void pickAvatar(MyInfoActivity info, int row, Class<? extends Activity> screen) throws Exception {
        String before = saved().getAvatar();
        info.findViewById(R.id.head).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(row).performClick();
        // Tapping a row must dismiss the popup before the picker starts.
        assertFalse(pop.isShowing());
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        ActivityController<? extends Activity> picker = Robolectric.buildActivity(screen, request).create();
        // If the picker did not finish during create, it is shown and its "确定" button confirms the
        // choice.
        if (!picker.get().isFinishing()) {
            picker.start().resume().visible();
            find(picker.get().getWindow().getDecorView(), Button.class, "确定").performClick();
        }
        ShadowActivity result = shadowOf(picker.get());
        // Delivers the picker's result code and intent to MyInfoActivity as a returning activity
        // result.
        shadowOf(info).receiveResult(request, result.getResultCode(), result.getResultIntent());
        waitUntil(() -> !saved().getAvatar().equals(before));
        Object file = result.getResultIntent().getExtras().get("result");
        // The "result" extra is either a list of paths or a single path string; the first path is
        // used.
        String path = file instanceof List ? (String) ((List<?>) file).get(0) : (String) file;
        // The bytes the server stored under the new avatar name must equal the picked file.
        assertArrayEquals(Files.readAllBytes(Paths.get(path)), server.upload(saved().getAvatar()));
    }

    /**
     * Builds a MainActivity and returns the MyInfoFragment held by its support fragment manager,
     * failing with AssertionError when there is none.
     */
    private static MyInfoFragment meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyInfoFragment) {
                return (MyInfoFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static void assertSession(String phone, MyInfoFragment me) {
        String auth = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "authCode");
        assertEquals(32, auth.length());
        assertEquals(1, PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "login"));
        // The JPush alias must equal the saved authCode.
        assertEquals(auth, JPushInterface.getAlias());
        // The default name is "用户" plus the phone from index 7, which is the last four digits of
        // an 11-digit number: 13800001234 gives "用户1234".
        String name = "用户" + phone.substring(7);
        assertEquals(name, saved().getName());
        assertEquals(name, ((TextView) me.getView().findViewById(R.id.user_name)).getText().toString());
    }

    private static void assertLoggedOut(MyInfoFragment me) throws Exception {
        assertEquals(0, PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "login"));
        waitUntil(() -> "未登录".equals(((TextView) me.getView().findViewById(R.id.user_name)).getText().toString()));
        // Both the user_info row and the activity's hitoroy view must send a logged-out user to
        // SMS login.
        me.getView().findViewById(R.id.user_info).performClick();
        next(VerificationLoginActivity.class);
        me.getActivity().findViewById(R.id.hitoroy).performClick();
        next(VerificationLoginActivity.class);
    }

    /**
     * Parses the "loginstr" preference and returns its user part.
     */
    private static LoginEnerty.UserBean saved() {
        return JSON.parseObject(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "loginstr"),
                LoginEnerty.class).getUser();
    }

    private static Intent next(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing intent compares as null here, so it fails as an assertion rather than
        // throwing.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Fills phone, code/password and (register, SMS login) password fields in that order. */
    private static void fill(Activity a, String... values) {
        // Each value goes to the field at the same index, and fewer values leave the later fields
        // untouched, so fill(reg, phone) changes only phone_ed.
        int[] ids = {R.id.phone_ed, R.id.password_ed, R.id.password};
        for (int i = 0; i < values.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static void check(Activity a, int button, String toast, String... values) {
        fill(a, values);
        // Resetting before the click means a count of 1 shows that validation stopped at the first
        // failing rule.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Searches depth-first in pre-order and returns the first view of the given type whose text
     * matches, or null when none does.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Text is compared only when it is given, and the view is then cast to TextView, so a text
        // filter suits only TextView types such as Button.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
