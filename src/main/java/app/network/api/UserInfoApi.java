package app.network.api;

import com.kk.thermometer.data.entity.UserEntity;
import com.kk.thermometer.data.server.result.SResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * UserInfo, query user info
 */
public interface UserInfoApi {

    /**
     * 获取用户信息
     */
    @GET("account/{accountId}")
    @Headers("Need-Authorization: true")
    Observable<SResult<UserEntity>> getUserInfo(@Path("accountId") long accountId);
}
