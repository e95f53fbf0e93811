// Stands in for the GPUImage library's sharpen filter, computed on the CPU because the host has
// no OpenGL ES. Each channel becomes centre * (1 + 4s) - (left + right + up + down) * s for
// sharpness s (-4..4, 0 leaves it); neighbours past the edge repeat the edge pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected int[] apply(int[] p, int w, int h) {
        int[] out = new int[p.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = p[y * w + x];
                int[] n = {p[y * w + Math.max(x - 1, 0)], p[y * w + Math.min(x + 1, w - 1)],
                        p[Math.max(y - 1, 0) * w + x], p[Math.min(y + 1, h - 1) * w + x]};
                float[] v = new float[3];
                for (int k = 0; k < 3; k++) {
                    int shift = 16 - 8 * k;
                    int sum = 0;
                    for (int q : n) {
                        sum += q >> shift & 255;
                    }
                    v[k] = (c >> shift & 255) * (1 + 4 * sharpness) - sum * sharpness;
                }
                out[y * w + x] = pack(c >>> 24, v[0], v[1], v[2]);
            }
        }
        return out;
    }
}
