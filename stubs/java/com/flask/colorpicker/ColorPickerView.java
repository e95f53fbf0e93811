package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's ColorPickerView. The callers only name its wheel type;
 * the stand-in dialog (builder.ColorPickerDialogBuilder) draws its swatches itself.
 */
public class ColorPickerView {

    public enum WHEEL_TYPE {
        CIRCLE
    }

    private ColorPickerView() {
    }
}
