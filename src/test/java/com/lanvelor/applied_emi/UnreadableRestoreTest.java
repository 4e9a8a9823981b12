package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 4: an unreadable checklist file gives an empty list, and capturing goes on. */
class UnreadableRestoreTest extends TestGame {
    @Test
    void startsEmptyAndStillCaptures() throws Exception {
        save("{\"source\":");
        mc.tick();
        assertEquals(List.of(), required());

        readClipboard(entry(Items.STONE, 3));
        assertEquals(List.of("3 item.minecraft.stone"), required());
    }
}
