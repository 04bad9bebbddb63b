/*
 * Opens template 5 with one blue-grey photo and checks the filters. It covers the menu path, where
 * a picked filter runs on the selected photo while a progress dialog is shown, and the range of
 * ids primeniFilter accepts. It also checks the exact pixel results of four ImageFilters routines
 * on tiny bitmaps.
 */
package com.telvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;

import com.helper.ImageFilters;

import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    private Editor editor;

    @Before
    public void open() throws Exception {
        editor = Launch.open(5, Launch.jpeg(300, 300, 0x336699));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap bitmap(int width, int... pixels) {
        return Bitmap.createBitmap(pixels, width, pixels.length / width, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void pickedFilterRunsOnTheSelectedPhoto() throws Exception {
        PhotoImage first = Editor._PhotosArray.get(0), second = Editor._PhotosArray.get(1);
        Bitmap before = second.getBitmapFiltered(), untouched = first.getBitmapFiltered();
        // Down then UP selects the second photo and releases the hold on the others.
        Launch.touch(second, MotionEvent.ACTION_DOWN, 5, 5);
        Launch.touch(second, MotionEvent.ACTION_UP, 5, 5);
        filter(7);
        int was = before.getPixel(9, 9), now = second.getBitmapFiltered().getPixel(9, 9);
        // Filter 7 inverts the colour and keeps alpha: each RGB byte b becomes 255 - b.
        assertEquals(was & 0xFF000000 | ~was & 0xFFFFFF, now);
        assertEquals(7, second._FilterId);
        assertSame(second.getBitmapFiltered(), ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertSame(untouched, first.getBitmapFiltered());
        filter(0);
        // Filter 0 brings back the unfiltered bitmap that was shown first.
        assertSame(before, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }

    private void filter(int position) throws InterruptedException {
        Launch.pick(editor, R.id.imagefiltersImageView, position);
        // Polls for up to about ten seconds until pDialog is null, sleeping so the filter work can
        // finish and running main-looper tasks on each turn.
        for (int i = 0; i < 1000 && editor.pDialog != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void zeroKeepsThePhotoEachOtherFilterChangesItAndPast35IsNull() {
        int[] noise = new int[400];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            // Random opaque pixels, seeded so runs repeat, so any working filter must change at
            // least one of them.
            noise[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap photo = bitmap(20, noise);
        // Id 0 returns the very same bitmap, not a copy.
        assertSame(photo, editor.primeniFilter(0, photo));
        for (int id = 1; id <= 35; id++) {
            Bitmap result = editor.primeniFilter(id, photo);
            assertEquals(20, result.getWidth());
            assertEquals(20, result.getHeight());
            assertFalse("filter " + id, Arrays.equals(noise, pixels(result)));
        }
        // Ids outside 0 to 35 give null.
        assertNull(editor.primeniFilter(36, photo));
        assertNull(editor.primeniFilter(-1, photo));
    }

    @Test
    public void grayInvertBlurAndBoostComputeExactPixels() {
        Bitmap one = bitmap(1, 0xFFC86432);
        // Pixel C8 64 32 is R 200, G 100, B 50; inverting gives 55, 155, 205, which is 37 9B CD.
        assertEquals(0xFF7C7C7C, ImageFilters.changeToGray(one).getPixel(0, 0));
        assertEquals(0xFF379BCD, ImageFilters.doInvert(one).getPixel(0, 0));
        // Type 1 scales red: 200 x 1.5 = 300, clamped to 255. Type 2 scales green: 100 x 0.75 =
        // 75, which is 0x4B.
        assertEquals(0xFFFF6432, ImageFilters.boost(one, 1, 1.5f).getPixel(0, 0));
        assertEquals(0xFFC84B32, ImageFilters.boost(one, 2, 0.75f).getPixel(0, 0));
        int k = 0xFF000000, w = 0xFFFFFFFF;
        Bitmap blur = ImageFilters.blurWithFilter(bitmap(3, k, k, k, k, w, k, k, k, k));
        // A single white pixel spreads as 255 x 4/16, 2/16 and 1/16, truncated to 63, 31 and 15 at
        // the centre, an edge and a corner.
        assertEquals(0xFF3F3F3F, blur.getPixel(1, 1));
        assertEquals(0xFF1F1F1F, blur.getPixel(1, 0));
        assertEquals(0xFF0F0F0F, blur.getPixel(0, 0));
    }
}
