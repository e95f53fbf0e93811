// Stands in for the GPUImage library's saturation filter, computed on the CPU because the host
// has no OpenGL ES. Mixes each pixel with its luminance grey: 0 is grey, 1 leaves it, 2 doubles.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation = 1;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected int[] apply(int[] p, int w, int h) {
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
            float lum = 0.2125f * r + 0.7154f * g + 0.0721f * b;
            p[i] = pack(c >>> 24, lum + (r - lum) * saturation, lum + (g - lum) * saturation, lum + (b - lum) * saturation);
        }
        return p;
    }
}
