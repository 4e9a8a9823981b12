/*
 * Runs a batch of recipes through a pattern-encoding terminal, one recipe at a time, as a
 * client-side state machine driven by tick(). The static active field holds the single running
 * task. Each call to run first checks that the terminal is still open and usable, then handles the
 * current state. The states are: clear the output slot once, fill the terminal, encode after a
 * short delay, wait for the pattern to appear, then wait for it to leave the slot. Counts of
 * encoded, skipped and dropped patterns are reported in chat when the list runs out or the task
 * aborts.
 */
package com.lanvelor.applied_emi.encode;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.integration.modules.itemlists.EncodingHelper;
import appeng.menu.me.items.PatternEncodingTermMenu;

import com.lanvelor.applied_emi.AppliedEmi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Encodes a batch of recipes as patterns in a pattern-encoding terminal, using
 * a state machine that advances one step per client tick.
 *
 * <p>Per pattern: clear the output slot, fill the crafting grid (crafting
 * recipes) or both sides (processing recipes), encode, wait for the pattern,
 * take it out. Aborts when the terminal closes, disconnects, runs out of
 * blank patterns, or a pattern gets stuck in the output slot.
 */
public final class EncodeAllTask {

    /**
     * The limit for a waiting state: since ticksInState is raised before the switch, the check ">
     * 60" first holds on the 61st tick in a state, about three seconds at the client's 20 ticks
     * per second.
     */
    private static final int TIMEOUT_TICKS = 60;

    /** Ticks to wait after filling before encoding. */
    private static final int FILL_DELAY_TICKS = 2;
    /**
     * The tick within CLEAR_OUTPUT or AWAIT_TAKE at which a pattern still in the output slot is
     * thrown instead, after the quick-move tried on tick 1 and well before the timeout.
     */
    private static final int FORCE_DROP_TICKS = 20;

    /**
     * The one running task: start replaces it, and stop, finish and abort clear it, so only one
     * batch advances at a time.
     */
    @Nullable
    private static EncodeAllTask active;

    private final PatternEncodingTermMenu menu;
    private final List<EmiRecipe> recipes;
    private State state = State.CLEAR_OUTPUT;
    /**
     * Ticks since the last enter call; the first run in a state sees 1.
     */
    private int ticksInState;
    /**
     * Position in recipes, also returned as progress; it advances on a skip, or only once an
     * encoded pattern has left the output slot.
     */
    private int index;
    private int encoded;
    private int skipped;
    private int dropped;
    /**
     * Limits forceDrop to one throw per pattern; it is cleared only when a freshly encoded pattern
     * shows up in AWAIT_PATTERN.
     */
    private boolean forcedDrop;
    /**
     * A count supplied by the caller and used only for the closing note.
     */
    private final int alreadyCraftable;

    private EncodeAllTask(PatternEncodingTermMenu menu, List<EmiRecipe> recipes,
                          int alreadyCraftable) {
        this.menu = menu;
        this.recipes = recipes;
        this.alreadyCraftable = alreadyCraftable;
    }

    /** Replaces any running task and starts encoding {@code recipes}. */
    public static void start(PatternEncodingTermMenu menu, List<EmiRecipe> recipes) {
        start(menu, recipes, 0);
    }

    /**
     * A positive alreadyCraftable adds a note to the final report; the two-argument overload
     * passes 0 so no note appears.
     */
    public static void start(PatternEncodingTermMenu menu, List<EmiRecipe> recipes,
                             int alreadyCraftable) {
        active = new EncodeAllTask(menu, recipes, alreadyCraftable);
    }

    @Nullable
    public static EncodeAllTask active() {
        return active;
    }

    public static void stop() {
        active = null;
    }

    public int progress() {
        return index;
    }

    public int total() {
        return recipes.size();
    }

    /**
     * Reads the field into a local so the task being run stays referenced even if run clears
     * active through finish or abort.
     */
    public static void tick() {
        var task = active;
        if (task != null) {
            task.run();
        }
    }

    /**
     * The open-terminal and connection checks come before any state work, so closing or unlinking
     * the terminal aborts the batch whatever step it is on.
     */
    private void run() {
        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.player.containerMenu != menu) {
            abort("terminal_closed");
            return;
        }
        if (!PatternTerminal.isUsable(menu)) {
            abort("disconnected");
            return;
        }

