/*
 * Reads private state of EMI's BoM screen through reflection: the node under the mouse, each tree
 * widget's position, width and material node, the row height and the pan offsets. Each accessor
 * looks up its Field or Method on first use and keeps it in an instance field, so later calls only
 * read values. Any lookup or read failure goes through giveUp, which sets failed. From then on
 * every accessor returns its neutral value (null, an empty list, -1 or 0) without trying again.
 */
package com.lanvelor.applied_emi.emi;

import com.lanvelor.applied_emi.AppliedEmi;

import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.screen.BoMScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * All reflective reads of EMI's BoM screen live here. Internals that break
 * fail once, loudly, and disable these features rather than guessing.
 */
final class EmiTreeAccess {

    /**
     * Edges are in unscaled tree coordinates, in the left, top, right, bottom order that
     * GuiGraphics.fill takes.
     */
    record NodeBox(MaterialNode node, int left, int top, int right, int bottom) {
    }

    /**
     * Set only by giveUp and never cleared, so one failure disables every accessor for the life of
     * this instance.
     */
    private boolean failed;

    /**
     * Each handle below stays null until first needed; null means not yet looked up, not absent.
     */
    @Nullable
    private Method getHoveredStack;
    @Nullable
    private Field hoverNode;
    @Nullable
    private Field screenNodes;
    @Nullable
    private Field screenNodeHeight;
    @Nullable
    private Field screenOffX;
    @Nullable
    private Field screenOffY;
    /**
     * These four are looked up together from the class of the first widget seen, and that class is
     * used for every later widget.
     */
    @Nullable
    private Field nodeX;
    @Nullable
    private Field nodeY;
    @Nullable
    private Field nodeWidth;
    @Nullable
    private Field nodeMaterial;

    @Nullable
    MaterialNode hoveredNode(BoMScreen bomScreen, int mouseX, int mouseY) {
        if (failed) {
            return null;
        }
        try {
            if (getHoveredStack == null) {
                // getMethod finds only public methods, so getHoveredStack has to be public on
                // BoMScreen or a supertype.
                getHoveredStack = BoMScreen.class.getMethod("getHoveredStack", int.class, int.class);
            }
            Object hovered = getHoveredStack.invoke(bomScreen, mouseX, mouseY);
            if (hovered == null) {
                return null;
            }
            if (hoverNode == null) {
                // Looked up on the runtime class of the first hovered result and reused for all
                // later results.
                hoverNode = open(hovered.getClass(), "node");
            }
            return (MaterialNode) hoverNode.get(hovered);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // The generic giveUp returns null typed as MaterialNode.
            return giveUp(e);
        }
    }

    /**
     * Node rectangles in unscaled tree coordinates, centred horizontally on
     * each widget's position and matched to their {@link MaterialNode}.
     */
    List<NodeBox> nodeBoxes(BoMScreen bomScreen) {
        if (failed) {
            return List.of();
        }
        try {
            if (screenNodes == null) {
                screenNodes = open(BoMScreen.class, "nodes");
            }
            // A field holding something other than a List throws ClassCastException, which is
            // caught below.
            List<?> nodes = (List<?>) screenNodes.get(bomScreen);
            if (nodes == null || nodes.isEmpty()) {
                return List.of();
            }

            List<NodeBox> boxes = new ArrayList<>(nodes.size());
            for (Object node : nodes) {
                // Only nodeX is tested because all four are set in one block; if open throws
                // partway through, failed is set and this block is not reached again.
                if (nodeX == null) {
                    nodeX = open(node.getClass(), "x");
                    nodeY = open(node.getClass(), "y");
                    nodeWidth = open(node.getClass(), "width");
                    nodeMaterial = open(node.getClass(), "node");
                }
                var material = (MaterialNode) nodeMaterial.get(node);
                if (material == null) {
                    // Widgets without a material node get no box and so are never tinted.
                    continue;
                }
                int x = nodeX.getInt(node);
                int y = nodeY.getInt(node);
                // Integer halving: width 40 at x 50 gives edges 30 and 70; width 41 also gives
                // half 20.
                int half = nodeWidth.getInt(node) / 2;
                // Rows run from y-11 to y+10, so y 30 gives top 19 and bottom 40.
                boxes.add(new NodeBox(material, x - half, y - 11, x + half, y + 10));
            }
            return boxes;
        } catch (ReflectiveOperationException | ClassCastException e) {
            giveUp(e);
            return List.of();
        }
    }

    /** The tree's row height, or {@code -1} if EMI's internals moved. */
    int nodeHeight(BoMScreen bomScreen) {
        if (failed) {
            return -1;
        }
        try {
            if (screenNodeHeight == null) {
                screenNodeHeight = open(BoMScreen.class, "nodeHeight");
            }
            return screenNodeHeight.getInt(bomScreen);
        } catch (ReflectiveOperationException e) {
            giveUp(e);
            return -1;
        }
    }

    double offX(BoMScreen bomScreen) {
        return offset(bomScreen, true);
    }

    double offY(BoMScreen bomScreen) {
        return offset(bomScreen, false);
    }

    private double offset(BoMScreen bomScreen, boolean x) {
        if (failed) {
            return 0;
        }
        try {
            if (screenOffX == null) {
                screenOffX = open(BoMScreen.class, "offX");
                // offY is looked up alongside offX, so testing screenOffX alone covers both.
                screenOffY = open(BoMScreen.class, "offY");
            }
            return (x ? screenOffX : screenOffY).getDouble(bomScreen);
        } catch (ReflectiveOperationException e) {
            giveUp(e);
            return 0;
        }
    }

    /**
     * setAccessible lets private fields be read; a renamed field throws NoSuchFieldException here.
     */
    private static Field open(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The generic return type lets any reference-returning accessor return this directly. Because
     * failed short-circuits later calls, the error is logged once.
     */
    @Nullable
    private <T> T giveUp(Exception e) {
        failed = true;
        AppliedEmi.LOGGER.error("Cannot read EMI's crafting tree internals; tree encoding features disabled", e);
        return null;
    }
}
