package cn.solrerio.powerremember;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
