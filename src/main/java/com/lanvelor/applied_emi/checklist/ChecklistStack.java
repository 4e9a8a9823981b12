package com.lanvelor.applied_emi.checklist;

import appeng.client.gui.me.common.StackSizeRenderer;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;

/**
 * A checklist row: the item with how much you still need, whether the network has that much in
 * stock, and whether a pattern on the network can craft it.
 */
public final class ChecklistStack implements EmiIngredient {
    /** Green wash behind rows the network already has in stock. */
    private static final int STOCKED_TINT = 0x8033DD55;

    private final EmiStack stack;
    private final boolean craftable;
    private final boolean stocked;

    /**
     * Package-private; rows are built by ChecklistStatus on each refresh.
     */
    ChecklistStack(EmiStack stack, boolean craftable, boolean stocked) {
        this.stack = stack;
        this.craftable = craftable;
        this.stocked = stocked;
    }

    public EmiStack stack() {
        return stack;
    }

    /** True when a pattern on the network could make it. */
    public boolean craftable() {
        return craftable;
    }

    /** True when already on the network, so it can be pulled without crafting. */
    public boolean stocked() {
        return stocked;
    }

    public void render(GuiGraphics graphics, int x, int y, float delta, int flags) {
        // Tint before it is drawn, or the wash lands on top of the icon
        if (stocked) {
            graphics.fill(x, y, x + 16, y + 16, STOCKED_TINT);
        }
        // Always draw the amount
        stack.render(graphics, x, y, delta, flags | RENDER_AMOUNT);
        // A plus in a corner is how AE2 marks a stack that can be crafted
        if (craftable) {
            StackSizeRenderer.renderSizeLabel(graphics, Minecraft.getInstance().font,
                    x - 11, y - 11, "+", false);
        }
    }

    public List<ClientTooltipComponent> getTooltip() {
        // Copied into a new list so the hints below do not change the list the stack returned.
        var tooltip = new ArrayList<>(stack.getTooltip());
        // Stocked rows get the pull hint; unstocked craftable rows get pull or craft instead.
        if (stocked) {
            tooltip.add(hint("checklist.tooltip.pull"));
        } else if (craftable) {
            tooltip.add(hint("checklist.tooltip.pull_or_craft"));
        }
        if (craftable) {
            tooltip.add(hint("checklist.tooltip.craft"));
        }
        // Every row can be dropped, so this hint is always last.
        tooltip.add(hint("checklist.tooltip.drop"));
        return tooltip;
    }

    private static ClientTooltipComponent hint(String key) {
        // For example, "checklist.tooltip.pull" becomes the key
        // "applied_emi.checklist.tooltip.pull".
        return ClientTooltipComponent.create(Component.translatable("applied_emi." + key).getVisualOrderText());
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return stack.getEmiStacks();
    }

    @Override
    public EmiIngredient copy() {
        // The wrapped stack is copied too, so setting the amount on the copy leaves this row
        // alone.
        return new ChecklistStack(stack.copy(), craftable, stocked);
    }

    @Override
    public long getAmount() {
        return stack.getAmount();
    }

    @Override
    public EmiIngredient setAmount(long amount) {
        // Changes the wrapped stack in place and returns this row, unlike copy().
        stack.setAmount(amount);
        return this;
    }

    public float getChance() {
        return stack.getChance();
    }

    public EmiIngredient setChance(float chance) {
        stack.setChance(chance);
        return this;
    }
}
