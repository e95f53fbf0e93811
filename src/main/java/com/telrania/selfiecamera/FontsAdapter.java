/*
 * Lets ArrayAdapter build each row from simple_list_item_1, then sets that row's typeface from the
 * shared FontProvider, which creates each font once and caches it.
 */
package com.telrania.selfiecamera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the font list dialog: each font's name, written in that font.
 */
public class FontsAdapter extends ArrayAdapter<String> {

    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> fonts, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fonts);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Set on every call, since a recycled convertView still carries the previous row's font.
        row.setTypeface(fontProvider.getTypeface(getItem(position)));
        return row;
    }
}
