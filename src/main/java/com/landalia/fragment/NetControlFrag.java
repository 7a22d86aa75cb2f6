/*
 * Takes a camera from the fragment arguments, registers for the two Wi-Fi result broadcasts and
 * asks the camera for its Wi-Fi list. When the list result arrives, it fills WifiAdapter. The
 * adapter holds this fragment and calls showModfyWifi, which sends the network's type and SSID
 * with the password typed in et_wifi_pwd. The answer to that change comes back as a toast.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.hikam.R;
import com.landalia.adapter.WifiAdapter;
import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.p2p.core.P2PHandler;

/**
 * A camera's network ("contact" in the arguments): the Wi-Fi networks it sees (WifiAdapter), the
 * one it is on checked; a tap on another, with the password typed for it, moves the camera there.
 */
public class NetControlFrag extends Fragment {
    private Context mContext;
    private Contact contact;
    private WifiAdapter adapter;
    private EditText et_wifi_pwd;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both broadcasts are shared by all cameras, so results for other cameras are ignored.
            if (!contact.contactId.equals(intent.getStringExtra("contactId"))) {
                return;
            }
            int result = intent.getIntExtra("result", -1);
            // A failed list result is ignored and the list stays as it was.
            if ("com.hikam.pro.RET_GET_WIFI".equals(intent.getAction()) && result == 0) {
                // A missing current id reads -1 and a missing count reads 0.
                adapter.updateData(intent.getIntExtra("iCurrentId", -1), intent.getIntExtra("iCount", 0),
                        intent.getIntArrayExtra("iType"), intent.getIntArrayExtra("iStrength"), intent.getStringArrayExtra("names"));
            } else if ("com.hikam.pro.RET_SET_WIFI".equals(intent.getAction())) {
                T.showShort(mContext, result == 0 ? R.string.modify_success : R.string.net_error_operator_fault);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_control, container, false);
        mContext = getActivity();
        contact = (Contact) getArguments().getSerializable("contact");
        et_wifi_pwd = (EditText) view.findViewById(R.id.et_wifi_pwd);
        // The adapter gets this fragment so that a tap on a row can reach showModfyWifi.
        adapter = new WifiAdapter(mContext, this);
        ((ListView) view.findViewById(R.id.list_wifi)).setAdapter(adapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.RET_GET_WIFI");
        filter.addAction("com.hikam.pro.RET_SET_WIFI");
        // Registered before the request is sent, so the answer cannot arrive before anyone
        // listens.
        mContext.registerReceiver(mReceiver, filter);
        P2PHandler.getInstance().getWifiList(contact.contactModel, contact.contactId, contact.contactPassword);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView.
        mContext.unregisterReceiver(mReceiver);
    }

    /** Moves the camera to the network tapped, unless it is the one it is on. */
    public void showModfyWifi(int type, String ssid, boolean isChange) {
        // Nothing is sent unless isChange is true. The password is read at the moment of the tap,
        // so an empty field sends an empty password.
        if (isChange) {
            P2PHandler.getInstance().setWifi(contact.contactModel, contact.contactId, contact.contactPassword, type, ssid,
                    et_wifi_pwd.getText().toString());
        }
    }
}
