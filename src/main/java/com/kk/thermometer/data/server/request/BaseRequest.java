/*
 * Base of these request bodies: the constructor reads the package name from the app context, so
 * that context must already exist.
 */
package com.kk.thermometer.data.server.request;

import app.context.AppContext;

public class BaseRequest {
    public final String packageName;

    public BaseRequest() {
        this.packageName = AppContext.getContext().getPackageName();
    }

    public static BaseRequest create() {
        return new BaseRequest();
    }
}
