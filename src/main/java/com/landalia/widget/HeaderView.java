package com.landalia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hikam.R;
import com.landalia.utils.FileUtils;

/**
 * A camera's picture: the last cover saved for it (FileUtils.buildCameraCoverPath), or the
 * default picture while there is none.
 */
public class HeaderView extends ImageView {

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * isGray shows the picture without colour, as for a camera that is offline.
     */
    public void updateImage(String contactId, boolean isGray) {
        // The file is read on every call, so a newly saved cover shows the next time.
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.buildCameraCoverPath(contactId));
        if (bitmap == null) {
            setImageResource(R.drawable.heard_icon_1);
        } else {
            setImageBitmap(bitmap);
        }
        if (isGray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            // The filter stays on the view until it is cleared, so the else branch is needed for a
            // reused view.
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            clearColorFilter();
        }
    }
}
