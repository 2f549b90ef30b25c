/*
 * Holds one signed-in account's credentials and status flags as a plain mutable bean. Instances
 * are built from a server login response by fromLoginResult, which copies the token fields and the
 * profile flags, or are filled field by field through the setters; toString prints every field.
 */
package account.model;

import com.kk.thermometer.data.server.result.LoginResult;
import com.kk.thermometer.data.server.result.TokenResult;

public class AccountEntity {
    private long   accountId; // 账户ID
    private String accessToken; // 访问凭证
    private String refreshToken; // 刷新凭证
    private String aliyunPushId; // 阿里云推送ID

    /**
     * Not set by fromLoginResult, so an entity built from a login response starts with false here
     * until setAlreadyLogin is called.
     */
    private boolean alreadyLogin;   // 是否已登录账户
    private boolean infoComplete;   // 是否已完善信息
    private boolean agreeAgreement; // 是否已同意协议
    /**
     * Copied unchanged from the login response; its unit and reference point are whatever that
     * response uses.
     */
    private long    expiredTime;    // 过期时间

    /**
     * Requires a non-null result, since getTokenResult is called on it directly. Returns null when
     * the response carries no token result, so callers must check before use; otherwise the
     * account id and both tokens come from the token result, and the push id, flags and expiry
     * come from the outer result.
     */
    public static AccountEntity fromLoginResult(LoginResult result) {
        TokenResult tokenResult = result.getTokenResult();
        if (tokenResult == null) {
            return null;
        }

        AccountEntity entity = new AccountEntity();
        entity.accountId = tokenResult.getAccountId();
        entity.accessToken = tokenResult.getAccessToken();
        entity.refreshToken = tokenResult.getRefreshToken();
        entity.aliyunPushId = result.getAliyunPushId();
        entity.infoComplete = result.isInfoComplete();
        entity.agreeAgreement = result.isAgreeAgreement();
        entity.expiredTime = result.getExpiredTime();

        return entity;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setAliyunPushId(String aliyunPushId) {
        this.aliyunPushId = aliyunPushId;
    }

    public String getAliyunPushId() {
        return aliyunPushId;
    }

    public boolean isAlreadyLogin() {
        return alreadyLogin;
    }

    public void setAlreadyLogin(boolean alreadyLogin) {
        this.alreadyLogin = alreadyLogin;
    }

    public boolean isInfoComplete() {
        return infoComplete;
    }

    public void setInfoComplete(boolean infoComplete) {
        this.infoComplete = infoComplete;
    }

    public boolean isAgreeAgreement() {
        return agreeAgreement;
    }

    public void setAgreeAgreement(boolean agreeAgreement) {
        this.agreeAgreement = agreeAgreement;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override
    public String toString() {
        return "AccountEntity{" +
                "accountId=" + accountId +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", aliyunPushId='" + aliyunPushId + '\'' +
                ", alreadyLogin=" + alreadyLogin +
                ", infoComplete=" + infoComplete +
                ", agreeAgreement=" + agreeAgreement +
                ", expiredTime=" + expiredTime +
                '}';
    }
}
