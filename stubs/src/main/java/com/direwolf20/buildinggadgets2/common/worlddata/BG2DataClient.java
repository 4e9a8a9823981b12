// Stand-in for Building Gadgets 2's client copy store: the copied blocks the server sent, by the
// gadget's id.
package com.direwolf20.buildinggadgets2.common.worlddata;

import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BG2DataClient {
    private static final Map<UUID, ArrayList<StatePos>> LOOKUPS = new HashMap<>();

    private BG2DataClient() {
    }

    public static void updateLookupList(UUID uuid, ArrayList<StatePos> positions) {
        LOOKUPS.put(uuid, positions);
    }

    public static ArrayList<StatePos> getLookupFromUUID(UUID uuid) {
        return LOOKUPS.get(uuid);
    }
}
