/*
 * Reports success or failure of a push account bind or unbind, with no error details.
 */
package app.push;

public interface AccountCallback {
    void onSuccess();

    void onFailed();
}
