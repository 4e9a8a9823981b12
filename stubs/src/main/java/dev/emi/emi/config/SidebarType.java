// Stand-in for EMI's sidebar pages: a name and the button icon's texture position.
package dev.emi.emi.config;

public enum SidebarType {
    NONE("none", 0, 146),
    INDEX("index", 16, 146),
    CRAFTABLES("craftables", 32, 146),
    FAVORITES("favorites", 48, 146),
    CRAFT_HISTORY("craft-history", 64, 146);

    public final String name;
    public final int u;
    public final int v;

    SidebarType(String name, int u, int v) {
        this.name = name;
        this.u = u;
        this.v = v;
    }
}
