/*
 * One screen serves five flows, chosen by the KEY_MODE extra: register, reset password, and a
 * WeChat flow that looks up a phone number first. showMode stores the mode, sets the title, shows
 * or hides the fields and points the code button at the mode's verify type. submit reads the
 * stored mode to pick a LoginViewModel call. observe wraps each call's LiveData with the loading
 * view, the button's enabled state and a failure toast. The WeChat step calls showMode again on
 * the same screen, and both later modes read the wxLogin passed in the intent.
 */
package com.kk.thermometer.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.VerifyCodeType;
import com.kk.thermometer.data.entity.WXLoginEntity;
import com.kk.thermometer.ui.common.helper.VerifyCodeHelper;
import com.kk.thermometer.ui.measure.MeasureActivity;
import com.kk.thermometer.uicomponent.view.PasswordToggleableEditText;
import com.kk.thermometer.uicomponent.view.RoundedTextView;

import app.context.KeyboardUtils;
import app.repository.Resource;
import app.ui.base.ToolbarActivity;
import app.ui.click.DebounceClickListener;
import app.ui.dialog.ToastHelper;
import app.ui.widget.PageStateHelper;
import app.viewmodel.LoginViewModel;

/**
 * 手机验证页面：手机号加验证码完成注册、重置密码，或在微信登录后绑定手机号、完善资料
 */
public class PhoneVerifyActivity extends ToolbarActivity {

    /**
     * Intent extra keys. KEY_MODE holds one of the MODE_ values, and KEY_WX_LOGIN holds the WeChat
     * login result that startForWeChat adds.
     */
    public static final String KEY_MODE = "KEY_MODE";
    public static final String KEY_WX_LOGIN = "KEY_WX_LOGIN";

    /**
     * Also the mode used when the intent carries no KEY_MODE.
     */
    public static final int MODE_REGISTER = 1;
    public static final int MODE_RESET_PASSWORD = 2;
    /**
     * After a WeChat login without a bound phone: asks the phone number first, then goes on to
     * MODE_BIND_PHONE if it has an account or to MODE_COMPLETE_PROFILE if it has none.
     */
    public static final int MODE_WECHAT = 3;
    /**
     * Both this mode and MODE_COMPLETE_PROFILE read wxLogin's union id in submit, so they need a
     * screen started through startForWeChat.
     */
    public static final int MODE_BIND_PHONE = 4;
    public static final int MODE_COMPLETE_PROFILE = 5;

    public EditText mPhoneEt;
    public View mCodeContainer;
    public EditText mCodeEt;
    public RoundedTextView mSendTv;
    public EditText mNameEt;
    public EditText mEmailEt;
    public PasswordToggleableEditText mPasswordEt;
    public PasswordToggleableEditText mConfirmEt;
    public RoundedTextView mSubmitTv;

