package com.cyvotia.app808750.util;

/**
 * A simple x/y vector class.
 *
 */
public final class Vector2D {
    /**
     * Mutable integer coordinates, both zero when created.
     */
    public int x;
    public int y;
}
