/*
 * Keeps a bounded back-navigation history: the current location is held in lastLocation and
 * earlier ones sit on a stack with the newest on top. add pushes the old current entry and trims
 * from the bottom, previous pops the top and makes it current, and size counts both parts.
 */
package com.cyvotia.app808750.history;

import java.util.Stack;

public class History
{
    private HistoryLocation lastLocation;
    private int maxHistory = 10; // 10 by default
    private final HistoryLocation holder = new HistoryLocation();

    private Stack<HistoryLocation> history;

    public History()
    {
        this.history = new Stack<HistoryLocation>();
    }

    /**
     * Trims before pushing. With maxHistory 10, nine stacked plus the current make 10, so the
     * oldest entry is removed, the old current is pushed, and the result is nine plus the new
     * current.
     */
    public HistoryLocation add(String loc, String section, int view)
    {
        while (size() >= maxHistory && !this.history.isEmpty())
        {
            this.history.remove(this.history.firstElement());
        }

        HistoryLocation location = new HistoryLocation();
        location.url = loc;
        location.view = view;
        location.section = section;

        if (this.lastLocation != null)
        {
            this.history.add(this.lastLocation);
        }

        this.lastLocation = location;

        return location;
    }

    /**
     * The popped entry replaces the current one, which is dropped rather than kept for a forward
     * move; with an empty stack nothing changes and null is returned.
     */
    public HistoryLocation previous()
    {
        HistoryLocation rv = null;
        if (this.history.size() == 0)
        {
            rv = null;
        }
        else
        {
            this.lastLocation = this.history.pop();
            rv = this.lastLocation;
        }
        return rv;
    }

    public HistoryLocation peekPrevious()
    {
        return this.history.size() == 0 ? null : this.history.peek();
    }

    public final int size()
    {
        return this.history.size() + (this.lastLocation == null ? 0 : 1);
    }

    /**
     * Synchronized because the shared holder is overwritten on every call.
     */
    public final synchronized boolean contains(String loc)
    {
        this.holder.url = loc;
        return contains(this.holder);
    }

    public final boolean contains(HistoryLocation location)
    {
        return !this.history.contains(location) ? (lastLocation == null ? false : this.lastLocation.url.equals(location.url)) : true;
    }

    public final int getMaxHistory()
    {
        return this.maxHistory;
    }

    public final void setMaxHistory(int maxLocs)
    {
        this.maxHistory = maxLocs;
    }
}
