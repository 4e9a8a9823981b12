// Stand-in for AE2's item key: equal by item and components.
package appeng.api.stacks;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class AEItemKey extends AEKey {
    private final ItemStack stack;

    private AEItemKey(ItemStack stack) {
        this.stack = stack;
    }

    @Nullable
    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack.copyWithCount(1));
    }

    public ItemStack toStack() {
        return stack.copy();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AEItemKey key && ItemStack.isSameItemSameComponents(stack, key.stack);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(stack);
    }

    @Override
    public String toString() {
        return stack.getItem().getDescriptionId();
    }
}
