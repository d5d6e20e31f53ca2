package com.brinolix.dev;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Testing toggles. All flags are off in production (and off in dev unless explicitly
 * passed as JVM properties).
 */
public final class DevFlags {

    /** Set by the {@code hd.devsolo} system property in a development environment. */
    public static final boolean SOLO =
            FabricLoader.getInstance().isDevelopmentEnvironment()
                    && Boolean.parseBoolean(System.getProperty("hd.devsolo", "false"));

    /** Set by the {@code hd.devdog} system property in a development environment. */
    public static final boolean DEV_DOG =
            FabricLoader.getInstance().isDevelopmentEnvironment()
                    && Boolean.parseBoolean(System.getProperty("hd.devdog", "false"));

    /**
     * Holds only constants, which are evaluated once when the class loads, so changing either
     * property requires restarting the JVM.
     */
    private DevFlags() {}
}
