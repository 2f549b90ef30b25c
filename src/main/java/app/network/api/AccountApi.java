package app.network.api;

import com.kk.thermometer.data.entity.AccountStatusEntity;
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
import com.kk.thermometer.data.server.result.SResult;
import com.kk.thermometer.data.server.result.WXLoginResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Account,注册、登录、忘记密码...
 */
public interface AccountApi {

    /**
     * 获取验证码
     */
    @POST("account/verificationCode")
    Observable<SResult<Integer>> sendVerifyCode(@Body VerifyCodeRequest request);

    /**
     * 获取验证码 (number)
     */
    @POST("account/verificationCode/number")
    Observable<SResult<Integer>> sendVerifyCodeByNumber(@Body VerifyCodeRequest request);

    /**
     * 验证码检查
     */
    @POST("account/verifyCode")
    Observable<SResult<String>> checkVerifyCode(@Body VerifyCodeCheckRequest request);

    /**
     * 注册
     */
    @POST("account/register")
    Observable<SResult<LoginResult>> register(@Body UserRegisterRequest request);

    /**
     * 登录
     */
    @POST("account/login")
    Observable<SResult<LoginResult>> login(@Body UserLoginRequest request);

    /**
     * 退出
     */
    @Headers("Need-Authorization: true")
    @POST("account/logout")
    Observable<SResult<String>> logout(@Body UserLogoutRequest request);

    /**
     * 忘记密码
     */
    @POST("account/passwdForgetting")
    Observable<SResult<String>> forgetPassword(@Body UserForgetPasswordRequest request);

    /**
     * 查询帐号状态
     */
    @POST("account/identityinfo")
    Observable<SResult<AccountStatusEntity>> getAccountStatus(@Body AccountStatusRequest request);

    /**
     * 完善个人信息
     */
    @POST("wx/userinfo")
    Observable<SResult<LoginResult>> improveProfile(@Body AccountProfileImproveRequest request);

    /**
     * 微信登录
     */
    @POST("wx/login")
    Observable<SResult<WXLoginResult>> wxLogin(@Body WXLoginRequest request);

    /**
     * 绑定账号
     */
    @POST("wx/bind/registeredaccount")
    Observable<SResult<LoginResult>> bindWxPhone(@Body WXBindPhoneNumberRequest request);
}
