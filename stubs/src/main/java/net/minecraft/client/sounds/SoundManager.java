// Stand-in for Minecraft's sound manager. There is no sound device here, so nothing is played.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
    }
}
