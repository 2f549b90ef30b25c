package app.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

    LiveData<Resource<Void>> submitVerifyCode(@NonNull String phone, @NonNull String code, int type);

    /**
     * Only channel may be null; the phone, code and password are required.
     */
    LiveData<Resource<Void>> register(@NonNull String phone, @NonNull String code, @NonNull String password, @Nullable String channel);

    LiveData<Resource<LoginEntity>> loginWithCode(@NonNull String phone, @NonNull String code, @Nullable String channel);

    LiveData<Resource<LoginEntity>> loginWithPassword(@NonNull String phone, @NonNull String password);

    LiveData<Resource<LoginEntity>> loginWithDevice(@NonNull String deviceId, String deviceName, String hardwareVersion, String firmwareVersion, String aliyunPushId, long feelId, int focusSkin);

    /**
     * Unlike loginWithDevice, the returned LiveData is declared non-null. This call also takes app
     * channel and open IDs.
     */
    @NonNull
    LiveData<Resource<LoginEntity>> loginWithDeviceAndChannel(@NonNull String deviceId, String deviceName, String hardwareVersion, String firmwareVersion, String aliyunPushId, long feelId, int focusSkin, String appChannelId, String openId);

    LiveData<Resource<Void>> logout();

    LiveData<Resource<Integer>> requestBindCode(@NonNull String phone, int type);

    LiveData<Resource<WXLoginEntity>> loginWithWeChat(String code);

    LiveData<Resource<AccountStatusEntity>> checkAccountStatus(String phone);
}
