package com.telrania.selfiecamera;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the filters the screens offer and moves their strength with a 0..100 bar. Each ACV_*
 * type is a tone curve read from the asset named after it: the part after "ACV_", lower case,
 * plus ".acv" (ACV_FUGU reads "fugu.acv").
 */
public class GPUImageFilterTools {

    public enum FilterType {
        ACV_AIMEI, ACV_FUGU, ACV_DANHUANG, ACV_DANLAN, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN,
        ACV_KEAI, ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN,
        ACV_CURVES01, ACV_CURVES02, ACV_CURVES03, ACV_AQUA, ACV_ARROW, ACV_BERRY, ACV_GREEN,
        ACV_MIXED, ACV_YELLOW, ACV_ZEEBRA,
        BRIGHTNESS, CONTRAST, VIGNETTE, SATURATION, SHARPEN, GAUSSIAN_BLUR
    }

    /** A new filter of the type at its default setting; an ACV_* type gets its curve asset. */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case CONTRAST:
                return new GPUImageContrastFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter();
            default:
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                String asset = type.name().substring("ACV_".length()).toLowerCase(Locale.US) + ".acv";
                try {
                    InputStream in = context.getAssets().open(asset);
                    filter.setFromCurveFileInputStream(in);
                    in.close();
                } catch (IOException e) {
                    throw new IllegalStateException("missing curve asset " + asset, e);
                }
                return filter;
        }
    }

    /** Maps a 0..100 bar onto the wrapped filter's own range; other filters ignore it. */
    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1, 1));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0, 2));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0, 2));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4, 4));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0, 1));
            } else if (filter instanceof GPUImageVignetteFilter) {
                // Higher values start the darkening further out: less vignette.
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0, 0.75f));
            }
        }

        private static float range(int percentage, float start, float end) {
            return start + (end - start) * percentage / 100f;
        }
    }
}
