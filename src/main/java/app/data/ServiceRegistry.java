/*
 * Lazily creates one service instance per interface class and caches it. The class decides which
 * of two shared ApiClient instances creates the service: types in RemoteConfigHolder's set, where
 * only DownloadApi is added, go to the remote client, and every other type goes to the fallback
 * client. remoteConfig and fallbackConfig expose each client's ClientConfig so AppConfig.setup can
 * configure it.
 */
package app.data;

import app.network.api.DownloadApi;
import app.network.client.ApiClient;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 管理RemoteService实例创建的类
 */
public class ServiceRegistry {
  /**
   * Keyed by the requested interface class; nothing here removes entries, so the first instance
   * made for a type is returned on every later get.
   */
  public static final HashMap<Class<?>, Object> instanceCache = new HashMap<>();

  public static ApiClient.ClientConfig remoteConfig() {
    return RemoteConfigHolder.remoteConfig().getConfig();
  }

  public static ApiClient.ClientConfig fallbackConfig() {
    return FallbackConfigHolder.fallbackConfig().getConfig();
  }

  public static <T> T get(Class<T> svcType) {
    Object cachedInstance = instanceCache.get(svcType);

    if (cachedInstance == null) {
      // The check is by exact class, so a subtype of a listed type still goes to the fallback
      // client.
      if (RemoteConfigHolder.supportedTypes().contains(svcType)) {
        cachedInstance = RemoteConfigHolder.remoteConfig().createService(svcType);
      }
      else {
        cachedInstance = FallbackConfigHolder.fallbackConfig().createService(svcType);
      }

      instanceCache.put(svcType, cachedInstance);
    }

    // The cast holds because the stored value was created for this same class key.
    return (T) cachedInstance;
  }

  /**
   * 辅助用的Holder
   */
  public static class RemoteConfigHolder {
    /**
     * Each holder's client is created when that holder class is first used.
     */
    public static final ApiClient instance = ApiClient.create();

    public static final HashSet<Class<?>> supportedTypes = new HashSet<>();
    static {
      supportedTypes.add(DownloadApi.class);
    }

    public static ApiClient remoteConfig() {
      return instance;
    }

    public static HashSet supportedTypes() {
      return supportedTypes;
    }
  }

  /**
   * 辅助用的Holder
   */
  public static class FallbackConfigHolder {
    public static final ApiClient instance = ApiClient.create();

    public static ApiClient fallbackConfig() {
      return instance;
    }
  }

}
