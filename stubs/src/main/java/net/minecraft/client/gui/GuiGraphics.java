// Stand-in for Minecraft's drawing context. Nothing is drawn; fills, items, text and tooltips are
// recorded so that a run can read what a frame showed.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();
    public final List<String> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        texts.add(text);
        return x + font.width(text);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        lines.forEach(line -> tooltips.add(line.getString()));
    }
}
