// Stand-in for Minecraft's mutable component: a translation key, its arguments and a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;
    @Nullable
    private ChatFormatting style;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // This replaces the stored colour, whereas Minecraft merges each formatting into the
        // existing style.
        style = format;
        return this;
    }

    @Nullable
    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public String getString() {
        return Language.getInstance().format(key, args);
    }

    @Override
    public MutableComponent copy() {
        var copy = new MutableComponent(key, args);
        copy.style = style;
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
