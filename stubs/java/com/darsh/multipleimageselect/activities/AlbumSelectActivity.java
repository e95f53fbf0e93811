/*
 * Walks the Pictures and DCIM folders on disk and lists the image files flat, unlike the library,
 * which queries the MediaStore and shows albums first.
 */
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the multiple-image-select library's picker screen. It lists the jpg, jpeg and png
 * files found under the public Pictures and DCIM folders, newest first; ticking a row picks it,
 * and once "limit" rows are ticked it returns RESULT_OK with them as the "images" extra
 * (ArrayList of Image). Back cancels.
 */
public class AlbumSelectActivity extends Activity {

    /** The library's limit when the caller gives none. */
    private static final int DEFAULT_LIMIT = 10;

    private final ArrayList<Image> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int limit = getIntent().getIntExtra("limit", DEFAULT_LIMIT);

        List<File> files = new ArrayList<>();
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        final List<Image> images = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (File file : files) {
            images.add(new Image(file.getName(), file.getAbsolutePath()));
            names.add(file.getName());
        }

        final ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position)) {
                    picked.add(images.get(position));
                } else {
                    picked.remove(images.get(position));
                }
                if (picked.size() >= limit) {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("images", picked);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        setContentView(listView);
    }

    private static void findImages(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                findImages(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }
}
