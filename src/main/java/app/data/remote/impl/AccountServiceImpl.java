/*
 * Implements AccountService by building request objects and passing the AccountApi calls through
 * RxCalls, so each request is only sent when the returned Observable is subscribed. Most methods
 * use the resultMessageTransformer helpers; logout alone uses the commonResultTransformer variant.
 * Methods returning Resource<Void> go through the mapping helpers, which drop the data. Both
 * verification-code calls add an operator that normalizes the integer in a success result.
 */
package app.data.remote.impl;

import com.kk.thermometer.data.entity.AccountStatusEntity;
import com.kk.thermometer.data.entity.LocationEntity;
import com.kk.thermometer.data.server.request.AccountProfileImproveRequest;
import com.kk.thermometer.data.server.request.AccountStatusRequest;
import com.kk.thermometer.data.server.request.UserForgetPasswordRequest;
import com.kk.thermometer.data.server.request.UserLoginRequest;
import com.kk.thermometer.data.server.request.UserLogoutRequest;
import com.kk.thermometer.data.server.request.UserRegisterRequest;
import com.kk.thermometer.data.server.request.VerifyCodeCheckRequest;
import com.kk.thermometer.data.server.request.VerifyCodeRequest;
import com.kk.thermometer.data.server.request.WXBindPhoneNumberRequest;
import com.kk.thermometer.data.server.request.WXLoginRequest;
import com.kk.thermometer.data.server.result.LoginResult;
import com.kk.thermometer.data.server.result.WXLoginResult;

import app.context.AppContext;
import app.data.remote.AccountService;
import app.data.remote.rx.RxCalls;
import app.repository.Resource;
import app.network.api.AccountApi;

import io.reactivex.Observable;

public class AccountServiceImpl implements AccountService {
  public AccountApi repository;

  public AccountServiceImpl(AccountApi repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Resource<LoginResult>> login(String account, String password) {
    // The request is built inside the deferred lambda, so it is created at subscription time, once
    // per subscriber.
    return RxCalls.callOnMain(() -> repository.login(UserLoginRequest.create(account, password)));
  }

  @Override
  public Observable<Resource<WXLoginResult>> wxLogin(String wxCode) {
    // The location is read when wxLogin is called, not at subscription, because it is taken
    // outside the deferred lambda; a later subscription still sends this earlier location.
    LocationEntity locationEntity = LocationEntity.createWithLatestLocation(AppContext.get());
    return RxCalls.callOnMain(() -> repository.wxLogin(WXLoginRequest.create(wxCode, locationEntity)));
  }

  @Override
  public Observable<Resource<LoginResult>> bindWxPhone(String unionId, String phoneNumber, String verifyCode) {
    return RxCalls.callOnMain(() -> repository.bindWxPhone(WXBindPhoneNumberRequest.create(unionId, phoneNumber, verifyCode)));
  }

  @Override
  public Observable<Resource<LoginResult>> improveProfile(String verifyCode, String acctName, String password, String phoneNumber, String email, long birthday, int gender, String unionId, String userIcon) {
    // The request is built eagerly and captured. verifyCodeType is fixed at 1 here, while
    // checkVerifyCode takes the type from the caller.
    final AccountProfileImproveRequest request = new AccountProfileImproveRequest()
        .setVerifyCode(verifyCode)
        .setVerifyCodeType(1)
        .setUserName(acctName)
        .setPassword(password)
        .setPhoneNumber(phoneNumber)
        .setEmail(email)
        .setBirthday(birthday)
        .setGender(gender)
        .setWxUnionId(unionId)
        .setWxUserIcon(userIcon)
        ;

    return RxCalls.callOnMain(() -> repository.improveProfile(request));
  }

  @Override
  public Observable<Resource<Integer>> requestVerificationCode(String phoneNumber, int accountType) {
    // Calls sendVerifyCodeByNumber, whereas verificationCodeCooldown calls sendVerifyCode with the
    // same kind of request. A success with null data is rebuilt as success(0); failed resources
    // pass through unchanged.
    return RxCalls.callWithOperator(() -> repository.sendVerifyCodeByNumber(VerifyCodeRequest.create(phoneNumber, accountType)), resource -> {
      if (resource.isSuccess()) {
        Integer data = resource.getData();
        if (data == null) {
          data = 0;
        }

        return Resource.success(data);
      }

      return resource;
    });
  }

  @Override
  public Observable<Resource<Void>> resetPassword(String phoneNumber, String password, String verifyCode) {
    // Goes through the mapping helper, so the server's data is dropped and only the outcome
    // reaches the Resource<Void> caller.
    return RxCalls.callWithMappingOnMain(() -> repository.forgetPassword(UserForgetPasswordRequest.create(phoneNumber, password, verifyCode)));
  }

  @Override
  public Observable<Resource<LoginResult>> register(String verifyCode, String acctName, String password, String phoneNumber, String email, long birthday, int gender) {
    final UserRegisterRequest.RegisterInfo registerInfo = new UserRegisterRequest.RegisterInfo()
        .setUserName(acctName)
        .setPassword(password)
        .setPhoneNumber(phoneNumber)
        .setEmail(email)
        .setBirthday(birthday)
        .setGender(gender)
        ;

    UserRegisterRequest registerRequest = new UserRegisterRequest();

    registerRequest.setRegisterInfo(registerInfo);
    // As in wxLogin, the location and the whole request are fixed when register is called, before
    // any subscription.
    registerRequest.setLocation(LocationEntity.createWithLatestLocation(AppContext.get()));
    registerRequest.setVerifyCode(verifyCode);

    return RxCalls.callOnMain(() -> repository.register(registerRequest));
  }

  @Override
  public Observable<Resource<Integer>> verificationCodeCooldown(String phoneNumber, int accountType) {
    // The server value is read as milliseconds and returned in seconds. Null becomes 60000, which
    // gives 60; 500 is raised to 1000, which gives 1; 2500 gives 2, because integer division drops
    // the remainder.
    return RxCalls.callWithOperator(() -> repository.sendVerifyCode(VerifyCodeRequest.create(phoneNumber, accountType)), resource -> {
      if (resource.isSuccess()) {
        Integer data = resource.getData();
        if (data == null) {
          data = 60 * 1000;
        }

        // 冷却时间毫秒转秒，至少1秒
        data = Math.max(data, 1 * 1000);

        return Resource.success(data / 1000);
      }

      return resource;
    });
  }

  @Override
  public Observable<Resource<Void>> checkVerifyCode(String verifyCode, String acctName, int verifyCodeType) {
    return RxCalls.callWithMappingOnMain(() -> repository.checkVerifyCode(VerifyCodeCheckRequest.create(verifyCode, acctName, verifyCodeType)));
  }

  @Override
  public Observable<Resource<Void>> logout() {
    // Unlike the other void calls here, this uses callWithMapping, so the result passes through
    // commonResultTransformer, not resultMessageTransformer.
    return RxCalls.callWithMapping(() -> repository.logout(UserLogoutRequest.create()));
  }

  @Override
  public Observable<Resource<AccountStatusEntity>> getAccountStatus(String account) {
    return RxCalls.callOnMain(() -> repository.getAccountStatus(AccountStatusRequest.create(account)));
  }
}
