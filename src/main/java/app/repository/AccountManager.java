package app.repository;

import androidx.annotation.NonNull;

import com.kk.thermometer.data.server.result.TokenResult;

public interface AccountManager
{
    /**
     * Returns the stored refresh token of the current account.
     */
    public String getRefreshToken();

    public boolean isLoggedIn();

    public long getPreviousAccountId();

    public String getPreviousAccount();

    /**
     * The use-celsius flag of the current account; true while nothing is stored.
     */
    public boolean isUseCelsius();

    public void setPreviousAccount(String previousAccount);

    public void setPreviousAccountId(long previousAccountId);

    /**
     * The token must be non-null; the account id and token are passed together.
     */
    public void saveTokens(long accountId, @NonNull TokenResult token);

    /**
     * Saves the use-celsius flag of the current account.
     */
    public void saveUseCelsius(boolean useCelsius);
}
