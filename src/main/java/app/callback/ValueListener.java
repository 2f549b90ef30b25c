/*
 * Callback that receives a single int value through onValue.
 */
package app.callback;

public interface ValueListener {
    void onValue(int value);
}
