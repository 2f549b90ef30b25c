package app.data.remote;

import com.kk.thermometer.data.entity.AccountStatusEntity;
import com.kk.thermometer.data.server.result.LoginResult;
import com.kk.thermometer.data.server.result.WXLoginResult;

import app.repository.Resource;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface AccountService {
  /**
   * 登录服务
   * @return Resource<LoginResult>
   */
  Observable<Resource<LoginResult>> login(String account, String password);

  /**
   * 微信登录
   */
  Observable<Resource<WXLoginResult>> wxLogin(String wxCode);

  /**
   * 微信绑定手机号码
   * @param unionId 微信唯一标识
   * @param phoneNumber 手机号
   * @param verifyCode 验证码
   * @return 登陆结果
   */
  Observable<Resource<LoginResult>> bindWxPhone(String unionId, String phoneNumber, String verifyCode);

  /**
   * 完善个人资料服务
   * @param verifyCode 验证码
   * @param acctName 账号名称
   * @param password 密码
   * @param phoneNumber 电话号码
   * @param email 电子邮件
   * @param birthday 生日
   * @param gender 性别
   * @param unionId 微信唯一标识
   * @param userIcon 微信头像
   *
   * @return Observable<Resource<LoginResult>>
   */
  Observable<Resource<LoginResult>> improveProfile(String verifyCode, String acctName, String password, String phoneNumber, String email, long birthday, int gender, String unionId, String userIcon);

  /**
   * 请求验证码
   */
  Observable<Resource<Integer>> requestVerificationCode(String phoneNumber, int accountType);

  /**
   * 重置密码
   * @param phoneNumber 电话
   * @param password 密码
   * @param verifyCode 验证码
   */
  Observable<Resource<Void>> resetPassword(String phoneNumber, String password, String verifyCode);

  /**
   * 用户注册
   * @param verifyCode 验证码
   * @param acctName 用户名称
   * @param password 密码
   * @param phoneNumber 电话号码
   * @param email 邮箱
   * @param birthday 生日
   * @param gender 性别
   */
  Observable<Resource<LoginResult>> register(String verifyCode
      , String acctName, String password
      , String phoneNumber, String email, long birthday, int gender);

  /**
   * 退出登录
   * @return Observable
   */
  Observable<Resource<Void>> logout();

  /**
   * 账号状态
   * @param account 账号
   */
  Observable<Resource<AccountStatusEntity>> getAccountStatus(String account);

  /**
   * Returns the cooldown in seconds, at least 1, after the code is sent.
   */
  @POST("account/verificationCode")
  Observable<Resource<Integer>> verificationCodeCooldown(String phoneNumber, int accountTypeEmail);

  /**
   * 检查验证码是否正确
   */
  Observable<Resource<Void>> checkVerifyCode(String verifyCode, String acctName, int verifyCodeType);
}
