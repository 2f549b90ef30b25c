/*
 * Plain mutable holder pairing an account id with the user's Celsius-or-not display preference;
 * both fields default to zero and false until set.
 */
package account.model;

/**
 * 维持访问会话状态信息。
 */
public class SessionState {
    private long    accountId;  // 账户ID
    private boolean useCelsius; // 是否使用摄氏度

    public long getAccountId() {
        return accountId;
    }

    public boolean isUseCelsius() {
        return useCelsius;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setUseCelsius(boolean useCelsius) {
        this.useCelsius = useCelsius;
    }
}
