/*
 * Test helpers that drive the app through its real entry point. Main is launched, a template row
 * is tapped, the picker Main asks for is answered, and the Editor intent Main then starts is used
 * to build Editor. All test classes share these helpers, along with small ones for JPEG files,
 * menu picks and touches.
 */
package com.telvivo;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Starts Editor the way a user does: Main, a tap on a template, photos from the picker. */
public class Launch {

    /** Writes a JPEG of one colour and returns its path. */
    public static String jpeg(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Every pixel gets the same colour; JPEG compression may shift it on decode.
        for (int i = 0; i < width * height; i++) {
            image.setRGB(i % width, i / width, rgb);
        }
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }

    /** Launches Main, taps the template, answers its picker with the Uris; returns what Main started. */
    public static Intent pick(int template, Uri... uris) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The asserts below fail unless Main asks for multiple images through GET_CONTENT.
        shadowOf(main.getListView()).performItemClick(template);
        ShadowActivity shadow = shadowOf(main);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        // One Uri goes in the data field and several go in ClipData; none leaves the result intent
        // empty.
        if (uris.length == 1) {
            result.setData(uris[0]);
        } else if (uris.length > 1) {
            ClipData clip = ClipData.newRawUri("photos", uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            result.setClipData(clip);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, result);
        // getNextStartedActivityForResult took the picker only from the for-result queue, so if
        // nothing new was started this returns the picker again.
        return shadow.getNextStartedActivity();
    }

    /** Editor as Main starts it with these photo files. */
    public static Editor open(int template, String... paths) {
        Uri[] uris = new Uri[paths.length];
        for (int i = 0; i < paths.length; i++) {
            uris[i] = Uri.fromFile(new File(paths[i]));
        }
        // setup runs Editor through create, start and resume, so its views exist when the tests
        // inspect them.
        return Robolectric.buildActivity(Editor.class, pick(template, uris)).setup().get();
    }

    /** Taps a menu button, then the item at position in the list it opens. */
    public static void pick(Editor editor, int buttonId, int position) {
        editor.findViewById(buttonId).performClick();
        AdapterView<?> list = editor.findViewById(R.id.FilterListView);
        // Every menu fills the same FilterListView, so one lookup serves all buttons.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and no meta state is set; dispatchTouchEvent goes through
        // listeners and onTouchEvent as real input does.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
