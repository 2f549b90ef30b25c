/*
 * Declares two Retrofit POSTs: one uploads the push token for the signed-in account, and the other
 * exchanges a refresh request for a new TokenResult.
 */
package app.network.api;

import com.kk.thermometer.data.server.request.TokenPushUploadRequest;
import com.kk.thermometer.data.server.request.TokenRefreshRequest;
import com.kk.thermometer.data.server.result.SResult;
import com.kk.thermometer.data.server.result.TokenResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * We use this Api to upload push token and to refresh the access token
 */
public interface TokenApi {

    /**
     * The marker header makes AuthInterceptor replace it with the stored access token and device
     * number before the request is sent.
     */
    @Headers("Need-Authorization: true")
    @POST("account/push/appinfo")
    Observable<SResult<String>> uploadPushToken(@Body TokenPushUploadRequest request);

    /**
     * Has no marker header, so AuthInterceptor adds no Authorization header and the request goes
     * out without the stored access token.
     */
    @POST("token/refreshToken")
    Observable<SResult<TokenResult>> refreshToken(@Body TokenRefreshRequest request);

}
