package cn.Ragnarok;

import android.graphics.Bitmap;

/**
 * Stand-in for the cn.Ragnarok BitmapFilter library, which no registry serves: changeStyle with
 * the two styles Editor uses. Style 7 darkens the picture towards its edges (a vignette); style 17
 * turns it black and white on a brightness threshold. Other styles leave the picture as it is.
 */
public class BitmapFilter {

    public static Bitmap changeStyle(Bitmap src, int style) {
        if (style != 7 && style != 17) {
            return src;
        }
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        double cx = width / 2.0, cy = height / 2.0;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i], r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
            if (style == 7) {
                double dx = (i % width - cx) / cx, dy = (i / width - cy) / cy;
                double keep = Math.max(0, 1 - 0.4 * (dx * dx + dy * dy));
                r = (int) (r * keep);
                g = (int) (g * keep);
                b = (int) (b * keep);
            } else {
                r = g = b = r * 299 + g * 587 + b * 114 > 127500 ? 255 : 0;
            }
            pixels[i] = c & 0xFF000000 | r << 16 | g << 8 | b;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
