// Stand-in for Create's clipboard model states.
package com.simibubi.create.content.equipment.clipboard;

public final class ClipboardOverrides {
    private ClipboardOverrides() {
    }

    public enum ClipboardType {
        EMPTY, WRITTEN, EDITING
    }
}
