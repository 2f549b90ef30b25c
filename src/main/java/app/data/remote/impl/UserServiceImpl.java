/*
 * Fetches user info through UserInfoApi for the account id from SessionHelper. That id is read at
 * subscription, inside the deferred lambda, and callWithoutMapping keeps the UserEntity.
 */
package app.data.remote.impl;

import com.kk.thermometer.data.entity.UserEntity;

import app.account.SessionHelper;
import app.data.remote.UserService;
import app.data.remote.rx.RxCalls;
import app.repository.Resource;
import app.network.api.UserInfoApi;

import io.reactivex.Observable;

public class UserServiceImpl implements UserService {
  public UserInfoApi repository;

  public UserServiceImpl(UserInfoApi repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Resource<UserEntity>> getUser() {
    return RxCalls.callWithoutMapping(() -> repository.getUserInfo(SessionHelper.getAccountId()));
  }
}
