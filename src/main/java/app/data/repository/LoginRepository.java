/*
 * Implements the login and registration flows. Each public method checks its phone number or
 * password input locally, calls the remote account service, and turns the resulting Observable
 * into LiveData through LiveDataBridge. A failed local check returns early with a string resource
 * and makes no network call. Successful login-style results pass through handleLoginResult and
 * saveLoginResult. These write the account into the DAO, record the previous account id and phone
 * number in the AccountManager, and agree to the policy when the account has not yet done so.
 * Logout marks the account as logged out in the DAO and notifies LoginDispatcher.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;

import com.kk.android.thermometer.R;
import com.kk.thermometer.data.entity.AccountStatusEntity;
import com.kk.thermometer.data.entity.LoginEntity;
import com.kk.thermometer.data.entity.WXLoginEntity;
import com.kk.thermometer.data.server.result.LoginResult;
import com.kk.thermometer.data.server.result.WXLoginResult;

import app.log.Logger;
import app.account.LoginDispatcher;
import app.data.dao.AccountDao;
import account.model.AccountEntity;
import app.data.util.LiveDataBridge;
import app.data.remote.AccountService;
import app.data.remote.PolicyService;
import app.repository.AccountManager;
import app.repository.LoginSource;
import app.repository.Resource;

import io.reactivex.Observable;

public class LoginRepository implements LoginSource {

    /**
     * Log tag, for example "Data-LoginRepository", passed to Logger.tag for the messages in this
     * class.
     */
    public static final String TAG = "Data-" + LoginRepository.class.getSimpleName();

    /**
     * Receives the previous account id and phone number after a successful save.
     */
    public AccountManager localSource;

    /**
     * Account table: saveLoginResult inserts into it and logout changes the login state of a row.
     */
    public AccountDao database;

    public AccountService remoteSource;

    /**
     * Used only by saveLoginResult, to agree the policy for an account that has not agreed yet.
     */
    public PolicyService agreementService;

    /**
     * Constructs the LoginRepository
     *
     * @param localSource source for local data manager
     * @param database database for cache
     * @param remoteSource source for remote data flow
     * @param agreementService The {@link PolicyService}
     */
    public LoginRepository(AccountManager localSource,
                           AccountDao database,
                           AccountService remoteSource,
                           PolicyService agreementService) {
        // The collaborators are stored as given with no null check, so a null dependency fails
        // only when a method first uses it.
        this.localSource = localSource;
        this.database = database;
        this.remoteSource = remoteSource;
        this.agreementService = agreementService;
    }

    /**
     * Handles immediate result after loginWithPassword finished or other login methods
     *
     * @param loginResult result
     * @return result result of login
     */
    public final Resource<LoginEntity> handleLoginResult(String phoneNumber, LoginResult loginResult) {
        // Saving happens before the entity is built, so a caller that sees success knows the DAO
        // and AccountManager are already updated and any policy call has finished. A null
        // loginResult is skipped by saveLoginResult but is still passed on to LoginEntity.create.
        saveLoginResult(phoneNumber, loginResult);
        return Resource.success(LoginEntity.create(loginResult));
    }

    /**
     * Persists a login result. It converts the result to an AccountEntity, marks it logged in,
     * inserts it, and stores its id as the previous account id. It then stores the phone number,
     * which happens even when the conversion produced null.
     */
    public final void saveLoginResult(String phoneNumber, LoginResult loginResult) {
        // A null result returns at once, so neither the account nor the phone number is stored.
        if (loginResult == null) {
            Logger.tag(TAG).warn("loginResult is null, must be api error");
            return;
        }
        Logger.tag(TAG).debug("save loginResult into DB");
        // fromLoginResult may return null; then only the phone number step at the end runs.
        AccountEntity accountEntity = AccountEntity.fromLoginResult(loginResult);
        if (accountEntity != null) {
            // The flag is set before the insert so that a newly written row carries the logged-in
            // state.
            accountEntity.setAlreadyLogin(true);
            database.insertIfAbsent(accountEntity);
            localSource.setPreviousAccountId(accountEntity.getAccountId());

            // The policy call runs synchronously through blockingSubscribe() on the calling thread, and its
            // result is not checked.
            if (!accountEntity.isAgreeAgreement()) {
                Logger.tag(TAG).debug("agreeAgreement = false, try to agree");
                agreementService.agreePolicy(accountEntity.getAccountId(), accountEntity.getAccessToken())
                        .blockingSubscribe();
            }
        }
        // A null phoneNumber leaves the previously stored account value unchanged.
        if (phoneNumber != null) {
            localSource.setPreviousAccount(phoneNumber);
        }
    }

    @Override
    public LiveData<Resource<LoginEntity>> loginWithPassword(String account,
                                                             String password) {
        // Password length is checked before the phone number, so input that fails both checks
        // reports the too-short password message.
        if (!CommonUtils.isValidPasswordLength(password)) {
            return LiveDataBridge.emptyLiveData(R.string.user_check_tip_password_too_short);
        }
        if (!CommonUtils.isValidPhoneNumber(account)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_account_not_exist);
        }
        Observable<Resource<LoginResult>> liveData = remoteSource.login(
                account,
                password
        );
        // The mapper receives an account id together with the resource. Here only the resource's
        // success decides between saving under the entered account and returning a copy without
        // data.
        return LiveDataBridge.mapWithAccountIdLiveData(liveData, (accountId, loginResultResource) -> {
            if (loginResultResource.isSuccess()) {
                return handleLoginResult(account, loginResultResource.getData());
            }
            return Resource.copyWithoutData(loginResultResource);
        });
    }

    @Override
    public LiveData<Resource<WXLoginEntity>> loginWithWeChat(String code) {
        Observable<Resource<WXLoginResult>> liveData = remoteSource.wxLogin(code);
        // WeChat results are saved only when the account has a bound phone number, and that number
        // is used as the previous account. Unbound results are still returned as success with a
        // WXLoginEntity.
        return LiveDataBridge.mapWithAccountIdLiveData(liveData, (accountId, wxLoginResultResource) -> {
            if (wxLoginResultResource.isSuccess()) {
                WXLoginResult wxLoginResult = wxLoginResultResource.getData();
                // If success carries null data, this falls into the else branch and
                // WXLoginEntity.create receives null.
                if (wxLoginResult != null && wxLoginResult.isBoundPhoneNumber()) {
                    // The WXLoginResult is passed where a LoginResult is expected, so it is saved
                    // exactly like a password login result.
                    saveLoginResult(wxLoginResult.getPhoneNumber(), wxLoginResult);
                } else {
                    Logger.tag(TAG).debug("boundPhoneNumber = false, no need to save token");
                }
                return Resource.success(WXLoginEntity.create(wxLoginResult));
            }
            return Resource.copyWithoutData(wxLoginResultResource);
        });
    }

    /**
     * Binds a phone number to a WeChat web access token through bindWxPhone. On success it saves
     * the result under that phone number. Only the phone number is validated locally; the verify
     * code goes to the server as entered.
     */
    @Override
    public LiveData<Resource<LoginEntity>> loginWithPhoneCode(String wxWebAccessToken, String phoneNumber, String verifyCode) {
        if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_phone_not_exist);
        }
        Observable<Resource<LoginResult>> liveData = remoteSource.bindWxPhone(wxWebAccessToken, phoneNumber, verifyCode);
        return LiveDataBridge.mapWithAccountIdLiveData(liveData, (accountId, loginResultResource) -> {
            if (loginResultResource.isSuccess()) {
                return handleLoginResult(phoneNumber, loginResultResource.getData());
            }
            return Resource.copyWithoutData(loginResultResource);
        });
    }

    @Override
    public LiveData<Resource<Integer>> sendPhoneCode(String phoneNumber, int verificationCodeFor) {
        if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_phone_not_exist);
        }
        // The purpose value is passed through unchanged, and the Integer result is forwarded by
        // toLiveData with no mapping or storage.
        Observable<Resource<Integer>> liveData = remoteSource.requestVerificationCode(phoneNumber, verificationCodeFor);
        return LiveDataBridge.toLiveData(liveData);
    }

    /**
     * Completes a profile through improveProfile and logs the user in on success, storing
     * phoneNumber as the previous account. Password length is checked before the phone number, in
     * the same order as loginWithPassword.
     */
    @Override
    public LiveData<Resource<LoginEntity>> register(String wxWebAccessToken, String nickname, String password,
                                                    String phoneNumber, String verifyCode,
                                                    long birtyDate, int gender,
                                                    String introduction, String personalizedSignature) {
        if (!CommonUtils.isValidPasswordLength(password)) {
            return LiveDataBridge.emptyLiveData(R.string.user_check_tip_password_too_short);
        }
        if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_phone_not_exist);
        }
        Observable<Resource<LoginResult>> liveData = remoteSource.improveProfile(
                wxWebAccessToken,
                nickname,
                password,
                phoneNumber,
                verifyCode,
                birtyDate,
                gender,
                introduction,
                personalizedSignature
        );
        return LiveDataBridge.mapWithAccountIdLiveData(liveData, (accountId, loginResultResource) -> {
            if (loginResultResource.isSuccess()) {
                return handleLoginResult(phoneNumber, loginResultResource.getData());
            }
            return Resource.copyWithoutData(loginResultResource);
        });
    }

    /**
     * Follows the same flow as register but uses remoteSource.register, which has no introduction
     * or signature fields. account is used as the phone number both for validation and for saving.
     */
    @Override
    public LiveData<Resource<LoginEntity>> registerByPhone(String accessToken, String nickname,
                                                           String password, String account,
                                                           String verifyCode, long birthday,
                                                           int gender) {
        if (!CommonUtils.isValidPasswordLength(password)) {
            return LiveDataBridge.emptyLiveData(R.string.user_check_tip_password_too_short);
        }
        if (!CommonUtils.isValidPhoneNumber(account)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_phone_not_exist);
        }
        Observable<Resource<LoginResult>> liveData = remoteSource.register(
                accessToken,
                nickname,
                password,
                account,
                verifyCode,
                birthday,
                gender
        );
        return LiveDataBridge.mapWithAccountIdLiveData(liveData, (accountId, loginResultResource) -> {
            if (loginResultResource.isSuccess()) {
                return handleLoginResult(account, loginResultResource.getData());
            }
            return Resource.copyWithoutData(loginResultResource);
        });
    }

    @Override
    public LiveData<Resource<Integer>> requestVerifyCode(String phoneNumber, int verificationCodeFor) {
        if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_phone_not_exist);
        }
        // Calls verificationCodeCooldown, while sendPhoneCode is the method that calls
        // requestVerificationCode; both forward their Integer result unchanged.
        Observable<Resource<Integer>> liveData = remoteSource.verificationCodeCooldown(phoneNumber, verificationCodeFor);
        return LiveDataBridge.toLiveData(liveData);
    }

    @Override
    public LiveData<Resource<Void>> checkVerifyCode(String phoneNumber, String authCode, int verificationCodeFor) {
        if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_phone_not_exist);
        }
        // Only the phone number is checked locally; the code itself is judged by the server and
        // the Void result is forwarded.
        Observable<Resource<Void>> liveData = remoteSource.checkVerifyCode(phoneNumber, authCode, verificationCodeFor);
        return LiveDataBridge.toLiveData(liveData);
    }

    @Override
    public LiveData<Resource<Void>> resetPassword(String account, String newPassword, String confirmPassword, String verificationCode) {
        // Checks run in order: phone, then both password lengths, then equality. The first failing
        // check picks the message, so two equal but too-short passwords report the too-short
        // message. Only newPassword is sent to the server.
        if (!CommonUtils.isValidPhoneNumber(account)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_phone_not_exist);
        }
        if (!(CommonUtils.isValidPasswordLength(newPassword) && CommonUtils.isValidPasswordLength(confirmPassword))) {
            return LiveDataBridge.emptyLiveData(R.string.user_check_tip_password_too_short);
        }
        if (!newPassword.equals(confirmPassword)) {
            return LiveDataBridge.emptyLiveData(R.string.user_check_tip_password_inconsistent);
        }
        Observable<Resource<Void>> liveData = remoteSource.resetPassword(account, newPassword, verificationCode);
        return LiveDataBridge.toLiveData(liveData);
    }

    @Override
    public LiveData<Resource<Void>> logout() {
        // Local state changes only after a successful server logout; a failed logout leaves the
        // account marked as logged in. Unlike the login methods, this uses mapWithAccountId and
        // returns the resource as is, data included.
        Observable<Resource<Void>> liveData = remoteSource.logout();
        return LiveDataBridge.mapWithAccountId(liveData, (accountId, resultResource) -> {
            if (resultResource.isSuccess()) {
                // The account id read when logout was called is passed to the account update.
                database.updateLoginState(accountId, false);
                // Notified after the DAO update, so listeners run once the row is already marked
                // logged out.
                LoginDispatcher.dispatchLogout();
            }
            return resultResource;
        });
    }

    @Override
    public LiveData<Resource<AccountStatusEntity>> getAccountStatus(String account) {
        if (!CommonUtils.isValidPhoneNumber(account)) {
            return LiveDataBridge.emptyLiveData(R.string.user_tip_phone_not_exist);
        }
        // Server lookup runs only after the phone-number check, and the status entity is forwarded
        // unchanged.
        Observable<Resource<AccountStatusEntity>> liveData = remoteSource.getAccountStatus(account);
        return LiveDataBridge.toLiveData(liveData);
    }
}
