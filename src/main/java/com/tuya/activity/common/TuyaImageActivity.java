/*
 * Shows one snapshot full screen, with the URL passed in the intent under "imgUrl", and enters and
 * returns through a shared-element transition that keeps center-crop scaling on both ends. Tapping
 * the image finishes the activity after the return transition. A URL containing "@" is split into
 * an address and an option string for DecryptImageView; any other non-empty URL is loaded through
 * a plain Fresco controller, and a null or empty one shows a fallback drawable.
 */
package com.tuya.activity.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.utils.TuyaUtils;

public class TuyaImageActivity extends BaseActivity implements View.OnClickListener {

    private DecryptImageView iv_time_range_snapshot;

    private String imgUrl;
    private Context mContext;

    @Override
    public int getActivityInfo_2() {
        return 164;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_image_view);
        Window window = getWindow();
        window.setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP,ScalingUtils.ScaleType.CENTER_CROP));
        window.setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP,ScalingUtils.ScaleType.CENTER_CROP));
        mContext=this;
         intiData();
         initComponent();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    private void intiData(){
        imgUrl = getIntent().getStringExtra("imgUrl");

    }

    private void initComponent() {
        iv_time_range_snapshot = (DecryptImageView) findViewById(R.id.iv_time_range_snapshot);
        iv_time_range_snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(TuyaImageActivity.this);
            }
        });
        showPicture();
    }

    private void showPicture() {

        // The URL is logged only after passing through TuyaUtils.withoutKey.
        Log.i("RainTestTuya", (new StringBuilder()).append("showPicture: ").append(TuyaUtils.withoutKey(imgUrl)).toString());
        if (imgUrl != null && !imgUrl.equals("")) {
            if (imgUrl.contains("@")) {
                // Splits at the last "@", e.g. "a/b.jpg@xyz" gives the address "a/b.jpg" and
                // options "xyz", whose bytes go to setImageURI.
                int ptIndex = imgUrl.lastIndexOf("@");
                String options;
                String url;

                try {
                    options = imgUrl.substring(ptIndex + 1);
                    url = imgUrl.substring(0, ptIndex);
                    iv_time_range_snapshot.setImageURI(url, options.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // If parsing fails, url stays null and the controller is built with a null URI.
                Uri url = null;
                try {
                    url = Uri.parse(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AbstractDraweeController builderController = Fresco.newDraweeControllerBuilder().setUri(url).build();
                iv_time_range_snapshot.setController(builderController);
            }
        } else {
            // A null or empty URL falls back to a fixed drawable.
            iv_time_range_snapshot.setImageResource(R.drawable.heard_icon_1);
        }

    }
}
