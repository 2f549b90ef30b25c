/*
 * Declares one Retrofit POST that records the user's agreement to the policy.
 */
package app.network.api;

import com.kk.thermometer.data.server.request.PolicyAgreeRequest;
import com.kk.thermometer.data.server.result.SResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * We use this Api to agree policy
 */
public interface PolicyApi {

    /**
     * The token and device number are passed as explicit headers instead of the Need-Authorization
     * marker, so AuthInterceptor adds nothing here and the caller must supply both values.
     */
    @POST("policy/agree")
    Observable<SResult<String>> agreePolicy(@Header("Authorization") String accessToken,
                                            @Header("appDeviceNo") String appDeviceNo,
                                            @Body PolicyAgreeRequest request);
}
