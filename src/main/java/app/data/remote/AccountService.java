package app.data.remote;

import com.kk.thermometer.data.entity.AccountStatusEntity;
import com.kk.thermometer.data.server.result.LoginResult;
import com.kk.thermometer.data.server.result.WXLoginResult;

import app.model.Resource;

import i.a.f_2;

import o.b0.l_2;

public interface AccountService {
  /**
   * 登录服务
   * @return Resource<LoginResult>
   */
  f_2<Resource<LoginResult>> login(String account, String password);

  /**
   * 微信登录
   */
  f_2<Resource<WXLoginResult>> wxLogin(String wxCode);

  /**
   * 微信绑定手机号码
   * @param unionId 微信唯一标识
   * @param phoneNumber 手机号
   * @param verifyCode 验证码
   * @return 登陆结果
   */
  f_2<Resource<LoginResult>> bindWxPhone(String unionId, String phoneNumber, String verifyCode);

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
   * @return f_2<Resource<LoginResult>>
   */
  f_2<Resource<LoginResult>> improveProfile(String verifyCode, String acctName, String password, String phoneNumber, String email, long birthday, int gender, String unionId, String userIcon);

  /**
   * 请求验证码
   */
  f_2<Resource<Integer>> requestVerificationCode(String phoneNumber, int accountType);

  /**
   * 重置密码
   * @param phoneNumber 电话
   * @param password 密码
   * @param verifyCode 验证码
   */
  f_2<Resource<Void>> resetPassword(String phoneNumber, String password, String verifyCode);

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
  f_2<Resource<LoginResult>> register(String verifyCode
      , String acctName, String password
      , String phoneNumber, String email, long birthday, int gender);

  /**
   * 退出登录
   * @return f_2
   */
  f_2<Resource<Void>> logout();

  /**
   * 账号状态
   * @param account 账号
   */
  f_2<Resource<AccountStatusEntity>> getAccountStatus(String account);

  /**
   * Returns the cooldown in seconds, at least 1, after the code is sent.
   */
  @l_2("account/verificationCode")
  f_2<Resource<Integer>> verificationCodeCooldown(String phoneNumber, int accountTypeEmail);

  /**
   * 检查验证码是否正确
   */
  f_2<Resource<Void>> checkVerifyCode(String verifyCode, String acctName, int verifyCodeType);
}
