package app.data.remote;

import com.kk.thermometer.data.server.result.TokenResult;

import app.repository.Resource;

import io.reactivex.Observable;

public interface TokenService {
  /**
   * Each push method uploads the token for one push provider.
   */
  Observable<Resource<Void>> pushAliyunToken(String aliyunToken);

  /**
   * Returns a new TokenResult for the given refresh token.
   */
  Observable<Resource<TokenResult>> refreshToken(String refreshToken);

  Observable<Resource<Void>> pushFcmToken(String fcmToken);
}
