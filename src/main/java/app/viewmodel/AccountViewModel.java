package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.repository.AccountManager;

/**
 * The temperature unit setting of the current account.
 */
public class AccountViewModel extends ViewModel {
    public final AccountManager accountManager;

    /**
     * Each instance keeps the manager it was given, for the life of the view model.
     */
    public AccountViewModel(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Blocks until the stored flag is read; true while nothing is stored.
     */
    public boolean isCelsius() {
        return accountManager.isUseCelsius();
    }

    public void saveCelsius(boolean celsius) {
        accountManager.saveUseCelsius(celsius);
    }
}
