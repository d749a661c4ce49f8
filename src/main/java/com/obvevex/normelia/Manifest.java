package com.obvevex.normelia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name embeds the package name, so renaming the package changes it.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obvevex.normelia.permission.C2D_MESSAGE";
    }
}
