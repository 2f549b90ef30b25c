package app.core;

import app.data.AppConfig;

/**
 * Static holder for three login and push actions. Each run method does nothing while its action is
 * unset, so callers need no null check. A later setter call replaces the earlier action.
 */
public class AppCallbacks
{
    public static void setupNetwork(String server, boolean enableFullLog)
    {
        AppConfig.setup(server, enableFullLog);
    }



    public static Runnable loginTimeoutAction;

    public static Runnable loginInvalidAction;

    public static Runnable notificationAction;

    public static void setLoginTimeoutAction(Runnable action)
    {
        loginTimeoutAction = action;
    }

    public static void setLoginInvalidAction(Runnable action)
    {
        loginInvalidAction = action;
    }

    public static void setNotificationAction(Runnable action)
    {
        notificationAction = action;
    }

    public static void runLoginTimeoutAction()
    {
        if (loginTimeoutAction != null)
        {
            loginTimeoutAction.run();
        }
    }

    public static void runLoginInvalidAction()
    {
        if (loginInvalidAction != null)
        {
            loginInvalidAction.run();
        }
    }

    public static void runNotificationAction()
    {
        if (notificationAction != null)
        {
            notificationAction.run();
        }
    }
}
