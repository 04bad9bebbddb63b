/*
 * Opens template 11 with a red 400x300 photo and a green 200x500 photo, then checks Editor's
 * layouts, touch handling and menus. The photos live in Editor's static _PhotosArray, so each test
 * reads them there rather than through the activity. Menu items are chosen through Launch.pick,
 * which always goes through the shared FilterListView.
 */
package com.telvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * Expected centre pixels of the decoded red and green JPEGs; lossy compression keeps them off
     * the exact colours that were written.
     */
    private static final int RED = 0xFFFE0000, GREEN = 0xFF00FF01;
    private Editor editor;

    @Before
    public void open() throws Exception {
        editor = Launch.open(11, Launch.jpeg(400, 300, 0xFF0000), Launch.jpeg(200, 500, 0x00FF00));
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void everyTemplateLaysOutItsPhotosInDistinctCellsWithGaps() {
        // Digit n is the number of photos template n holds; entry 45 stands for template 99, which
        // is given 4.
        String counts = "111112233334334444444444444445454455555566559";
        HashMap<String, Integer> layouts = new HashMap<String, Integer>();
        for (int n = 0; n <= 45; n++) {
            // Reopening each template in turn reuses the two photos from the setup.
            Editor.openTemplate(n == 45 ? 99 : n);
            int count = n == 45 ? 4 : counts.charAt(n) - '0';
            assertEquals(count, Editor._PhotosArray.size());
            StringBuilder layout = new StringBuilder();
            for (int i = 0; i < count; i++) {
                PhotoImage photo = Editor._PhotosArray.get(i);
                // With two source photos the cells alternate between them, so even cells are red
                // and odd ones green.
                assertEquals(i % 2 == 0 ? RED : GREEN, centre(photo.getBitmapFiltered()));
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) photo.getLayoutParams();
                Rect cell = new Rect(p.leftMargin, p.topMargin, p.leftMargin + p.width, p.topMargin + p.height);
                // Cells must stay at least a pixel inside the 320-pixel collage square.
                assertTrue(new Rect(1, 1, 319, 319).contains(cell));
                // Each photo bitmap is cut to its cell width.
                assertEquals(p.width, photo.getBitmapFiltered().getWidth());
                for (int j = 0; j < i; j++) {
                    RelativeLayout.LayoutParams q = (RelativeLayout.LayoutParams) Editor._PhotosArray.get(j).getLayoutParams();
                    // Growing the cell by a pixel on every side before the overlap test demands a
                    // gap of at least one pixel between cells.
                    assertFalse(Rect.intersects(new Rect(cell.left - 1, cell.top - 1, cell.right + 1, cell.bottom + 1),
                            new Rect(q.leftMargin, q.topMargin, q.leftMargin + q.width, q.topMargin + q.height)));
                }
                layout.append(cell);
            }
            Integer same = layouts.put(layout.toString(), n);
            // Only the single-photo templates 0 to 4 may share a layout, and template 99 may
            // repeat template 11.
            assertTrue(same == null || n <= 4 || n == 45 && same == 11);
        }
    }

    @Test
    public void touchSelectsAPhotoAndHoldsOthersOff() {
        PhotoImage first = Editor._PhotosArray.get(0), second = Editor._PhotosArray.get(1);
        Launch.touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        Launch.touch(second, MotionEvent.ACTION_UP, 10, 10);
        // The earlier UP released the hold, so this down is accepted; with no UP after it, the
        // hold stays on.
        Launch.touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(0, Editor._IdOfSelectedView);
        assertTrue(first._MarkerOn);
        assertFalse(second._MarkerOn);
        // While first is still held, second ignores the touch and the selection stays 0.
        Launch.touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(0, Editor._IdOfSelectedView);
    }

    @Test
    public void dragMovesThePhotoInItsCell() {
        PhotoImage photo = Editor._PhotosArray.get(2);
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        Launch.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // A move from (10, 10) to (40, 30) grows the translation by 30 and 20.
        Launch.touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        photo.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void longPressThenTapSwapsTwoPhotos() {
        PhotoImage first = Editor._PhotosArray.get(0), second = Editor._PhotosArray.get(1);
        Bitmap red = first.getBitmapFiltered(), green = second.getBitmapFiltered();
        Launch.touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        // One second passes the long-press timeout, so the long click fires and arms swap mode
        // with photo 0.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Launch.touch(first, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(Editor.swapModeOn);
        Launch.touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(1, Editor._PhotoToSwitch2);
        // The swap runs in second's touch handler, which gives first the green bitmap and takes
        // the red pair itself.
        assertSame(green, shown(first));
        assertSame(red, second.getBitmapFiltered());
        assertSame(red, second.getBitmapOriginal());
    }

    @Test
    public void frameShowsOverTheCollageAndZeroHidesIt() {
        ImageView frame = editor.findViewById(R.id.FrameImageView);
        Launch.pick(editor, R.id.framesImageView, 3);
        AdapterView<?> list = editor.findViewById(R.id.FilterListView);
        // The frames list has five entries, labelled by position.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("4", ((TextView) list.getAdapter().getView(4, null, list)).getText());
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The frame bitmap is scaled to the collage width.
        assertEquals(320, shown(frame).getWidth());
        Launch.pick(editor, R.id.framesImageView, 0);
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void paletteRecoloursTheMask() {
        editor.findViewById(R.id.backgroundsImageView).performClick();
        Launch.pick(editor, R.id.paletteImageView, 2);
        Bitmap mask = shown(editor.get_MasksArray().get(0).getMaskImageView());
        assertEquals(0xFFE53935, mask.getPixel(1, 1));
        // Alpha is 0 at the centre: the mask paints only the borders and leaves the photos
        // visible.
        assertEquals(0, mask.getPixel(160, 160) >>> 24);
    }

    @Test
    public void noneThenColourFillsTheCollageBackground() {
        editor.findViewById(R.id.backgroundsImageView).performClick();
        Launch.pick(editor, R.id.noneImageView, 5);
        assertEquals(0xFF43A047, ((ColorDrawable) Editor.StickersLayout.getBackground()).getColor());
    }

    @Test
    public void patternFillsTheTemplateMask() {
        editor.findViewById(R.id.backgroundsImageView).performClick();
        Launch.pick(editor, R.id.patternImageView, 3);
        ImageView overlay = editor.findViewById(R.id.frameWithPatternImageView);
        Bitmap pattern = BitmapFactory.decodeResource(editor.getResources(), R.drawable.pattern3);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(pattern.getPixel(12, 12), shown(overlay).getPixel(36, 12));
        // Guards against a pass where both pixels are transparent zero.
        assertNotEquals(0, pattern.getPixel(12, 12));
        // The centre is transparent, as with the colour mask.
        assertEquals(0, shown(overlay).getPixel(160, 160) >>> 24);
    }

    @Test
    public void savePhotosToListKeepsTheCurrentPhotos() {
        Editor.savePhotosToList();
        // List equality, element by element, against the copy kept on the application.
        assertEquals(Editor._PhotosArray, ((CollageApplication) editor.getApplication())._PhotosArrayOld);
    }
}
