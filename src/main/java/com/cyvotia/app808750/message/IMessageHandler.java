/*
 * Implementations receive the BaseActivity to act on together with the Message itself.
 */
package com.cyvotia.app808750.message;

import android.os.Message;

import com.cyvotia.app808750.activity.BaseActivity;

/**
 * Handles one kind of message, registered in the MessageSystem under its Message.what code.
 */
public interface IMessageHandler {
	public void handleMessage(BaseActivity activity, Message message);
}
