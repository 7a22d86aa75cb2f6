/*
 * Shows the signed-in account's cameras from three sources in one list. The P2P cameras (FList)
 * come first, then the Tuya cameras (TuyaDevListManager), then the static SDK list mearDevList.
 * The adapter maps each row position to one of these by their current sizes. A broadcast receiver
 * lives from onCreateView to onDestroyView and does two jobs: it redraws when a source reports
 * changes, and it finishes the P2P requests that onItemClick starts. Before a request goes out,
 * the camera is kept in emailContact, radarContact or sirenContact, and the matching result
 * broadcast, found by contactId, opens the screen or the password screen.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.activity.AddSensorActivity;
import com.landalia.activity.CloudStorageActivity;
import com.landalia.activity.ExternalSirenBoxActivity;
import com.landalia.activity.HumanDetectionActivity;
import com.landalia.activity.ModifyBoundEmail2Activity;
import com.landalia.activity.ModifyBoundEmailNewActivity;
import com.landalia.activity.ModifyLocalPwdActivity;
import com.landalia.activity.NightVisionTimingActivity;
import com.landalia.activity.RadarActivity;
import com.landalia.activity.SirenBoxSetActivity;
import com.landalia.activity.fenrofen.FenrofenAlarmRecordActivity;
import com.landalia.activity.fenrofen.FenrofenCallActivity;
import com.landalia.activity.fenrofen.FenrofenDeviceShareActivity;
import com.landalia.activity.fenrofen.FenrofenSettingActivity;
import com.landalia.activity.fenrofen.ReceiveShareDeviceActivity;
import com.landalia.activity.fenrofen.SetDeviceNameActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.FenrofenDeviceUtils;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.guide.IndexGuideActivity;
import com.landalia.widget.meariplayback.FenrofenPlayBackHomeActivity;
import com.landalia.widget.playback.PlayBackHomeActivity;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PValue;
import com.tuya.activity.common.TuyaAlarmRecordActivity;
import com.tuya.activity.live.TuyaCallActivity;
import com.tuya.activity.playback.TuyaPlayBackHomeActivity;
import com.tuya.activity.settings.TuyaSetActivity;
import com.tuya.global.TuyaDevListManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.TuyaUtils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.ShareMessage;
import com.fenrofen.sdk.callback.IShareMessageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list of the signed-in account, shown in MainActivity: its P2P cameras (FList), then
 * its Tuya cameras (TuyaDevListManager), then the cameras of the camera SDK (mearDevList). A tap on
 * a P2P camera offers its screens; the ones that start from the camera's current settings are
 * opened once the camera has answered. A tap on a Tuya camera offers its live view, playback,
 * alarm messages, settings and its removal; a tap on an SDK camera offers its live view, rename, alarm messages,
 * playback and sharing. A share request that comes by MQTT opens the screen of the requests once
 * they are loaded (messageList). "Add camera" opens the add-device guide.
 */
public class ContactFrag extends Fragment implements AdapterView.OnItemClickListener {
    /** false while a screen that shows alarms itself is in front */
    public static boolean isToastAlarm = true;
    public static boolean isPreview = false;
    /** set when the camera SDK's device list changed */
    public static boolean isFistUpdatePir = false;
    /** the account's cameras of the camera SDK (FenrofenDeviceUtils.getDeviceLIst) */
    public static List<CameraInfo> mearDevList = new ArrayList<>();
    /** the devices that other users offer to share with the account */
    public static List<ShareMessage> messageList = new ArrayList<>();
    /** a camera that the add-device guide leaves to be selected once the list shows again */
    public static Contact checkedContact;
    /**
     * Read and cleared in onResume, which then scrolls the list to checkedContact when it is among
     * the P2P cameras.
     */
    public static boolean isNeedToCheckContact = false;

