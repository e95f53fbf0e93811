// Stands in for the GPUImage library's gaussian blur filter, computed on the CPU because the host
// has no OpenGL ES. Like the real one it blurs in two passes (across, then down) with nine
// weighted taps spaced blurSize pixels apart; 0 leaves the image as is.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private static final float[] WEIGHTS = {0.05f, 0.09f, 0.12f, 0.15f, 0.18f, 0.15f, 0.12f, 0.09f, 0.05f};
    private float blurSize = 1;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected int[] apply(int[] p, int w, int h) {
        return pass(pass(p, w, h, 1, 0), w, h, 0, 1);
    }

    private int[] pass(int[] p, int w, int h, int dx, int dy) {
        int[] out = new int[p.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < WEIGHTS.length; k++) {
                    int o = Math.round((k - 4) * blurSize);
                    int sx = Math.max(0, Math.min(w - 1, x + o * dx)), sy = Math.max(0, Math.min(h - 1, y + o * dy));
                    int c = p[sy * w + sx];
                    a += WEIGHTS[k] * (c >>> 24);
                    r += WEIGHTS[k] * (c >> 16 & 255);
                    g += WEIGHTS[k] * (c >> 8 & 255);
                    b += WEIGHTS[k] * (c & 255);
                }
                out[y * w + x] = pack(a, r, g, b);
            }
        }
        return out;
    }
}