        // Incremented before the switch, so the equality checks against 1 and FORCE_DROP_TICKS
        // each fire on exactly one tick per state visit.
        ticksInState++;
        var out = PatternTerminal.encodedPatternSlot(menu);
        switch (state) {
            // The starting state only, for a pattern left over before the batch. If the slot is
            // empty it moves on. Otherwise it quick-moves on tick 1, throws on tick 20 and aborts
            // on tick 61.
            case CLEAR_OUTPUT -> {
                if (out.getItem().isEmpty()) {
                    enter(State.FILL);
                } else if (ticksInState == 1) {
                    takeOut(out);
                } else if (ticksInState == FORCE_DROP_TICKS) {
                    forceDrop(out);
                } else if (ticksInState > TIMEOUT_TICKS) {
                    abort("stuck_pattern");
                }
            }
            case FILL -> {
                // Every success and every skip returns to FILL, so the end of the list is always
                // reached here.
                if (index >= recipes.size()) {
                    finish();
                    return;
                }
                var recipe = recipes.get(index);
                if (fill(recipe)) {
                    enter(State.ENCODE);
                } else {
                    skipped++;
                    index++; // stay in FILL next tick
                    // Re-entering FILL resets the tick counter, so each skipped recipe still uses
                    // one tick.
                    enter(State.FILL);
                }
            }
            case ENCODE -> {
                // Wait a couple of ticks after filling before encoding.
                if (ticksInState >= FILL_DELAY_TICKS) {
                    // The state changes right after, so encode is requested once per recipe; with
                    // the delay of 2 this happens on the second tick after filling.
                    menu.encode();
                    enter(State.AWAIT_PATTERN);
                }
            }
            case AWAIT_PATTERN -> {
                if (!out.getItem().isEmpty()) {
                    encoded++;
                    forcedDrop = false; // fresh encode in the slot
                    takeOut(out);
                    enter(State.AWAIT_TAKE);
                } else if (ticksInState > TIMEOUT_TICKS) {
                    // Encode either failed silently or out of blank patterns.
                    if (PatternTerminal.blankPatternSlot(menu).getItem().isEmpty()) {
                        // An empty blank-pattern slot ends the whole batch, since no later recipe
                        // could be encoded either; otherwise only this recipe is counted as
                        // skipped.
                        abort("no_blank_patterns");
                    } else {
                        skipped++;
                        index++;
                        enter(State.FILL);
                    }
                }
            }
            // Advancing the index only once the slot is empty keeps the next fill from starting
            // while a pattern still sits in the output.
            case AWAIT_TAKE -> {
                if (out.getItem().isEmpty()) {
                    index++;
                    enter(State.FILL);
                } else if (ticksInState == FORCE_DROP_TICKS) {
                    forceDrop(out);
                } else if (ticksInState > TIMEOUT_TICKS) {
                    abort("stuck_pattern");
                }
            }
        }
    }

    private void enter(State next) {
        state = next;
        ticksInState = 0;
    }

    /** Fills the terminal for one recipe. Returns {@code false} for unsupported recipes. */
    private boolean fill(EmiRecipe recipe) {
        // A recipe counts as crafting when AE supports its backing recipe or EMI files it under
        // crafting. Other recipes are encoded as processing, with all inputs and outputs, and are
        // skipped when they have no outputs.
        var level = menu.getPlayer().level();
        var holder = recipeHolder(level, recipe);
        var backing = holder != null ? holder.value() : null;
        boolean crafting = EncodingHelper.isSupportedCraftingRecipe(backing)
                || recipe.getCategory().equals(VanillaEmiRecipeCategories.CRAFTING);
        if (!crafting) {
            var outputs = EmiStackHelper.ofOutputs(recipe);
            if (outputs.isEmpty()) {
                return false;
            }
            EncodingHelper.encodeProcessingRecipe(menu, EmiStackHelper.ofInputs(recipe), outputs);
            return true;
        }
        // Skip recipes that don't fit the 3x3 crafting grid.
        if (backing != null && !backing.canCraftInDimensions(3, 3)) {
            return false;
        }
        // Without a backing recipe the 3x3 size check cannot run, and EMI's inputs are used as
        // they are; the last argument is a predicate that accepts every stack.
        EncodingHelper.encodeCraftingRecipe(menu, holder, craftingIngredients(recipe), stack -> true);
        return true;
    }

    /**
     * Prefers the recipe EMI holds directly, then looks the id up in the level's recipe manager;
     * null when there is no id or no match.
     */
    @Nullable
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RecipeHolder<?> recipeHolder(Level level, EmiRecipe recipe) {
        if (recipe.getBackingRecipe() != null) {
            return recipe.getBackingRecipe();
        }
        return recipe.getId() != null
                ? (RecipeHolder<?>) level.getRecipeManager().byKey(recipe.getId()).orElse(null)
                : null;
    }

    /** Maps EMI inputs to the 3x3 crafting grid; non-item alternatives are dropped. */
    private static List<List<GenericStack>> craftingIngredients(EmiRecipe recipe) {
        // Input i goes to grid slot i. Inputs past the ninth are ignored, and missing ones leave
        // empty lists. For example, a two-input recipe fills slots 0 and 1, and slots 2 to 8 stay
        // empty.
        List<List<GenericStack>> grid = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) {
            List<GenericStack> slot = new ArrayList<>();
            if (i < recipe.getInputs().size()) {
                var input = recipe.getInputs().get(i);
                for (EmiStack stack : input.getEmiStacks()) {
                    var generic = EmiStackHelper.toGenericStack(stack);
                    // Only item keys are kept, so an input with only fluid alternatives ends up as
                    // an empty slot.
                    if (generic != null && generic.what() instanceof AEItemKey) {
                        slot.add(generic);
                    }
                }
            }
            grid.add(slot);
        }
        return grid;
    }

    /**
     * Only sends the click; whether the pattern left is seen on later ticks through the slot
     * becoming empty.
     */
    private void takeOut(Slot out) {
        var mc = Minecraft.getInstance();
        // A full inventory would make quick-move a no-op, leaving the pattern
        // in the output slot — drop it instead.
        if (mc.player != null && mc.player.getInventory().getFreeSlot() == -1) {
            forceDrop(out);
            return;
        }
        mc.gameMode.handleInventoryMouseClick(menu.containerId, out.index, 0,
                ClickType.QUICK_MOVE, mc.player);
    }

    /** Drops the pattern at the player's feet, at most once per encoded pattern. */
    private void forceDrop(Slot out) {
        // A second call for the same pattern is a no-op, so dropped counts each pattern at most
        // once, even when takeOut already threw it.
        if (forcedDrop) {
            return;
        }
        forcedDrop = true;
        dropped++;
        var mc = Minecraft.getInstance();
        mc.gameMode.handleInventoryMouseClick(menu.containerId, out.index, 1, // button 1 = drop stack
                ClickType.THROW, mc.player);
    }

    /**
     * No patterns encoded is shown as a red error; one pattern uses a singular message, and more
     * pass the count.
     */
    private void finish() {
        if (encoded == 0) {
            message(Component.translatable(key("error.not_encodable")), true);
        } else if (encoded == 1) {
            message(Component.translatable(key("result.single")), false);
        } else {
            message(Component.translatable(key("result"), encoded), false);
        }
        reportNotes();
        stop();
    }

    /**
     * Notes follow the main message in a fixed order: already craftable, dropped, skipped. Each
     * appears only when its count is positive.
     */
    private void reportNotes() {
        if (alreadyCraftable > 0) {
            message(Component.translatable(key("note.already_craftable"), alreadyCraftable), false);
        }
        if (dropped > 0) {
            message(Component.translatable(key("note.dropped"), dropped), false);
        }
        if (skipped > 0) {
            message(Component.translatable(key("note.skipped"), skipped), false);
        }
    }

    /**
     * The reason becomes part of the translation key, so "stuck_pattern" selects
     * applied_emi.encode.error.stuck_pattern, with the encoded count as its argument.
     */
    private void abort(String reason) {
        AppliedEmi.LOGGER.debug("Aborted pattern encoding after {} patterns: {}", encoded, reason);
        message(Component.translatable(key("error." + reason), encoded), true);
        reportNotes();
        stop();
    }

    /**
     * Errors are a red-styled copy of the text; passing false shows the message in chat rather
     * than the action bar.
     */
    private static void message(Component text, boolean error) {
        var mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(error ? text.copy().withStyle(ChatFormatting.RED) : text, false);
        }
    }

    private static String key(String suffix) {
        return "applied_emi.encode." + suffix;
    }

    private enum State {
        CLEAR_OUTPUT, FILL, ENCODE, AWAIT_PATTERN, AWAIT_TAKE
    }
}
