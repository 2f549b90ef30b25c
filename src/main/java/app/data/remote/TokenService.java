package app.data.remote;

import com.kk.thermometer.data.server.result.TokenResult;

import app.model.Resource;

import i.a.f_2;

public interface TokenService {
  /**
   * Each push method uploads the token for one push provider.
   */
  f_2<Resource<Void>> pushAliyunToken(String aliyunToken);

  /**
   * Returns a new TokenResult for the given access token.
   */
  f_2<Resource<TokenResult>> refreshToken(String accessToken);

  f_2<Resource<Void>> pushFcmToken(String fcmToken);
}
