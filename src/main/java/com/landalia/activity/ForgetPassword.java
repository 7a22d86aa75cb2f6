/*
 * Shows the password-reset web page from CMD.URL_FORGET_PASSWORD in a WebView with JavaScript
 * turned on, and closes the screen from a back button. A WebViewClient keeps every followed link
 * inside the same WebView. When a page reports a certificate error, the client asks the user
 * whether to continue or cancel that load.
 */
package com.landalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.hikam.R;
import com.landalia.net.CMD;

public class ForgetPassword extends Activity implements View.OnClickListener {

    public ImageView back;
    public WebView wv;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.forgetpassword);
        back = (ImageView) findViewById(R.id.back_btn);
        // The activity itself is the click listener; onClick below dispatches on the view id.
        back.setOnClickListener(this);
        wv = (WebView) findViewById(R.id.webView1);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl(CMD.URL_FORGET_PASSWORD);
        wv.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPassword.this);
                builder.setMessage("SSL certificate validation failed");
                builder.setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                // Back is handled separately because a dismissed dialog would otherwise give the
                // SslErrorHandler no answer.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Reacts only on key release, so one back press cancels once; returning
                        // true consumes the key, and false lets every other key through.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            // Returning true after loading the url here keeps navigation in this WebView instead
            // of handing the link to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


    }

    @Override
    public void onClick(View v) {

        // Only back_btn is wired to this listener; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

}
