/*
 * Uploads push tokens for two providers and refreshes the auth token through TokenApi. Both
 * uploads call the same uploadPushToken endpoint and differ only in the request factory; they use
 * callWithMapping, so the data is dropped. refreshToken keeps its TokenResult by using callOnMain.
 */
package app.data.remote.impl;

import com.kk.thermometer.data.server.request.TokenPushUploadRequest;
import com.kk.thermometer.data.server.request.TokenRefreshRequest;
import com.kk.thermometer.data.server.result.TokenResult;

import app.data.remote.TokenService;
import app.data.remote.rx.RxCalls;
import app.repository.Resource;
import app.network.api.TokenApi;

import io.reactivex.Observable;

public class TokenServiceImpl implements TokenService {
  public TokenApi repository;

  public TokenServiceImpl(TokenApi repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Resource<Void>> pushAliyunToken(String aliyunToken) {
    return RxCalls.callWithMapping(() -> repository.uploadPushToken(TokenPushUploadRequest.createAliyun(aliyunToken)));
  }

  @Override
  public Observable<Resource<TokenResult>> refreshToken(String refreshToken) {
    // The refresh request is built inside the deferred lambda, so each subscription sends its own
    // request.
    return RxCalls.callOnMain(() -> repository.refreshToken(TokenRefreshRequest.create(refreshToken)));
  }

  @Override
  public Observable<Resource<Void>> pushFcmToken(String fcmToken) {
    return RxCalls.callWithMapping(() -> repository.uploadPushToken(TokenPushUploadRequest.createFcm(fcmToken)));
  }
}
