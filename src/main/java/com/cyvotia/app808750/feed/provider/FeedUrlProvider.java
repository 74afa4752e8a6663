/*
 * Feed provider for plain URLs. It downloads into a temporary file in the app storage directory,
 * and that file is removed after the download.
 */
package com.cyvotia.app808750.feed.provider;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.feed.FeedReader;
import com.cyvotia.app808750.net.IDownloader;
import com.cyvotia.app808750.provider.SimpleUrlProvidable;
import com.cyvotia.app808750.util.HashUtils;

import java.io.File;

public class FeedUrlProvider extends FeedProvider<SimpleUrlProvidable> {

    public FeedUrlProvider(FeedReader reader, IDownloader downloader) {
        super(reader, downloader);
    }

    public File getLocalTempFileForDownload(Context context, SimpleUrlProvidable providable) {
        String storePath = SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath();
        // Naming the file by the MD5 hash of the URL gives each URL a fixed name, so repeated
        // loads of the same URL use the same path.
        String fileName = HashUtils.getMd5Hash(providable.getUrl());
        return new File(storePath + System.getProperty("file.separator") + fileName);
    }

    public boolean isRemoveTempFileAfterDownload() {
        return true;
    }

}
