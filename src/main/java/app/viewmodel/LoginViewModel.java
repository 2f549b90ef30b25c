/*
 * Exposes the login and account calls of LoginSource to screens, and every method returns the
 * source's LiveData unchanged, so loading, success and error states all come from LoginSource. The
 * view model keeps no state besides the source, so it sets no order on the calls; a step such as
 * fetching a verify code before registering is left to the caller.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.kk.thermometer.data.entity.AccountStatusEntity;
import com.kk.thermometer.data.entity.LoginEntity;
import com.kk.thermometer.data.entity.WXLoginEntity;

import app.repository.LoginSource;
import app.repository.Resource;

/**
 * Login, registration, verify codes and logout. Each call hands the arguments to LoginSource in
 * the same order.
 */
public class LoginViewModel extends ViewModel {
    public final LoginSource loginSource;

    public LoginViewModel(LoginSource loginSource) {
        this.loginSource = loginSource;
    }

    public LiveData<Resource<Void>> logout() {
        return loginSource.logout();
    }

    /**
     * The result is the countdown in seconds. fromUser only tells whether the user asked for the
     * code or confirmed a retry; the request is the same.
     */
    public LiveData<Resource<Integer>> sendVerifyCode(String number, int type, boolean fromUser) {
        return loginSource.requestVerifyCode(number, type);
    }

    public LiveData<Resource<LoginEntity>> loginWithPassword(String phone, String password) {
        return loginSource.loginWithPassword(phone, password);
    }

    public LiveData<Resource<WXLoginEntity>> loginWithWeChat(String code) {
        return loginSource.loginWithWeChat(code);
    }

    /**
     * wxUnionId comes first, ahead of the phone; all three arguments are strings, so the compiler
     * cannot catch a swap and the order must be kept by hand.
     */
    public LiveData<Resource<LoginEntity>> loginWithPhoneCode(String wxUnionId, String phone, String verifyCode) {
        return loginSource.loginWithPhoneCode(wxUnionId, phone, verifyCode);
    }

    /**
     * Differs from registerByPhone only in also passing wxUnionId and wxUserIcon at the end; the
     * first seven arguments are in the same order in both.
     */
    public LiveData<Resource<LoginEntity>> register(String verifyCode, String userName, String password, String phone, String email, long birthday, int gender, String wxUnionId, String wxUserIcon) {
        return loginSource.register(verifyCode, userName, password, phone, email, birthday, gender, wxUnionId, wxUserIcon);
    }

    public LiveData<Resource<LoginEntity>> registerByPhone(String verifyCode, String userName, String password, String phone, String email, long birthday, int gender) {
        return loginSource.registerByPhone(verifyCode, userName, password, phone, email, birthday, gender);
    }

    /**
     * Both password fields go to LoginSource as given; this method does not compare them.
     */
    public LiveData<Resource<Void>> resetPassword(String phone, String newPassword, String confirmPassword, String verifyCode) {
        return loginSource.resetPassword(phone, newPassword, confirmPassword, verifyCode);
    }

    public LiveData<Resource<AccountStatusEntity>> getAccountStatus(String phone) {
        return loginSource.getAccountStatus(phone);
    }
}
