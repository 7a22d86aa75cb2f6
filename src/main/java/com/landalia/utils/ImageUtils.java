package com.landalia.utils;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageUtils {

    /** Shows the picture file at path in the view. */
    public static void setImage(String path, ImageView view) {
        // A missing or unreadable file decodes to null, which clears the view.
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
