package com.cyvotia.app808750;

/**
 * This class contains keys of extras used to pass parameters to the Activities.
 */
public final class UiExtra {
    /** Passes a URL to an Activity.
     */
    public static final String URL = UiExtra.class.getCanonicalName() + ".URL";

    /** Passes a flag indicating whether to accept the untrusted SSL certificates or not.
     */
    public static final String ALLOW_UNTRUSTED_SSL_CERTIFICATES =
        UiExtra.class.getCanonicalName() + ".ALLOW_UNTRUSTED_SSL_CERTIFICATES";

    /**
     * Keys carry this class's canonical name as a prefix to keep them apart from other extras. The
     * class has no instances.
     */
    private UiExtra() {}
}
