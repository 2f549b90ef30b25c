package com.kk.thermometer.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.measure.MeasureActivity;
import com.kk.thermometer.uicomponent.view.PasswordToggleableEditText;
import com.kk.thermometer.uicomponent.view.RoundedTextView;

import app.context.AppContext;
import app.context.KeyboardUtils;
import app.ui.base.ToolbarActivity;
import app.ui.click.DebounceClickListener;
import app.ui.dialog.WeChatResults;
import app.ui.widget.PageStateHelper;
import app.viewmodel.LoginViewModel;
import wechat.WeChatApp;

/**
 * 登录页面：手机号加密码登录或微信登录，成功后进入测量页面；也是注册和找回密码的入口
 */
public class LoginActivity extends ToolbarActivity {

    public EditText mPhoneEt;
    public PasswordToggleableEditText mPasswordEt;
    public RoundedTextView mLoginTv;

    public LoginViewModel viewModel;

    /**
     * The activity may be null (a session event with no page in front), so the app context then
     * starts the page; the login page always starts a fresh task, clearing the pages behind it.
     */
    public static void launch(Activity activity) {
        Context context = activity != null ? activity : AppContext.get();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getToolbar().setCenterTitle(R.string.login_title);

        mPhoneEt = findViewById(R.id.login_phone_et);
        mPasswordEt = findViewById(R.id.login_password_et);
        mLoginTv = findViewById(R.id.login_tv);

        viewModel = getViewModel(this, LoginViewModel.class);

        mLoginTv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                KeyboardUtils.hideKeyboard(mLoginTv);
                login();
            }
        });
        findViewById(R.id.login_register_tv).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PhoneVerifyActivity.start(LoginActivity.this, PhoneVerifyActivity.MODE_REGISTER);
            }
        });
        findViewById(R.id.login_forgot_password_tv).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PhoneVerifyActivity.start(LoginActivity.this, PhoneVerifyActivity.MODE_RESET_PASSWORD);
            }
        });
        // WeChat answers through WeChatResults once the user has signed in there.
        findViewById(R.id.login_wechat_tv).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WeChatApp.signIn();
            }
        });
        // Bound to this activity's lifecycle. The code from a successful WeChat sign-in goes on to
        // the server login, and a failure is only toasted.
        WeChatResults.observeAuthResult(this, resource -> {
            if (resource.isSuccess()) {
                loginWithWeChat(resource.getData());
            } else {
                PageStateHelper.showFailureToast(resource);
            }
        });
    }

    /**
     * The repository checks the input first, so a short password or a bad phone number comes
     * back as a failed result with its reason, without a request.
     */
    public final void login() {
        // The phone number is trimmed, but the password is not, so its spaces count.
        String phone = mPhoneEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();

        // Disabled to stop repeated submits while the request runs. It is enabled again only on
        // failure, so it stays disabled after a success.
        mLoginTv.setEnabled(false);
        // Each call observes a new LiveData under this activity's lifecycle.
        viewModel.loginWithPassword(phone, password).observe(this, resource -> {
            PageStateHelper.updateLoadingView(resource, getRootContainer());
            if (resource.isSuccess()) {
                MeasureActivity.startNewTask(this);
            } else if (resource.isFailed()) {
                mLoginTv.setEnabled(true);
                PageStateHelper.showFailureToast(resource);
            }
        });
    }

    /**
     * A WeChat user with a bound phone number is logged in; any other goes on to bind a phone.
     */
    public final void loginWithWeChat(String code) {
        // Unlike password login, this disables no button while the request runs.
        viewModel.loginWithWeChat(code).observe(this, resource -> {
            PageStateHelper.updateLoadingView(resource, getRootContainer());
            if (resource.isSuccess()) {
                // A successful result is expected to carry the login entity, which is read without
                // a null check.
                if (resource.getData().isBoundPhoneNumber()) {
                    MeasureActivity.startNewTask(this);
                } else {
                    PhoneVerifyActivity.startForWeChat(this, resource.getData());
                }
            } else if (resource.isFailed()) {
                PageStateHelper.showFailureToast(resource);
            }
        });
    }
}
