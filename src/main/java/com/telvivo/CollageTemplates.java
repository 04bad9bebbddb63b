/*
 * Turns a letter map into photo views inside the shared stickers layout, with a full-square mask
 * view added on top. build clears Editor's photo and mask lists and finds each letter's bounding
 * cells. It decodes the matching picked path into a bitmap cropped to that cell, and records the
 * photos and the mask in Editor's lists. setMaskAndBg and setMaskAndPattern colour a mask with a
 * solid colour or a tiled pattern; both go through keepWhereOpaque.
 */
package com.telvivo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Lays out the collage templates on the square of screen width. Each template is a map of
 * letters, one string per row of a grid over the square: photo a takes the cells marked a, photo
 * b those marked b, and so on. Template N is covered by the mask drawable template_pattern(N + 1).
 */
public class CollageTemplates {

    private Context _Context;
    private Editor _Editor;
    private RelativeLayout _StickersLayout;
    private int _Side;

    public CollageTemplates(Context context, Editor editor, RelativeLayout stickersLayout,
                            int scrHeight, int scrWidth) {
        _Context = context;
        _Editor = editor;
        _StickersLayout = stickersLayout;
        // The square's side is the screen width.
        _Side = scrWidth;
    }

    /**
     * Templates 0 to 4 show one photo over the whole square and differ in their masks.
     */
    public void template1_1(int templateNum) {
        build(templateNum, "a");
    }

    /**
     * Template numbers follow the mask drawables, not the method names, so they run out of order:
     * template3_2 uses 10, which maps to template_pattern11.
     */
    public void template2_1() { build(5, "ab"); }
    public void template2_2() { build(6, "a", "b"); }
    public void template3_1() { build(7, "ab", "ac"); }
    public void template3_2() { build(10, "ac", "bc"); }
    public void template3_3() { build(8, "aa", "bc"); }
    public void template3_4() { build(9, "ab", "cc"); }
    public void template3_5() { build(13, "abc"); }
    public void template3_6() { build(12, "a", "b", "c"); }
    public void template4_1() { build(11, "ab", "cd"); }
    public void template4_2() { build(14, "abcd"); }
    public void template4_3() { build(15, "a", "b", "c", "d"); }
    public void template4_4() { build(16, "aab", "aac", "aad"); }
    public void template4_5() { build(17, "baa", "caa", "daa"); }
    public void template4_6() { build(18, "aaa", "aaa", "bcd"); }
    public void template4_7() { build(19, "bcd", "aaa", "aaa"); }
    public void template4_8() { build(20, "abc", "ddd"); }
    public void template4_9() { build(21, "aaa", "bcd"); }
    public void template4_10() { build(22, "ab", "ac", "ad"); }
    public void template4_11() { build(23, "aab", "cdb"); }
    public void template4_12() { build(24, "abb", "acd"); }
    public void template4_13() { build(25, "ab", "cb", "cd"); }
    public void template4_14() { build(26, "aabb", "cddd"); }
    public void template4_15() { build(27, "abbb", "cccd"); }
    public void template4_16() { build(28, "ab", "cd", "cd"); }
    public void template4_17() { build(30, "ab", "ab", "cd"); }
    public void template4_18() { build(32, "abc", "abd"); }
    public void template4_19() { build(33, "acd", "bcd"); }
    public void template5_1() { build(29, "aaabbb", "ccddee"); }
    public void template5_2() { build(31, "aabbcc", "dddeee"); }
    public void template5_3() { build(34, "ab", "cc", "de"); }
    public void template5_4() { build(35, "abc", "dde"); }
    public void template5_5() { build(36, "aab", "aac", "dec"); }
    public void template5_6() { build(37, "abc", "ddd", "eee"); }
    public void template5_7() { build(42, "abc", "abd", "eee"); }
    public void template5_8() { build(43, "ab", "ac", "ad", "ae"); }
    public void template5_9() { build(38, "aabb", "aabb", "cdde"); }
    public void template5_10() { build(39, "abc", "dec"); }
    public void template6_1() { build(40, "abc", "def"); }
    public void template6_2() { build(41, "ab", "cd", "ef"); }
    public void template9_1() { build(44, "abc", "def", "ghi"); }

