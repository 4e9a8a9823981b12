// Stand-in for AE2's client-side list of the network's entries.
package appeng.menu.me.common;

import java.util.Set;

public interface IClientRepo {
    Set<GridInventoryEntry> getAllEntries();
}
