// Stand-in for Create's data components: the clipboard's content.
package com.simibubi.create;

import com.simibubi.create.content.equipment.clipboard.ClipboardContent;

import net.minecraft.core.component.DataComponentType;

public final class AllDataComponents {
    public static final DataComponentType<ClipboardContent> CLIPBOARD_CONTENT = new DataComponentType<>();

    private AllDataComponents() {
    }
}
