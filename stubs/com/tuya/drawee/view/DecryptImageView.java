package com.tuya.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stand-in for the Tuya SDK's image view for encrypted alarm pictures (the SDK is on no registry
 * here): the members that the app calls. The stand-in cloud (stubs/standin/TuyaCloud) keeps its
 * pictures unencrypted, so the picture is loaded by Fresco as it is and the key goes unused.
 */
public class DecryptImageView extends SimpleDraweeView {

    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** the picture at url, encrypted with key */
    public void setImageURI(String url, byte[] key) {
        setImageURI(Uri.parse(url));
    }
}
