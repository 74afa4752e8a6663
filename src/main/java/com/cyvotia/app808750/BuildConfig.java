package com.cyvotia.app808750;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean( "false" );
}
