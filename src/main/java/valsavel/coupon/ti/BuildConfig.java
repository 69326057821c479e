package valsavel.coupon.ti;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
