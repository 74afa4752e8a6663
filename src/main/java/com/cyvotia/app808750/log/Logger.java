package com.cyvotia.app808750.log;

/**
 * Provides a uniform logging mechanism for use during development.
 */
public abstract class Logger
{

    /**
     * Checks to see if debug logging is enabled.
     * 
     * @return <code>true</code> if debug logging is enabled; <code>false</code> otherwise.
     */
    public abstract boolean isDebugEnabled();

    /**
     * Checks to see if information logging is enabled.
     * 
     * @return <code>true</code> if information logging is enabled; <code>false</code> otherwise.
     */
    public abstract boolean isInfoEnabled();

    /**
     * Logs a message with debug level.
     * 
     * @param message the message to log
     */
    public abstract void debug(String message);

    /**
     * Logs a message with error level.
     * 
     * @param message the message to log
     */
    public abstract void error(String message);

    /**
     * Logs a message with error level.
     * 
     * @param message the message to log
     * @param throwable the throwable to log
     */
    public abstract void error(String message, Throwable throwable);

    /**
     * Logs a message with information level.
     * 
     * @param message the message to log
     */
    public abstract void info(String message);

    /**
     * Logs a message with warning level.
     * 
     * @param message the message to log
     */
    public abstract void warn(String message);

    /**
     * Logs a message with warning level.
     * 
     * @param message the message to log
     * @param throwable the throwable to log
     */
    public abstract void warn(String message, Throwable throwable);
}
