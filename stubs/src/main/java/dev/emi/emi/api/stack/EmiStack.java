// Stand-in for EMI's stack: an item stack with an amount and a chance.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class EmiStack implements EmiIngredient {
    public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY, 0);

    private final ItemStack stack;
    private long amount;
    private float chance = 1;

    private EmiStack(ItemStack stack, long amount) {
        this.stack = stack;
        this.amount = amount;
    }

    public static EmiStack of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new EmiStack(stack.copyWithCount(1), stack.getCount());
    }

    /**
     * Count is always 1 here whatever the amount; EMI builds the item stack with the amount as its
     * count.
     */
    public ItemStack getItemStack() {
        return stack.copy();
    }

    public Component getName() {
        return Component.translatable(stack.getItem().getDescriptionId());
    }

    /** The same item and components, whatever the amounts. */
    public boolean isEqual(EmiStack other) {
        return ItemStack.isSameItemSameComponents(stack, other.stack);
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    @Override
    public EmiStack copy() {
        var copy = new EmiStack(stack, amount);
        copy.chance = chance;
        return copy;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public EmiStack setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    @Override
    public float getChance() {
        return chance;
    }

    @Override
    public EmiStack setChance(float chance) {
        this.chance = chance;
        return this;
    }

    @Override
    public void render(GuiGraphics draw, int x, int y, float delta, int flags) {
        // Drawn whatever the flags; EMI draws the item only with RENDER_ICON set, so flags 0 draw
        // nothing there.
        draw.renderItem(stack, x, y);
        if ((flags & RENDER_AMOUNT) != 0) {
            draw.drawString(Minecraft.getInstance().font, String.valueOf(amount), x, y, 0xFFFFFF);
        }
    }

    @Override
    public List<ClientTooltipComponent> getTooltip() {
        return List.of(ClientTooltipComponent.create(getName().getVisualOrderText()));
    }

    @Override
    public String toString() {
        return amount + " " + stack.getItem().getDescriptionId();
    }
}
