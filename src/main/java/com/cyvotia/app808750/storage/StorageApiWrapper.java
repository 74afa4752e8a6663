/*
 * Checks once, when the class loads, whether Context declares getExternalFilesDir(String), and
 * exposes the answer as a static flag; calling the empty prepare() only forces that class loading.
 */
package com.cyvotia.app808750.storage;

public class StorageApiWrapper {
    private static boolean isGetExternalFilesDirMethodAvailable = false;

    static {
        try {
            // Check to see if File getExternalFilesDir(String type)
            // exists on this Android API level
            Class<?> contextClass = Class.forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir", new Class[] { String.class });
            isGetExternalFilesDirMethodAvailable = true;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
        }
    }

    public static void prepare() {
    }

    public static boolean isGetExternalFilesDirMethodAvailable() {
        return isGetExternalFilesDirMethodAvailable;
    }
}
