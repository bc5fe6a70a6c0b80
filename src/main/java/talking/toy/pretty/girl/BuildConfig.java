package talking.toy.pretty.girl;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
