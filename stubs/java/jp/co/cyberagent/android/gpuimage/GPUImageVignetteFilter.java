// Stands in for the GPUImage library's vignette filter, computed on the CPU because the host has
// no OpenGL ES. Darkens towards black with the distance from the centre (in image-size units),
// from no change at vignetteStart to full black at vignetteEnd.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private float start = 0.3f;
    private final float end = 0.75f;

    public void setVignetteStart(float start) {
        this.start = start;
    }

    @Override
    protected int[] apply(int[] p, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = (float) Math.hypot((x + 0.5f) / w - 0.5f, (y + 0.5f) / h - 0.5f);
                float t = start >= end ? (d < end ? 0 : 1) : Math.max(0, Math.min(1, (d - start) / (end - start)));
                float keep = 1 - t * t * (3 - 2 * t);
                int c = p[y * w + x];
                p[y * w + x] = pack(c >>> 24, (c >> 16 & 255) * keep, (c >> 8 & 255) * keep, (c & 255) * keep);
            }
        }
        return p;
    }
}
