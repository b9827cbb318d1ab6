package ohm.crossadd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
