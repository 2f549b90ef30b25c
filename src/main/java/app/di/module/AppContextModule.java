package app.di.module;

import android.content.Context;

/**
 * 上下文模块
 * 提供应用上下文
 */
public class AppContextModule {

    public final Context context;

    /**
     * 构造函数 传入上下文
     * @param context 任意上下文，内部只保存其 ApplicationContext
     */
    public AppContextModule(Context context) {
        // Keeping only the application context means the module never holds on to a passed-in
        // Activity.
        this.context = context.getApplicationContext();
    }


    /**
     * 提供应用上下文
     * 
     * @return 应用的 ApplicationContext
     */
    public Context getContext() {
        return context;
    }
}
