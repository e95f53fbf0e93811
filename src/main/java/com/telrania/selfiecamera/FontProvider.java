package com.telrania.selfiecamera;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts shipped as assets. A font named N is the asset "N.ttf" at the top of the assets, as
 * EditActivity loads it. Typefaces are made once and kept.
 */
public class FontProvider {

    private static final String EXTENSION = ".ttf";

    private final AssetManager assets;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.assets = resources.getAssets();
    }

    /** The font names in asset order; empty when the assets cannot be listed. */
    public List<String> getFontNames() {
        List<String> names = new ArrayList<>();
        try {
            for (String file : assets.list("")) {
                if (file.endsWith(EXTENSION)) {
                    names.add(file.substring(0, file.length() - EXTENSION.length()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }

    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, name + EXTENSION);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
