package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvelor.applied_emi.checklist.MaterialChecklist;
import com.lanvelor.applied_emi.checklist.MaterialChecklist.Source;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 4: a saved checklist with a bare array, the format without a source, reads as a clipboard's. */
class BareArrayRestoreTest extends TestGame {
    @Test
    void restoresAClipboardList() throws Exception {
        save("[{\"item\":\"minecraft:stone\",\"amount\":3}]");
        mc.tick();
        assertEquals(List.of("3 item.minecraft.stone"), required());
        assertEquals(Source.CLIPBOARD, MaterialChecklist.source());
    }
}
