// Stand-in for MineColonies' builder resources module: what a build needs, by item.
package com.minecolonies.core.colony.buildings.moduleviews;

import com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuildingResourcesModuleView {
    private final Map<String, BuildingBuilderResource> resources = new LinkedHashMap<>();

    public Map<String, BuildingBuilderResource> getResources() {
        return resources;
    }
}
