// Stand-in for Mojang's matrix stack. There is no renderer here, so it only keeps the push and pop balanced.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private int depth;

    public void pushPose() {
        depth++;
    }

    public void popPose() {
        if (--depth < 0) {
            throw new IllegalStateException("popPose without pushPose");
        }
    }

    public void translate(float x, float y, float z) {
    }

    public void scale(float x, float y, float z) {
    }
}
