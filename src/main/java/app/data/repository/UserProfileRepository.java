/*
 * Keeps the current user's profile in step with the logged-in account id. The constructor starts
 * observeAccount, which follows the DAO's logged-in id with no end. When the id changes, it stores
 * the new id, sets needsRefresh, swaps the observed user LiveData and dispatches a login; when the
 * id is null, it resets the id to 0. getUserProfile fetches from the server while a refresh is
 * pending or no cached user is loaded, and otherwise reads the user row on a background thread. A
 * push listener forwards login-invalid messages only while an account id is set.
 */
package app.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.kk.thermometer.data.entity.UserEntity;
import com.kk.thermometer.data.push.msg.LoginInvalidMessage;

import app.log.Logger;
import app.account.LoginDispatcher;
import app.data.dao.AccountDao;
import app.data.dao.UserDao;
import push.PushManager;
import app.push.listener.LoginInvalidHandler;
import app.data.livedata.LiveDataFactory;
import app.data.util.BackgroundRunner;
import app.data.util.LiveDataBridge;
import app.data.remote.UserService;
import app.repository.ProfileRefresher;
import app.repository.Resource;

import io.reactivex.Observable;

public class UserProfileRepository implements ProfileRefresher {

    public static final String TAG = "Data-" + UserProfileRepository.class.getSimpleName();

    // the account id of current user
    public volatile long accountId;

    /**
     * Set at start and on each account change. It is cleared only by a successful server fetch in
     * getUserProfile; refreshUserProfile leaves it as it is.
     */
    public volatile boolean needsRefresh = true;

    /**
     * Supplies the logged-in account id stream that observeAccount follows.
     */
    public AccountDao accountManager;

    public UserDao userDao;

    public UserService remoteUserService;

    // livedata for current user
    public LiveData<UserEntity> cachedUser;

    /**
     * Constructs repository
     *
     * @param accountManager manager for Account
     * @param userDao manager for User
     * @param remoteUserService server api for User
     */
    public UserProfileRepository(AccountDao accountManager,
                                 UserDao userDao,
                                 UserService remoteUserService) {
        this.accountManager = accountManager;
        this.userDao = userDao;
        this.remoteUserService = remoteUserService;
        // Observation starts inside the constructor, so the observers and push listener are
        // registered as soon as the repository exists. Because observeForever is used,
        // construction must happen on the main thread.
        observeAccount();
    }

    /**
     * Static accessor that the anonymous push listener uses to read the volatile id.
     */
    public static long accountIdOf(UserProfileRepository repository) {
        return repository.accountId;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Fetches the user and upserts it into the user DAO on success. copyWithoutData drops the
     * entity, so the caller receives only the status.
     */
    @Override
    public LiveData<Resource<Void>> refreshUserProfile() {
        Observable<Resource<UserEntity>> liveData = remoteUserService.getUser();
        return LiveDataBridge.mapWithAccountIdLiveData(liveData, (accountId, userEntityResource) -> {
            if (userEntityResource.isSuccess()) {
                UserEntity userEntity = userEntityResource.getData();
                if (userEntity == null) {
                    Logger.tag(TAG).warn("UserEntity from server is null, what happen???");
                } else {
                    userDao.upsert(userEntity);
                }
            }
            return Resource.copyWithoutData(userEntityResource);
        });
    }

    public final void observeAccount() {
        // This observer only logs. Attaching it with observeForever keeps cachedUser observed, and
        // the same instance is detached whenever the account changes.
        Observer<UserEntity> dbObserver = userEntity -> {
            if (userEntity == null) {
                Logger.tag(TAG).debug("UserEntity from Database is null, may be the cache of UserEntity is not exist");
            } else {
                Logger.tag(TAG).debug("UserEntity from Database is changed, post it");
            }
        };
        accountManager.observeLoggedInAccountId().observeForever(accountId -> {
            if (accountId == null) {
                Logger.tag(TAG).debug("accountId is null, maybe user is logout");
                // Resetting to 0 makes the push listener drop login-invalid messages, and any
                // later nonzero id then counts as a change.
                this.accountId = 0;
                // check the DBSource exist
                if (cachedUser != null) {
                    Logger.tag(TAG).debug("Previous DBSource is exist, remove observer from previous DBSource");
                    cachedUser.removeObserver(dbObserver);
                    cachedUser = null;
                }
            } else {
                // Compares a Long with a long by unboxing. A repeated emission of the same id
                // leaves needsRefresh and cachedUser untouched and does not dispatch login again.
                if (this.accountId == accountId) {
                    Logger.tag(TAG).debug("accountId is not changed, do nothing");
                    return;
                }
                // Set before the id is switched, so the next getUserProfile goes to the server for
                // the new account.
                needsRefresh = true;
                Logger.tag(TAG).debug("accountId is changed, reload UserEntity by new accountId(%d)", accountId);
                this.accountId = accountId;
                // check the DBSource exist
                if (cachedUser != null) {
                    Logger.tag(TAG).debug("Previous DBSource is exist, remove observer from previous DBSource");
                    cachedUser.removeObserver(dbObserver);
                    cachedUser = null;
                }
                // The old observer has already been removed above, so only one DAO source holds
                // dbObserver at a time.
                cachedUser = userDao.observeByAccountId(accountId);
                cachedUser.observeForever(dbObserver);
                // Fires for each new nonzero id, including the first id emitted after construction
                // and every switch between accounts.
                LoginDispatcher.dispatchLogin();
            }
        });
        PushManager.getInstance().addListener(new LoginInvalidHandler() {
            @Override
            public void handle(LoginInvalidMessage msg) {
                // An id of 0 means no account is logged in, so the message is ignored.
                if (accountIdOf(UserProfileRepository.this) == 0) {
                    Logger.tag(TAG).debug("received login invalid message, accountId = 0, discard it");
                } else {
                    Logger.tag(TAG).debug("received login invalid message, accountId = %d, dispatch it", accountIdOf(UserProfileRepository.this));
                    LoginDispatcher.tryDispatchLoginInvalid();
                }
            }
        });
    }

    @Override
    public LiveData<Resource<UserEntity>> getUserProfile() {
        // The server is used when a refresh is pending, when no DAO source exists, or when that
        // source has no value yet. needsRefresh is cleared only on success, so a failed fetch is
        // tried again on the next call.
        if (needsRefresh || cachedUser == null || cachedUser.getValue() == null) {
            if (needsRefresh) {
                Logger.tag(TAG).debug("Request user profile from server after login");
            } else {
                Logger.tag(TAG).debug("The cache of user profile is null, request it from server");
            }
            Observable<Resource<UserEntity>> liveData = remoteUserService.getUser();
            return LiveDataBridge.mapWithAccountId(liveData, (accountId, userEntityResource) -> {
                if (userEntityResource.isSuccess()) {
                    needsRefresh = false;
                    UserEntity userEntity = userEntityResource.getData();
                    if (userEntity == null) {
                        Logger.tag(TAG).warn("UserEntity from server is null, what happen???");
                    } else {
                        userDao.upsert(userEntity);
                    }
                }
                return userEntityResource;
            });
        }
        // The id is copied before the background task starts, so a later account change does not
        // alter which row is read.
        long accountId = this.accountId;
        MediatorLiveData<Resource<UserEntity>> data = LiveDataFactory.mediatorOf(Resource.loading());
        BackgroundRunner.runInBackground(() -> {
            // A missing row yields success with null data, not an error; the mediator first holds
            // loading until this post arrives.
            Resource<UserEntity> userEntityResource = Resource.success(userDao.findByAccountId(accountId));
            data.postValue(userEntityResource);
        });
        return data;
    }
}
