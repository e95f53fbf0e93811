package com.telrania.selfiecamera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialog EditActivity shows while an overlay or sticker pack downloads: a spinner and a line
 * of text. The caller shows, locks and dismisses it.
 */
public class OverlayDownload extends Dialog {

    /** The dialog's column, for what a subclass shows below the spinner. */
    protected LinearLayout content;

    public OverlayDownload(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        LinearLayout progress = new LinearLayout(getContext());
        progress.setGravity(Gravity.CENTER_VERTICAL);
        progress.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("Downloading...");
        text.setPadding(padding, 0, 0, 0);
        progress.addView(text);
        content.addView(progress);
        setContentView(content);
    }
}
