package app.data.remote;

import com.kk.thermometer.data.entity.UserEntity;

import app.model.Resource;

import i.a.f_2;

public interface UserService {
    /**
     * Returns the current user's UserEntity.
     */
    f_2<Resource<UserEntity>> getUser();
}
