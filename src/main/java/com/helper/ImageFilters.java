/*
 * Each public filter only picks an effect code with up to four parameters for pixels, or a 3x3
 * kernel, divisor and offset for convolve. Both loops read every ARGB pixel, compute red, green
 * and blue as doubles, clamp them to 0..255 and keep the source alpha. The input bitmap is only
 * read, never written.
 */
package com.helper;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * The effects of Editor's filter list. Each returns a new bitmap of the input's size, computed
 * from its pixels by the one pixel loop or the one 3x3 convolution below.
 */
public class ImageFilters {

    private static final int GRAY = 0, OLD = 1, SEPIA = 2, INVERT = 3, FACTOR = 4, GAMMA = 5,
            DEPTH = 6, CONTRAST = 7, BOOST = 8, TINT = 9, SPECKLE = 10, SHADE = 11, PIXELATE = 12;
    /**
     * One generator shared across calls, so speckle filters give a different result each time.
     */
    private static final Random random = new Random();

    public static Bitmap changeToGray(Bitmap src) {
        return pixels(src, GRAY, 0, 0, 0, 0);
    }

    public static Bitmap changeToOld(Bitmap src) {
        return pixels(src, OLD, 0, 0, 0, 0);
    }

    /**
     * Tones the gray picture: type 0 adds red, green and blue to it, type 1 scales it by them in
     * percent.
     */
    public static Bitmap createSepiaToningEffect(Bitmap src, int type, double red, double green, double blue) {
        return pixels(src, SEPIA, type, red, green, blue);
    }

    public static Bitmap doInvert(Bitmap src) {
        return pixels(src, INVERT, 0, 0, 0, 0);
    }

