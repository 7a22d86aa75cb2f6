package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a product's device tile settings. */
public class ShortCutBean {
    private int switchDp;
    private HashMap<String, String> displayMsgs;
    private List<String> quickOpDps;
    private List<String> displayDps;

    public int getSwitchDp() {
        return switchDp;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }

    public HashMap<String, String> getDisplayMsgs() {
        return displayMsgs;
    }

    public void setDisplayMsgs(HashMap<String, String> displayMsgs) {
        this.displayMsgs = displayMsgs;
    }

    public List<String> getQuickOpDps() {
        return quickOpDps;
    }

    public void setQuickOpDps(List<String> quickOpDps) {
        this.quickOpDps = quickOpDps;
    }

    public List<String> getDisplayDps() {
        return displayDps;
    }

    public void setDisplayDps(List<String> displayDps) {
        this.displayDps = displayDps;
    }
}
