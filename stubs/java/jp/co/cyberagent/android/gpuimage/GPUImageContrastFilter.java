// Stands in for the GPUImage library's contrast filter, computed on the CPU because the host has
// no OpenGL ES. Scales each colour channel's distance from mid grey by contrast (1 leaves it).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast = 1;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected int[] apply(int[] p, int w, int h) {
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = pack(c >>> 24, ((c >> 16 & 255) - 127.5f) * contrast + 127.5f,
                    ((c >> 8 & 255) - 127.5f) * contrast + 127.5f, ((c & 255) - 127.5f) * contrast + 127.5f);
        }
        return p;
    }
}
