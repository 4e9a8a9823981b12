// Stand-in for EMI's crafting tree screen: lays BoM.tree out a row of 40 pixels a level, leaves
// 40 pixels apart and parents over their children, and finds the node under the mouse.
package dev.emi.emi.screen;

import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialNode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public class BoMScreen extends Screen {
    private static final int SPACING = 40;
    private static final int NODE_WIDTH = 32;

    /** The screen it was opened from. */
    @Nullable
    public final Screen old;
    private final List<Node> nodes = new ArrayList<>();
    private int nodeHeight;
    /**
     * In this stub the scale stays 1 and the offsets stay 0, since it has none of the dragging or
     * zooming that EMI's tree screen has.
     */
    private double offX;
    private double offY;
    private float scale = 1;

    public record Hover(MaterialNode node) {
    }

    private record Node(int x, int y, int width, MaterialNode node) {
    }

    public BoMScreen(@Nullable Screen old) {
        this.old = old;
    }

    @Override
    protected void init() {
        nodes.clear();
        nodeHeight = 0;
        if (BoM.tree != null) {
            layout(BoM.tree.goal, 0, new int[1]);
        }
    }

    /** Returns the node's x. */
    private int layout(MaterialNode node, int depth, int[] nextLeaf) {
        nodeHeight = Math.max(nodeHeight, depth + 1);
        int x;
        if (node.children == null || node.children.isEmpty()) {
            x = nextLeaf[0]++ * SPACING;
        } else {
            int first = layout(node.children.get(0), depth + 1, nextLeaf);
            int last = first;
            for (var child : node.children.subList(1, node.children.size())) {
                last = layout(child, depth + 1, nextLeaf);
            }
            x = (first + last) / 2;
        }
        nodes.add(new Node(x, depth * SPACING, NODE_WIDTH, node));
        return x;
    }

    public float getScale() {
        return scale;
    }

    @Nullable
    public Hover getHoveredStack(int mouseX, int mouseY) {
        double x = (mouseX - width / 2) / scale - offX;
        double y = (mouseY - height / 2) / scale - offY;
        for (var node : nodes) {
            if (Math.abs(x - node.x) <= node.width / 2.0 && Math.abs(y - node.y) <= 8) {
                return new Hover(node.node);
            }
        }
        return null;
    }
}
