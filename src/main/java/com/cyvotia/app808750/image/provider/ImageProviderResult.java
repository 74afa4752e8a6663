/*
 * Holds the Bitmap that ImageProvider.loadFromStream stores on a successful decode; getData
 * returns null until setData is called.
 */
package com.cyvotia.app808750.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app808750.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap>
{
    private Bitmap image;

    /**
     * @return the image
     */
    @Override
    public Bitmap getData()
    {
        return image;
    }

    /**
     * @param image the image to set
     */
    public void setData(Bitmap image)
    {
        this.image = image;
    }
}
