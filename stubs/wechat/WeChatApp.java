// Stand-in for the WeChat app's sign-in, not WeChat or its SDK: it answers with what a run or test sets.
package wechat;

import app.repository.Resource;
import app.ui.dialog.WeChatResults;

/**
 * Plays the WeChat app's part in a sign-in: asked to sign in, it hands its answer to the app
 * through WeChatResults, as the SDK's callback activity would. The answer is an auth code or an
 * error (a failed or cancelled sign-in): tests set {@link #answer}; runs set the system property
 * wechat.code. With neither, the user cancels.
 */
public final class WeChatApp {

    public static Resource<String> answer;

    public static void signIn() {
        Resource<String> result = answer;
        if (result == null) {
            String code = System.getProperty("wechat.code");
            result = code != null ? Resource.success(code) : Resource.failedWithMessage("WeChat sign-in cancelled");
        }
        // The answer is posted at once, inside signIn(). Real WeChat answers later, through its
        // callback activity.
        WeChatResults.postAuthResult(result);
    }
}
