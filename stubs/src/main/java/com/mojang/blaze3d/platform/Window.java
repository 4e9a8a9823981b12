// Stand-in for Mojang's game window: a fixed scaled size and the keys a run holds down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private final Set<Integer> keysDown = new HashSet<>();

    public int getGuiScaledWidth() {
        return 480;
    }

    public int getGuiScaledHeight() {
        return 270;
    }

    /** Holds a GLFW key down, or lets it go. */
    public void setKeyDown(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }
}
