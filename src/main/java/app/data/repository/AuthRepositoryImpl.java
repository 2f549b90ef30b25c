/*
 * Wraps the token service for refreshing the access token and pushing messaging tokens.
 * refreshAccessToken reads the stored refresh token through the account manager, which gives null
 * when no account is loaded, and pairs the response with an account id through AccountIdMapper
 * before saving.
 */
package app.data.repository;

import com.kk.thermometer.data.server.result.TokenResult;

import app.repository.AccountManager;
import app.repository.AuthRepository;
import app.repository.Resource;
import app.data.remote.TokenService;
import app.data.util.AccountIdMapper;

import io.reactivex.Observable;

public class AuthRepositoryImpl implements AuthRepository {
    /**
     * Points at the last constructed instance.
     */
    public static AuthRepositoryImpl INSTANCE;
    public AccountManager accountManager;
    public TokenService authApi;

    public AuthRepositoryImpl(AccountManager accountManager, TokenService authApi) {
        this.accountManager = accountManager;
        this.authApi = authApi;
        INSTANCE = this;
    }

    public Observable<Resource<Void>> refreshAccessToken() {
        String refreshToken = accountManager.getRefreshToken();
        return AccountIdMapper.mapWithAccountId(authApi.refreshToken(refreshToken), (accountId, response) -> {
            if (response.isSuccess()) {
                TokenResult result = response.getData();
                // Tokens are saved only on success, under the account id read when the call was made.
                accountManager.saveTokens(accountId, result);
            }
            // Callers get only the response status as a Void resource; the new tokens are not
            // passed on.
            return Resource.copyWithoutData(response);
        });
    }

    public Observable<Resource<Void>> pushFcmToken(String fcmToken) {
        // Both push calls go straight to the service with no local state change.
        return authApi.pushFcmToken(fcmToken);
    }

    public Observable<Resource<Void>> pushAliyunToken(String aliyunToken) {
        return authApi.pushAliyunToken(aliyunToken);
    }
}
