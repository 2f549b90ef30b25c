/*
 * Drives WeChat sign-in through the login screen under Robolectric, with WeChatApp.answer deciding
 * what WeChat returns for the auth code. One server is started for the whole class and its
 * accounts, codes and WeChat users are set up per test through addWeChatUser, Backend and the view
 * models. A bound user goes straight to the measure screen. An unbound user lands on the phone
 * verify screen and either binds a registered phone or completes a new profile. A failed answer
 * leaves the login screen in place with a toast.
 */
package com.kk.thermometer;

import static com.kk.thermometer.AccountTest.app;
import static com.kk.thermometer.AccountTest.assertStarted;
import static com.kk.thermometer.AccountTest.assertToast;
import static com.kk.thermometer.AccountTest.click;
import static com.kk.thermometer.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.UserEntity;
import com.kk.thermometer.data.entity.VerifyCodeType;
import com.kk.thermometer.ui.login.LoginActivity;
import com.kk.thermometer.ui.login.PhoneVerifyActivity;
import com.kk.thermometer.ui.measure.MeasureActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.repository.Resource;
import app.viewmodel.LoginViewModel;
import app.viewmodel.ProfileViewModel;
import server.ThermometerServer;
import wechat.WeChatApp;

/** WeChat login (issue 4) from the login screen, with the WeChat stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * Shared by every test and never cleared here, so each test uses its own phone number and auth
     * code (401, 402, 403) to keep accounts from meeting.
     */
    static ThermometerServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @After
    public void forgetAnswer() {
        // The answer is static, so clearing it after each test keeps one test's WeChat result from
        // reaching the next.
        WeChatApp.answer = null;
    }

    /** Signs in with WeChat from the login screen, WeChat answering the code. */
    static void signInWithWeChat(LoginActivity login, Resource<String> answer) {
        // Set before the click, so the sign-in the click starts finds the answer already in place.
        WeChatApp.answer = answer;
        click(login.findViewById(R.id.login_wechat_tv));
    }

    static String sendCode(PhoneVerifyActivity screen, String phone, int type) throws InterruptedException {
        click(screen.findViewById(R.id.verify_send_tv));
        // The code request runs off the test thread, so this polls up to 10 s until the server has
        // issued a code for this phone and type, then returns that code.
        assertTrue(AppRunner.waitFor(() -> server.lastCode(phone, type) != null, 10000));
        return server.lastCode(phone, type);
    }

    /** The bind screen after a WeChat sign-in, with the phone number looked up. */
    static PhoneVerifyActivity bindScreen(String authCode, String phone) throws Exception {
        LoginActivity login = (LoginActivity) AppRunner.launch();
        signInWithWeChat(login, Resource.success(authCode));
        // The WeChat code has no bound account, so the sign-in opens the phone verify screen;
        // follow turns that started intent into a running activity.
        PhoneVerifyActivity bind = (PhoneVerifyActivity) AppRunner.follow(AccountTest.nextStarted());
        type(bind, R.id.verify_phone_et, phone);
        // The first submit carries only the phone number, and its lookup is what shows the code
        // field; the wait below lets that request finish.
        click(bind.findViewById(R.id.verify_submit_tv));
        View code = bind.findViewById(R.id.verify_code_container);
        assertTrue(AppRunner.waitFor(() -> code.getVisibility() == View.VISIBLE, 10000));
        return bind;
    }

    // ---- a. a bound WeChat user logs in ----

    @Test
    public void boundWeChatUserLogsIn() throws Exception {
        String phone = "13800000401";
        server.addWeChatUser("wx-code-401", "union-401", "Nick", "https://icon/401");
        Backend.signUp(phone, "secret123");
        LoginViewModel viewModel = Backend.loginViewModel();
        // The binding is made through the view model rather than the screens, so the UI part
        // starts from a user whose union id is already tied to this phone.
        assertTrue(Backend.await(viewModel.sendVerifyCode(phone, VerifyCodeType.TYPE_BIND_PHONE_NUMBER, true)).isSuccess());
        String code = server.lastCode(phone, VerifyCodeType.TYPE_BIND_PHONE_NUMBER);
        assertTrue(Backend.await(viewModel.loginWithPhoneCode("union-401", phone, code)).isSuccess());
        // Logging out leaves the app signed out, so the login screen is where the WeChat sign-in
        // below starts.
        assertTrue(Backend.await(viewModel.logout()).isSuccess());

        signInWithWeChat((LoginActivity) AppRunner.launch(), Resource.success("wx-code-401"));
        assertStarted(MeasureActivity.class);
        assertTrue(app().loginStateManager.isLoggedIn());
        // The account remembered after sign-in is the bound phone, which shows the union id led to
        // the right account.
        assertEquals(phone, app().loginStateManager.getPreviousAccount());
    }

    // ---- b. an unbound WeChat user binds a phone with an account, or completes a new profile ----

    @Test
    public void unboundWeChatUserBindsRegisteredPhone() throws Exception {
        String phone = "13800000402";
        server.addWeChatUser("wx-code-402", "union-402", "Nick", "https://icon/402");
        Backend.signUp(phone, "secret123");
        assertTrue(Backend.await(Backend.loginViewModel().logout()).isSuccess());

        PhoneVerifyActivity bind = bindScreen("wx-code-402", phone);
        // The phone already has an account, so no password is asked for and binding needs only the
        // code.
        assertEquals(View.GONE, bind.findViewById(R.id.verify_password_et).getVisibility());
        type(bind, R.id.verify_code_et, sendCode(bind, phone, VerifyCodeType.TYPE_BIND_PHONE_NUMBER));
        click(bind.findViewById(R.id.verify_submit_tv));
        assertStarted(MeasureActivity.class);
        // The binding is checked by a second WeChat login with the same auth code, which now comes
        // back with this phone number.
        assertEquals(phone, Backend.await(Backend.loginViewModel().loginWithWeChat("wx-code-402")).getData().getPhoneNumber());
    }

    @Test
    public void unboundWeChatUserCompletesNewProfile() throws Exception {
        String phone = "13800000403";
        server.addWeChatUser("wx-code-403", "union-403", "Nick403", "https://icon/403");

        PhoneVerifyActivity profile = bindScreen("wx-code-403", phone);
        // The name field is filled in from the WeChat nickname that the server was given above.
        assertEquals("Nick403", ((TextView) profile.findViewById(R.id.verify_name_et)).getText().toString());
        // The phone has no account yet, so the code must be of the register type rather than the
        // bind type.
        type(profile, R.id.verify_code_et, sendCode(profile, phone, VerifyCodeType.TYPE_REGISTER));
        type(profile, R.id.verify_password_et, "secret123");
        click(profile.findViewById(R.id.verify_submit_tv));
        assertStarted(MeasureActivity.class);

        // The account has the WeChat user's name and icon, and the union id is bound to it.
        UserEntity user = Backend.await(app().viewModelFactory.create(ProfileViewModel.class).getUserInfo()).getData();
        assertEquals("Nick403", user.getUserName());
        assertEquals("https://icon/403", user.getUserIcon());
        assertEquals(phone, Backend.await(Backend.loginViewModel().loginWithWeChat("wx-code-403")).getData().getPhoneNumber());
    }

    // ---- c. a failed or cancelled sign-in ----

    @Test
    public void failedWeChatSignInStaysOnLoginScreen() throws Exception {
        LoginActivity login = (LoginActivity) AppRunner.launch();
        signInWithWeChat(login, Resource.failedWithMessage("Authorization denied"));
        assertToast("Authorization denied");
        // No activity was started, so a failed answer never leaves the login screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
