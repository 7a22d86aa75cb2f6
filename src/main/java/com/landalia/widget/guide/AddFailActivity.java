/*
 * Troubleshooting screen of the device-adding guide, shown when adding fails. The user picks a
 * camera model from a bottom spinner, which swaps the LED picture, and then taps the row that
 * matches the LED state. Each row opens a prompt whose OK button closes the guide, restarts it or
 * moves to the AP mode guide. The subType and options extras read in onCreate steer that choice,
 * and subType is passed on to the AP mode guide.
 */
package com.landalia.widget.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.utils.CacheActivity;
import com.landalia.widget.BottomSpinnerDialog;
import com.landalia.widget.NormalDialog;

import java.util.ArrayList;

public class AddFailActivity extends BaseActivity implements View.OnClickListener, BottomSpinnerDialog.OnItemClickListener {

    private Context mContext;
    /**
     * Order matters: the spinner reports the picked index, and onItemClickListener maps indexes 0
     * to 3 to the S6, A7, Q8 and A7pro LED images.
     */
    private ArrayList<String> cameraTypeList = new ArrayList<>();
    private int subType, options;
    private NormalDialog dialog;
    private LinearLayout ll_solid_red, ll_flashing_red, ll_solid_blue, ll_solid_blue_whit_red;
    private ImageView img_prepare, back_btn;
    private TextView tv_select_dev;
    private BottomSpinnerDialog spinnerDialog;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fail_index);
        CacheActivity.addActivity(this);
        mContext = this;
        initData();
        initView();
    }

    private void initData() {
        // Both extras default to 0 when absent; start() sets them.
        subType = getIntent().getIntExtra("subType", 0);
        options = getIntent().getIntExtra("options", 0);
        cameraTypeList.add("S6");
        cameraTypeList.add("A7");
        cameraTypeList.add("Q8");
        cameraTypeList.add("A7pro");
    }

    private void initView() {
        img_prepare = findViewById(R.id.img_prepare);
        back_btn = findViewById(R.id.back_btn);
        tv_select_dev = findViewById(R.id.tv_select_dev);
        ll_solid_red = findViewById(R.id.ll_solid_red);
        ll_flashing_red = findViewById(R.id.ll_flashing_red);
        ll_solid_blue = findViewById(R.id.ll_solid_blue);
        ll_solid_blue_whit_red = findViewById(R.id.ll_solid_blue_whit_red);
        back_btn.setOnClickListener(this);
        tv_select_dev.setOnClickListener(this);
        ll_solid_red.setOnClickListener(this);
        ll_flashing_red.setOnClickListener(this);
        ll_solid_blue.setOnClickListener(this);
        ll_solid_blue_whit_red.setOnClickListener(this);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
    }

    public static void start(Context context, Contact contact, int subType, int options) {
        Intent intent = new Intent(context, AddFailActivity.class);
        intent.putExtra("contact", contact);
        intent.putExtra("subType", subType);
        intent.putExtra("options", options);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 136;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_select_dev://选择设备类型
                Bundle bundle = new Bundle();
                // The spinner dialog is created once and reused, and its argument bundle is
                // replaced with the same list on each tap.
                if (spinnerDialog == null)
                    spinnerDialog = new BottomSpinnerDialog();
                bundle.putStringArrayList("list", cameraTypeList);
                spinnerDialog.setArguments(bundle);
                spinnerDialog.show(getSupportFragmentManager(), "");
                // The listener is set on every tap, after show, so the picked item comes back to
                // this activity.
                spinnerDialog.setOnItemClickListener(this);
                break;
            case R.id.ll_solid_red:
                showInfoDialog(1, getString(R.string.add_fail_info1));
                break;
            case R.id.ll_flashing_red:
                int action;
                // With options 1, the prompt's OK opens the AP mode guide (action 3). Any other
                // value, such as the default 0, just closes the guide (action 1).
                if (options == 1) {
                    action = 3;
                } else {
                    action = 1;
                }
                showInfoDialog(action, getString(R.string.add_fail_info2));
                break;
            case R.id.ll_solid_blue:
                showInfoDialog(1, getString(R.string.add_fail_info3));
                break;
            case R.id.ll_solid_blue_whit_red:
                showInfoDialog(1, getString(R.string.add_fail_info4));
                break;
        }
    }

    /**
     * 显示提示对话框，确定后按 action 处理
     *
     * @param action 1 结束引导，2 重新开始添加，其他 进入 AP 模式引导
     * @param msg    提示内容
     */
    private void showInfoDialog(int action, String msg) {
        // Each call builds a new dialog and overwrites the field; the OK handler clears it after
        // dismissing.
        dialog = new NormalDialog(mContext, "Info", msg, "", "");
        dialog.showPromptDialogHeght();
        //确定 按钮的点击事件
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                dialog = null;
                // Action 1 only closes the guide, 2 opens IndexGuideActivity first, and any other
                // value opens the AP mode guide with the subType from the intent.
                if (action == 1) {
                    CacheActivity.finishActivity();
                } else if (action == 2) {
                    startActivity(new Intent(AddFailActivity.this, IndexGuideActivity.class));
                    CacheActivity.finishActivity();
                } else {
                    Intent intent = new Intent(AddFailActivity.this, ApModeGuideActivity.class);
                    intent.putExtra("subType", subType);
                    intent.putExtra("addPosition", -1);
                    startActivity(intent);
                    // Each branch calls finishActivity() after its startActivity, so the next
                    // screen is launched before the guide's screens close.
                    CacheActivity.finishActivity();
                }
            }
        });
    }

    /**
     * 点击设备名称
     *
     * @param item    设备名称
     * @param subType 所选位置
     */
    @Override
    public void onItemClickListener(String item, int subType) {
        // The subType parameter is the picked list position and hides the field of the same name,
        // so picking a model does not change the subType sent to the AP mode guide. For example,
        // picking "Q8" gives 2 and shows the q8 image.
        switch (subType) {
            case 0:
                img_prepare.setImageResource(R.drawable.s6_led);
                break;
            case 1:
                img_prepare.setImageResource(R.drawable.a7_led);
                break;
            case 2:
                img_prepare.setImageResource(R.drawable.q8_led);
                break;
            case 3:
                img_prepare.setImageResource(R.drawable.a7_pro_led);
                break;
        }
        // The spinner is dismissed even for a position outside 0 to 3, which leaves the image
        // unchanged.
        spinnerDialog.dismiss();
    }
}
