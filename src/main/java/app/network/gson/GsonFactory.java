package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 创建 Gson 实例的工厂，网络请求与本地缓存共用同一配置
 */
public final class GsonFactory {

    /**
     * Throws so that even reflection cannot create an instance.
     */
    private GsonFactory() {
        throw new UnsupportedOperationException("can't be instantiated");
    }

    /**
     * Returns a new Gson with the default settings: null fields are left out of the JSON.
     */
    public static Gson createGson() {
        return new GsonBuilder().create();
    }
}