    private void build(int templateNum, String... rows) {
        // Everything is cleared first, so switching templates never leaves photos or masks from
        // the previous one.
        _StickersLayout.removeAllViews();
        Editor._PhotosArray.clear();
        _Editor.get_MasksArray().clear();
        _StickersLayout.getLayoutParams().height = _Side;
        // gap is 1% of the side and is taken from every edge of each cell, so neighbouring photos
        // sit 2 gaps apart. All rows must be as long as the first.
        int columns = rows[0].length(), gap = _Side / 100;
        ArrayList<String> paths = Editor.get_SelectedImagePaths();
        // Letters are taken from a upward until one is absent, so they must run without a gap: in
        // the map "ac", c is never placed.
        for (char letter = 'a'; ; letter++) {
            // left and top start past the grid and right and bottom at 0, so any matching cell
            // narrows them; bottom stays 0 only when the letter is absent.
            int left = columns, top = rows.length, right = 0, bottom = 0;
            for (int y = 0; y < rows.length; y++) {
                for (int x = 0; x < columns; x++) {
                    if (rows[y].charAt(x) == letter) {
                        left = Math.min(left, x);
                        top = Math.min(top, y);
                        right = Math.max(right, x + 1);
                        bottom = y + 1;
                    }
                }
            }
            if (bottom == 0) {
                break;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (right - left) * _Side / columns - 2 * gap, (bottom - top) * _Side / rows.length - 2 * gap);
            params.leftMargin = left * _Side / columns + gap;
            params.topMargin = top * _Side / rows.length + gap;
            // Letter a gives index 0. index % paths.size() reuses photos when cells outnumber
            // them: 4 cells with 3 paths give d the first path.
            int index = letter - 'a';
            PhotoImage photo = new PhotoImage(_Context, index,
                    decode(paths.get(index % paths.size()), params.width, params.height));
            _StickersLayout.addView(photo, params);
            Editor._PhotosArray.add(photo);
        }
        // Looked up by name, so template 5 uses template_pattern6; getIdentifier returns 0 when no
        // such drawable exists.
        int mask = _Context.getResources().getIdentifier("template_pattern" + (templateNum + 1),
                "drawable", _Context.getPackageName());
        ImageView maskView = new ImageView(_Context);
        // R.drawable.color0 must be a ColorDrawable. The mask view is added after the photos, so
        // it draws above them.
        maskView.setImageBitmap(setMaskAndBg(R.drawable.color0, mask, _Side, _Side));
        _StickersLayout.addView(maskView, new RelativeLayout.LayoutParams(_Side, _Side));
        _Editor.get_MasksArray().add(new CollageObject(mask, _Side, _Side, maskView));
    }

    /**
     * Decodes the photo sampled down to no less than the cell, then crops its centre to the cell.
     */
    private Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only outWidth and outHeight and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while the next halving would still cover the cell both ways. For
        // a 4000x3000 photo and a 480x980 cell it stops at 2, giving 2000x1500, because 4 would
        // give a height of 750, below 980.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        // The larger ratio makes the scaled crop cover the cell. For 2000x1500 into 480x980, scale
        // = max(0.24, 0.653) = 0.653, so the crop is 735x1500 starting at x = 632.
        float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        int cropWidth = Math.min(photo.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(photo.getHeight(), Math.round(height / scale));
        Bitmap crop = Bitmap.createBitmap(photo, (photo.getWidth() - cropWidth) / 2,
                (photo.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        // Filtering smooths the final resize to the exact cell size.
        return Bitmap.createScaledBitmap(crop, width, height, true);
    }

    /**
     * The colour drawable bgRes, kept only where the mask is opaque.
     */
    public Bitmap setMaskAndBg(int bgRes, int maskRes, int height, int width) {
        // The cast fails for any drawable that is not a ColorDrawable. The 1x1 bitmap of that
        // colour is tiled over the whole area.
        int color = ((ColorDrawable) _Context.getResources().getDrawable(bgRes)).getColor();
        return keepWhereOpaque(maskRes, width, height,
                Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888));
    }

    /**
     * The drawable "pattern" + position, tiled, kept only where the mask is opaque.
     */
    public Bitmap setMaskAndPattern(int maskRes, int position, int width, int height) {
        Resources res = _Context.getResources();
        // position picks the drawable pattern0, pattern1 and so on, and the pattern is tiled at
        // its own size.
        return keepWhereOpaque(maskRes, width, height, BitmapFactory.decodeResource(res,
                res.getIdentifier("pattern" + position, "drawable", _Context.getPackageName())));
    }

    /**
     * Works as a DST_IN draw: the fill, tiled over width x height, takes the alpha of the mask
     * stretched to that size.
     */
    private Bitmap keepWhereOpaque(int maskRes, int width, int height, Bitmap fill) {
        Bitmap mask = BitmapFactory.decodeResource(_Context.getResources(), maskRes);
        int maskWidth = mask.getWidth(), maskHeight = mask.getHeight();
        int fillWidth = fill.getWidth(), fillHeight = fill.getHeight();
        int[] maskPixels = new int[maskWidth * maskHeight], fillPixels = new int[fillWidth * fillHeight];
        int[] out = new int[width * height];
        mask.getPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
        fill.getPixels(fillPixels, 0, fillWidth, 0, 0, fillWidth, fillHeight);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest-neighbour sampling stretches the mask: with a 500-pixel mask and a
                // 1000-pixel side, output x = 999 reads mask column 499.
                int alpha = maskPixels[y * maskHeight / height * maskWidth + x * maskWidth / width] >>> 24;
                int color = fillPixels[y % fillHeight * fillWidth + x % fillWidth];
                // The fill's alpha is scaled by the mask's alpha, so an opaque fill under mask
                // alpha 128 gets 255 * 128 / 255 = 128; the colour bits are copied unchanged.
                out[y * width + x] = (color >>> 24) * alpha / 255 << 24 | color & 0xFFFFFF;
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
