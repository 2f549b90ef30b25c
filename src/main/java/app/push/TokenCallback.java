package app.push;

/**
 * Receives the device ID after push registration succeeds, or a detail-free failure.
 */
public interface TokenCallback {
    void onSuccess(String deviceId);

    void onFailed();
}