    public LoginViewModel viewModel;
    public VerifyCodeHelper verifyCodeHelper;
    /**
     * The current mode. showMode writes it and submit reads it, so after a WeChat lookup it no
     * longer matches the intent's extra.
     */
    public int mode;
    /**
     * Null unless the page was started through startForWeChat.
     */
    public WXLoginEntity wxLogin;

    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, PhoneVerifyActivity.class);
        intent.putExtra(KEY_MODE, mode);
        activity.startActivity(intent);
    }

    /**
     * The entity travels as a Parcelable extra and is read back in onCreate with
     * getParcelableExtra.
     */
    public static void startForWeChat(Activity activity, WXLoginEntity wxLogin) {
        Intent intent = new Intent(activity, PhoneVerifyActivity.class);
        intent.putExtra(KEY_MODE, MODE_WECHAT);
        intent.putExtra(KEY_WX_LOGIN, wxLogin);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);

        mPhoneEt = findViewById(R.id.verify_phone_et);
        mCodeContainer = findViewById(R.id.verify_code_container);
        mCodeEt = findViewById(R.id.verify_code_et);
        mSendTv = findViewById(R.id.verify_send_tv);
        mNameEt = findViewById(R.id.verify_name_et);
        mEmailEt = findViewById(R.id.verify_email_et);
        mPasswordEt = findViewById(R.id.verify_password_et);
        mConfirmEt = findViewById(R.id.verify_confirm_et);
        mSubmitTv = findViewById(R.id.verify_submit_tv);

        viewModel = getViewModel(this, LoginViewModel.class);
        // Must exist before showMode runs, because showMode ends by calling verifyCodeHelper.init.
        verifyCodeHelper = new VerifyCodeHelper(this, getSupportFragmentManager(), viewModel);

        wxLogin = getIntent().getParcelableExtra(KEY_WX_LOGIN);
        if (wxLogin != null) {
            // Prefills the name with the WeChat nickname; the user can still edit it before
            // completing the profile.
            mNameEt.setText(wxLogin.getNickName());
        }
        showMode(getIntent().getIntExtra(KEY_MODE, MODE_REGISTER));

        mSubmitTv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                KeyboardUtils.hideKeyboard(mSubmitTv);
                submit();
            }
        });
    }

    /**
     * Shows the fields the mode needs; the code button sends codes of the mode's verify type.
     */
    public final void showMode(int mode) {
        this.mode = mode;
        int title;
        int verifyType;
        // MODE_WECHAT and MODE_BIND_PHONE share a title and the bind-phone code type.
        // MODE_COMPLETE_PROFILE creates an account, so it sends register codes like plain
        // registration. Any unknown mode falls back to registration.
        switch (mode) {
            case MODE_RESET_PASSWORD:
                title = R.string.verify_reset_password;
                verifyType = VerifyCodeType.TYPE_RESET_PASSWORD;
                break;
            case MODE_WECHAT:
            case MODE_BIND_PHONE:
                title = R.string.verify_bind_phone;
                verifyType = VerifyCodeType.TYPE_BIND_PHONE_NUMBER;
                break;
            case MODE_COMPLETE_PROFILE:
                title = R.string.verify_complete_profile;
                verifyType = VerifyCodeType.TYPE_REGISTER;
                break;
            default:
                title = R.string.login_register;
                verifyType = VerifyCodeType.TYPE_REGISTER;
                break;
        }
        // True for the two modes that create an account, which need a name, an email and a
        // password.
        boolean profile = mode == MODE_REGISTER || mode == MODE_COMPLETE_PROFILE;
        getToolbar().setCenterTitle(title);
        // The WeChat step only looks the number up, so its button reads "next" instead of the
        // title.
        mSubmitTv.setText(mode == MODE_WECHAT ? R.string.verify_next : title);
        // Once the WeChat step has looked the number up, it stays the number it was looked up for.
        mPhoneEt.setEnabled(mode != MODE_BIND_PHONE && mode != MODE_COMPLETE_PROFILE);
        // The lookup needs only the phone number, so the code field stays hidden until the next
        // mode.
        mCodeContainer.setVisibility(mode == MODE_WECHAT ? View.GONE : View.VISIBLE);
        mNameEt.setVisibility(profile ? View.VISIBLE : View.GONE);
        mEmailEt.setVisibility(profile ? View.VISIBLE : View.GONE);
        mPasswordEt.setVisibility(profile || mode == MODE_RESET_PASSWORD ? View.VISIBLE : View.GONE);
        // Only a reset asks for the password twice; registration sends a single password.
        mConfirmEt.setVisibility(mode == MODE_RESET_PASSWORD ? View.VISIBLE : View.GONE);
        // Runs on every mode change. For example, WeChat followed by complete profile re-inits the
        // code button with TYPE_REGISTER in place of TYPE_BIND_PHONE_NUMBER.
        verifyCodeHelper.init(getRootContainer(), mPhoneEt, mSendTv, verifyType);
    }

    /**
     * The repository checks the input first, so a bad phone number or password comes back as a
     * failed result with its reason, without a request.
     */
    public final void submit() {
        // Text fields are trimmed, but the passwords are kept exactly as typed, so spaces in them
        // count.
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String name = mNameEt.getText().toString().trim();
        String email = mEmailEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        String confirm = mConfirmEt.getText().toString();

        // Example: in MODE_WECHAT with a registered number, the first submit switches to
        // MODE_BIND_PHONE. The code field appears and the phone field locks, and the second submit
        // calls loginWithPhoneCode.
        switch (mode) {
            case MODE_WECHAT:
                observe(viewModel.getAccountStatus(phone),
                        status -> showMode(status.isRegistered() ? MODE_BIND_PHONE : MODE_COMPLETE_PROFILE));
                break;
            case MODE_BIND_PHONE:
                observe(viewModel.loginWithPhoneCode(wxLogin.getUnionId(), phone, code),
                        login -> MeasureActivity.startNewTask(this));
                break;
            case MODE_COMPLETE_PROFILE:
                // Sends the profile fields together with wxLogin's union id and user icon; the two
                // zeros are passed as they are.
                observe(viewModel.register(code, name, password, phone, email, 0, 0, wxLogin.getUnionId(), wxLogin.getUserIcon()),
                        login -> MeasureActivity.startNewTask(this));
                break;
            case MODE_RESET_PASSWORD:
                // A reset does not log in, so it toasts and finishes, returning to the page below
                // instead of starting the measure page.
                observe(viewModel.resetPassword(phone, password, confirm, code), done -> {
                    ToastHelper.showToast(R.string.verify_reset_password_done);
                    finish();
                });
                break;
            default:
                observe(viewModel.registerByPhone(code, name, password, phone, email, 0, 0),
                        login -> MeasureActivity.startNewTask(this));
                break;
        }
    }

    /**
     * Shows the loading view while the request runs and the failure's message when it fails.
     */
    public final <T> void observe(LiveData<Resource<T>> result, Observer<T> onSuccess) {
        // The button stays disabled through the loading states, so a second tap cannot send the
        // request again while one is running.
        mSubmitTv.setEnabled(false);
        // Each submit observes a new LiveData with this activity as lifecycle owner, so the
        // observer stops when the page is destroyed.
        result.observe(this, resource -> {
            PageStateHelper.updateLoadingView(resource, getRootContainer());
            if (resource.isSuccess()) {
                // The button is re-enabled before onSuccess runs, so a WeChat lookup that only
                // switches modes leaves the button usable for the next step.
                mSubmitTv.setEnabled(true);
                onSuccess.onChanged(resource.getData());
            } else if (resource.isFailed()) {
                mSubmitTv.setEnabled(true);
                PageStateHelper.showFailureToast(resource);
            }
        });
    }
}
