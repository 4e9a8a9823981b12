// Stand-in for Create's clipboard content component: its pages of entries.
package com.simibubi.create.content.equipment.clipboard;

import java.util.List;

public record ClipboardContent(ClipboardOverrides.ClipboardType type, List<List<ClipboardEntry>> pages, boolean readOnly) {
}
