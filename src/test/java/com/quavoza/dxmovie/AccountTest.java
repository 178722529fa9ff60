/*
 * Robolectric tests that walk the account screens the way a user would, with clicks and typed text
 * on view ids. runner.settle runs after each click and returns the activity then shown.
 * Verification codes are read back from AppRunner.server.lastCode under the full international
 * number, so tests never guess them. @Before clears the cached user so every test starts logged
 * out, and each test uses a phone number of its own. Results are checked through the top activity,
 * User's cached state, toast text and the Me tab's nickname.
 */
package com.quavoza.dxmovie;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoza.dxmovie.domain.entity.ShareConfigInfoCahce;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.ui.activity.CountryCodeActivity;
import com.quavoza.dxmovie.ui.activity.ForgetPasswordActivity;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.activity.MobileCodeLoginActivity;
import com.quavoza.dxmovie.ui.activity.MobilePasswordLoginActivity;
import com.quavoza.dxmovie.ui.activity.MoblieCodeSendActivity;
import com.quavoza.dxmovie.ui.activity.RegisterActivity;
import com.quavoza.dxmovie.ui.activity.RegisterCodeActivity;
import com.quavoza.dxmovie.ui.activity.ResetPasswordActivity;
import com.quavoza.dxmovie.ui.activity.SettingActivity;
import com.quavoza.dxmovie.ui.activity.WechatLoginActivity;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.BusUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: WeChat login, code login, password login, register, forgotten password, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final AppRunner runner = new AppRunner();
    /**
     * Counts login events with loginStatus 1 received while this test object is registered on the
     * bus.
     */
    private int logins;

    @Subscribe public void OnLoginActionEvent(OnLoginActionEvent e) {
        if (e.loginStatus == 1) logins++;
    }

    @Before public void guest() {
        User.clearUserCache(); // as the settings' logout does: each test starts as a guest
    }

    @Test
    public void wechatLoginBindsPhoneThenLogsInBoundUser() throws Exception {
        // Makes the package manager report the WeChat package as installed; without it, the login
        // shows the install notice checked in wechatNotInstalledShowsNotice.
        installWechat();
        Activity a = click(openLogin(), R.id.wechatLoginLL);
        assertTrue(a instanceof MobileCodeLoginActivity);               // unbound: bind a phone
        // The agreement row is hidden on this phone-binding path.
        assertEquals(View.GONE, a.findViewById(R.id.agreeLL).getVisibility());
        // The code is looked up under "+86" plus the number, the form the server keys it by.
        a = enterCode(sendCode(a, "13900000001"), AppRunner.server.lastCode("+8613900000001"));
        assertTrue(a instanceof MainActivity);
        long id = User.getCurrentUser().userID;
        assertFalse(User.getCurrentUser().wxNickName.isEmpty());       // bound by the server
        User.clearUserCache();
        // Emptying the share config cache lets the final check prove that the second login filled
        // it again.
        ShareConfigInfoCahce.update(new java.util.ArrayList<ShareConfigInfoCahce.ShareConfigInfo>());
        // Registering only around the second login means logins counts that one login's events.
        BusUtils.register(this);
        a = click(openLogin(), R.id.wechatLoginLL);                     // bound now: straight in
        assertTrue(a instanceof MainActivity);
        assertEquals(id, User.getCurrentUser().userID);
        assertEquals("+8613900000001", User.getCurrentUser().bindMobile);
        BusUtils.unregister(this);
        assertFalse(ShareConfigInfoCahce.getInstance().shareConfigInfoList.isEmpty());
        assertEquals(1, logins);
    }

    @Test
    public void codeLoginWithCountryCodeAndResend() throws Exception {
        Activity a = click(openLogin(), R.id.messageLoginLL);
        Activity picker = click(a, R.id.countryCodeTV);
        assertTrue(picker instanceof CountryCodeActivity);
        // pick delivers the chosen code to the login screen as an activity result.
        pick(a, picker, "+852");
        assertEquals("+852", text(a, R.id.countryCodeTV));
        a = sendCode(a, "61234567");
        // The code entry screen shows the picked country code joined to the number.
        assertEquals("+85261234567", text(a, R.id.phoneNumTV2));
        String first = AppRunner.server.lastCode("+85261234567");
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS); // the countdown runs out
        assertEquals(View.VISIBLE, a.findViewById(R.id.sendagainTV).getVisibility());
        // Resend asks the server again, so lastCode changes and the old code is checked to differ.
        click(a, R.id.sendagainTV);
        assertEquals(View.VISIBLE, a.findViewById(R.id.timerLL).getVisibility()); // the new countdown shows
        String second = AppRunner.server.lastCode("+85261234567");
        assertNotEquals(first, second);
        a = enterCode(a, second);
        assertTrue(a instanceof MainActivity);
        assertTrue(User.isLogin());
        // meTab reloads the Me tab, so the nickname reflects the user who just logged in.
        assertEquals(User.getCurrentUser().nickName, text(meTab(a), R.id.nickNameTV));
    }

    @Test
    public void passwordLoginRefusesWrongPasswordAndLeadsToRegisterAndForgot() throws Exception {
        // The account is registered first, so "wrong" fails on the password rather than on an
        // unknown number.
        register("13900000003", "secret3");
        Activity a = click(openLogin(), R.id.right2TV);
        assertTrue(a instanceof MobilePasswordLoginActivity);
        passwordLogin(a, "13900000003", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(User.isLogin());
        // The same screen still offers register and forgotten password after the refusal.
        assertTrue(click(a, R.id.right2TV) instanceof RegisterActivity);
        assertTrue(click(a, R.id.forgetTV) instanceof ForgetPasswordActivity);
    }

    @Test
    public void registerThenPasswordLogin() throws Exception {
        // Registration ends on the password login screen, where the new password is then used.
        Activity a = register("13900000004", "secret4");
        assertTrue(a instanceof MobilePasswordLoginActivity);
        passwordLogin(a, "13900000004", "secret4");
        assertTrue(User.isLogin());
        assertEquals("+8613900000004", User.getCurrentUser().bindMobile);
    }

    @Test
    public void forgotPasswordSetsNewOne() throws Exception {
        register("13900000005", "old5");
        Activity pwd = click(openLogin(), R.id.right2TV);
        Activity a = click(pwd, R.id.forgetTV);
        type(a, R.id.mobileET, "13900000005");
        click(a, R.id.getCodeTV);
        type(a, R.id.codeET, AppRunner.server.lastCode("+8613900000005"));
        Activity reset = click(a, R.id.nextTV);
        assertTrue(reset instanceof ResetPasswordActivity);
        type(reset, R.id.passwdET, "new5");
        type(reset, R.id.passwdET2, "new5");
        click(reset, R.id.finishTV);
        // Finishing the reset screen closes it; back from the forgot screen returns to pwd.
        assertTrue(reset.isFinishing());
        a.onBackPressed();                                               // back to password login
        runner.settle();
        // The old password is refused and the new one accepted.
        passwordLogin(pwd, "13900000005", "old5");
        assertFalse(User.isLogin());
        passwordLogin(pwd, "13900000005", "new5");
        assertTrue(User.isLogin());
        assertTrue(runner.top() instanceof MainActivity);                // the login screens have left
        assertEquals(User.getCurrentUser().nickName, text(meTab(runner.top()), R.id.nickNameTV));
    }

    @Test
    public void logoutFromSettingsLeavesGuest() throws Exception {
        // AppRunner.loginByCode returns the main screen already logged in.
        Activity main = AppRunner.loginByCode(runner, "13900000006");
        assertEquals(User.getCurrentUser().nickName, text(meTab(main), R.id.nickNameTV));
        Activity settings = click(main, R.id.settingIV);
        assertTrue(settings instanceof SettingActivity);
        Activity a = click(settings, R.id.logoutBTN);
        assertFalse(User.isLogin());
        assertTrue(a instanceof MainActivity);
        // After logout the Me tab shows the guest placeholder nickname.
        assertEquals("昵称", text(meTab(a), R.id.nickNameTV));
        assertEquals(View.VISIBLE, a.findViewById(R.id.logoutLL).getVisibility());
    }

    @Test
    public void wechatNotInstalledShowsNotice() throws Exception {
        // No WeChat package is installed here, so the click stays on WechatLoginActivity and shows
        // a toast.
        Activity a = click(openLogin(), R.id.wechatLoginLL);
        assertTrue(a instanceof WechatLoginActivity);
        assertEquals("请安装或打开微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodesAreRefused() throws Exception {
        Activity a = sendCode(click(openLogin(), R.id.messageLoginLL), "13900000008");
        String code = AppRunner.server.lastCode("+8613900000008");
        // The entered code always differs from the real one: "000000", or "111111" when "000000"
        // is the real code.
        a = enterCode(a, code.equals("000000") ? "111111" : "000000");
        assertTrue(a instanceof MoblieCodeSendActivity);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(User.isLogin());
        Activity forgot = click(click(openLogin(), R.id.right2TV), R.id.forgetTV);
        type(forgot, R.id.mobileET, "13900000008");
        click(forgot, R.id.getCodeTV);
        // A non-numeric code is refused on the forgot screen too, and that screen stays in place.
        type(forgot, R.id.codeET, "abc");
        assertTrue(click(forgot, R.id.nextTV) instanceof ForgetPasswordActivity);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerRefusesUntickedAgreementAndUnknownInviteCode() throws Exception {
        Activity a = click(click(openLogin(), R.id.right2TV), R.id.right2TV);
        type(a, R.id.mobileET, "13900000010");
        click(a, R.id.agreeIV);                                          // agreement unticked
        assertTrue(click(a, R.id.registerTV) instanceof RegisterActivity);
        assertEquals("请勾选用户注册协议", ShadowToast.getTextOfLatestToast());
        // agreeIV toggles the tick, so this second click ticks it again.
        click(a, R.id.agreeIV);
        click(a, R.id.pickInviteCodeLL);
        type(a, R.id.inviteCodeET, "NOSUCH");
        Activity code = click(a, R.id.registerTV);
        click(code, R.id.getCodeTV);
        type(code, R.id.codeET, AppRunner.server.lastCode("+8613900000010"));
        type(code, R.id.passwdET, "pw");
        assertTrue(click(code, R.id.registerTV) instanceof RegisterCodeActivity);
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private Activity openLogin() throws Exception {
        // Reuses MainActivity when it is already on top, or else launches the app; the tab click
        // goes to the parent of gerenzhongxinLL.
        Activity main = runner.top() instanceof MainActivity ? runner.top() : runner.launch();
        ((View) main.findViewById(R.id.gerenzhongxinLL).getParent()).performClick();
        // The Me tab's loginTV leads to the login screen, which the returned activity shows.
        return click(runner.settle(), R.id.loginTV);
    }

    /** Shows the Me tab again (home, then Me), so it reloads as it does when shown. */
    private Activity meTab(Activity main) {
        ((View) main.findViewById(R.id.shouyeLL).getParent()).performClick();
        runner.settle();
        ((View) main.findViewById(R.id.gerenzhongxinLL).getParent()).performClick();
        return runner.settle();
    }

    private Activity click(Activity a, int id) {
        // Returns whatever runner.settle reports after the click has been handled.
        a.findViewById(id).performClick();
        return runner.settle();
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The sign-in stand-in's account comes from the device id: this device gets one of its own
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "account-test");
    }

    /** Code login screen: types the number and asks for a code; returns the code entry screen. */
    private Activity sendCode(Activity a, String mobile) {
        type(a, R.id.phoneNumET, mobile);
        return click(a, R.id.loginBTN);
    }

    private Activity enterCode(Activity a, String code) {
        ViewGroup boxes = a.findViewById(R.id.verifyCodeView);
        // One character per child box, so the code needs at least as many chars as there are
        // boxes: with six boxes it reads substring(0,1) through (5,6), and a shorter code throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < boxes.getChildCount(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        // No submit click follows; settle returns the screen shown once the boxes are filled,
        // either MainActivity or the same code screen, as the tests check.
        return runner.settle();
    }

    /** Picks the country with this code in the picker and hands the result back, as Android does. */
    private void pick(Activity caller, Activity picker, String countryCode) {
        for (TextView tv : texts(picker.getWindow().getDecorView())) {
            // The id alone is not enough, so the shown text must also equal countryCode; the click
            // goes to the row, which is the TextView's parent.
            if (tv.getId() == R.id.countryCodeTV && countryCode.contentEquals(tv.getText())) {
                ((View) tv.getParent()).performClick();
                break;
            }
        }
        runner.settle();
        // The picker's result code and result intent reach caller through its shadow, with the
        // picker's own intent as the request.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        runner.settle();
    }

    private static java.util.List<TextView> texts(View v) {
        java.util.List<TextView> list = new java.util.ArrayList<>();
        if (v instanceof TextView) list.add((TextView) v);
        // Depth first, each view before its children, so the list holds every TextView in the
        // tree.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) list.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return list;
    }

    private void passwordLogin(Activity a, String mobile, String pwd) {
        type(a, R.id.mobileET, mobile);
        type(a, R.id.passwdET, pwd);
        // The activity after the click is dropped; callers check User.isLogin or the top activity.
        click(a, R.id.loginTV);
    }

    /** Registers through the login screen's password entry and its register link; returns the screen shown after. */
    private Activity register(String mobile, String pwd) throws Exception {
        // The first right2TV leads from login to password login, and the second leads from there
        // to register.
        Activity a = click(click(openLogin(), R.id.right2TV), R.id.right2TV);
        type(a, R.id.mobileET, mobile);
        Activity code = click(a, R.id.registerTV);
        // Checks that the register screen moved on to the code screen before the code is
        // requested.
        assertTrue(code instanceof RegisterCodeActivity);
        click(code, R.id.getCodeTV);
        type(code, R.id.codeET, AppRunner.server.lastCode("+86" + mobile));
        type(code, R.id.passwdET, pwd);
        // Returns the screen shown after submit, which is the password login screen on success.
        return click(code, R.id.registerTV);
    }
}
