// Stand-in for AE2's pattern encoding terminal: what is to be encoded, the substitution settings,
// and encode(), which turns one blank pattern into an encoded one in the output slot.
package appeng.menu.me.items;

import appeng.api.stacks.GenericStack;
import appeng.core.definitions.AEItems;
import appeng.menu.SlotSemantics;
import appeng.menu.me.common.MEStorageMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PatternEncodingTermMenu extends MEStorageMenu {
    public enum Mode {
        CRAFTING, PROCESSING
    }

    /** What an encoded pattern holds. */
    public record Encoded(Mode mode, List<GenericStack> inputs, List<GenericStack> outputs) {
    }

    /** Crafting grid or processing inputs, null for an empty slot. */
    public final List<GenericStack> encodedInputs = new ArrayList<>();
    public final List<GenericStack> encodedOutputs = new ArrayList<>();
    private final Slot blankPatternSlot;
    private final Slot encodedPatternSlot;
    private Mode mode = Mode.CRAFTING;
    private boolean substitute;
    private boolean substituteFluids = true;

    public PatternEncodingTermMenu(int containerId, Inventory inventory) {
        super(containerId, inventory);
        blankPatternSlot = addSlot(new Slot(new SimpleContainer(1), 0), SlotSemantics.BLANK_PATTERN);
        encodedPatternSlot = addSlot(new Slot(new SimpleContainer(1), 0), SlotSemantics.ENCODED_PATTERN);
    }

    /** Does nothing without a blank, with the output slot taken, or with nothing to encode. */
    public void encode() {
        var blanks = blankPatternSlot.getItem();
        if (blanks.isEmpty() || !encodedPatternSlot.getItem().isEmpty()
                || encodedInputs.stream().allMatch(Objects::isNull)) {
            return;
        }
        var pattern = new ItemStack(mode == Mode.CRAFTING ? AEItems.CRAFTING_PATTERN : AEItems.PROCESSING_PATTERN);
        pattern.set(AEItems.ENCODED_PATTERN, new Encoded(mode, new ArrayList<>(encodedInputs), List.copyOf(encodedOutputs)));
        blanks.shrink(1);
        encodedPatternSlot.set(pattern);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isSubstitute() {
        return substitute;
    }

    public void setSubstitute(boolean substitute) {
        this.substitute = substitute;
    }

    public boolean isSubstituteFluids() {
        return substituteFluids;
    }

    public void setSubstituteFluids(boolean substituteFluids) {
        this.substituteFluids = substituteFluids;
    }
}
