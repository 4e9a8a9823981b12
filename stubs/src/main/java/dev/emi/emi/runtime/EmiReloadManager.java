// Stand-in for EMI's reload: lays out the sidebars and marks EMI loaded.
package dev.emi.emi.runtime;

import dev.emi.emi.screen.EmiScreenManager;

public final class EmiReloadManager {
    private static boolean loaded;

    private EmiReloadManager() {
    }

    public static void reload() {
        EmiScreenManager.recalculate();
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