    /**
     * Set from getActivity() in onCreateView, and used afterwards by the receiver, the dialogs and
     * every screen that gets started.
     */
    private Context mContext;
    private ListView list_contact;
    private TextView tv_no_device;
    private ContactAdapter adapter;
    /**
     * Makes onDestroyView unregister only after regFilter has registered, because unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private boolean isRegFilter = false;
    /** the camera whose screens were opened last, asked for its password when it refuses it */
    private Contact settingContact;
    /** the cameras whose e-mail or radar settings are awaited to open their screen (-9999: password refused) */
    private Contact emailContact;
    private Contact radarContact;
    /**
     * Kept in the same way as radarContact, for the siren box settings.
     */
    private Contact sirenContact;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // These four actions only redraw, because the adapter reads the shared lists directly
            // and so holds no copy to reload.
            if ("com.hikam.pro.refresh.contants".equals(action)
                    || "com.hikam.pro.TUYA_GET_DEVICE_LIST".equals(action)
                    || "com.hikam.pro.TUYA_STATUS_CHANGED".equals(action)
                    || "com.hikam.pro.FENROFEN_GET_DEVICE_LIST".equals(action)) {
                refresh();
            } else if ("com.hikam.pro.TUYA_RECEIVED_SHARED_DEVICE".equals(action)) {
                // a Tuya camera removed: the list is loaded again
                TuyaUtils.getDeviceLIst(mContext);
            } else if ("com.hikam.pro.FENROFEN_ADD_DEVICE_SUCCESS".equals(action)) {
                // Loads the SDK camera list again after a camera was added.
                FenrofenDeviceUtils.getDeviceLIst();
            } else if ("com.hikam.pro.FENROFEN_RECEIVE_SHARE_DEVICE".equals(action)) {
                getShareMessage();
            } else if ("com.hikam.pro.CONTROL_SETTING_PWD_ERROR".equals(action)) {
                // Stays null until a P2P camera's screen has been chosen, so a password refusal
                // that comes earlier is ignored.
                if (settingContact != null) {
                    modifyPassword(settingContact);
                }
            } else if ("com.hikam.pro.RET_GET_ALARM_EMAIL_WITHSMTP".equals(action)) {
                // A result for another camera, or one that arrives after the pending camera was
                // already handled and cleared, is dropped here.
                if (emailContact == null || !emailContact.contactId.equals(intent.getStringExtra("contactId"))) {
                    return;
                }
                Contact contact = emailContact;
                // Cleared before the screen opens, so a repeated broadcast for the same camera
                // does not open it a second time.
                emailContact = null;
                // A missing result reads -1 and matches neither branch, so only the pending camera
                // is cleared.
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    openEmail(contact, intent);
                } else if (result == -9999) {
                    modifyPassword(contact);
                }
            } else if ("com.hikam.pro.RET_GET_MICROWAVE_RADAR".equals(action)) {
                if (radarContact == null || !radarContact.contactId.equals(intent.getStringExtra("contactId"))) {
                    return;
                }
                Contact contact = radarContact;
                radarContact = null;
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    // Passes a constant 0 and the human-detection value as an int; "enable"
                    // becomes a boolean that is true for any non-zero value.
                    RadarActivity.start(mContext, contact, 0, intent.getIntExtra("bHumanDetectionEnable", 0),
                            intent.getIntExtra("enable", 0) != 0);
                } else if (result == -9999) {
                    modifyPassword(contact);
                }
            } else if ("com.hikam.pro.RET_GET_EXTERNAL_SIREN_BOX".equals(action)) {
                if (sirenContact == null || !sirenContact.contactId.equals(intent.getStringExtra("contactId"))) {
                    return;
                }
                Contact contact = sirenContact;
                sirenContact = null;
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    openSirenBox(contact, intent);
                } else if (result == -9999) {
                    modifyPassword(contact);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views and the adapter are set up before regFilter, because the receiver's refresh()
        // uses both adapter and tv_no_device.
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        mContext = getActivity();
        list_contact = (ListView) view.findViewById(R.id.list_contact);
        tv_no_device = (TextView) view.findViewById(R.id.tv_no_device);
        adapter = new ContactAdapter();
        list_contact.setAdapter(adapter);
        list_contact.setOnItemClickListener(this);
        // the add-device guide, which comes back here with the camera it added (checkedContact)
        view.findViewById(R.id.btn_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, IndexGuideActivity.class));
            }
        });
        // Registered here and unregistered in onDestroyView, so broadcasts only arrive while this
        // view exists.
        regFilter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the data already held first, then asks each source to load again; the
        // answers come back as broadcasts.
        refresh();
        FList.getInstance().updateOnlineState();
        // the account's Tuya cameras: TUYA_GET_DEVICE_LIST tells when they are in TuyaDevListManager
        TuyaUtils.getDeviceLIst(mContext);
        FenrofenDeviceUtils.getDeviceLIst();
        // The flag is cleared before the search, so the scroll happens at most once for each
        // return from the guide.
        if (isNeedToCheckContact) {
            isNeedToCheckContact = false;
            // Only the P2P cameras are searched. Their index in FList equals their row position,
            // because they come first in the adapter.
            for (int i = 0; checkedContact != null && i < FList.getInstance().size(); i++) {
                if (FList.getInstance().get(i).contactId.equals(checkedContact.contactId)) {
                    list_contact.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is reset before unregistering, so a second call does not unregister again.
        if (isRegFilter) {
            isRegFilter = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.refresh.contants");
        filter.addAction("com.hikam.pro.TUYA_GET_DEVICE_LIST");
        filter.addAction("com.hikam.pro.TUYA_STATUS_CHANGED");
        filter.addAction("com.hikam.pro.FENROFEN_GET_DEVICE_LIST");
        filter.addAction("com.hikam.pro.TUYA_RECEIVED_SHARED_DEVICE");
        filter.addAction("com.hikam.pro.FENROFEN_ADD_DEVICE_SUCCESS");
        filter.addAction("com.hikam.pro.FENROFEN_RECEIVE_SHARE_DEVICE");
        filter.addAction("com.hikam.pro.CONTROL_SETTING_PWD_ERROR");
        filter.addAction("com.hikam.pro.RET_GET_ALARM_EMAIL_WITHSMTP");
        filter.addAction("com.hikam.pro.RET_GET_MICROWAVE_RADAR");
        filter.addAction("com.hikam.pro.RET_GET_EXTERNAL_SIREN_BOX");
        mContext.registerReceiver(mReceiver, filter);
        isRegFilter = true;
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        // The empty text shows only when all three sources together hold no camera.
        tv_no_device.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type of the row decides its dialog: CameraInfo for SDK cameras, DeviceBean for Tuya
        // cameras, and Contact otherwise.
        Object item = adapter.getItem(position);
        if (item instanceof CameraInfo) {
            openFenrofen((CameraInfo) item);
            return;
        }
        if (item instanceof DeviceBean) {
            openTuya((DeviceBean) item);
            return;
        }
        final Contact contact = (Contact) item;
        final NormalDialog dialog = new NormalDialog(mContext, contact.contactName, "", "", "");
        // These eight entries are in the same order as cases 0 to 7 of openSetting, so they must
        // be reordered together.
        dialog.setListData(new String[]{getString(R.string.human_detection), getString(R.string.microwave_radar),
                getString(R.string.night_vision_timing), getString(R.string.alarm_email), getString(R.string.sensors),
                getString(R.string.siren_boxes), getString(R.string.cloud_storage), getString(R.string.playback)});
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                dialog.dismiss();
                openSetting(contact, which);
            }
        });
        dialog.showSelectorDialog();
    }

    private void openTuya(final DeviceBean bean) {
        final NormalDialog dialog = new NormalDialog(mContext, bean.getName(), "", "", "");
        // Indices 0 to 3 open a screen; index 4, "delete", falls to the last two branches.
        dialog.setListData(new String[]{getString(R.string.live_view), getString(R.string.playback),
                getString(R.string.alarm_messages), getString(R.string.device_settings), getString(R.string.delete)});
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                dialog.dismiss();
                if (which == 0) {
                    TuyaCallActivity.start(mContext, bean.getDevId());
                } else if (which == 1) {
                    TuyaPlayBackHomeActivity.start(mContext, bean.getDevId());
                } else if (which == 2) {
                    startActivity(new Intent(mContext, TuyaAlarmRecordActivity.class).putExtra("devId", bean.getDevId()));
                } else if (which == 3) {
                    TuyaSetActivity.start(mContext, bean.getDevId());
                } else if (bean.isShare) {
                    TuyaUtils.deleteShareDev(bean);
                } else {
                    TuyaUtils.deleteDev(bean);
                }
            }
        });
        dialog.showSelectorDialog();
    }

    private void openSetting(Contact contact, int which) {
        // Set for every choice, so a password refusal that comes later opens the password screen
        // for this camera.
        settingContact = contact;
        switch (which) {
            case 0:
                Intent human = new Intent(mContext, HumanDetectionActivity.class);
                human.putExtra("contact", contact);
                startActivity(human);
                break;
            case 1:
                // Kept before the request goes out so the result broadcast can find it.
                // RadarActivity then opens from the receiver only when the result is 0.
                radarContact = contact;
                P2pJni.P2PClientSdkGetMicrowaveRadar(contact.contactId, contact.contactPassword, 74838);
                break;
            case 2:
                Intent night = new Intent(mContext, NightVisionTimingActivity.class);
                night.putExtra("contactModel", contact.contactModel);
                night.putExtra("contactId", contact.contactId);
                night.putExtra("contactPassword", contact.contactPassword);
                startActivity(night);
                break;
            case 3:
                // The same pattern as the radar case: openEmail runs from the receiver when the
                // result is 0.
                emailContact = contact;
                P2PHandler.getInstance().getAlarmEmailWithSmtp(contact.contactModel, contact.contactId, contact.contactPassword);
                break;
            case 4:
                // These screens open at once because they are passed only the camera's id and
                // password.
                AddSensorActivity.start(mContext, contact.contactId, contact.contactPassword);
                break;
            case 5:
                // The same pattern as the radar case: openSirenBox runs from the receiver when the
                // result is 0.
                sirenContact = contact;
                P2pJni.P2PClientSdkGetExternalSirenBox(contact.contactId, contact.contactPassword, 74839);
                break;
            case 6:
                Intent cloud = new Intent(mContext, CloudStorageActivity.class);
                cloud.putExtra("contact", contact);
                startActivity(cloud);
                break;
            case 7:
                Intent playback = new Intent(mContext, PlayBackHomeActivity.class);
                playback.putExtra("contact", contact);
                startActivity(playback);
                break;
        }
    }

    /**
     * With no siren box paired the flow starts at its intro, else at the boxes' settings. The
     * device list knows none of the camera's detection switches, so each alarm may be chosen to
     * sound the boxes.
     */
    private void openSirenBox(Contact contact, Intent boxes) {
        // The box is paired when any index is non-zero: {0,0,3} goes to SirenBoxSetActivity, while
        // {0,0,0} goes to the intro.
        int[] boxIndex = boxes.getIntArrayExtra("sirenBoxIndex");
        boolean paired = false;
        for (int index : boxIndex) {
            paired |= index != 0;
        }
        if (!paired) {
            ExternalSirenBoxActivity.start(mContext, contact, boxIndex);
            return;
        }
        // Any switch value missing from the result is passed as -1.
        SirenBoxSetActivity.start(mContext, contact, boxIndex, boxes.getStringArrayExtra("data"),
                boxes.getIntExtra("buzzerState", -1), boxes.getIntExtra("isMotion", -1), boxes.getIntExtra("isHuman", -1),
                boxes.getIntExtra("isSensor", -1), boxes.getIntExtra("isPet", -1), boxes.getIntExtra("isRadar", -1),
                true, true, true, true, true);
    }

    /**
     * The newer models take the provider's number and one receiver; the others keep three
     * receivers and their own SMTP settings.
     */
    private void openEmail(Contact contact, Intent settings) {
        if (P2PValue.HikamDeviceModelList.contains(contact.contactModel)) {
            String provider = settings.getStringExtra("provider");
            // The provider text "2" gives position 1, and a null or empty provider gives -1.
            int position = provider == null || provider.equals("") ? -1 : Integer.parseInt(provider) - 1;
            // A constant 0 and an empty string are passed here; the SMTP values come from the
            // result, with ssl_type 1 and smtp_port 0 when they are missing.
            ModifyBoundEmailNewActivity.start(mContext, contact, 0, "", settings.getStringExtra("smtp_server"),
                    settings.getIntExtra("ssl_type", 1), settings.getIntExtra("smtp_port", 0),
                    settings.getStringExtra("email_account"), settings.getStringExtra("email_password"),
                    settings.getStringExtra("email_addr1"), position);
        } else {
            // Every extra of the result broadcast is passed through, together with the camera and
            // an empty curVersion.
            Intent intent = new Intent(mContext, ModifyBoundEmail2Activity.class);
            intent.putExtras(settings);
            intent.putExtra("contact", contact);
            intent.putExtra("curVersion", "");
            startActivity(intent);
        }
    }

    /**
     * The screens of an SDK camera: its live view (the connecting screen first), rename, its alarm
     * messages, its settings (FenrofenSettingActivity), its playback (FenrofenPlayBackHomeActivity:
     * the SD card's recordings) and sharing (its owner only, as the camera's settings offer it). The SDK's
     * screens take the camera from FenrofenUser.
     */
    private void openFenrofen(final CameraInfo camera) {
        // Set before the dialog opens, so whichever screen is chosen reads this camera from
        // FenrofenUser.
        FenrofenUser.getInstance().setCameraInfo(camera);
        // A camera with no account is treated as not owned.
        final boolean owner = camera.getUserAccount() != null
                && camera.getUserAccount().equals(FenrofenUser.getInstance().getUserInfo().getUserAccount());
        // The owner gets six entries and others get five. Because sharing is index 5, the last
        // else below is reached only by the owner.
        String[] items = owner ? new String[]{getString(R.string.live_view), getString(R.string.rename), getString(R.string.alarm_messages), getString(R.string.device_settings), getString(R.string.playback), getString(R.string.device_share)}
                : new String[]{getString(R.string.live_view), getString(R.string.rename), getString(R.string.alarm_messages), getString(R.string.device_settings), getString(R.string.playback)};
        final NormalDialog dialog = new NormalDialog(mContext, camera.getDeviceName(), "", "", "");
        dialog.setListData(items);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // Each screen except rename and sharing gets the camera as the "cameraInfo" extra.
                dialog.dismiss();
                if (which == 0) {
                    Intent intent = new Intent(mContext, FenrofenCallActivity.class);
                    intent.putExtra("cameraInfo", camera);
                    startActivity(intent);
                } else if (which == 1) {
                    SetDeviceNameActivity.start(mContext, 1, camera);
                } else if (which == 2) {
                    Intent intent = new Intent(mContext, FenrofenAlarmRecordActivity.class);
                    intent.putExtra("cameraInfo", camera);
                    startActivity(intent);
                } else if (which == 3) {
                    Intent intent = new Intent(mContext, FenrofenSettingActivity.class);
                    intent.putExtra("cameraInfo", camera);
                    startActivity(intent);
                } else if (which == 4) {
                    Intent intent = new Intent(mContext, FenrofenPlayBackHomeActivity.class);
                    intent.putExtra("cameraInfo", camera);
                    startActivity(intent);
                } else {
                    FenrofenDeviceShareActivity.start(mContext, camera);
                }
            }
        });
        dialog.showSelectorDialog();
    }

    /** Loads the share requests into messageList and shows them. */
    private void getShareMessage() {
        // messageList is replaced only on success. An error leaves it unchanged and shows nothing.
        FenrofenUser.getInstance().getShareMessage(new IShareMessageCallback() {
            @Override
            public void onSuccess(ArrayList<ShareMessage> shareMessages) {
                messageList.clear();
                messageList.addAll(shareMessages);
                // The screen opens only when there are requests and the fragment is still attached
                // to its activity.
                if (messageList.size() > 0 && isAdded()) {
                    ReceiveShareDeviceActivity.start(mContext);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * The password screen is given the camera so it can change the password the app keeps for it.
     */
    private void modifyPassword(Contact contact) {
        Intent intent = new Intent(mContext, ModifyLocalPwdActivity.class);
        intent.putExtra("contact", contact);
        startActivity(intent);
    }

    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is the sum of the three sources at the moment of the call, so it
            // changes as soon as any source changes.
            return FList.getInstance().size() + TuyaDevListManager.getInstance().count() + mearDevList.size();
        }

        /** the Tuya cameras follow the P2P ones, the SDK cameras follow those */
        @Override
        public Object getItem(int position) {
            // With 2 P2P, 3 Tuya and 1 SDK cameras, rows 0 to 1 are FList items 0 to 1, rows 2 to
            // 4 are Tuya items 0 to 2, and row 5 is mearDevList item 0.
            int p2p = FList.getInstance().size();
            int tuya = TuyaDevListManager.getInstance().count();
            if (position >= p2p + tuya) {
                return mearDevList.get(position - p2p - tuya);
            }
            return position < p2p ? FList.getInstance().get(position) : TuyaDevListManager.getInstance().get(position - p2p);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // One row layout serves all three kinds. Each branch sets all three texts, so a reused
            // row keeps no text from its earlier item.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact, parent, false);
            }
            Object item = getItem(position);
            if (item instanceof CameraInfo) {
                CameraInfo camera = (CameraInfo) item;
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(camera.getDeviceName());
                ((TextView) convertView.findViewById(R.id.tv_id)).setText(camera.getSnNum());
                ((TextView) convertView.findViewById(R.id.tv_state)).setText(camera.isState() ? R.string.online : R.string.offline);
                return convertView;
            }
            if (item instanceof DeviceBean) {
                DeviceBean bean = (DeviceBean) item;
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
                ((TextView) convertView.findViewById(R.id.tv_id)).setText(bean.getDevId());
                ((TextView) convertView.findViewById(R.id.tv_state)).setText(Boolean.TRUE.equals(bean.getIsOnline()) ? R.string.online : R.string.offline);
                return convertView;
            }
            Contact contact = (Contact) item;
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.contactName);
            ((TextView) convertView.findViewById(R.id.tv_id)).setText(Utils.showShortDevID(contact.contactId));
            ((TextView) convertView.findViewById(R.id.tv_state)).setText(contact.onLineState == 1 ? R.string.online : R.string.offline);
            return convertView;
        }
    }
}
