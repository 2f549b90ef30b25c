/*
 * Single-method contract the component implements to inject dependencies into
 * ThermometerApplication.
 */
package app.di.component;

import com.kk.thermometer.ThermometerApplication;

public interface ApplicationInjector {

    void inject(ThermometerApplication application);
}
