package com.telrania.selfiecamera;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image layer of FrameseffectActivity's canvas (the photo, or the bokeh/lighting overlay).
 * The activity uses only ImageView's own members on it; moving and scaling come from the
 * MultiTouchListener it sets on the photo.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }
}
