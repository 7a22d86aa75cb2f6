/*
 * Shows a full-width banner at the top-left of the screen in a system overlay window, attached
 * through the activity's WindowManager. The constructor inflates the view and builds the window
 * parameters once, and show and dismiss then add and remove that same view. The isShow flag keeps
 * add and remove paired, and each one also switches the status bar color. Tapping the banner
 * dismisses it and opens HKWebView with the URL last passed to setActionUrl, while the close icon
 * only dismisses.
 */
package com.landalia.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.landalia.web.HKWebView;

public class OverlayView {

    private WindowManager mWindowManager;
    private Activity mActivity;

    private View mContentView;
    private LayoutParams mLayoutParams;

    private String actionUrl;

    public OverlayView(Activity activity) {
        this.mActivity = activity;
        this.mWindowManager = activity.getWindowManager();
        // This must run first because inflating the view is what assigns tvContent, which
        // setDefaultContent relies on.
        this.mContentView = getDefaultContentView();
        this.mLayoutParams = getDefaultLayoutParams();
    }


    /**
     * This is true only between a successful addView and the next removal, so repeated show or
     * dismiss calls do nothing.
     */
    public boolean isShow = false;


    private View getDefaultContentView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.widget_overlay_default, null);
        tvContent = view.findViewById(R.id.tv);
        LinearLayout ll = view.findViewById(R.id.content);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent i = new Intent(MyApp.app, HKWebView.class);
                // The URL is read when the banner is tapped, so the latest setActionUrl value is
                // used, or null if it was never set.
                i.putExtra("otherUrl", actionUrl);
                // The activity is started from the application context rather than an activity, so
                // it needs a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.app.startActivity(i);
            }
        });

        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private TextView tvContent;

    private LayoutParams getDefaultLayoutParams() {
        LayoutParams params = new LayoutParams();

        // API 26 and later use the application overlay type, API 24 to 25 use the phone type, and
        // older versions use the phone type only if the overlay permission is granted, falling
        // back to the toast type.
        if (Build.VERSION.SDK_INT >= 26) {//8.0新特性
            params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            params.type = LayoutParams.TYPE_PHONE;
        } else {
            String pkg = mActivity.getPackageName();

            boolean isAllow = PackageManager.PERMISSION_GRANTED == mActivity.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW", pkg);

            if (isAllow) {
                params.type = LayoutParams.TYPE_PHONE;
            } else {
                params.type = LayoutParams.TYPE_TOAST;
            }
        }


        params.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // 设置Window flag
        //WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  不可聚焦
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = LayoutParams.MATCH_PARENT;
        // The banner height is 45 dp converted to pixels for this device.
        params.height = Utils.dip2px(mActivity, 45);
        return params;
    }

    public void dismiss() {
        if (isShow) {

            mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.primaryLight));


            // The view is removed synchronously, and only then is the flag cleared.
            mWindowManager.removeViewImmediate(mContentView);
            isShow = false;
        }
    }


    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setDefaultContent(String text) {
        if (tvContent != null) {
            tvContent.setText(text);
        }
    }

    public void show() {
        if (!isShow) {

            mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.colorActivityBar));

            mWindowManager.addView(mContentView, mLayoutParams);
            // The flag is set only after addView returns, so a failed add leaves the banner marked
            // as hidden.
            isShow = true;
        }
    }


}
