/*
 * Lets the user pick which of seven repeat slots a timer uses and hands the choice back to the
 * caller as a seven-character string of '0' and '1'. An incoming pattern from the "loosValue"
 * extra pre-checks the matching boxes, character i driving rad_i. The user can leave through the
 * back image or the hardware back key. Either way the boxes are encoded again and returned with
 * result code 3, under the "result" key only when at least one box is checked.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.hikam.R;
import com.landalia.activity.BaseActivity;

/**
 * 定时功能-设置重复
 */
public class TuyaTimerLoopsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btn_back;
    private Context mContext;

    /**
     * Seven repeat boxes; rad_0 maps to the first character of the pattern string and rad_6 to the
     * last.
     */
    private CheckBox rad_0, rad_1, rad_2, rad_3, rad_4, rad_5, rad_6;
    /**
     * Cleared by setResultValue as soon as any box is found checked; while it stays true that
     * method returns null.
     */
    private boolean isOnly = true;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_timer_loops);
        mContext  =this;
        // initComponent runs first because intiData checks the boxes through the fields it
        // assigns.
        initComponent();
        intiData();
    }


    private void initComponent() {
        btn_back = (ImageView) this.findViewById(R.id.img_back);
        btn_back.setOnClickListener(this);

        rad_0 = (CheckBox) findViewById(R.id.rad_0);
        rad_1 = (CheckBox) findViewById(R.id.rad_1);
        rad_2 = (CheckBox) findViewById(R.id.rad_2);
        rad_3 = (CheckBox) findViewById(R.id.rad_3);
        rad_4 = (CheckBox) findViewById(R.id.rad_4);
        rad_5 = (CheckBox) findViewById(R.id.rad_5);
        rad_6 = (CheckBox) findViewById(R.id.rad_6);
    }

    private void intiData() {
        String valueString=getIntent().getStringExtra("loosValue");
        // A null or empty extra leaves every box unchecked; otherwise the first seven characters
        // are read, so "0100010" checks rad_1 and rad_5.
        if(valueString!=null&&!valueString.equals("")){
            char[] valueArray=valueString.toCharArray();
            if(String.valueOf(valueArray[0]).equals("1")) rad_0.setChecked(true);
            if(String.valueOf(valueArray[1]).equals("1")) rad_1.setChecked(true);
            if(String.valueOf(valueArray[2]).equals("1")) rad_2.setChecked(true);
            if(String.valueOf(valueArray[3]).equals("1")) rad_3.setChecked(true);
            if(String.valueOf(valueArray[4]).equals("1")) rad_4.setChecked(true);
            if(String.valueOf(valueArray[5]).equals("1")) rad_5.setChecked(true);
            if(String.valueOf(valueArray[6]).equals("1")) rad_6.setChecked(true);
        }
    }



    /**
     * 设置结果值
     */
    private String setResultValue() {
        // Builds the pattern in box order, one '1' or '0' per box; with only rad_0 and rad_6
        // checked the result is "1000001".
        StringBuilder builder = new StringBuilder();
        if (rad_0.isChecked()) {
            isOnly = false;
            builder.append("1");
        } else {
            builder.append("0");
        }
        if (rad_1.isChecked()) {
            builder.append("1");
            isOnly = false;
        } else {
            builder.append("0");
        }
        if (rad_2.isChecked()) {
            builder.append("1");
            isOnly = false;
        } else {
            builder.append("0");
        }
        if (rad_3.isChecked()) {
            builder.append("1");
            isOnly = false;
        } else {
            builder.append("0");
        }
        if (rad_4.isChecked()) {
            builder.append("1");
            this.isOnly = false;
        } else {
            builder.append("0");
        }
        if (rad_5.isChecked()) {
            builder.append("1");
            isOnly = false;
        } else {
            builder.append("0");
        }
        if (rad_6.isChecked()) {
            builder.append("1");
            isOnly = false;
        } else {
            builder.append("0");
        }
        // With no box checked the method returns null rather than "0000000", so the caller
        // receives no "result" extra.
        if (!isOnly)
            return builder.toString();
        else
            return null;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 158;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        String str;
        switch (v.getId()) {
            case R.id.img_back:
                intent = new Intent();
                bundle = new Bundle();
                // Leaving through the back image returns the same result as the hardware back key
                // handled below.
                str = setResultValue();
                if (str != null)
                    bundle.putString("result", str);
                setResult(3, intent.putExtras(bundle));
                finish();
                break;
            // Each repeat box case inverts that box's checked state when it is clicked.
            case R.id.rad_0:
                if (rad_0.isChecked())
                    rad_0.setChecked(false);
                else
                    rad_0.setChecked(true);
                break;
            case R.id.rad_1:
                if (this.rad_1.isChecked())
                    rad_1.setChecked(false);
                else
                    rad_1.setChecked(true);
                break;
            case R.id.rad_2:
                if (this.rad_2.isChecked())
                    rad_2.setChecked(false);
                else
                    rad_2.setChecked(true);
                break;
            case R.id.rad_3:
                if (this.rad_3.isChecked())
                    rad_3.setChecked(false);
                else
                    rad_3.setChecked(true);
                break;
            case R.id.rad_4:
                if (this.rad_4.isChecked())
                    rad_4.setChecked(false);
                else
                    rad_4.setChecked(true);

                break;
            case R.id.rad_5:
                if (this.rad_5.isChecked())
                    rad_5.setChecked(false);
                else
                    rad_5.setChecked(true);

                break;
            case R.id.rad_6:
                if (this.rad_6.isChecked())
                    rad_6.setChecked(false);
                else
                    rad_6.setChecked(true);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so the pattern is returned with code 3 before finishing; the default
        // back handling would finish without setting this result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String str = setResultValue();
            if (str != null)
                bundle.putString("result", str);
            setResult(3, intent.putExtras(bundle));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
