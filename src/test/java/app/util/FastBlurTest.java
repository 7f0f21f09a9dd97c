/*
 * Checks FastBlur.blur on a 60×60 bitmap whose left half is black and right half white. The result
 * keeps the size and turns the edge grey, while the source keeps its pixels, so the blur is
 * written to a bitmap other than its input.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FastBlurTest {
    @Test
    public void blursASharpEdgeAndLeavesTheSourceAlone() {
        Bitmap source = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                source.setPixel(x, y, x < 30 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = FastBlur.blur(source);
        assertEquals(60, blurred.getWidth());
        int edge = Color.red(blurred.getPixel(30, 30));
        // Column 30 is the first white column; a red value between 40 and 215 shows a mix of both
        // sides rather than either pure colour.
        assertTrue("edge is grey: " + edge, edge > 40 && edge < 215);
        // Column 29 is the last black column, so a change there shows the blur spreads across the
        // edge in both directions.
        assertNotEquals(source.getPixel(29, 30), blurred.getPixel(29, 30));
        assertEquals(Color.WHITE, source.getPixel(30, 30));
    }
}
