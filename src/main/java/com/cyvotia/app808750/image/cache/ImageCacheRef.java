/*
 * Keeps a cached image as an in-memory thumbnail plus a full-size file on disk, with the thumbnail
 * beside it under the same path plus "_thumb". Loading first tries the local files and falls back
 * to the cache's image provider, which writes the full image and thumbnail to disk. The full
 * bitmap is recycled after each load, so getImage decodes it from disk again on every call.
 * onRemove frees the thumbnail and, when abandoning, deletes its file.
 */
package com.cyvotia.app808750.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.cache.remote.RemoteCachePersistable;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.image.provider.ImageProviderResult;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.ui.SafeBitmapDrawable;
import com.cyvotia.app808750.util.ImageUtils;
import com.cyvotia.app808750.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable
{
    private ImageCache cache;

    private Vector2D originalDimensions;
    private int thumbnailWidth = 100;
    private int thumbnailHeight = 100;
    private Bitmap thumbnail;
    private SafeBitmapDrawable thumbnailDrawable;

    /**
     * Returns a new drawable per call, or null when the file is missing or decoding failed.
     */
    public final SafeBitmapDrawable getImage(Context context)
    {
        Bitmap image = loadImage(context);
        SafeBitmapDrawable imageDrawable = null;

        if (image != null)
        {
            imageDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), image);
        }

        return imageDrawable;
    }

    public final SafeBitmapDrawable getThumbnail()
    {
        // Made again when a reload has replaced the thumbnail bitmap it wraps.
        if (this.thumbnail != null && (this.thumbnailDrawable == null || this.thumbnailDrawable.getBitmap() != this.thumbnail))
        {
            this.thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), this.thumbnail);
        }

        return this.thumbnailDrawable;
    }

    /**
     * IO and out-of-memory failures are reported and yield null instead of propagating; a
     * successful decode also records the width and height.
     */
    private final Bitmap loadImage(Context context)
    {
        Bitmap image = null;
        File imageFile = getFile(context);

        if (imageFile.exists())
        {
            try
            {
                LogSystem.getLogger().info("Loading image from disk");
                image = ImageUtils.load(imageFile);
                setOriginalDimensions(image);
            }
            catch (IOException ioe)
            {
                ErrorHandler.handleException(ioe);
            }
            catch (OutOfMemoryError oom)
            {
                ErrorHandler.handleException(oom);
            }
        }

        return image;
    }

    /**
     * Only the thumbnail is persisted here; the full image is written during the provider load.
     */
    @Override
    public synchronized boolean save(Context context) throws Exception
    {
        return saveThumbnail(context);
    }

    public File getThumbnailFile(Context context)
    {
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }

    /**
     * Returns true when a thumbnail is in memory, whether it was written now or its file already
     * existed, and false when there is none; an existing file is never overwritten.
     */
    private boolean saveThumbnail(Context context) throws IOException
    {
        boolean saved = true;
        if (this.thumbnail != null)
        {
            File thumbfile = getThumbnailFile(context);

            if (!thumbfile.exists())
            {
                OutputStream out = null;

                try
                {
                    if (this.thumbnail != null)
                    {
                        out = new FileOutputStream(thumbfile);
                        this.thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                    }
                    else
                    {
                        saved = false;
                        LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
                    }
                }
                finally
                {
                    if (out != null)
                    {
                        out.close();
                    }
                }
            }
        }
        else
        {
            saved = false;
        }

        return saved;
    }

    /**
     * An existing file counts as saved and is left untouched; a null image with no file returns
     * false.
     */
    private boolean saveImage(Context context, Bitmap image) throws IOException
    {
        boolean saved = false;
        File file = getFile(context);
        if (!file.exists())
        {
            if (image != null)
            {
                OutputStream out = null;
                try
                {
                    out = new FileOutputStream(file);

                    image.compress(Bitmap.CompressFormat.PNG, 90, out);
                    saved = true;
                }
                finally
                {
                    if (out != null)
                    {
                        out.close();
                    }
                }
            }
        }
        else
        {
            saved = true;
        }

        return saved;
    }

    /**
     * A recycled bitmap counts as not loaded, so an entry cleared by onRemove reports false.
     */
    @Override
    public boolean isDataLoaded(Context context)
    {
        return this.thumbnail != null && !this.thumbnail.isRecycled();
    }

    /**
     * The thumbnail bitmap is recycled before the reference is dropped so its memory is freed at
     * once rather than waiting for collection.
     */
    @Override
    public synchronized boolean onRemove(Context context, boolean abandon)
    {
        if (this.thumbnail != null)
        {
            this.thumbnail.recycle();
            this.thumbnail = null;
        }
        this.thumbnailDrawable = null;

        if (abandon)
        {
            File thumb = getThumbnailFile(context);

            if (thumb.exists())
            {
                thumb.delete();
            }
        }

        return super.onRemove(context, abandon);
    }

    @Override
    protected <T> int loadFromLocalStore(Context context, ICallback<T> callback)
    {
        // Success is assumed and replaced only by a not-found or failure code.
        int result = Result.RESULT_SUCCESS_FILE;
        File thumbFile = getThumbnailFile(context);

        Bitmap image;
        try
        {
            // The full image is decoded even when a thumbnail file exists so that the original
            // dimensions are recorded.
            image = loadImage(context);

            try
            {
                // A stored thumbnail wins; without one, it is rebuilt from the full image and
                // saved, and with neither the result is not-found.
                if (thumbFile.exists())
                {
                    this.thumbnail = ImageUtils.load(thumbFile);
                }
                else if (image == null)
                {
                    result = Result.RESULT_FAIL_NOT_FOUND;
                }
                else
                {
                    this.thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
                    saveThumbnail(context);
                }
            }
            finally
            {
                // The full bitmap is always recycled here, so only the thumbnail stays in memory.
                if (image != null)
                {
                    image.recycle();
                }
            }
        }
        catch (IOException e)
        {
            result = Result.RESULT_FAIL_IO_ERROR;
            ErrorHandler.handleException(e);
        }
        catch (OutOfMemoryError oom)
        {
            result = Result.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorHandler.handleException(oom);
        }

        return result;
    }

    @Override
    protected <T> int loadFromProvider(Context context, ICallback<T> callback)
    {
        int retVal;
        // The cache must have been set, by the factory or by a put, before this runs.
        if (this.cache.getImageProvider() != null)
        {
            LogSystem.getLogger().info("Loading image from provider");
            ImageProviderResult result = this.cache.getImageProvider().getData(context, this, callback);
            // The provider's own result code is returned unless saving to disk fails, which
            // overrides it with an IO error.
            retVal = result.getResult();

            if (result.getData() != null)
            {
                Bitmap image = null;
                try
                {
                    image = result.getData();

                    if (image != null)
                    {
                        setOriginalDimensions(image);

                        try
                        {
                            saveImage(context, image);

                            this.thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
                            saveThumbnail(context);
                        }
                        catch (IOException e)
                        {
                            retVal = Result.RESULT_FAIL_IO_ERROR;
                            ErrorHandler.handleException(e);
                        }
                    }
                }
                finally
                {
                    if (image != null)
                    {
                        image.recycle();
                    }
                }
            }
        }
        else
        {
            retVal = Result.RESULT_FAIL_NO_PROVIDER;
        }

        return retVal;
    }

    public final ImageCache getCache()
    {
        return this.cache;
    }

    protected final void setCache(ImageCache cache)
    {
        this.cache = cache;
    }

    public int getThumbnailWidth()
    {
        return this.thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth)
    {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight()
    {
        return this.thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight)
    {
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * Until an image has been decoded this returns a newly made Vector2D that no image has filled
     * in.
     */
    public final Vector2D getOriginalDimensions()
    {
        if (this.originalDimensions == null)
        {
            this.originalDimensions = new Vector2D();
        }

        return this.originalDimensions;
    }

    private final void setOriginalDimensions(Bitmap image)
    {
        if (image != null)
        {
            if (this.originalDimensions == null)
            {
                this.originalDimensions = new Vector2D();
            }

            this.originalDimensions.x = image.getWidth();
            this.originalDimensions.y = image.getHeight();
        }
    }
}