    public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
        return pixels(src, FACTOR, 0, red, green, blue);
    }

    public static Bitmap doGamma(Bitmap src, double red, double green, double blue) {
        return pixels(src, GAMMA, 0, red, green, blue);
    }

    public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        return pixels(src, DEPTH, bitOffset, 0, 0, 0);
    }

    public static Bitmap createContrast(Bitmap src, double value) {
        return pixels(src, CONTRAST, value, 0, 0, 0);
    }

    /**
     * Scales the red (type 1), green (2) or blue (3) channel by percent.
     */
    public static Bitmap boost(Bitmap src, int type, float percent) {
        return pixels(src, BOOST, type, percent, 0, 0);
    }

    /**
     * Turns the hue by degree.
     */
    public static Bitmap tintImage(Bitmap src, int degree) {
        return pixels(src, TINT, degree, 0, 0, 0);
    }

    public static Bitmap applyFleaEffect(Bitmap src) {
        // A p1 of -1 asks for a random colour per speck; applySnowEffect passes white (0xFFFFFF)
        // and applyBlackFilter passes 0, which is black.
        return pixels(src, SPECKLE, -1, 0, 0, 0);
    }

    public static Bitmap applySnowEffect(Bitmap src) {
        return pixels(src, SPECKLE, 0xFFFFFF, 0, 0, 0);
    }

    public static Bitmap applyBlackFilter(Bitmap src) {
        return pixels(src, SPECKLE, 0, 0, 0, 0);
    }

    /**
     * Keeps only the bits of each channel that shadingColor has.
     */
    public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        return pixels(src, SHADE, shadingColor, 0, 0, 0);
    }

    public static Bitmap changeToPixelate(Bitmap src) {
        // Blocks of 8x8 pixels: p1 becomes the block size.
        return pixels(src, PIXELATE, 8, 0, 0, 0);
    }

    public static Bitmap smooth(Bitmap src, double value) {
        // The divisor equals the kernel sum, value + 8, so flat areas keep their colour; a value
        // of 1 gives the plain 3x3 mean.
        return convolve(src, new double[]{1, 1, 1, 1, value, 1, 1, 1, 1}, value + 8, 0);
    }

    public static Bitmap emboss(Bitmap src) {
        // This kernel sums to 0, so flat areas land on the offset 127, a mid grey, and edges turn
        // lighter or darker.
        return convolve(src, new double[]{-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
    }

    public static Bitmap engrave(Bitmap src) {
        // The kernel sums to 0, so flat areas become 95 and only the difference along the diagonal
        // shows.
        return convolve(src, new double[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
    }

    public static Bitmap changeToRelief(Bitmap src) {
        // The kernel sums to 1, so flat areas keep their colour and the diagonal gradient is added
        // to them.
        return convolve(src, new double[]{-2, -1, 0, -1, 1, 1, 0, 1, 2}, 1, 0);
    }

    public static Bitmap changeToSharpen(Bitmap src) {
        // The kernel sums to 3 and the divisor is 3, so flat areas stay unchanged while edges are
        // amplified.
        return convolve(src, new double[]{0, -2, 0, -2, 11, -2, 0, -2, 0}, 3, 0);
    }

    public static Bitmap applyMeanRemoval(Bitmap src) {
        // The kernel sums to 1, so flat areas stay unchanged and each pixel is pushed away from
        // its eight neighbours.
        return convolve(src, new double[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
    }

    public static Bitmap blurWithFilter(Bitmap src) {
        // The weights sum to 16, so dividing by 16 gives a weighted mean that favours the centre.
        return convolve(src, new double[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
    }

    /**
     * A box blur: the 3x3 mean, radius times over.
     */
    public static Bitmap fastblur(Bitmap src, int radius) {
        // A radius of 0 or less returns src itself, not a copy; each pass allocates a new bitmap,
        // so the cost grows with radius.
        for (int i = 0; i < radius; i++) {
            src = convolve(src, new double[]{1, 1, 1, 1, 1, 1, 1, 1, 1}, 9, 0);
        }
        return src;
    }

    private static Bitmap pixels(Bitmap src, int effect, double p1, double p2, double p3, double p4) {
        int width = src.getWidth(), height = src.getHeight();
        int[] in = new int[width * height], out = new int[in.length];
        src.getPixels(in, 0, width, 0, 0, width, height);
        // Computed once outside the loop: cos and sin are used only by TINT, and contrast only by
        // CONTRAST, both from p1. With p1 = 50, contrast is (150 / 100)^2 = 2.25, so a red of 160
        // becomes (160 - 128) * 2.25 + 128 = 200.
        double cos = Math.cos(Math.toRadians(p1)), sin = Math.sin(Math.toRadians(p1));
        double contrast = Math.pow((100 + p1) / 100, 2);
        for (int i = 0; i < in.length; i++) {
            // block is p1 truncated to an int. It is the block size for PIXELATE, the step for
            // DEPTH, the speck colour for SPECKLE and the channel mask for SHADE.
            int x = i % width, y = i / width, block = (int) p1;
            // PIXELATE reads the top-left pixel of the block that holds (x, y); with block 8,
            // pixel (13, 5) takes the colour of pixel (8, 0).
            int c = effect == PIXELATE ? in[(y - y % block) * width + x - x % block] : in[i];
            int r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
            // gray uses the luma weights 0.299, 0.587 and 0.114, and is the starting point for
            // GRAY and SEPIA.
            double gray = 0.299 * r + 0.587 * g + 0.114 * b, nr = r, ng = g, nb = b;
            switch (effect) {
                case GRAY:
                    nr = ng = nb = gray;
                    break;
                case OLD:
                    // Each row of this matrix sums above 1, so bright pixels saturate: white gives
                    // 255 * 1.351 for red, which clamp cuts to 255.
                    nr = 0.393 * r + 0.769 * g + 0.189 * b;
                    ng = 0.349 * r + 0.686 * g + 0.168 * b;
                    nb = 0.272 * r + 0.534 * g + 0.131 * b;
                    break;
                case SEPIA:
                    // Type 0 adds: a gray of 100 with red 40 gives 140. Type 1 scales: a gray of
                    // 100 with red 80 gives 80.
                    nr = p1 == 0 ? gray + p2 : gray * p2 / 100;
                    ng = p1 == 0 ? gray + p3 : gray * p3 / 100;
                    nb = p1 == 0 ? gray + p4 : gray * p4 / 100;
                    break;
                case INVERT:
                    nr = 255 - r;
                    ng = 255 - g;
                    nb = 255 - b;
                    break;
                case FACTOR:
                    nr = r * p2;
                    ng = g * p3;
                    nb = b * p4;
                    break;
                case GAMMA:
                    // A value above 1 brightens mid tones: with 2.0, a channel of 64 becomes 255 *
                    // sqrt(64 / 255), about 127.
                    nr = 255 * Math.pow(r / 255.0, 1 / p2);
                    ng = 255 * Math.pow(g / 255.0, 1 / p3);
                    nb = 255 * Math.pow(b / 255.0, 1 / p4);
                    break;
                case DEPTH:
                    // Values are rounded down to a multiple of block: with block 64, 200 becomes
                    // 192. The integer % means decreaseColorDepth needs a bitOffset above 0.
                    nr = r - r % block;
                    ng = g - g % block;
                    nb = b - b % block;
                    break;
                case CONTRAST:
                    nr = (r - 128) * contrast + 128;
                    ng = (g - 128) * contrast + 128;
                    nb = (b - 128) * contrast + 128;
                    break;
                case BOOST:
                    // Only the channel named by type is multiplied, and p2 is the plain factor:
                    // 1.5 turns a red of 100 into 150. Any other type leaves the pixel unchanged.
                    nr = p1 == 1 ? r * p2 : r;
                    ng = p1 == 2 ? g * p2 : g;
                    nb = p1 == 3 ? b * p2 : b;
                    break;
                case TINT:
                    // The hue rotation matrix, on luminance weights 0.213, 0.715 and 0.072.
                    nr = (0.213 + 0.787 * cos - 0.213 * sin) * r + (0.715 - 0.715 * cos - 0.715 * sin) * g
                            + (0.072 - 0.072 * cos + 0.928 * sin) * b;
                    ng = (0.213 - 0.213 * cos + 0.143 * sin) * r + (0.715 + 0.285 * cos + 0.140 * sin) * g
                            + (0.072 - 0.072 * cos - 0.283 * sin) * b;
                    nb = (0.213 - 0.213 * cos - 0.787 * sin) * r + (0.715 - 0.715 * cos + 0.715 * sin) * g
                            + (0.072 + 0.928 * cos + 0.072 * sin) * b;
                    break;
                case SPECKLE:
                    // Each pixel has a 1 in 20 chance of becoming a speck, so about 5% of pixels
                    // change.
                    if (random.nextInt(20) == 0) {
                        // A negative p1 draws a random 24-bit colour for each speck; otherwise
                        // every speck uses the colour given in p1.
                        int speck = p1 < 0 ? random.nextInt(0x1000000) : block;
                        nr = speck >> 16 & 0xFF;
                        ng = speck >> 8 & 0xFF;
                        nb = speck & 0xFF;
                    }
                    break;
                case SHADE:
                    // Shifts bind tighter than &, so each channel is masked by its own byte of
                    // shadingColor; with 0x00FF00 only green survives.
                    nr = r & block >> 16;
                    ng = g & block >> 8;
                    nb = b & block;
                    break;
            }
            // The alpha comes from c, which for PIXELATE is the block's source pixel. clamp
            // truncates after bounding, so 127.7 becomes 127.
            out[i] = c & 0xFF000000 | clamp(nr) << 16 | clamp(ng) << 8 | clamp(nb);
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Each channel becomes the kernel's weighted sum of the 3x3 neighbourhood, divided by divisor
     * and shifted by offset. Edge pixels repeat outwards.
     */
    private static Bitmap convolve(Bitmap src, double[] kernel, double divisor, int offset) {
        int width = src.getWidth(), height = src.getHeight();
        int[] in = new int[width * height], out = new int[in.length];
        src.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    // Neighbour k sits at row offset k / 3 - 1 and column offset k % 3 - 1, so k =
                    // 0 is up-left, 4 is the centre and 8 is down-right.
                    int row = Math.min(Math.max(y + k / 3 - 1, 0), height - 1);
                    int c = in[row * width + Math.min(Math.max(x + k % 3 - 1, 0), width - 1)];
                    r += (c >> 16 & 0xFF) * kernel[k];
                    g += (c >> 8 & 0xFF) * kernel[k];
                    b += (c & 0xFF) * kernel[k];
                }
                // The sum is divided, then the offset is added, then clamped: emboss on a flat
                // area gives 0 / 1 + 127 = 127.
                out[y * width + x] = in[y * width + x] & 0xFF000000 | clamp(r / divisor + offset) << 16
                        | clamp(g / divisor + offset) << 8 | clamp(b / divisor + offset);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
