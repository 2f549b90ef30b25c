package com.kk.thermometer;

import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import app.data.ServiceRegistry;
import app.repository.Resource;
import app.viewmodel.LoginViewModel;
import server.ThermometerServer;

/**
 * The stand-in backend for tests: one server for all tests, which the app reaches through its thermometer.server
 * setting. Call start() from @BeforeClass, before the test's Application is created.
 */
public final class Backend {

    /**
     * Created once and shared by every test that calls start().
     */
    public static ThermometerServer server;

    public static ThermometerServer start() throws IOException {
        if (server == null) {
            server = new ThermometerServer();
            // Port 0 lets the system pick a free port; getUrl() reports the chosen one.
            server.start(0);
        }
        // This is set on every call, even when the server already runs, so each test's Application
        // reads the address.
        System.setProperty("thermometer.server", server.getUrl());
        // Services are cached with the address they were made with; an earlier test may have made them.
        ServiceRegistry.instanceCache.clear();
        return server;
    }

    /** The finished (not loading) value of a LiveData result, waiting for the app's threads. */
    public static <T> Resource<T> await(LiveData<Resource<T>> live) throws InterruptedException {
        AtomicReference<Resource<T>> result = new AtomicReference<>();
        // The observer is never removed. Loading values are skipped, and a later finished value
        // replaces an earlier one.
        live.observeForever(value -> {
            if (value != null && !value.isLoading()) {
                result.set(value);
            }
        });
        // Fails the test when no finished value arrives within 10 s of polling the main looper.
        assertTrue("no result", AppRunner.waitFor(() -> result.get() != null, 10000));
        return result.get();
    }

    public static LoginViewModel loginViewModel() {
        ThermometerApplication app = (ThermometerApplication) RuntimeEnvironment.getApplication();
        return app.viewModelFactory.create(LoginViewModel.class);
    }

    /** Registers a new account by phone through the app's own login view model, which logs it in. */
    public static void signUp(String phone, String password) throws InterruptedException {
        LoginViewModel viewModel = loginViewModel();
        assertTrue(await(viewModel.sendVerifyCode(phone, ThermometerServer.TYPE_REGISTER, true)).isSuccess());
        // The code is read back from the server for this phone and the register type, so it must
        // be sent first.
        String code = server.lastCode(phone, ThermometerServer.TYPE_REGISTER);
        // The user name is derived from the phone, e.g. "user13800000001".
        assertTrue(await(viewModel.registerByPhone(code, "user" + phone, password, phone, "", 0, 0)).isSuccess());
    }
}
