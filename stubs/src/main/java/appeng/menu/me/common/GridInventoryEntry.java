// Stand-in for AE2's terminal entry: what the network holds of a key, and whether it can craft it.
package appeng.menu.me.common;

import appeng.api.stacks.AEKey;

public class GridInventoryEntry {
    private final long serial;
    private final AEKey what;
    private final long storedAmount;
    private final boolean craftable;

    public GridInventoryEntry(long serial, AEKey what, long storedAmount, boolean craftable) {
        this.serial = serial;
        this.what = what;
        this.storedAmount = storedAmount;
        this.craftable = craftable;
    }

    public long getSerial() {
        return serial;
    }

    public AEKey getWhat() {
        return what;
    }

    public long getStoredAmount() {
        return storedAmount;
    }

    public boolean isCraftable() {
        return craftable;
    }
}
