package app.data.remote.impl;

import com.kk.thermometer.data.entity.UserEntity;

import app.account.SessionHelper;
import app.data.remote.UserService;
import app.data.remote.rx.RxCalls;
import app.model.Resource;
import app.network.api.UserInfoApi;

import i.a.f_2;

public class UserServiceImpl implements UserService {
  public UserInfoApi repository;

  public UserServiceImpl(UserInfoApi repository) {
    this.repository = repository;
  }

  @Override
  public f_2<Resource<UserEntity>> getUser() {
    // The session value is read when the call is made, not when getUser() is called.
    return RxCalls.callWithoutMapping(() -> repository.getUserInfo(SessionHelper.getExpiredTime()));
  }
}
