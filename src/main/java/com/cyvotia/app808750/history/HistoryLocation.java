/*
 * Carries a location's url, section and view in public fields. equals and hashCode read only url,
 * so changing url while the object sits in a HashSet or serves as a HashMap key leaves it filed
 * under the old hash.
 */
package com.cyvotia.app808750.history;

/**
 * One visited location: the url shown, its section name and the view code showing it. Two
 * locations are equal when their urls are.
 */
public class HistoryLocation
{
    public String url;
    public String section;
    public int view;

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof HistoryLocation))
        {
            return false;
        }
        String other = ((HistoryLocation) o).url;
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode()
    {
        return url == null ? 0 : url.hashCode();
    }
}
