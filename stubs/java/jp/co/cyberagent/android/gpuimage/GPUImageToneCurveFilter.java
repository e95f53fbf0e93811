// Stands in for the GPUImage library's tone curve filter, computed on the CPU because the host
// has no OpenGL ES. Reads a Photoshop .acv curve file (big-endian shorts: version, curve count,
// then per curve a point count and (output, input) pairs in 0..255; the first four curves are
// RGB composite, red, green, blue) and runs a natural cubic spline through each curve's points
// into a 256-entry table. A pixel's channel goes through its own curve, then the composite one.
package jp.co.cyberagent.android.gpuimage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    /** Lookup tables: RGB composite, red, green, blue. Identity until a curve file is read. */
    private final int[][] tables = {table(null), table(null), table(null), table(null)};

    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort();
            int curves = in.readShort();
            for (int i = 0; i < curves && i < tables.length; i++) {
                int[][] points = new int[in.readShort()][2];
                for (int[] point : points) {
                    point[1] = in.readShort();
                    point[0] = in.readShort();
                }
                tables[i] = table(points);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable curve file", e);
        }
    }

    @Override
    protected int[] apply(int[] p, int w, int h) {
        int[] rgb = tables[0];
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = pack(c >>> 24, rgb[tables[1][c >> 16 & 255]], rgb[tables[2][c >> 8 & 255]], rgb[tables[3][c & 255]]);
        }
        return p;
    }

    /** Natural cubic spline through (input, output) points sorted by input; null: identity. */
    private static int[] table(int[][] pts) {
        int[] t = new int[256];
        for (int v = 0; v < 256; v++) {
            t[v] = v;
        }
        if (pts == null || pts.length < 2) {
            return t;
        }
        int n = pts.length;
        double[] y2 = new double[n], u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (double) (pts[i][0] - pts[i - 1][0]) / (pts[i + 1][0] - pts[i - 1][0]);
            double q = sig * y2[i - 1] + 2;
            y2[i] = (sig - 1) / q;
            u[i] = (double) (pts[i + 1][1] - pts[i][1]) / (pts[i + 1][0] - pts[i][0])
                    - (double) (pts[i][1] - pts[i - 1][1]) / (pts[i][0] - pts[i - 1][0]);
            u[i] = (6 * u[i] / (pts[i + 1][0] - pts[i - 1][0]) - sig * u[i - 1]) / q;
        }
        for (int k = n - 2; k >= 0; k--) {
            y2[k] = y2[k] * y2[k + 1] + u[k];
        }
        int k = 0;
        for (int v = 0; v < 256; v++) {
            while (k < n - 2 && v > pts[k + 1][0]) {
                k++;
            }
            double y;
            if (v <= pts[0][0]) {
                y = pts[0][1];
            } else if (v >= pts[n - 1][0]) {
                y = pts[n - 1][1];
            } else {
                double hx = pts[k + 1][0] - pts[k][0], a = (pts[k + 1][0] - v) / hx, b = (v - pts[k][0]) / hx;
                y = a * pts[k][1] + b * pts[k + 1][1] + ((a * a * a - a) * y2[k] + (b * b * b - b) * y2[k + 1]) * hx * hx / 6;
            }
            t[v] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return t;
    }
}
