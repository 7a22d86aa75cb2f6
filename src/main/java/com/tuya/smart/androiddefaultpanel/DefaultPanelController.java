/*
 * Opens the default device panel screen. openDefaultPanel checks the context and device id, packs
 * the id and any menu details into Intent extras, and starts DefaultPanelActivity; the init and
 * dependencies hooks do nothing.
 */
package com.tuya.smart.androiddefaultpanel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tuya.sdk.core.AbstractComponentService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.androiddefaultpanel.api.IDefaultPanelController;
import com.tuya.smart.androiddefaultpanel.bean.MenuBean;
import com.tuya.smart.androiddefaultpanel.view.DefaultPanelActivity;
import com.tuya.smart.components.annotation.TuyaComponentsService;

@TuyaComponentsService(IDefaultPanelController.class)
public class DefaultPanelController extends AbstractComponentService implements IDefaultPanelController {

    public static final String TAG = "DefaultPanelController";

    @Override
    public void init(Application application) {

    }

    @Override
    public void dependencies() {

    }

    @Override
    public void openDefaultPanel(Context context, String devId, MenuBean menuBean) {
        // A null context, or a null or empty device id, logs a warning and returns without
        // starting anything.
        if (context == null) {
            L.w(TAG, "context is null");
            return;
        }
        if (devId == null || devId.isEmpty()) {
            L.w(TAG, "devId is empty");
            return;
        }
        Intent intent = new Intent(context, DefaultPanelActivity.class);
        intent.putExtra("EXTRA_KEY_DEV_ID", devId);
        // Menu extras are added only when a MenuBean is given; the receiving activity must read
        // them under these same literal keys.
        if (menuBean != null) {
            intent.putExtra("EXTRA_MENU_RES_ID_KEY", menuBean.getMenuRes());
            intent.putExtra("EXTRA_MENU_ITEM_ID_KEY", menuBean.getMenuItemId());
            intent.putExtra("EXTRA_ACTIVITY_CLASS_NAME_KEY", menuBean.getActivityClassName());
            intent.putExtra("MENUBEAN_BUNDLE_KEY", menuBean.getBundle());
        }
        context.startActivity(intent);
    }
}
