package app.data.repository;

import com.kk.thermometer.data.server.result.TokenResult;

import app.data.contract.AccountManager2;
import app.data.contract.AuthRepository;
import app.data.contract.Resource;
import app.data.remote.TokenService;
import app.data.util.TimestampedMapper;

import i.a.f_2;

/**
 * Wraps token calls; each construction overwrites the static instance.
 */
public class AuthRepositoryImpl implements AuthRepository {
    public static AuthRepositoryImpl instance;
    public AccountManager2 accountManager;
    public TokenService authApi;

    public AuthRepositoryImpl(AccountManager2 accountManager, TokenService authApi) {
        this.accountManager = accountManager;
        this.authApi = authApi;
        instance = this;
    }

    public f_2<Resource<Void>> refreshAccessToken() {
        // getUserName returns the stored refresh token, which is sent here.
        String refreshToken = accountManager.getUserName();
        return TimestampedMapper.mapTimestamped(authApi.refreshToken(refreshToken), (timestamp, response) -> {
            if (response.isSuccessful()) {
                TokenResult result = response.getData();
                // Tokens are saved only on success, under the timestamp passed as the account id.
                accountManager.saveTokens(timestamp, result);
            }
            return Resource.fromResponse(response);
        });
    }

    public f_2<Resource<Void>> sendVerifyCode(String mobile) {
        return authApi.pushFcmToken(mobile);
    }

    public f_2<Resource<Void>> loginWithCode(String code) {
        return authApi.pushAliyunToken(code);
    }
}
