/*
 * Shows a screen with an HTML-formatted hint text above a WebView that opens the fixed page in
 * WIFI_TEST_URL. onCreate inflates the layout, then initView finds the views, builds and
 * configures the WebView, and setData loads the page and installs the clients; setData depends on
 * initView having created mWebView. Every navigation the page asks for is turned back into a
 * reload of that same page. onDestroy tears the WebView down, and the back button only finishes
 * the activity.
 */
package com.landalia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.global.MyApp;

public class WIFITestActivity extends BaseActivity  implements View.OnClickListener{


    /**
     * Start page for the WebView; shouldOverrideUrlLoading also reloads it for every navigation
     * the page requests.
     */
    private final String WIFI_TEST_URL = "https://librespeed.org/";
    private RelativeLayout rl_webViewContainer;
    private WebView mWebView;
    private ImageView back_btn;
    private TextView tv_content1;

    private void initView(){

        rl_webViewContainer = findViewById(R.id.rl_webViewContainer);
        back_btn = findViewById(R.id.back_btn);
        tv_content1 = findViewById(R.id.tv_content1);

        String content = getString(R.string.wifi_test_content1);
        // The string resource holds HTML markup, so Html.fromHtml parses it into styled text
        // instead of showing the tags literally.
        tv_content1.setText(Html.fromHtml(content));

        back_btn.setOnClickListener(this);


        // The WebView is created in code rather than from the layout, with MyApp.app as its
        // context, and added to rl_webViewContainer so that it fills the container in both
        // directions.
        mWebView = new WebView(MyApp.app);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl_webViewContainer.addView(mWebView,params);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own width and starts
        // it zoomed out to fit the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSetting.setBuiltInZoomControls(true);
        //设置缩放控件是否显示。
        webSetting.setDisplayZoomControls(false);
        //优先使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setAllowFileAccess(true);// 设置允许访问文件数据
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSetting.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式
    }

    private void setData(){


        mWebView.loadUrl(WIFI_TEST_URL);

        //设置此方法可在WebView中查看js点击事件
        mWebView.setWebChromeClient(new WebChromeClient() {

        });

        //设置此方法可在WebView中查看页面加载跳转
        mWebView.setWebViewClient(new WebViewClient() {

            //重写这个方法用于处理Ssl证书认证失败
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(WIFITestActivity.this);
                //    设置对话框
                builder.setMessage("SSL certificate validation failed");
                //设置按钮
                builder.setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                //设置按键监听
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Reacts only on the release of the back key, so one press does not fire
                        // twice; returning true marks the key as handled, while other keys fall
                        // through to the default handling.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                builder.create().show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Whatever URL the request carries, the fixed start page is loaded instead;
                // returning true tells the WebView not to load the requested URL itself.
                view.loadUrl(WIFI_TEST_URL);
                return true;
            }
        });
    }


    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, WIFITestActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    public int getActivityInfo_2() {
        return 137;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            this.finish();

        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_test);
        // initView must run after setContentView so findViewById finds the views, and before
        // setData, which dereferences mWebView.
        initView();
        setData();
    }
    @Override
    protected final void onDestroy() {
        if (mWebView != null) {
            // Replacing the current page with an empty document stops it before the history is
            // cleared.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
