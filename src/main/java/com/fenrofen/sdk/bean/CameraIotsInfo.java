/*
 * Carries a device serial number with a list of data-point names to read and a map of data-point
 * values to write. Values for writing accumulate through addDp. toGetParasString joins the read
 * names into one dash-separated string.
 */
package com.fenrofen.sdk.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraIotsInfo {

    private String sn;

    private List<String> dpGetParas;

    private Map<String,Object> dpSetParas;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public List<String> getDpGetParas() {
        return dpGetParas;
    }

    public void setDpGetParas(List<String> dpGetParas) {
        this.dpGetParas = dpGetParas;
    }

    public Map<String, Object> getDpSetParas() {
        return dpSetParas;
    }

    public void setDpSetParas(Map<String, Object> dpSetParas) {
        this.dpSetParas = dpSetParas;
    }

    /**
     * Creates the map on first use; a repeated name overwrites the earlier value.
     */
    public void addDp(String name,Object value){
        if(this.dpSetParas == null){
            this.dpSetParas = new HashMap<>();
        }
        this.dpSetParas.put(name,value);
    }

    /**
     * Joins names with dashes, so ["a","b","c"] gives "a-b-c" and a single name comes back
     * unchanged. The list must be non-null and non-empty, or get(0) throws.
     */
    public String toGetParasString() {
        String getParas = dpGetParas.get(0);
        for(int i = 1 ; i < dpGetParas.size();i++){
            getParas = getParas+"-"+dpGetParas.get(i);
        }
        return getParas;
    }
}
