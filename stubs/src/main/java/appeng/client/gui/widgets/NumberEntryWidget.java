// Stand-in for AE2's number field.
package appeng.client.gui.widgets;

public class NumberEntryWidget {
    private long value;

    public long getLongValue() {
        return value;
    }

    public void setLongValue(long value) {
        this.value = value;
    }
}
