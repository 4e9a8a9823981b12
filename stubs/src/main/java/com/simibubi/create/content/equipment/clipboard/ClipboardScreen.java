// Stand-in for Create's clipboard screen: the pages of the clipboard it was opened with.
package com.simibubi.create.content.equipment.clipboard;

import com.simibubi.create.AllDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

public class ClipboardScreen extends Screen {
    private final List<List<ClipboardEntry>> pages;

    public ClipboardScreen(ItemStack clipboard) {
        var content = clipboard.get(AllDataComponents.CLIPBOARD_CONTENT);
        pages = content == null ? new ArrayList<>() : new ArrayList<>(content.pages());
    }
}
