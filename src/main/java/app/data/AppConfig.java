/*
 * Configures the two shared ApiClient instances held by ServiceRegistry, reading the static
 * timeout fields when setup runs, so changes to them must come before that call. Both clients get
 * SSL, an AuthInterceptor and the same connect and read timeouts. The fallback client alone gets a
 * base URL and optional logging, and uses heartbeatInterval as its write timeout; the remote
 * client always logs nothing and uses pollInterval.
 */
package app.data;

import app.network.auth.AuthInterceptor;
import app.network.client.ApiClient;

public class AppConfig {
  public static long connectTimeout = 60;
  public static long readTimeout = 60;
  public static long heartbeatInterval = 15;
  public static long pollInterval = 30;

  public static void setup(String server, boolean enableFullLog) {
    ApiClient.ClientConfig fallbackConfig = ServiceRegistry.fallbackConfig();

    // The server string is used as given, so a trailing slash on it gives a double slash before
    // pettrackerserver.
    fallbackConfig.setBaseUrl(server + "/pettrackerserver/");
    fallbackConfig.enableSsl();
    fallbackConfig.setLoggingEnabled(enableFullLog);
    fallbackConfig.setConnectTimeout(connectTimeout);
    fallbackConfig.setReadTimeout(readTimeout);
    fallbackConfig.setWriteTimeout(heartbeatInterval);
    fallbackConfig.addInterceptor(new AuthInterceptor());
    fallbackConfig.build();

    ApiClient.ClientConfig remoteConfig = ServiceRegistry.remoteConfig();

    remoteConfig.enableSsl();
    remoteConfig.setLoggingEnabled(false);
    remoteConfig.setConnectTimeout(connectTimeout);
    remoteConfig.setReadTimeout(readTimeout);
    remoteConfig.setWriteTimeout(pollInterval);
    remoteConfig.addInterceptor(new AuthInterceptor());
    remoteConfig.build();
  }
}
