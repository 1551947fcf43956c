package pl.calnevia.somfycennik;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
