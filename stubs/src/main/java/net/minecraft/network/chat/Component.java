// Stand-in for Minecraft's chat component: translated text.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();

    MutableComponent copy();

    /**
     * Only the plain string is kept, without Minecraft's styles.
     */
    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
