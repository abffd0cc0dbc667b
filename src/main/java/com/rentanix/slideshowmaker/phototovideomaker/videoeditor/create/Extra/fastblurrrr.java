/*
 * Blurs the red, green and blue channels of a bitmap with a stack blur, where each output pixel is
 * a weighted average of the pixels within radius and the weights rise linearly toward the center.
 * doBlur blurs each row into three channel arrays, then blurs each column of those arrays back
 * into the pixel array, and writes the pixel array to the bitmap. Both passes share a circular
 * window buffer, a lookup table for the division and an offsets array. The window sums are updated
 * step by step, so the cost per pixel does not grow with the radius.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class fastblurrrr {

    // Stack blur: a horizontal pass into separate channel arrays, then a vertical pass back into the pixels.
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // When canReuseInBitmap is false, the input is copied into a new mutable bitmap with the
        // same config, so the caller's bitmap is left unchanged. When it is true, the blurred
        // pixels are written back into sentBitmap itself.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius below 1 returns null instead of a bitmap, so callers must handle a null result.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        // Pixels are stored row by row, so pixel (x, y) sits at index y * width + x. Every index
        // below depends on this layout.
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // div is the window size. For radius 2 it is 5: two pixels on each side plus the center.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // offsets is sized for the longer side because the horizontal pass fills it with column
        // indexes and the vertical pass reuses it for row start offsets.
        int[] offsets = new int[Math.max(width, height)];
        int halfDiv = (div + 1) >> 1;
        // divSum equals (radius + 1) squared, which is the total of the tent weights. For radius 1
        // that is 2 * 2 = 4, matching the weights 1 + 2 + 1.
        int divSum = halfDiv * halfDiv;
        // Each weighted channel sum is at most 255 * divSum, so a table of divSum * 256 entries
        // covers every possible index, and divTable[s] replaces s / divSum. With divSum 4, a sum
        // of 1020 maps to 255.
        int[] divTable = new int[divSum * 256];
        for (int k = 0; k < divTable.length; k++) {
            divTable[k] = k / divSum;
        }
        // stack is a circular buffer of div slots, and each slot holds the r, g and b values of
        // one pixel in the current window.
        int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);
        int radiusPlusOne = radius + 1;
        // yi steps through the output index one pixel at a time across all rows. yw holds the
        // index where the current row starts.
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // This loop fills the window for x = 0. Clamping the column to 0..widthMax makes taps
            // left of the row repeat pixel 0 and taps past its end repeat the last pixel. Each
            // weight is radius + 1 - |k|, so for radius 1 the taps get 1, 2, 1.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[yi + Math.min(widthMax, Math.max(k, 0))];
                int[] sir = stack[k + radius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                rSum += sir[0] * weight;
                gSum += sir[1] * weight;
                bSum += sir[2] * weight;
                // outSum holds the center and the left half of the window, and inSum holds the
                // right half. This split lets the weighted sum shift by one pixel with a
                // subtraction and an addition, without recomputing every weight.
                if (k > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            // stackPointer marks the slot of the center pixel. Starting at radius matches slot k +
            // radius for k = 0.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[yi] = divTable[rSum];
                greens[yi] = divTable[gSum];
                blues[yi] = divTable[bSum];
                // Subtracting outSum lowers every left-half weight by one, which is what moving
                // the window right does to those pixels.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // This slot holds the leftmost pixel. That pixel leaves the window, and its slot
                // is reused for the pixel that enters.
                int[] sir = stack[(stackPointer - radius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                // Column offsets depend only on x and width, so they are computed on the first row
                // and reused for every later row. The min clamps the entering pixel to the last
                // column.
                if (y == 0) {
                    offsets[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[offsets[x] + yw];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                // inSum now includes the entering pixel, so adding it raises each right-half
                // weight by one and gives the new pixel weight 1.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // After the pointer advances, the new center pixel moves from inSum to outSum.
                // This keeps the split correct for the next step.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                yi++;
            }
            yw += width;
        }
        // The vertical pass reads the horizontally blurred channel arrays, which gives the
        // two-dimensional blur. The pixels array still holds the original values here, because the
        // first pass wrote only to the channel arrays.
        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // yp is the row offset of the current tap. It starts radius rows above the image, and
            // max(0, yp) makes those taps repeat row 0.
            int yp = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[k + radius];
                sir[0] = reds[index];
                sir[1] = greens[index];
                sir[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(k);
                rSum += reds[index] * weight;
                gSum += greens[index] * weight;
                bSum += blues[index] * weight;
                if (k > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
                // yp stops advancing once k reaches heightMax. In an image shorter than the
                // radius, the lower taps then repeat the last row instead of indexing past the
                // arrays.
                if (k < heightMax) {
                    yp += width;
                }
            }
            int position = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // keep the original alpha, replace the color channels
                pixels[position] = (pixels[position] & ~0xffffff) | (divTable[rSum] << 16) | (divTable[gSum] << 8) | divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                // Row start offsets are computed while blurring column 0 and reused for the other
                // columns. The min clamps the entering row to the last row: with height 10 and
                // radius 3, y = 8 gives row 9.
                if (x == 0) {
                    offsets[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int index = offsets[y] + x;
                sir[0] = reds[index];
                sir[1] = greens[index];
                sir[2] = blues[index];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                // position moves one row down in the same column.
                position += width;
            }
        }
        // When canReuseInBitmap is true, sentBitmap must be mutable for this write to succeed.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
