// Stand-in for Blaze3D's BufferUploader: keeps the vertices last drawn.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class BufferUploader {
    public static List<float[]> lastDrawn;

    /**
     * Only keeps the list, unlike Blaze3D's, which uploads and draws it.
     */
    public static void m_231202_(List<float[]> vertices) {
        lastDrawn = vertices;
    }
}
