/*
 * Blurs a bitmap with a stack blur of radius 25 and returns a blurred mutable copy, leaving the
 * source bitmap unchanged. Two passes share the working arrays. The row pass reads packed pixels
 * and writes separate r, g and b arrays. The column pass reads those arrays and writes the result
 * back into pixels, keeping the original alpha. Each pass keeps running weighted sums, so each
 * output pixel costs a fixed amount of work instead of a loop over the window.
 */
package app.util;

import android.graphics.Bitmap;

@SuppressWarnings("all")
public class FastBlur {
    
    // Stack blur with a radius of 25, horizontal pass then vertical pass
    public static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap copy = source.copy(source.getConfig(), true);
        final int width = copy.getWidth();
        final int height = copy.getHeight();
        final int size = width * height;
        int[] pixels = new int[size];
        int x, y;
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxWidth = (width - 1);
        int maxHeight = (height - 1);
        int[] r = new int[size];
        int[] g = new int[size];
        int[] b = new int[size];
        int i, p;
        int offset = 0;
        int pixelsOffset = 0;
        int widthStep = width;
        int maxOffsetSize = Math.max(width, height);
        int[] vMin = new int[maxOffsetSize];
        // Window weights run 1, 2 … 26 … 2, 1 and sum to 26 * 26 = 676, so dv[sum] = sum / 676
        // turns a weighted channel sum into an average. The size 173056 = 256 * 676 covers every
        // sum up to 255 * 676 = 172380.
        int minSizeFilter = 173056;
        int[] dv = new int[minSizeFilter];
        for (i = 0; i < minSizeFilter; i++) {
            dv[i] = (i / 676);
        }
        int r1;
        // Circular buffer of the 51 channel triples now in the window: 25 on each side plus the
        // centre.
        int[][] stack = new int[51][3];
        int stackPointer;
        int stackStart;
        int[] itStack;
        int rBlockSum, gBlockSum, bBlockSum;
        int rInSum, gInSum, bInSum;
        int rOutSum, gOutSum, bOutSum;
        for (y = 0; y < height; y++) {
            rBlockSum = gBlockSum = bBlockSum = rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = 0;
            // Seeds the window for one row. Positions left of column 0 are clamped to the first
            // pixel and positions past the end to the last pixel. Each position is weighted 26 -
            // |i|, so i = -25 has weight 1 and i = 0 has weight 26. The centre and left half go
            // into the out sums; the right half goes into the in sums.
            for (i = -25; i <= 25; i++) {
                p = pixels[offset + Math.min(maxWidth, Math.max(i, 0))];
                itStack = stack[i + 25];
                itStack[0] = (p & 0xff0000) >> 16;
                itStack[1] = (p & 0xff00) >> 8;
                itStack[2] = (p & 0xff);
                r1 = 26 - Math.abs(i);
                rBlockSum += itStack[0] * r1;
                gBlockSum += itStack[1] * r1;
                bBlockSum += itStack[2] * r1;
                if (i > 0) {
                    rInSum += itStack[0];
                    gInSum += itStack[1];
                    bInSum += itStack[2];
                } else {
                    rOutSum += itStack[0];
                    gOutSum += itStack[1];
                    bOutSum += itStack[2];
                }
            }
            stackPointer = 25;
            for (x = 0; x < width; x++) {
                r[offset] = dv[rBlockSum];
                g[offset] = dv[gBlockSum];
                b[offset] = dv[bBlockSum];
                // After the average is written, subtracting the out sums lowers the left half by
                // one weight step. The oldest entry is then replaced by the pixel 26 columns to
                // the right, clamped to the last column, and added to the in sums.
                rBlockSum -= rOutSum;
                gBlockSum -= gOutSum;
                bBlockSum -= bOutSum;
                stackStart = (stackPointer - 25 + 51) % 51;
                itStack = stack[stackStart];
                rOutSum -= itStack[0];
                gOutSum -= itStack[1];
                bOutSum -= itStack[2];
                // The clamped source columns depend only on x, so they are computed on the first
                // row and reused for every later row.
                if (y == 0) {
                    vMin[x] = Math.min(x + 25 + 1, maxWidth);
                }
                p = pixels[pixelsOffset + vMin[x]];
                itStack[0] = (p & 0xff0000) >> 16;
                itStack[1] = (p & 0xff00) >> 8;
                itStack[2] = (p & 0xff);
                rInSum += itStack[0];
                gInSum += itStack[1];
                bInSum += itStack[2];
                rBlockSum += rInSum;
                gBlockSum += gInSum;
                bBlockSum += bInSum;
                // Advancing the pointer moves the new centre entry from the in sums to the out
                // sums, which keeps the in/out split around the new centre.
                stackPointer = (stackPointer + 1) % 51;
                itStack = stack[(stackPointer) % 51];
                rOutSum += itStack[0];
                gOutSum += itStack[1];
                bOutSum += itStack[2];
                rInSum -= itStack[0];
                gInSum -= itStack[1];
                bInSum -= itStack[2];
                offset++;
            }
            // Moves the read position to the next row start; offset has already moved forward by
            // width inside the loop.
            pixelsOffset += widthStep;
        }
        for (x = 0; x < width; x++) {
            rBlockSum = gBlockSum = bBlockSum = rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = 0;
            // Starts 25 rows above the top. Math.max clamps those rows to row 0, and the offset
            // stops advancing after i reaches maxHeight. For height 10, position i = 20 therefore
            // reads row 9.
            pixelsOffset = -25 * width;
            for (i = -25; i <= 25; i++) {
                offset = Math.max(0, pixelsOffset) + x;
                itStack = stack[i + 25];
                itStack[0] = r[offset];
                itStack[1] = g[offset];
                itStack[2] = b[offset];
                r1 = 26 - Math.abs(i);
                rBlockSum += r[offset] * r1;
                gBlockSum += g[offset] * r1;
                bBlockSum += b[offset] * r1;
                if (i > 0) {
                    rInSum += itStack[0];
                    gInSum += itStack[1];
                    bInSum += itStack[2];
                } else {
                    rOutSum += itStack[0];
                    gOutSum += itStack[1];
                    bOutSum += itStack[2];
                }
                if (i < maxHeight) {
                    pixelsOffset += width;
                }
            }
            offset = x;
            stackPointer = 25;
            for (y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces red, green and blue with the averaged
                // channels.
                pixels[offset] = ((pixels[offset] & 0xff000000) | (dv[rBlockSum] << 16) | (dv[gBlockSum] << 8 | dv[bBlockSum]));
                rBlockSum -= rOutSum;
                gBlockSum -= gOutSum;
                bBlockSum -= bOutSum;
                stackStart = (stackPointer - 25 + 51) % 51;
                itStack = stack[stackStart];
                rOutSum -= itStack[0];
                gOutSum -= itStack[1];
                bOutSum -= itStack[2];
                if (x == 0) {
                    // This vMin now holds row offsets (clamped row index times width), computed on
                    // the first column only and overwriting the row-pass values.
                    vMin[y] = Math.min(y + 25 + 1, maxHeight) * width;
                }
                p = x + vMin[y];
                itStack[0] = r[p];
                itStack[1] = g[p];
                itStack[2] = b[p];
                rInSum += itStack[0];
                gInSum += itStack[1];
                bInSum += itStack[2];
                rBlockSum += rInSum;
                gBlockSum += gInSum;
                bBlockSum += bInSum;
                stackPointer = (stackPointer + 1) % 51;
                itStack = stack[stackPointer];
                rOutSum += itStack[0];
                gOutSum += itStack[1];
                bOutSum += itStack[2];
                rInSum -= itStack[0];
                gInSum -= itStack[1];
                bInSum -= itStack[2];
                offset += width;
            }
        }
        // The result goes into the copy, never into the source.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

}
