// Stands in for the GPUImage library's brightness filter, computed on the CPU because the host
// has no OpenGL ES. Adds brightness (-1..1, 0 leaves the image as is) to each colour channel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected int[] apply(int[] p, int w, int h) {
        float d = brightness * 255;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = pack(c >>> 24, (c >> 16 & 255) + d, (c >> 8 & 255) + d, (c & 255) + d);
        }
        return p;
    }
}
