/*
 * Callback reporting an operation's outcome: success, or failure with a result code.
 */
package com.cyvotia.app808750;

public interface IOperationCallback
{
    public void onOperationSucceeded();
    public void onOperationFailed ( int resultCode );
}
