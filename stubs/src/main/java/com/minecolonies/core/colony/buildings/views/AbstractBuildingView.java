// Stand-in for MineColonies' client building view: its module views, kept by building id as the
// server sends them.
package com.minecolonies.core.colony.buildings.views;

import com.minecolonies.api.colony.buildings.views.IModuleContainerView;
import com.minecolonies.api.items.component.BuildingId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class AbstractBuildingView implements IModuleContainerView {
    /**
     * Views self-register here by id when built; MineColonies' own building view keeps no such
     * registry.
     */
    private static final Map<BuildingId, AbstractBuildingView> VIEWS = new HashMap<>();

    private final List<Object> modules;

    public AbstractBuildingView(BuildingId id, Object... modules) {
        this.modules = List.of(modules);
        VIEWS.put(id, this);
    }

    @Nullable
    public static AbstractBuildingView byId(BuildingId id) {
        return VIEWS.get(id);
    }

    @Override
    @Nullable
    public <T> T getModuleViewByType(Class<T> type) {
        return modules.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }
}
