package app.repository;

import androidx.annotation.NonNull;

import com.kk.thermometer.data.server.result.TokenResult;

public interface AccountManager2
{
    public String getAccountName();

    public long getUserId();

    public void setUserId(long userId);

    public String getToken();

    public void setToken(String token);

    public boolean isLoggedIn();

    public void setLoggedIn(boolean loggedIn);

    /**
     * The token must be non-null; the user id and token are passed together.
     */
    public void saveSession(long userId, @NonNull TokenResult token);

    public boolean isAgreed();
}
