package app.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.kk.thermometer.data.entity.AccountStatusEntity;
import com.kk.thermometer.data.entity.LoginEntity;
import com.kk.thermometer.data.entity.WXLoginEntity;

public interface LoginSource
{
    /**
     * Both code requests carry an Integer result. type is a plain int, and no range for it is
     * fixed here.
     */
    LiveData<Resource<Integer>> requestVerifyCode(@NonNull String phone, int type);

    /**
     * The code is checked against the phone number it was sent to.
     */
    LiveData<Resource<Void>> checkVerifyCode(@NonNull String phone, @NonNull String code, int type);

    /**
     * Completes the profile of a WeChat account; success logs the user in. The arguments are
     * passed in this order to AccountService.improveProfile.
     */
    LiveData<Resource<LoginEntity>> register(String verifyCode, String userName, @NonNull String password, @NonNull String phone, String email, long birthday, int gender, String wxUnionId, String wxUserIcon);

    /**
     * Registers with a phone number; success logs the user in. The arguments are passed in this
     * order to AccountService.register.
     */
    LiveData<Resource<LoginEntity>> registerByPhone(String verifyCode, String userName, @NonNull String password, @NonNull String phone, String email, long birthday, int gender);

    /**
     * Binds the phone number to the WeChat account and logs in with it.
     */
    LiveData<Resource<LoginEntity>> loginWithPhoneCode(String wxUnionId, @NonNull String phone, String verifyCode);

    LiveData<Resource<LoginEntity>> loginWithPassword(@NonNull String phone, @NonNull String password);

    LiveData<Resource<Void>> logout();

    LiveData<Resource<Integer>> sendPhoneCode(@NonNull String phone, int type);

    LiveData<Resource<WXLoginEntity>> loginWithWeChat(String code);

    LiveData<Resource<Void>> resetPassword(@NonNull String phone, @NonNull String newPassword, @NonNull String confirmPassword, String verifyCode);

    LiveData<Resource<AccountStatusEntity>> getAccountStatus(String phone);
}
