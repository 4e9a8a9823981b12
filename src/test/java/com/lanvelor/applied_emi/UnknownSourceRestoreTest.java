/*
 * Writes a saved checklist whose source field reads SCHEMATIC and which lists three stone, runs
 * one client tick, then expects the required list as amount plus description id, and the source
 * reported as CLIPBOARD.
 */
package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvelor.applied_emi.checklist.MaterialChecklist;
import com.lanvelor.applied_emi.checklist.MaterialChecklist.Source;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 4: a saved checklist with an unknown source reads as a clipboard's. */
class UnknownSourceRestoreTest extends TestGame {
    @Test
    void restoresAClipboardList() throws Exception {
        save("{\"source\":\"SCHEMATIC\",\"materials\":[{\"item\":\"minecraft:stone\",\"amount\":3}]}");
        mc.tick();
        assertEquals(List.of("3 item.minecraft.stone"), required());
        assertEquals(Source.CLIPBOARD, MaterialChecklist.source());
    }
}
