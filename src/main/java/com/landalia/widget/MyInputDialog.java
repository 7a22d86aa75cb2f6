package com.landalia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikam.R;

/**
 * A dialog with one input line, shown inside a screen's own mask view (show/hide): a title, the
 * input, an ok button (btn1) that tells its listener and a cancel button (btn2) that hides it.
 */
public class MyInputDialog {

    public interface OnButtonOkListener {
        void onClick();
    }

    private final View view;
    private final EditText input1;
    private ViewGroup mask;
    private OnButtonOkListener onButtonOkListener;

    public MyInputDialog(Context context) {
        // The dialog is inflated without a parent and gets layout parameters only when added to
        // the mask.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_my_input, null);
        input1 = view.findViewById(R.id.input1);
        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonOkListener != null) {
                    // The ok button does not hide the dialog. The listener reads getInput1Text and
                    // calls hide itself.
                    onButtonOkListener.onClick();
                }
            }
        });
        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This works only after show has set the mask.
                hide(mask);
            }
        });
    }

    public void setTitle(String title) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
    }

    public void setBtn1_str(String text) {
        ((Button) view.findViewById(R.id.btn1)).setText(text);
    }

    public void setBtn2_str(String text) {
        ((Button) view.findViewById(R.id.btn2)).setText(text);
    }

    public void setInput1HintText(int resId) {
        input1.setHint(resId);
    }

    public String getInput1Text() {
        // The same view is reused, so the text stays across hide and show.
        return input1.getText().toString();
    }

    public void setOnButtonOkListener(OnButtonOkListener onButtonOkListener) {
        this.onButtonOkListener = onButtonOkListener;
    }

    /** Shows the dialog in the mask, which covers the screen. */
    public void show(View mask) {
        // mask must be a ViewGroup.
        this.mask = (ViewGroup) mask;
        // Any other views in the mask are removed, so it holds only this dialog.
        this.mask.removeAllViews();
        this.mask.addView(view);
        mask.setVisibility(View.VISIBLE);
    }

    /**
     * Pass the mask given to show; any other view leaves the dialog in place.
     */
    public void hide(View mask) {
        ((ViewGroup) mask).removeView(view);
        mask.setVisibility(View.GONE);
    }
}
