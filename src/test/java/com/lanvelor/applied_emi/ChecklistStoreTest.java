/*
 * Writes a checklist file before the client's first tick, then checks that the tick restores its
 * rows and its source. The entry naming an item the registry does not know is dropped. Reading a
 * clipboard afterwards overwrites the file with the new source and materials in the same JSON
 * shape.
 */
package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvelor.applied_emi.checklist.MaterialChecklist;
import com.lanvelor.applied_emi.checklist.MaterialChecklist.Source;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 4: a new client restores the saved checklist on its first tick, and saves what it captures. */
class ChecklistStoreTest extends TestGame {
    @Test
    void restoresTheSavedChecklistAndSavesANewOne() throws Exception {
        save("{\"source\":\"GADGET\",\"materials\":[{\"item\":\"minecraft:stone\",\"amount\":3},{\"item\":\"test:gone\",\"amount\":1}]}");
        mc.tick();
        assertEquals(List.of("3 item.minecraft.stone"), required());
        assertEquals(Source.GADGET, MaterialChecklist.source());

        // readClipboard ticks after its wait, which is when the new list is captured and saved.
        readClipboard(entry(Items.OAK_PLANKS, 20));
        assertEquals("{\"source\":\"CLIPBOARD\",\"materials\":[{\"item\":\"minecraft:oak_planks\",\"amount\":20}]}",
                Files.readString(config.resolve("applied_emi/checklist.json")));
    }
}
