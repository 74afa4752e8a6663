/*
 * Supplies a do-nothing init, so subclasses only implement serialize and deserialize.
 */
package com.cyvotia.app808750.cache.store;

import android.content.Context;

public abstract class AbstractPersistable implements IPersistable {

	@Override
	public void init(Context context) {
		//by default do nothing
	}

}
