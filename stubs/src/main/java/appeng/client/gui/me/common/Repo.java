// Stand-in for AE2's client repo: the entries the server sent, by serial.
package appeng.client.gui.me.common;

import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.IClientRepo;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Repo implements IClientRepo {
    private final Map<Long, GridInventoryEntry> entries = new LinkedHashMap<>();

    /** A full update replaces every entry; otherwise entries replace those of the same serial. */
    public void handleUpdate(boolean fullUpdate, List<GridInventoryEntry> updates) {
        if (fullUpdate) {
            entries.clear();
        }
        updates.forEach(entry -> entries.put(entry.getSerial(), entry));
    }

    @Override
    public Set<GridInventoryEntry> getAllEntries() {
        return new LinkedHashSet<>(entries.values());
    }
}
