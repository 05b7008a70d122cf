package com.jx.global.upgrade.utils;

import java.io.File;

/** Stand-in for the renamed upgrade library's file helper (no registry serves it). */
public final class UpgradeFileUtils {
    private UpgradeFileUtils() {
    }

    public static File getFileByPath(String path) {
        return path == null || path.isEmpty() ? null : new File(path);
    }
}
