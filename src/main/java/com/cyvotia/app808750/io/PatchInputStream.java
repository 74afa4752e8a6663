/*
 * Wraps a stream so that skip keeps calling the underlying skip until n bytes are gone, falling
 * back to a one-byte read when skip makes no progress.
 */
package com.cyvotia.app808750.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes skip skip the full count (or up to the end of the stream), as the JPEG decoder expects;
 * a plain stream may skip fewer bytes than asked.
 */
public class PatchInputStream extends FilterInputStream
{
    public PatchInputStream(InputStream in)
    {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException
    {
        long totalSkipped = 0L;
        while (totalSkipped < n)
        {
            long skipped = in.skip(n - totalSkipped);
            if (skipped == 0L)
            {
                // skip may return 0 before the end; one read tells whether the stream has ended
                if (in.read() < 0)
                {
                    break;
                }
                // The probe byte counts as skipped: skip(10) over underlying skips of 4, 0 and
                // then 5 returns 4 + 1 + 5 = 10.
                skipped = 1L;
            }
            totalSkipped += skipped;
        }
        return totalSkipped;
    }
}
