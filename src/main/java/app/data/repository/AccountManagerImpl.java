/*
 * Holds the logged-in account for the rest of the data layer, backed by the account and
 * account-state DAOs and the previous-account preferences. Reads go through loadAccount, which
 * queries the database on the calling thread and then serves the cached entity. The observer
 * registered in the constructor replaces or clears that cache whenever the stored logged-in
 * account changes. Writes patch the cache first where it applies and then hand the database update
 * to a background task, so a read right after a write can see the new value before the row is
 * written.
 */
package app.data.repository;

import com.kk.thermometer.data.server.result.TokenResult;

import account.model.AccountEntity;

import app.context.AppContext;
import app.repository.AccountManager;
import app.data.dao.AccountDao;
import app.data.dao.AccountStateDao;
import app.data.util.BackgroundRunner;
import app.data.util.BlockingRunner;
import app.log.Logger;

public class AccountManagerImpl implements AccountManager {
    public static final String TAG = "Data-" + AccountManagerImpl.class.getSimpleName();
    /**
     * Points at the most recently constructed instance; each construction overwrites it.
     */
    public static AccountManagerImpl INSTANCE;
    public AccountStateDao accountStateDao;
    public AccountDao accountDao;
    /**
     * Set only once a non-null account has been read or observed, so while no one is logged in
     * every loadAccount call queries the database again.
     */
    public volatile boolean accountLoaded = false;
    public AccountEntity cachedAccount;

    public AccountManagerImpl(AccountStateDao accountStateDao, AccountDao accountDao) {
        this.accountStateDao = accountStateDao;
        this.accountDao = accountDao;
        INSTANCE = AccountManagerImpl.this;
        // Registering here, before any read, lets later database changes keep cachedAccount
        // current without a new query.
        observeAccountChanges();
    }

    public void updateAccountState(boolean alreadyLogin) {
        // The id is read on the calling thread, before the task is queued, so the update targets
        // the account that was current at call time; with no account it is 0.
        long accountId = getAccountId();
        BackgroundRunner.runInBackground(() -> {
            Logger.tag(TAG).debug("updateAccountState account = %d, alreadyLogin = %b", accountId, alreadyLogin);
            // 更新本地数据
            accountDao.updateLoginState(accountId, alreadyLogin);
        });
    }

    @Override
    public String getRefreshToken() {
        AccountEntity accountEntity = loadAccount();
        return accountEntity == null ? null : accountEntity.getRefreshToken();
    }

    @Override
    public boolean isLoggedIn() {
        AccountEntity accountEntity = loadAccount();
        // An id of 0 counts as logged out, the same 0 that getAccountId returns when no account
        // row exists.
        return accountEntity == null ? false : accountEntity.getAccountId() != 0;
    }

    @Override
    public long getPreviousAccountId() {
        return PreviousAccountPrefs.getPreviousAccountId(AppContext.get());
    }

    public String getAccessToken() {
        AccountEntity currentAccount = loadAccount();
        return currentAccount == null ? null : currentAccount.getAccessToken();
    }

    public final AccountEntity loadAccount() {
        if (!accountLoaded) {
            // Blocks the caller until the query returns.
            cachedAccount = BlockingRunner.runBlocking(() -> {
                Logger.tag(TAG).debug("loading AccountEntity from database start");
                return accountDao.getLoggedInAccount();
            });
            if (cachedAccount == null) {
                Logger.tag(TAG).debug("load AccountEntity from database finish, AccountEntity is null, maybe user is logout");
            } else {
                accountLoaded = true;
                Logger.tag(TAG).debug("load AccountEntity from database finish, AccountEntity = %s", cachedAccount);
            }
        }
        return cachedAccount;
    }

    public long getAccountId() {
        AccountEntity currentAccount = loadAccount();
        return currentAccount == null ? 0L : currentAccount.getAccountId();
    }

    /**
     * 监听本地数据库账号信息的变更，并更新缓存的账号信息
     */
    public final void observeAccountChanges() {
        accountDao.observeLoggedInAccount().observeForever(account -> {
            if (account == null) {
                Logger.tag(TAG).debug("accountEntity is null, maybe user is logout");
                accountLoaded = false;
                cachedAccount = null;
            } else {
                Logger.tag(TAG).debug("accountEntity is changed, %s ", account);
                accountLoaded = true;
                cachedAccount = account;
            }
        });
    }

    @Override
    public String getPreviousAccount() {
        return PreviousAccountPrefs.getPreviousAccount(AppContext.get());

    }

    @Override
    public boolean isUseCelsius() {
        long accountId = getAccountId();
        // Blocks until the state for the current account id is read; with no account the lookup
        // uses id 0.
        Boolean state = BlockingRunner.runBlocking(() -> {
            return accountStateDao.isUseCelsius(accountId);
        });
        return state;
    }

    @Override
    public void setPreviousAccount(String previousAccount) {
        PreviousAccountPrefs.savePreviousAccount(AppContext.get(), previousAccount);
    }

    @Override
    public void setPreviousAccountId(long previousAccountId) {
        PreviousAccountPrefs.savePreviousAccountId(AppContext.get(), previousAccountId);
    }

    @Override
    public void saveTokens(long accountId, TokenResult result) {
        if (result == null)
            return;

        // 更新缓存
        final AccountEntity currentAccount = loadAccount();
        // The cached entity is patched in place only when it belongs to the same account; for
        // example, tokens for account 42 while 7 is cached leave the cache untouched but still
        // reach the database row for 42.
        if (currentAccount != null && currentAccount.getAccountId() == accountId) {
            currentAccount.setAccessToken(result.getAccessToken());
            currentAccount.setRefreshToken(result.getRefreshToken());
        }
        // 更新本地数据
        BackgroundRunner.runInBackground(() -> {
            accountDao.updateTokens(accountId, result.getAccessToken(), result.getRefreshToken());
        });
    }

    @Override
    public void saveUseCelsius(boolean useCelsius) {
        // 更新本地数据
        long accountId = getAccountId();
        BackgroundRunner.runInBackground(() -> {
            accountStateDao.setUseCelsius(accountId, useCelsius);
        });
    }
}
