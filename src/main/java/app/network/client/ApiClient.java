package app.network.client;

import app.log.Logger;
import app.network.gson.GsonFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端：OkHttp + Retrofit（Gson 转换，RxJava2 适配）
 * 先通过 getConfig() 配置，再 build()；未 build 就 createService 时按当前配置构建
 */
public class ApiClient {

    /**
     * Tag for the request and response lines of LoggingInterceptor.
     */
    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * Used when no base URL is set, e.g. for a client whose services only call full URLs (@Url).
     */
    public static final String DEFAULT_BASE_URL = "http://localhost/";

    /**
     * Inner-class instance bound to this client, so its build() replaces this client's retrofit.
     */
    private final ClientConfig config = new ClientConfig();
    /**
     * Read and written only while holding this ApiClient's monitor.
     */
    private Retrofit retrofit;

    private ApiClient() {
    }

    public static ApiClient create() {
        return new ApiClient();
    }

    public ClientConfig getConfig() {
        return config;
    }

    /**
     * Services come from the Retrofit built by the last build(); a later build does not change
     * services made before it.
     */
    public synchronized <T> T createService(Class<T> service) {
        // Builds only once; configuration changed after that takes effect only after another
        // explicit build().
        if (retrofit == null) {
            config.build();
        }
        return retrofit.create(service);
    }

    /**
     * 客户端配置，超时单位为秒
     */
    public class ClientConfig {

        /**
         * Retrofit rejects a base URL whose path does not end in "/" when build() runs.
         */
        private String baseUrl = DEFAULT_BASE_URL;
        private boolean sslEnabled = false;
        private boolean loggingEnabled = false;
        /**
         * Zero means no timeout in OkHttp.
         */
        private long connectTimeout = 10;
        private long readTimeout = 10;
        private long writeTimeout = 10;
        private final List<Interceptor> interceptors = new ArrayList<>();

        public ClientConfig setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Allows the older TLS versions and cipher suites as well as the modern ones for https.
         * Plain http keeps working.
         */
        public ClientConfig enableSsl() {
            this.sslEnabled = true;
            return this;
        }

        /**
         * Logs each request and its response code at debug level.
         */
        public ClientConfig setLoggingEnabled(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public ClientConfig setConnectTimeout(long seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public ClientConfig setReadTimeout(long seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public ClientConfig setWriteTimeout(long seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        /**
         * Adds an application interceptor; interceptors run in the order they were added.
         */
        public ClientConfig addInterceptor(Interceptor interceptor) {
            // Read only when build() runs, so an interceptor added after that is used only after
            // the next build().
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Builds the OkHttp client and Retrofit from this configuration.
         */
        public void build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);
            if (sslEnabled) {
                // CLEARTEXT must stay in this list, or OkHttp refuses http URLs.
                builder.connectionSpecs(Arrays.asList(
                    ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT));
            }
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            if (loggingEnabled) {
                // Added after the caller's interceptors, so it logs requests as they left them,
                // and its timing leaves out their own work.
                builder.addInterceptor(new LoggingInterceptor());
            }
            // Built outside the lock and published in one assignment, so createService never sees
            // a half-built Retrofit.
            Retrofit built = new Retrofit.Builder()
                .baseUrl(baseUrl != null ? baseUrl : DEFAULT_BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
            synchronized (ApiClient.this) {
                retrofit = built;
            }
        }
    }

    /**
     * 打印请求及响应码
     */
    private static class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // nanoTime gives elapsed time that does not move with the wall clock; for example,
            // 250,000,000 ns logs as 250ms.
            long start = System.nanoTime();
            Logger.tag(TAG).debug("--> %s %s", request.method(), request.url());
            // An IOException here propagates with no response line logged.
            Response response = chain.proceed(request);
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            Logger.tag(TAG).debug("<-- %d %s (%dms)", response.code(), request.url(), tookMs);
            return response;
        }
    }
}
