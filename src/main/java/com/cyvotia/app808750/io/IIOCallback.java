package com.cyvotia.app808750.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reports progress while streams are copied, once per buffer written or read. The chunk size is an
 * int and the running total a long, so totals past 2 GB still fit; chunks of 100 then 50 bytes
 * give bytesReadSoFar 100, then 150.
 */
public interface IIOCallback
{
    /**
     * Notifies the implementing class that one Buffer worth of bytes were written to the passed in OutputStream.
     * 
     * @param os the current OutputStream being written to
     * @param bytesWritten the last number of bytes written
     * @param bytesWrittenSoFar the accumulated number of bytes written to the OutputStream
     */
    void onBytesWritten(OutputStream os, int bytesWritten, long bytesWrittenSoFar);

    /**
     * Notifies the implementing class that one Buffer worth of bytes were read from the passed in InputStream.
     * 
     * @param is the current InputStream being read from
     * @param bytesRead the last number of bytes read
     * @param bytesReadSoFar the accumulated number of bytes read from the InputStream
     */
    void onBytesRead(InputStream is, int bytesRead, long bytesReadSoFar);
}
