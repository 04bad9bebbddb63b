/*
 * Checks what Main hands to Editor: the template id and one path per picked photo, with content
 * Uris copied to files. It also checks that Main stays open and shows a toast when nothing is
 * picked.
 */
package com.telvivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void pickedFileAndContentPhotosStartEditor() throws Exception {
        String file = Launch.jpeg(8, 8, 0xFF0000);
        Uri content = Uri.parse("content://media/images/5");
        byte[] bytes = Files.readAllBytes(new File(file).toPath());
        // The resolver serves the content Uri with the JPEG's bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(content, new ByteArrayInputStream(bytes));

        Intent editor = Launch.pick(7, Uri.fromFile(new File(file)), content);

        assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
        assertEquals(7, editor.getIntExtra("collageTemplate", -1));
        ArrayList<String> paths = editor.getStringArrayListExtra("arrayOfStrings");
        // A file Uri is passed on as its own path, while content is copied to a new file with the
        // same bytes.
        assertEquals(file, paths.get(0));
        assertArrayEquals(bytes, Files.readAllBytes(new File(paths.get(1)).toPath()));
    }

    @Test
    public void noPhotoPickedToastsAndStaysInMain() {
        // The last activity Main started is still the picker: no Editor.
        assertEquals(Intent.ACTION_GET_CONTENT, Launch.pick(3).getAction());
        assertEquals("No photo picked", ShadowToast.getTextOfLatestToast());
    }
}
