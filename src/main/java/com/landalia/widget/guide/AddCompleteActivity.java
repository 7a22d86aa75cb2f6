/*
 * Final screen of the device-adding guide, shown once a device has been added. start() passes the
 * Contact as a serializable extra, and onCreate reads it back and wires the back button and three
 * choice rows to one click handler. Every choice except back ends the guide through
 * CacheActivity.finishActivity(). Before that, the live choice leaves the contact in ContactFrag's
 * static fields, and the add choice opens IndexGuideActivity.
 */
package com.landalia.widget.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.fragment.ContactFrag;
import com.landalia.utils.CacheActivity;

public class AddCompleteActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView back_btn;
    private RelativeLayout rl_live, rl_exit, rl_add;
    private Contact contact;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_airlink_done);
        // Registered in CacheActivity so the guide's screens can be closed together; onDestroy
        // removes it again.
        CacheActivity.addActivity(this);
        mContext = this;
        initView();
        initData();
    }

    private void initData() {
        // This is null if the activity was started without a "contact" extra rather than through
        // start().
        contact = (Contact) this.getIntent().getSerializableExtra("contact");
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.img_back);
        back_btn.setOnClickListener(this);
        rl_live = (RelativeLayout) findViewById(R.id.rl_live);
        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_live.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        rl_add.setOnClickListener(this);
    }


    @Override
    protected final void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
    }

    public static void start(Context context, Contact contact) {
        Intent intent = new Intent(context, AddCompleteActivity.class);
        intent.putExtra("contact", contact);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 135;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_live:
                // Set before the guide closes so ContactFrag can pick this contact up after the
                // guide's screens are gone.
                ContactFrag.checkedContact = contact;
                ContactFrag.isNeedToCheckContact = true;
                CacheActivity.finishActivity();
                break;
            case R.id.rl_exit:
                CacheActivity.finishActivity();
                break;
            case R.id.rl_add:
                // Started before finishActivity() so a new guide run opens while the current
                // screens close.
                startActivity(new Intent(this, IndexGuideActivity.class));
                CacheActivity.finishActivity();
                break;
        }
    }
}
