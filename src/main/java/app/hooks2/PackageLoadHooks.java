package app.hooks2;

public final class PackageLoadHooks { public static volatile boolean initialized; }
