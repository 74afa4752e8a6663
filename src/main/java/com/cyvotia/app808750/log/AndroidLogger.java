/*
 * Implements Logger on top of android.util.Log, writing every message under one fixed tag. Each
 * method compares logLevel with its own level constant and logs only when logLevel is at or below
 * it. Raising the threshold therefore silences the lower levels, and the default of DEBUG lets
 * everything through.
 */
package com.cyvotia.app808750.log;

import android.util.Log;

public class AndroidLogger extends Logger
{
    /**
     * The constants rise with severity; every "logLevel <= X" test depends on that order.
     */
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static final String defaultTag = "CyvoTia";

    private int logLevel;

    public AndroidLogger()
    {
        super();
        // The starting threshold is the lowest, so every level is logged until setLogLevel is
        // called.
        logLevel = DEBUG;
    }

    /**
     * @see com.cyvotia.app808750.log.Logger#isDebugEnabled()
     */
    @Override
    public boolean isDebugEnabled()
    {
        return logLevel <= DEBUG;
    }

    /**
     * @see com.cyvotia.app808750.log.Logger#isInfoEnabled()
     */
    @Override
    public boolean isInfoEnabled()
    {
        return logLevel <= INFO;
    }

    /**
     * @see com.cyvotia.app808750.log.Logger#debug(String)
     */
    @Override
    public void debug(String message)
    {
        if (logLevel <= DEBUG)
        {
            Log.d(defaultTag, message);
        }
    }

    /**
     * @see com.cyvotia.app808750.log.Logger#error(String)
     */
    @Override
    public void error(String message)
    {
        // With setLogLevel(WARN), logLevel is 3: debug (3 <= 1) and info (3 <= 2) are dropped,
        // while warn (3 <= 3) and error (3 <= 4) are written.
        if (logLevel <= ERROR)
        {
            Log.e(defaultTag, message);
        }
    }

    /**
     * @see com.cyvotia.app808750.log.Logger#error(String, Throwable)
     */
    @Override
    public void error(String message, Throwable throwable)
    {
        if (logLevel <= ERROR)
        {
            Log.e(defaultTag, message, throwable);
        }
    }

    /**
     * @see com.cyvotia.app808750.log.Logger#info(String)
     */
    @Override
    public void info(String message)
    {
        if (logLevel <= INFO)
        {
            Log.i(defaultTag, message);
        }
    }

    /**
     * @see com.cyvotia.app808750.log.Logger#warn(String)
     */
    @Override
    public void warn(String message)
    {
        if (logLevel <= WARN)
        {
            Log.w(defaultTag, message);
        }
    }

    /**
     * @see com.cyvotia.app808750.log.Logger#warn(String, Throwable)
     */
    @Override
    public void warn(String message, Throwable throwable)
    {
        if (logLevel <= WARN)
        {
            Log.w(defaultTag, message, throwable);
        }
    }

    /**
     * @return the logLevel
     */
    public final int getLogLevel()
    {
        return logLevel;
    }

    /**
     * @param logLevel the logLevel to set
     */
    public final void setLogLevel(int logLevel)
    {
        // No range check is made. A value above ERROR, such as 5, turns every method off, and a
        // value below DEBUG, such as 0, leaves all of them on.
        this.logLevel = logLevel;
    }
}
