/*
 * Backs a list of LAN-found devices taken from the FList singleton. Each row shows a short device
 * ID and a type icon, and tapping a row opens a setup screen with a Contact built from that
 * device. The constructor loads only the set-password devices, while updateData swaps in the full
 * local device list and redraws, so the two calls can show different sets.
 */
package com.landalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.AddContactNextActivity;
import com.landalia.data.Contact;
import com.landalia.entity.LocalDevice;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.Utils;
import com.landalia.widget.guide.GuideConnectActivity;
import com.p2p.core.P2PValue;

import java.util.List;

public class LocalDeviceListAdapter extends BaseAdapter {
    List<LocalDevice> localDevices;
    Context context = null;

    public LocalDeviceListAdapter(Context context) {
        localDevices = FList.getInstance().getSetPasswordLocalDevices();
        this.context = context;
    }

    public int getCount() {
        return localDevices.size();
    }

    /**
     * Items are never handed out through getItem; getView reads the backing list by position
     * directly.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the passed row when given; otherwise inflates a new one without attaching it to
        // the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_local_device, null);
        }

        TextView textViewName = convertView.findViewById(R.id.text_name);
        ImageView imgType = convertView.findViewById(R.id.img_type);
        final LocalDevice localDevice = localDevices.get(position);
        textViewName.setText(Utils.showShortDevID(localDevice.getContactId()));

        int type = localDevice.getType();
        // Type 7 gets the ipc icon, 5 the door bell, and 2 the npc icon; 0 and any other value
        // fall to the unknown icon.
        switch (type) {
            case 0:
                imgType.setImageResource(R.drawable.ic_device_type_unknown);
                break;
            case 7:
                imgType.setImageResource(R.drawable.ic_device_type_ipc);
                break;
            case 5:
                imgType.setImageResource(R.drawable.ic_device_type_door_bell);
                break;
            case 2:
                imgType.setImageResource(R.drawable.ic_device_type_npc);
                break;
            default:
                imgType.setImageResource(R.drawable.ic_device_type_unknown);
                break;
        }
        // The listener is set on every bind so that a recycled row opens the device now at this
        // position, captured as the final localDevice.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Contact contact = new Contact();
                contact.contactId = localDevice.contactId;
                contact.contactType = localDevice.type;
                contact.messageCount = 0;
                contact.activeUser = NpcCommon.mThreeNum;
                contact.contactModel = localDevice.contactModel;
                Intent intent = new Intent();
                // Models found in P2PValue.HikamDeviceModelList go to GuideConnectActivity marked
                // as a LAN, non-AP local device; all others go to AddContactNextActivity with just
                // the contact.
                if (P2PValue.HikamDeviceModelList.contains(contact.contactModel)) {
                    intent.setClass(context, GuideConnectActivity.class);
                    // A flag of 1 sends isCreatePassword false, and any other value sends true.
                    if (localDevice.getFlag() == 1)
                        intent.putExtra("isCreatePassword", false);
                    else
                        intent.putExtra("isCreatePassword", true);
                    intent.putExtra("contact", contact);
                    intent.putExtra("isApMode", false);
                    intent.putExtra("isLancable", true);
                    intent.putExtra("isLocalDev", true);
                } else {
                    intent.setClass(context, AddContactNextActivity.class);
                    if (localDevice.getFlag() == 1)
                        intent.putExtra("isCreatePassword", false);
                    else
                        intent.putExtra("isCreatePassword", true);
                    intent.putExtra("contact", contact);
                }

                // Starts from the adapter's own context, so that context must be able to launch
                // activities.
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    public void updateData() {
        this.localDevices = FList.getInstance().getLocalDevices();
        this.notifyDataSetChanged();
    }
}
