// Stands in for the GPUImage library's renderer (jp.co.cyberagent.android.gpuimage.GPUImage).
// The real one draws through OpenGL ES, which the host lacks, so this one computes the current
// filter on the CPU from the image's pixels and never touches GL.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

public class GPUImage {

    private GLSurfaceView surfaceView;
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    /** Only remembers the view; no renderer is set on it. */
    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    /** Shows the filtered image as the surface view's background, so the preview is visible. */
    public void requestRender() {
        if (surfaceView != null && image != null) {
            surfaceView.setBackground(new BitmapDrawable(surfaceView.getResources(), getBitmapWithFilterApplied()));
        }
    }

    /** A new bitmap: the image set, with the current filter (if any) applied. */
    public Bitmap getBitmapWithFilterApplied() {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        if (filter != null) {
            pixels = filter.apply(pixels, w, h);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
