// Stands in for the GPUImage library's base filter (jp.co.cyberagent.android.gpuimage.GPUImageFilter).
// The real one is a pair of OpenGL ES shaders; the host has no OpenGL ES, so filters here compute
// their effect on the CPU in apply(). This base class leaves pixels as they are.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** The shaders only mean something to GL; a filter built from them passes pixels through. */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    /**
     * Returns the filtered pixels of a w x h image, given as ARGB ints row by row. argb is a
     * fresh copy that the filter may overwrite.
     */
    protected int[] apply(int[] argb, int w, int h) {
        return argb;
    }

    /** Packs channel values (0..255, clamped and rounded) into one ARGB pixel. */
    protected static int pack(float a, float r, float g, float b) {
        return clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
