/*
 * Entry screen for adding an external siren box to one contact. start() puts a Contact and an
 * array of box indexes into the intent. initComponent reads them back under the same keys, and the
 * add button passes both unchanged to AddSirenBoxPoweredActivity. onCreate registers the activity
 * with SirenBoxCacheActivity before setting the layout and binding the back and add buttons.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.utils.SirenBoxCacheActivity;

public class ExternalSirenBoxActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView btnToAddSirenBox;

    private int boxIndexArray[];
    private Contact mContact;

    private void initComponent() {
        // These keys must match the ones start() writes. If the screen is launched without them,
        // both values are null and are passed on as null.
        mContact = (Contact) getIntent().getSerializableExtra("mContact");
        boxIndexArray = getIntent().getIntArrayExtra("boxIndexArray");

        btnBack = findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);
        btnToAddSirenBox = findViewById(R.id.btn_add_siren_box);
        btnToAddSirenBox.setOnClickListener(this);

    }

    private void regFilter() {
    }

    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registration happens before any view work, so the activity is listed even if layout
        // inflation fails.
        SirenBoxCacheActivity.addActivity(this);
        setContentView(R.layout.activity_external_siren_box);
        regFilter();
        initComponent();

    }

    @Override
    protected final void onDestroy() {

        super.onDestroy();
    }

    /**
     * The add button starts the pairing of a box; like the device list that opens this screen, it
     * knows none of the camera's detection switches, so each alarm may later be chosen to sound it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:{
                finish();
            }break;
            case R.id.btn_add_siren_box:{
                AddSirenBoxPoweredActivity.start(this, mContact, boxIndexArray, true, true, true, true, true);
            }break;
        }
    }
    @Override
    public int getActivityInfo_2() {
        return 109;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * The contact goes in as a Serializable extra, which is why initComponent reads it with
     * getSerializableExtra and a cast. The array is stored as an int array extra.
     */
    public static void start(Context context,  Contact contact, int boxIndexArray[]) {
        Intent intent = new Intent(context, ExternalSirenBoxActivity.class);
        intent.putExtra("mContact", contact);
        intent.putExtra("boxIndexArray", boxIndexArray);
        context.startActivity(intent);
    }
}
