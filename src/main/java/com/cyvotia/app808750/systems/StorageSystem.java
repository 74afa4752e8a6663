/*
 * Picks an external-storage manager by platform level when created: the API 8 variant on Froyo or
 * later, the older one below that. Destruction drops it, so getManager returns null until the next
 * creation picks again.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app808750.storage.ExternalStorageManager;
import com.cyvotia.app808750.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app808750.storage.IStorageManager;

public class StorageSystem extends BaseSystem {

	private IStorageManager manager;

	@Override
	protected boolean doOnCreate(final Context context) throws Exception {
		if (this.manager == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				this.manager = new ExternalStorageManagerAPI8();
			} else {
				this.manager = new ExternalStorageManager();
			}
		}
		return true;
	}

	@Override
	protected void doOnDestroy(final Context context) throws Exception {
		this.manager = null;
	}

	public IStorageManager getManager() {
		return this.manager;
	}

}
