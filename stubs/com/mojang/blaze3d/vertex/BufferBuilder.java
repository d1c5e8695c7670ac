// Stand-in for Blaze3D's BufferBuilder: keeps each vertex as {x, y, z, red, green, blue, alpha}.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private List<float[]> vertices;

    /**
     * Ignores mode and format, unlike Minecraft's BufferBuilder, which builds its buffer by them.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        vertices = new ArrayList<>();
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        vertices.add(new float[]{p.x, p.y, p.z, 0, 0, 0, 0});
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        System.arraycopy(new float[]{red, green, blue, alpha}, 0, vertices.get(vertices.size() - 1), 3, 4);
        return this;
    }

    @Override
    public void m_5752_() {}

    public List<float[]> m_231175_() {
        return vertices;
    }
}
