/*
 * Drives a verification-code send button: it reads the number from an input view, asks the login
 * view model to send a code, and on success counts the button down for the number of seconds
 * returned. The constructor registers the helper on the owner's lifecycle so a running countdown
 * is disposed on destroy. init must be called before anything else, because every other method
 * reads the views and context it stores. countDownDisposable is non-null while a countdown runs,
 * and isCounting reports exactly that.
 */
package com.kk.thermometer.ui.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.fragment.app.FragmentManager;

import com.kk.android.thermometer.R;

import app.context.KeyboardUtils;
import app.network.observer.BaseObserver;
import app.network.transform.Transformers;
import app.ui.click.DebounceClickListener;
import app.ui.dialog.AppDialogs;
import app.ui.widget.PageStateHelper;
import app.log.Logger;
import app.viewmodel.LoginViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class VerifyCodeHelper implements LifecycleEventObserver {

    public static final String TAG = "UI-" + VerifyCodeHelper.class.getSimpleName();

    public Context context;
    public LifecycleOwner lifecycleOwner;
    public LoginViewModel viewModel;
    public Disposable countDownDisposable;

    public ViewGroup parentView;
    public TextView inputView;
    public TextView sendButton;
    public int verifyType;

    public CodeRequestCallback codeCallback;

    public interface CodeRequestCallback {
        void onCodeRequested(String number);
    }

    public void setCodeCallback(CodeRequestCallback codeCallback) {
        this.codeCallback = codeCallback;
    }

    public VerifyCodeHelper(LifecycleOwner lifecycleOwner, FragmentManager fragmentManager, LoginViewModel viewModel) {
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void init(ViewGroup parentView, TextView inputView, TextView sendButton, int verifyType) {
        this.context = parentView.getContext();
        this.parentView = parentView;
        this.inputView = inputView;
        this.sendButton = sendButton;
        this.verifyType = verifyType;

        sendButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                KeyboardUtils.hideKeyboard(sendButton);
                // Reads the field rather than init's parameter, so the type sent is the one last
                // passed to init; true marks the request as started by the user.
                requestVerifyCode(true, VerifyCodeHelper.this.verifyType);
            }
        });
    }

    /**
     * One dialog action re-enables the send button, the other resends the code for the current
     * input with fromUser false.
     */
    public final void retryVerify(final int verifyType) {
        AppDialogs.showVerifyCodeDialog(context,
                () -> sendButton.setEnabled(true),
                () -> requestVerifyCode(false, verifyType));
    }

    public final void startCountDown(final int secondsCount) {
        // An earlier countdown is disposed first so only one subscription writes to the button at
        // a time.
        if(countDownDisposable != null && !countDownDisposable.isDisposed()){
            countDownDisposable.dispose();
            countDownDisposable = null;
        }

        Context context = sendButton.getContext();
        final String originalText = sendButton.getText().toString();
        final String countDownFormat = context.getString(R.string.user_verify_code_resend_count_down);
        // interval emits 0, 1, 2 and so on each second starting immediately, and take(secondsCount
        // + 1) stops after the tick equal to secondsCount; with 60 the label counts 60 down to 0
        // over 61 ticks.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(secondsCount + 1)
                .compose(Transformers.ioSchedulers())
                .subscribe(new BaseObserver<Long>() {

                    @Override
                    public void onWrap(Disposable disposable) {
                        countDownDisposable = disposable;

                        sendButton.setEnabled(false);
                    }

                    @Override
                    public void onNext(Long elapsed) {
                        sendButton.setText(String.format(countDownFormat, secondsCount - elapsed));
                    }

                    @Override
                    public void onDispose(Disposable disposable) {
                        countDownDisposable = null;

                        // The button is re-enabled only if the input still holds text, and the
                        // label captured when the countdown began is put back.
                        boolean enabled = !TextUtils.isEmpty(inputView.getText());
                        sendButton.setEnabled(enabled);
                        sendButton.setText(originalText);
                    }
                });
    }

    public boolean isCounting(){
        return countDownDisposable != null;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                if(countDownDisposable != null && !countDownDisposable.isDisposed()){
                    Logger.tag(TAG)
                            .debug("stopping countdown");
                    countDownDisposable.dispose();
                    countDownDisposable = null;
                }
                break;
            default:
                break;
        }
    }

    public void requestVerifyCode(boolean fromUser, final int verifyType) {
        String number = inputView.getText().toString();

        // Disabled up front so repeated taps cannot send overlapping requests; each branch below
        // re-enables it unless a countdown takes over.
        sendButton.setEnabled(false);
        viewModel.sendVerifyCode(number, verifyType, fromUser)
                .observe(lifecycleOwner, resource -> {
                    PageStateHelper.updateLoadingView(resource, parentView);
                    if (resource.isSuccess()) {
                        // data is the countdown length in seconds and is unboxed to int, so a
                        // successful result must carry a non-null value.
                        Integer data = resource.getData();
                        startCountDown(data);
                    }
                    else if (resource.isVerifyCodeLimitReached()) {
                        retryVerify(verifyType);
                        sendButton.setEnabled(true);
                    }
                    else {
                        sendButton.setEnabled(true);
                        // With a callback set, a failed result passes the number to it instead of
                        // showing a toast; every other case here shows the failure toast.
                        if(codeCallback != null && resource.isFailed()) codeCallback.onCodeRequested(number);
                        else PageStateHelper.showFailureToast(resource);
                    }
                });
    }
}
