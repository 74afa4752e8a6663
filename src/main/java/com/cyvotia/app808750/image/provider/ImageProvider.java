/*
 * Decodes downloaded or cached image data into a Bitmap and records the outcome on an
 * ImageProviderResult. It fills in UrlDataProvider's hooks: createResult supplies the result
 * object, and getLocalTempFileForDownload points the download at the cache ref's own file. That
 * file is kept, because isRemoveTempFileAfterDownload returns false. loadFromStream turns a stream
 * into a Bitmap and sets a Result code.
 */
package com.cyvotia.app808750.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.image.cache.ImageCacheRef;
import com.cyvotia.app808750.io.PatchInputStream;
import com.cyvotia.app808750.net.IDownloader;
import com.cyvotia.app808750.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Loads images from local cache or downloads them if they aren't available.
 */
public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult>
{
    public ImageProvider(IDownloader downloader)
    {
        super(downloader);
    }

    /**
     * @see com.cyvotia.app808750.provider.UrlDataProvider#createResult()
     */
    @Override
    public ImageProviderResult createResult()
    {
        return new ImageProviderResult();
    }

    /**
     * @see com.cyvotia.app808750.provider.UrlDataProvider#loadFromStream(android.content.Context, ProviderResult,
     *      IProvidable, InputStream)
     */
    @Override
    public void loadFromStream(Context context, ImageProviderResult result, ImageCacheRef ref, InputStream inputStream)
        throws Exception
    {
        String url = ref.getUrl();
        // Lower-casing lets a URL ending in "JPG" take the same branch as one ending in "jpg"; the
        // test is only on the final three characters.
        url = url.toLowerCase();
        try
        {
            Bitmap bmp;
            if (url.endsWith("jpg"))
            {
                // Only JPEG URLs are decoded through the PatchInputStream wrapper; every other URL
                // is decoded from the raw stream.
                bmp = BitmapFactory.decodeStream(new PatchInputStream(inputStream));
            }
            else
            {
                bmp = BitmapFactory.decodeStream(inputStream);
            }
            // decodeStream signals undecodable data by returning null rather than throwing, so
            // that case is mapped to RESULT_FAIL_NOT_FOUND here.
            if (bmp != null)
            {
                result.setData(bmp);
                // Completed
                result.setResult(Result.RESULT_SUCCESS);
            }
            else
            {
                // Failed: image could not be decoded
                result.setResult(Result.RESULT_FAIL_NOT_FOUND);
            }
        }
        catch (OutOfMemoryError e)
        {
            // A bitmap too large for the heap becomes a RESULT_FAIL_OUT_OF_MEMORY result instead
            // of an error; any other exception leaves through the throws clause.
            ErrorHandler.handleException(e);
            // Failed: out of memory
            result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
        }
    }
    
    /**
     * @see com.cyvotia.app808750.provider.UrlDataProvider#getLocalTempFileForDownload(android.content.Context,
     *      IProvidable)
     */
    @Override
    public File getLocalTempFileForDownload(Context context, ImageCacheRef ref)
    {
        return ref.getFile(context);
    }

    /**
     * @see com.cyvotia.app808750.provider.UrlDataProvider#isRemoveTempFileAfterDownload()
     */
    @Override
    public boolean isRemoveTempFileAfterDownload()
    {
        // The download target is the cache file itself, so deleting it afterwards would empty the
        // cache.
        return false;
    }
}
