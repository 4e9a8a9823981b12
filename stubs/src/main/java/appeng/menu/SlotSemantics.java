// Stand-in for AE2's slot roles: the pattern slots of the encoding terminal.
package appeng.menu;

public enum SlotSemantics {
    BLANK_PATTERN, ENCODED_PATTERN
}
