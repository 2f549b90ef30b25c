/*
 * Wires the thermometer app's object graph and injects four dependencies into
 * ThermometerApplication. The constructor keeps the StoreBindingModule and runs initialize, which
 * assigns every Provider field in an order where each provider is set before any factory that
 * takes it. Providers wrapped in DoubleCheck build their object on the first get() and return that
 * cached object afterwards, so sharing is per component instance. inject passes the results to
 * ThermometerApplicationInjector. Builder supplies the modules and creates defaults for all except
 * the required AppContextModule.
 */
package app.di.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.kk.thermometer.ThermometerApplication;
import com.kk.thermometer.data.database.CommonDatabase;

import app.ThermometerApplicationInjector;
import app.data.dao.AccountDao;
import app.data.dao.AccountStateDao;
import app.data.dao.AlarmDao;
import app.data.dao.TemperatureHumanDao;
import app.data.dao.UserDao;
import app.data.remote.AccountService;
import app.data.remote.PolicyService;
import app.data.remote.TokenService;
import app.data.remote.UpgradeCheckService;
import app.data.remote.UserService;
import app.data.remote.impl.AccountServiceImpl;
import app.data.remote.impl.AccountServiceProvider;
import app.data.remote.impl.PolicyServiceImpl;
import app.data.remote.impl.PolicyServiceProvider;
import app.data.remote.impl.TokenServiceImpl;
import app.data.remote.impl.TokenServiceProvider;
import app.data.remote.impl.UpgradeServiceImpl;
import app.data.remote.impl.UpgradeServiceProvider;
import app.data.remote.impl.UserServiceImpl;
import app.data.remote.impl.UserServiceProvider;
import app.data.repository.AccountManagerImpl;
import app.data.repository.AccountManagerImplFactory;
import app.data.repository.DataCoordinatorImpl;
import app.data.repository.DataCoordinatorImplFactory;
import app.data.repository.AlarmRepositoryImpl;
import app.data.repository.AlarmRepositoryImplFactory;
import app.data.repository.AuthRepositoryImpl;
import app.data.repository.AuthRepositoryImplFactory;
import app.data.repository.TemperatureRepositoryImpl;
import app.data.repository.TemperatureRepositoryImplFactory;
import app.data.repository.LoginRepository;
import app.data.repository.LoginRepositoryFactory;
import app.data.repository.UserProfileRepository;
import app.data.repository.UserProfileRepositoryFactory;
import app.data.repository.UpgradeRepositoryImpl;
import app.data.repository.UpgradeRepositoryImplFactory;
import app.repository.DataCoordinator;
import app.repository.AccountManager;
import app.repository.AlarmRepository;
import app.repository.AuthRepository;
import app.repository.HistoryRepository;
import app.repository.LoginSource;
import app.repository.ProfileRefresher;
import app.repository.UpgradeRepository;
import app.di.module.AccountManagerFactory;
import app.di.module.DataCoordinatorFactory;
import app.di.module.AlarmRepositoryFactory;
import app.di.module.ApiServiceModule;
import app.di.module.AppContextModule;
import app.di.module.AuthRepositoryFactory;
import app.di.module.AlarmDaoFactory;
import app.di.module.ContextFactory;
import app.di.module.PolicyServiceFactory;
import app.di.module.DatabaseFactory;
import app.di.module.DatabaseModule;
import app.di.module.AccountServiceFactory;
import app.di.module.AccountDaoFactory;
import app.di.module.HistoryRepositoryFactory;
import app.di.module.UserServiceFactory;
import app.di.module.UserInfoApiFactory;
import app.di.module.LoginSourceFactory;
import app.di.module.UpgradeCheckServiceFactory;
import app.di.module.PolicyApiFactory;
import app.di.module.ProfileRefresherFactory;
import app.di.module.UpgradeApiFactory;
import app.di.module.UpgradeRepositoryFactory;
import app.di.module.TokenServiceFactory;
import app.di.module.AccountStateDaoFactory;
import app.di.module.TokenApiFactory;
import app.di.module.StoreBindingModule;
import app.di.module.TemperatureHumanDaoFactory;
import app.di.module.AccountApiFactory;
import app.di.module.UseCaseBinder;
import app.di.module.UserDaoFactory;
import app.network.api.AccountApi;
import app.network.api.PolicyApi;
import app.network.api.TokenApi;
import app.network.api.UpgradeApi;
import app.network.api.UserInfoApi;
import app.viewmodel.AccountViewModel;
import app.viewmodel.AccountViewModel_Factory;
import app.viewmodel.AlarmViewModel;
import app.viewmodel.AlarmViewModel_Factory;
import app.viewmodel.HistoryViewModel;
import app.viewmodel.HistoryViewModel_Factory;
import app.viewmodel.LoginViewModel;
import app.viewmodel.LoginViewModel_Factory;
import app.viewmodel.ProfileViewModel;
import app.viewmodel.ProfileViewModel_Factory;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactory_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements ApplicationInjector {
  /**
   * Each Provider field is assigned exactly once, inside initialize. Those created with
   * DoubleCheck.provider hold one lazily built instance; the interface-binding and ViewModel
   * providers are left unwrapped and add no caching of their own here.
   */
  public Provider<UserInfoApi> userInfoApiProvider;

  public Provider<UserServiceImpl> userServiceImplProvider;

  public Provider<UserService> userServiceProvider;

  /**
   * Typed UserProfileRepository despite its name; it caches the repository that
   * profileRefresherProvider exposes and that getProfileRefresher passes to the StoreBindingModule
   * provide step on each call.
   */
  public Provider<UserProfileRepository> profileRefresherImplProvider;

  public Provider<ProfileRefresher> profileRefresherProvider;

  public Provider<ProfileViewModel> profileViewModelProvider;

  /**
   * Holds the five-entry map provider built at the end of the ViewModel wiring;
   * ViewModelFactory_Factory receives it, and the resulting factory is cached.
   */
  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

  public Provider<ViewModelFactory> viewModelFactoryProvider;

  public Provider<TokenApi> tokenApiProvider;

  public Provider<TokenServiceImpl> tokenServiceImplProvider;

  public Provider<TokenService> tokenServiceProvider;

  public Provider<AuthRepositoryImpl> authRepositoryImplProvider;

  public Provider<AuthRepository> authRepositoryProvider;

  public Provider<UpgradeApi> upgradeApiProvider;

  public Provider<UpgradeServiceImpl> upgradeServiceImplProvider;

  public Provider<UpgradeCheckService> upgradeServiceProvider;

  public Provider<UpgradeRepositoryImpl> upgradeRepositoryImplProvider;

  public Provider<UpgradeRepository> upgradeRepositoryProvider;

  public Provider<DataCoordinatorImpl> dataCoordinatorImplProvider;

  public Provider<Context> contextProvider;

  public Provider<CommonDatabase> commonDatabaseProvider;

  public Provider<TemperatureHumanDao> temperatureHumanDaoProvider;

  /**
   * Named for history but typed TemperatureRepositoryImpl; it backs the HistoryRepository binding.
   */
  public Provider<TemperatureRepositoryImpl> historyRepositoryImplProvider;

  public Provider<HistoryRepository> historyRepositoryProvider;

  public Provider<HistoryViewModel> historyViewModelProvider;

  public Provider<AccountStateDao> accountStateDaoProvider;

  public Provider<AccountDao> accountDaoProvider;

  public Provider<AccountManagerImpl> accountManagerImplProvider;

  public Provider<AccountManager> accountManagerProvider;

  public Provider<AlarmDao> alarmDaoProvider;

  public Provider<AlarmRepositoryImpl> alarmRepositoryImplProvider;

  public Provider<AlarmRepository> alarmRepositoryProvider;

  public Provider<AlarmViewModel> alarmViewModelProvider;

  public Provider<AccountViewModel> accountViewModelProvider;

  public Provider<AccountApi> accountApiProvider;

  public Provider<AccountServiceImpl> accountServiceImplProvider;

  public Provider<AccountService> accountServiceProvider;

  public Provider<PolicyApi> policyApiProvider;

  public Provider<PolicyServiceImpl> policyServiceImplProvider;

  public Provider<PolicyService> policyServiceProvider;

  /**
   * Typed LoginRepository; the cached instance backs the LoginSource binding that
   * LoginViewModel_Factory receives.
   */
  public Provider<LoginRepository> loginSourceImplProvider;

  public Provider<LoginSource> loginSourceProvider;

  public Provider<LoginViewModel> loginViewModelProvider;

  public Provider<UserDao> userDaoProvider;

  /**
   * The only module kept after construction, because the three getters call
   * StoreBindingModule-based provide methods on each call; the other modules are needed only while
   * initialize builds the factories, which keep their own references.
   */
  public final StoreBindingModule providerModule;

  public DaggerAppComponent(
      AppContextModule appContextModuleParam,
      DatabaseModule databaseModuleParam,
      ApiServiceModule apiServiceModuleParam,
      UseCaseBinder useCaseBinderParam,
      StoreBindingModule storeBindingModuleParam) {
    this.providerModule = storeBindingModuleParam;
    // Wrapping a factory in DoubleCheck does not build its object, so construction ends with
    // providers assigned and the first get() on each cached provider doing the creation.
    initialize(appContextModuleParam, databaseModuleParam, apiServiceModuleParam, useCaseBinderParam, storeBindingModuleParam);
  }

  /**
   * Callers set appContextModule and then call build(); the other modules may be left unset.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs the StoreBindingModule provide step on every call rather than through a cached provider,
   * but the DataCoordinatorImpl handed to it comes from DoubleCheck, so the first call builds the
   * implementation and later calls reuse it.
   */
  public final DataCoordinator getDataCoordinator() {
    return DataCoordinatorFactory.provideDataCoordinator(providerModule, dataCoordinatorImplProvider.get());
  }

  /**
   * Same pattern: a fresh provide call each time over the single cached AccountManagerImpl that
   * the graph's repositories also draw on.
   */
  public final AccountManager getAccountManager() {
    return AccountManagerFactory.provideAccountManager(providerModule, accountManagerImplProvider.get());
  }

  /**
   * The provide method is named provideCacheStore but takes the cached UserProfileRepository, the
   * same one behind profileRefresherProvider.
   */
  public final ProfileRefresher getProfileRefresher() {
    return ProfileRefresherFactory.provideCacheStore(providerModule, profileRefresherImplProvider.get());
  }

  /**
   * Statement order matters because each factory captures the current value of the fields it is
   * given, and a field read before its assignment is still null and would be captured as null. For
   * example, commonDatabaseProvider is first set inside the history statement and then reused by
   * the account state, account, alarm and user DAO providers.
   */
  public final void initialize(
      final AppContextModule appContextModuleParam,
      final DatabaseModule databaseModuleParam,
      final ApiServiceModule apiServiceModuleParam,
      final UseCaseBinder useCaseBinderParam,
      final StoreBindingModule storeBindingModuleParam) {
    // One nested expression builds the history chain from the inside out: context, database,
    // temperature DAO, TemperatureRepositoryImpl, HistoryRepository binding and then the
    // HistoryViewModel provider. Each intermediate field is assigned as it goes, so later
    // statements can reuse the database provider.
    this.historyViewModelProvider = HistoryViewModel_Factory.create(historyRepositoryProvider = HistoryRepositoryFactory.create(storeBindingModuleParam,
        historyRepositoryImplProvider = DoubleCheck.provider(TemperatureRepositoryImplFactory.create(temperatureHumanDaoProvider = DoubleCheck.provider(TemperatureHumanDaoFactory.create(databaseModuleParam,
        commonDatabaseProvider = DoubleCheck.provider(DatabaseFactory.create(databaseModuleParam, contextProvider = DoubleCheck.provider(ContextFactory.create(appContextModuleParam))))))))));
    // Reads the database provider assigned in the statement above; because that provider is
    // DoubleCheck-wrapped, every DAO in this graph comes from one CommonDatabase.
    this.accountStateDaoProvider = DoubleCheck.provider(AccountStateDaoFactory.create(databaseModuleParam, commonDatabaseProvider));
    this.accountDaoProvider = DoubleCheck.provider(AccountDaoFactory.create(databaseModuleParam, commonDatabaseProvider));
    // The implementation is wrapped in DoubleCheck, so alarm, account, login and auth code all
    // share one AccountManagerImpl.
    this.accountManagerProvider = AccountManagerFactory.create(storeBindingModuleParam, accountManagerImplProvider = DoubleCheck.provider(AccountManagerImplFactory.create(accountStateDaoProvider, accountDaoProvider)));
    this.alarmDaoProvider = DoubleCheck.provider(AlarmDaoFactory.create(databaseModuleParam, commonDatabaseProvider));
    // Depends on accountManagerProvider and accountDaoProvider, so it must stay below their
    // assignments.
    this.alarmViewModelProvider = AlarmViewModel_Factory.create(alarmRepositoryProvider = AlarmRepositoryFactory.create(storeBindingModuleParam,
        alarmRepositoryImplProvider = DoubleCheck.provider(AlarmRepositoryImplFactory.create(accountManagerProvider, accountDaoProvider, alarmDaoProvider))));
    // Built from the interface binding instead of the implementation; the shared instance still
    // comes from accountManagerImplProvider.
    this.accountViewModelProvider = AccountViewModel_Factory.create(accountManagerProvider);
    // Service bindings follow one pattern: the API and the implementation are DoubleCheck-wrapped,
    // the interface provider is not, so each get() reruns the binder on the same cached
    // AccountServiceImpl. Policy, user, token and upgrade services are wired the same way.
    this.accountServiceProvider = AccountServiceFactory.create(useCaseBinderParam,
        accountServiceImplProvider = DoubleCheck.provider(AccountServiceProvider.create(accountApiProvider = DoubleCheck.provider(AccountApiFactory.create(apiServiceModuleParam)))));
    this.policyServiceProvider = PolicyServiceFactory.create(useCaseBinderParam,
        policyServiceImplProvider = DoubleCheck.provider(PolicyServiceProvider.create(policyApiProvider = DoubleCheck.provider(PolicyApiFactory.create(apiServiceModuleParam)))));
    // Login wiring needs the account and policy service providers assigned just above, plus the
    // shared account manager and account DAO.
    this.loginViewModelProvider = LoginViewModel_Factory.create(loginSourceProvider = LoginSourceFactory.create(storeBindingModuleParam,
        loginSourceImplProvider = DoubleCheck.provider(LoginRepositoryFactory.create(accountManagerProvider, accountDaoProvider, accountServiceProvider, policyServiceProvider))));
    // Assigned before the profile statement, which is the only one that reads it.
    this.userDaoProvider = DoubleCheck.provider(UserDaoFactory.create(databaseModuleParam, commonDatabaseProvider));
    this.userServiceProvider = UserServiceFactory.create(useCaseBinderParam,
        userServiceImplProvider = DoubleCheck.provider(UserServiceProvider.create(userInfoApiProvider = DoubleCheck.provider(UserInfoApiFactory.create(apiServiceModuleParam)))));
    // Needs userServiceProvider from the previous statement; the profile implementation cached
    // here is also the one getProfileRefresher hands out.
    this.profileViewModelProvider = ProfileViewModel_Factory.create(profileRefresherProvider = ProfileRefresherFactory.create(storeBindingModuleParam,
        profileRefresherImplProvider = DoubleCheck.provider(UserProfileRepositoryFactory.create(accountDaoProvider, userDaoProvider, userServiceProvider))));
    // All five ViewModel providers must be assigned before this point. The expected size 5 equals
    // the number of put calls below; each key is a ViewModel class and each value its unwrapped
    // ViewModel provider.
    MapProviderFactory.Builder viewModelMapBuilder = MapProviderFactory.builder(5);
    viewModelMapBuilder.put(HistoryViewModel.class, historyViewModelProvider);
    viewModelMapBuilder.put(AlarmViewModel.class, alarmViewModelProvider);
    viewModelMapBuilder.put(AccountViewModel.class, accountViewModelProvider);
    viewModelMapBuilder.put(LoginViewModel.class, loginViewModelProvider);
    viewModelMapBuilder.put(ProfileViewModel.class, profileViewModelProvider);
    // The map is built only after all puts; the ViewModelFactory made from it is cached, so
    // injection receives one factory per component.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(viewModelMapProvider = viewModelMapBuilder.build()));
    // Token wiring sits here because only the auth repository in the next statement reads
    // tokenServiceProvider.
    this.tokenServiceProvider = TokenServiceFactory.create(useCaseBinderParam,
        tokenServiceImplProvider = DoubleCheck.provider(TokenServiceProvider.create(tokenApiProvider = DoubleCheck.provider(TokenApiFactory.create(apiServiceModuleParam)))));
    // Auth needs the shared account manager and the token service just assigned; the data
    // coordinator below reads the result.
    this.authRepositoryProvider = AuthRepositoryFactory.create(storeBindingModuleParam,
        authRepositoryImplProvider = DoubleCheck.provider(AuthRepositoryImplFactory.create(accountManagerProvider, tokenServiceProvider)));
    // Binding a nested Impl builds the upgrade API, service implementation and interface binding
    // before the upgrade repository captures them.
    this.upgradeRepositoryProvider = UpgradeRepositoryFactory.create(storeBindingModuleParam,
        upgradeRepositoryImplProvider = DoubleCheck.provider(UpgradeRepositoryImplFactory.create(upgradeServiceProvider = UpgradeCheckServiceFactory.create(useCaseBinderParam,
        upgradeServiceImplProvider = DoubleCheck.provider(UpgradeServiceProvider.create(upgradeApiProvider = DoubleCheck.provider(UpgradeApiFactory.create(apiServiceModuleParam))))))));
    // Kept last because it takes five binding fields assigned above, namely account manager, auth,
    // upgrade, profile refresher and alarm; placed earlier, any of them could still be null when
    // DataCoordinatorImplFactory captures it.
    this.dataCoordinatorImplProvider = DoubleCheck.provider(DataCoordinatorImplFactory.create(accountManagerProvider, authRepositoryProvider, upgradeRepositoryProvider, profileRefresherProvider, alarmRepositoryProvider));
  }

  /**
   * Implements ApplicationInjector by delegating to injectMembers and discarding the returned
   * instance.
   */
  @Override
  public void inject(ThermometerApplication mApplication) {
    injectMembers(mApplication);
  }

  /**
   * Sets four members in a fixed order: the cached ViewModelFactory first, then the data
   * coordinator, account manager and profile refresher through the getters. Each getter's first
   * call creates its DoubleCheck-cached implementation; calling inject again on the same component
   * hands over the same cached ViewModelFactory and implementations.
   */
  public final ThermometerApplication injectMembers(ThermometerApplication instance) {
    ThermometerApplicationInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ThermometerApplicationInjector.injectDataCoordinator(instance, getDataCoordinator());
    ThermometerApplicationInjector.injectAccountManager(instance, getAccountManager());
    ThermometerApplicationInjector.injectProfileRefresher(instance, getProfileRefresher());
    return instance;
  }

  /**
   * Fields are public and may be preset directly; only appContextModule has a setter, and it
   * rejects null with checkNotNull.
   */
  public static final class Builder {
    public AppContextModule appContextModule;

    public DatabaseModule databaseModule;

    public ApiServiceModule apiServiceModule;

    public UseCaseBinder useCaseBinder;

    public StoreBindingModule storeBindingModule;

    public Builder() {
    }

    public Builder appContextModule(AppContextModule appContextModule) {
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when appContextModule is unset. The
     * other four modules are replaced by a new default instance only when null, so a preset module
     * is kept.
     */
    public ApplicationInjector build() {
      Preconditions.checkBuilderRequirement(appContextModule, AppContextModule.class);
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (apiServiceModule == null) {
        this.apiServiceModule = new ApiServiceModule();
      }
      if (useCaseBinder == null) {
        this.useCaseBinder = new UseCaseBinder();
      }
      if (storeBindingModule == null) {
        this.storeBindingModule = new StoreBindingModule();
      }
      // Every build call yields a separate component, and each component caches its objects in its
      // own DoubleCheck wrappers.
      return new DaggerAppComponent(appContextModule, databaseModule, apiServiceModule, useCaseBinder, storeBindingModule);
    }
  }
}
