// Stand-in for AE2's terminal actions: those the mod sends.
package appeng.helpers;

public enum InventoryAction {
    PICKUP_SINGLE, SHIFT_CLICK, AUTO_CRAFT
}
