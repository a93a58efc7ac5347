/*
 * Single-method contract mapping one Bitmap to another.
 */
package media.filter;

import android.graphics.Bitmap;

public interface ImageProcessor {
    Bitmap process(Bitmap input);
}
