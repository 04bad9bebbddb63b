/*
 * Runs the pick-then-edit flow. onCreate lists 45 numbered templates, and a tap stores the
 * position and opens a multi-select image picker. onActivityResult turns the returned Uris into
 * file paths and starts Editor with the paths and the template position as extras. A cancel, any
 * other result or an empty selection shows a toast instead.
 */
package com.telvivo;

import android.app.ListActivity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The launcher: lists the templates, lets the user pick photos for the tapped one and opens
 * Editor with them.
 */
public class Main extends ListActivity {

    /**
     * Counts list picks in Editor; AdHelper shows an interstitial on every Nth one.
     */
    public static int counterClik = 0;
    private static final int PICK_PHOTOS = 1;
    /**
     * Position 0 is "Template 1"; the value is passed on unchanged as collageTemplate.
     */
    private int _Template = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 45 labels counted from 1, so list positions 0 to 44 are the template numbers handed to
        // Editor.
        String[] templates = new String[45];
        for (int i = 0; i < templates.length; i++) {
            templates[i] = "Template " + (i + 1);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, templates));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        _Template = position;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE is only a hint; a picker that ignores it returns one Uri in
        // getData, which onActivityResult also handles.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pick, PICK_PHOTOS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<String>();
        if (requestCode == PICK_PHOTOS && resultCode == RESULT_OK && data != null) {
            // Multiple picks arrive in ClipData, and a single pick may come only through getData,
            // so ClipData is checked first.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addPath(clip.getItemAt(i).getUri(), paths);
                }
            } else if (data.getData() != null) {
                addPath(data.getData(), paths);
            }
        }
        // paths also stays empty for other request codes, for cancels and when every copy failed,
        // so all of these end here.
        if (paths.isEmpty()) {
            Toast.makeText(this, getString(R.string.noPhoto), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent editor = new Intent(this, Editor.class);
        editor.putStringArrayListExtra("arrayOfStrings", paths);
        editor.putExtra("collageTemplate", _Template);
        startActivity(editor);
    }

    /**
     * Editor decodes files by path, so a content Uri is copied into the cache first.
     */
    private void addPath(Uri uri, ArrayList<String> paths) {
        // A file Uri already names a path; any other scheme, such as content, is copied.
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        // Naming by the current list size gives photo0.jpg, photo1.jpg and so on in order; a later
        // pick overwrites copies made earlier under the same name.
        File copy = new File(getCacheDir(), "photo" + paths.size() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            FileOutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; the loop also stops on a read of 0 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // The path is added only after the copy completes; on an IOException that photo is
            // skipped and the rest are still processed.
            paths.add(copy.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
