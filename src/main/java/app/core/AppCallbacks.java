package app.core;

import app.data.AppConfig;

/**
 * Static holder for three lifecycle actions. Each run method does nothing while its action is
 * unset, so callers need no null check. A later setter call replaces the earlier action.
 */
public class AppCallbacks
{
    public static void setupNetwork(String server, boolean enableFullLog)
    {
        AppConfig.setup(server, enableFullLog);
    }



    public static Runnable startAction;

    public static Runnable stopAction;

    public static Runnable resumeAction;

    public static void setStartAction(Runnable action)
    {
        startAction = action;
    }

    public static void setStopAction(Runnable action)
    {
        stopAction = action;
    }

    public static void setResumeAction(Runnable action)
    {
        resumeAction = action;
    }

    public static void runStartAction()
    {
        if (startAction != null)
        {
            startAction.run();
        }
    }

    public static void runStopAction()
    {
        if (stopAction != null)
        {
            stopAction.run();
        }
    }

    public static void runResumeAction()
    {
        if (resumeAction != null)
        {
            resumeAction.run();
        }
    }
}
