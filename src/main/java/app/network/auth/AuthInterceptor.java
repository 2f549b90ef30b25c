/*
 * OkHttp interceptor that turns the Need-Authorization marker header into real credentials: a
 * request marked "true" loses the marker and gains Authorization and appDeviceNo headers, and
 * every other request passes through unchanged.
 */
package app.network.auth;

import app.account.SessionHelper;
import app.data.DeviceInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 认证用Http Header 拦截器
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String needAuth = request.header("Need-Authorization");
        // Only the exact string "true" triggers this; when the header is absent, header returns
        // null and the request is left as it is.
        if ("true".equals(needAuth)) {
            // A Request is immutable, so a modified copy is built and replaces the original before
            // proceeding.
            Request.Builder requestBuilder = request.newBuilder();
            // remove "Need-Authorization"
            requestBuilder.removeHeader("Need-Authorization");

            // append "Authorization" and "appDeviceNo"
            requestBuilder.addHeader("Authorization", SessionHelper.getAccessToken());
            requestBuilder.addHeader("appDeviceNo", DeviceInfo.getPhoneSerial());
            request = requestBuilder.build();
        }
        return chain.proceed(request);
    }
}
