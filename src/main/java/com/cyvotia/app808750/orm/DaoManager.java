/*
 * Declares a final, memberless class that holds no state and cannot be subclassed.
 */
package com.cyvotia.app808750.orm;

public final class DaoManager {
}
