// Stand-in for MineColonies' building view with modules.
package com.minecolonies.api.colony.buildings.views;

public interface IModuleContainerView {
    <T> T getModuleViewByType(Class<T> type);
}
