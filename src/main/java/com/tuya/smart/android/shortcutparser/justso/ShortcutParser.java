/*
 * Turns a product's shortcut configuration and current data point values into an optional switch
 * control, a list of quick-operation controls and a list of display statuses. The constructor
 * stores the product and calls update, which can be called again with fresh values. update indexes
 * the schema extensions by id, rebuilds the switch, then rebuilds or clears each list. Entries are
 * created by schema type (bool, value, enum), and dps with no schema or no value are skipped.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.IBoolDpControl;
import com.tuya.smart.android.shortcutparser.api.IClientParser;
import com.tuya.smart.android.shortcutparser.api.IDpControl;
import com.tuya.smart.android.shortcutparser.api.IDpStatus;
import com.tuya.smart.android.shortcutparser.api.INumDpControl;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutParser implements IClientParser {


    public BoolDpControl switchControl;
    public List<IDpControl> controlList;
    public List<IDpStatus> statusList;
    public ProductBean productBean;
    /**
     * Caller-supplied names keyed by dp id; replaced on each update and read by createDpControl.
     */
    public Map<String, String> displayMessages;

    public ShortcutParser(ProductBean bean, Map<String, Object> dpsMap,
                          Map<String, String> displayMessages) {
        productBean = bean;
        // When the product, its shortcut or its schema info is null, update returns early: the
        // switch stays null and both lists stay null until a getter creates an empty one.
        update(dpsMap, displayMessages);
    }

    public final void parseSwitchDp(ShortCutBean shortCutBean, Map<String, SchemaBean> schemaBeanMap,
                               Map<String, Object> dpMaps, Map<String, SchemaExtBean> extBeanMap) {

        int switchDp = shortCutBean.getSwitchDp();
        HashMap<String, String> allDisplayMsgs = shortCutBean.getDisplayMsgs();
        // A switch dp of zero or below means the product has no switch.
        if (switchDp > 0) {

            Object dpValue = dpMaps.get(String.valueOf(switchDp));
            SchemaBean schemaBean = schemaBeanMap.get(String.valueOf(switchDp));
            // Requires a schema for the switch dp: createDpControl reads its code first. The
            // result is cast to BoolDpControl, so that schema must be of type bool. Unlike the
            // lists, a missing value is passed on as null.
            switchControl = (BoolDpControl) createDpControl(String.valueOf(switchDp), dpValue, schemaBean,
                    extBeanMap, allDisplayMsgs);

        } else {
            switchControl = null;
        }
    }

    public final List<IDpControl> buildControls(Map<String, SchemaBean> schemaBeanMap, Map<String, SchemaExtBean> extBeanMap,
                                           Map<String, Object> dpMaps, HashMap<String, String> displayMsgs, List<String> dps) {
        ArrayList<IDpControl> tempControlList = new ArrayList<>();

        // An empty result replaces the field through setControlList, so the old controls are
        // dropped.
        if (null == dps || dps.isEmpty()) {
            return tempControlList;
        }
        for (String dpKey : dps) {
            SchemaBean schemaBean = schemaBeanMap.get(dpKey);
            Object dpValue = dpMaps.get(dpKey);
            // A dp without a schema or a current value yields no control.
            if (null == schemaBean || null == dpValue) {
                continue;
            }
            AbstractDpControl control = createDpControl(dpKey, dpValue, schemaBean,
                    extBeanMap, displayMsgs);
            if (control != null) {
                tempControlList.add(control);
            }
        }
        return tempControlList;
    }

    @Override
    public List<IDpControl> getDpShortcutControlList() {
        // Created lazily so callers get an empty list rather than null before any list is built.
        if (null == controlList) {
            controlList = new ArrayList<>();
        }
        return controlList;
    }

    @Override
    public List<IDpStatus> getDpShortcutStatusList() {
        if (null == statusList) {
            statusList = new ArrayList<>();
        }
        return statusList;
    }

    @Override
    public IBoolDpControl getSwitchDpParse() {
        return switchControl;
    }

    @Override
    public SHORTCUT_SWITCH_STATUS getSwitchStatus() {
        if (null == switchControl) {
            return SHORTCUT_SWITCH_STATUS.SWITCH_NONE;
        }

        Object value = switchControl.getCurDpValue();
        boolean isOn = false;
        if (null != value) {
            try {
                // A non-Boolean value makes the cast throw, which is caught and reported as off; a
                // String "true" gives SWITCH_OFF.
                isOn = (boolean) value;
            } catch (Exception e) {

            }
        }

        return isOn ? SHORTCUT_SWITCH_STATUS.SWITCH_ON : SHORTCUT_SWITCH_STATUS.SWITCH_OFF;

    }

    @Override
    public void update(Map<String, Object> dpsMap, Map<String, String> displayMessages) {
        this.displayMessages = displayMessages;
        ShortCutBean shortCutBean = null;
        ProductBean.SchemaInfo schemaInfo = null;
        if (null != productBean) {
            shortCutBean = productBean.getShortcut();
            schemaInfo = productBean.getSchemaInfo();
        }
        // On early return the previous switch and lists stay unchanged, though displayMessages has
        // already been replaced.
        if (shortCutBean == null || schemaInfo == null) return;

        Map<String, SchemaExtBean> extBeanMap = new HashMap<>();
        // Keyed by String.valueOf(id) so that lookups by dp key such as "2" match.
        List<SchemaExtBean> schemaExtBeans = JSON.parseArray(schemaInfo.getSchemaExt(), SchemaExtBean.class);
        if (null != schemaExtBeans) {
            for (SchemaExtBean extBean : schemaExtBeans) {
                extBeanMap.put(String.valueOf(extBean.getId()), extBean);

            }
        }
        Map<String, SchemaBean> schemaBeanMap = schemaInfo.getSchemaMap();
        parseSwitchDp(shortCutBean, schemaBeanMap, dpsMap, extBeanMap);

        HashMap<String, String> allDisplayMsgs = shortCutBean.getDisplayMsgs();
        List<String> quickOps = shortCutBean.getQuickOpDps();
        List<String> displayDps = shortCutBean.getDisplayDps();
        // A non-empty displayDps rebuilds the statuses; otherwise an existing list is emptied in
        // place.
        if (null != displayDps && !displayDps.isEmpty()) {
            setStatusList(buildStatuses(schemaBeanMap, extBeanMap, dpsMap, allDisplayMsgs, displayDps));
        } else if (null != statusList) {
            statusList.clear();
        }

        // Controls are built only when display messages and quick-op dps are both non-empty;
        // otherwise an existing list is emptied in place.
        if (null != allDisplayMsgs && !allDisplayMsgs.isEmpty()) {
            if (null != quickOps && !quickOps.isEmpty()) {
                setControlList(buildControls(schemaBeanMap, extBeanMap, dpsMap, allDisplayMsgs, quickOps));
            } else if (null != controlList) {
                controlList.clear();
            }
        } else if (null != controlList) {
            controlList.clear();
        }

    }

    public final AbstractDpControl createDpControl(String dpKey, Object dpValue, SchemaBean schemaBean, Map<String, SchemaExtBean> extBeanMap,
                                              HashMap<String, String> displayMsgs) {
        AbstractDpControl control = null;

        StringBuilder sb = new StringBuilder();
        sb.append("quickop_dp_");
        sb.append(schemaBean.getCode());

        // For code "Bright_Value" the key is "quickop_dp_bright_value".
        String lowerCaseKey = sb.toString().toLowerCase();

        String currentDpMsg = "";
        if (null != displayMsgs) {
            currentDpMsg = displayMsgs.get(lowerCaseKey);
        }
        // a name given by the caller for this dp takes precedence over the schema's display message
        if (null != displayMessages && displayMessages.containsKey(dpKey)) {
            if (!TextUtils.isEmpty(displayMessages.get(dpKey))) {
                currentDpMsg = displayMessages.get(dpKey);
            }
        }

        // The name resolves to the caller's name, else the display message, else the key itself.
        // With no messages, code "Mode" is named "quickop_dp_mode".
        if (!TextUtils.isEmpty(currentDpMsg)) {
            lowerCaseKey = currentDpMsg;
        }

        // A schema type other than these three leaves control null, and callers then drop it.
        switch (schemaBean.getSchemaType()) {
            case "bool":
                control = new BoolDpControl(dpKey, dpValue, schemaBean, displayMsgs);
                break;
            case "value":
                INumDpControl.SHOW_TYPE showType = null;
                // A value control's show type comes from the extension with the same dp id, and
                // stays null when there is none.
                if (extBeanMap != null) {
                    SchemaExtBean extBean = extBeanMap.get(dpKey);
                    if (null != extBean) {
                        showType = INumDpControl.SHOW_TYPE
                                .valueOfStatus(extBean.getShowType());
                    }
                }
                control = new NumDpControl(dpKey, dpValue, schemaBean,
                        showType);
                break;
            case "enum":

                control = new EnumDpControl(dpKey, dpValue, schemaBean, displayMsgs);

                break;
        }

        if (control != null) {
            control.setName(lowerCaseKey);
        }

        return control;
    }

    public final void setControlList(List<IDpControl> controlList) {
        // Replaces the reference, so a list obtained earlier from the getter keeps its old
        // contents.
        this.controlList = controlList;
    }

    public final List<IDpStatus> buildStatuses(Map<String, SchemaBean> schemaBeanMap, Map<String, SchemaExtBean> extBeanMap,
                                          Map<String, Object> dpMaps, HashMap<String, String> displayMsgs, List<String> dps) {
        ArrayList<IDpStatus> tempControlList = new ArrayList<>();

        if (null == dps || dps.isEmpty()) {
            return tempControlList;
        }
        for (String dpKey : dps) {
            SchemaBean schemaBean = schemaBeanMap.get(dpKey);
            Object dpValue = dpMaps.get(dpKey);
            if (null == schemaBean || null == dpValue) {
                continue;
            }
            IDpStatus syncStatus = null;
            switch (schemaBean.getSchemaType()) {
                case "bool":
                    syncStatus = new BooleanDpText(dpKey, dpValue, schemaBean, displayMsgs);
                    break;
                case "value":
                    INumDpControl.SHOW_TYPE showType = null;
                    // extBeanMap is not null-checked here; update always passes a map, possibly
                    // empty.
                    SchemaExtBean extBean = extBeanMap.get(dpKey);
                    if (null != extBean) {
                        showType = INumDpControl.SHOW_TYPE
                                .valueOfStatus(extBean.getShowType());
                    }
                    // Unlike the control, the numeric status gets the raw property string rather
                    // than the schema.
                    syncStatus = new NumDpText(dpKey, dpValue, schemaBean.getProperty(), showType);
                    break;
                case "enum":
                    syncStatus = new EnumDpText(dpKey, dpValue, schemaBean, displayMsgs);
                    break;
            }

            if (syncStatus != null) {
                tempControlList.add(syncStatus);
            }
        }
        return tempControlList;
    }

    public final void setStatusList(List<IDpStatus> statusList) {
        // Replaces the reference; the clear in update instead empties the current list in place.
        this.statusList = statusList;
    }
}
