/*
 * Declares a call with no arguments that emits a UserEntity resource.
 */
package app.data.remote;

import com.kk.thermometer.data.entity.UserEntity;

import app.repository.Resource;

import io.reactivex.Observable;

public interface UserService {
    Observable<Resource<UserEntity>> getUser();
}
