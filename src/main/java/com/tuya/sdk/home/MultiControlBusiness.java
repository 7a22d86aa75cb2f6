/*
 * Wraps the linkage multi-control server APIs as asynchronous calls on the Business base class.
 * Each method builds request parameters through SdkHelper from an API name and version, adds its
 * arguments as post data, and mostly also sets the group id on the params. It then passes them to
 * asyncRequest for one bean or asyncArrayList for a list, and the outcome reaches the caller's
 * listener.
 */
package com.tuya.sdk.home;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.DeviceDpInfoBean;
import com.tuya.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.tuya.smart.android.device.bean.MultiControlBean;
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean;
import com.tuya.smart.android.device.bean.MultiControlLinkBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;

public class MultiControlBusiness
  extends Business
{
  public static final String TAG = "MultiControlBusiness";
  
  /**
   * Enable and disable differ only in the API name; both post the id and parse the reply as a
   * Boolean.
   */
  public void disableMultiControl(long multiControlId, Business.ResultListener<Boolean> listener)
  {
    TuyaApiParams params = SdkHelper.createSessionParams("tuya.m.linkage.multi.control.disable", "1.0", true);
    params.putPostData("multiControlId", multiControlId);
    asyncRequest(params, Boolean.class, listener);
  }
  
  public void enableMultiControl(long multiControlId, Business.ResultListener<Boolean> listener)
  {
    TuyaApiParams params = SdkHelper.createSessionParams("tuya.m.linkage.multi.control.enable", "1.0", true);
    params.putPostData("multiControlId", multiControlId);
    asyncRequest(params, Boolean.class, listener);
  }
  
  public void getMultiControlDevInfos(long gid, Business.ResultListener<ArrayList<MultiControlDevInfoBean>> listener)
  {
    ApiParams params = SdkHelper.createSessionParams("tuya.m.linkage.dev.list", "3.0", true);
    // puts the gid and the "sourceType" = "multiControlGroup" pair
    SdkHelper.putLongAndPair(gid, params, "gid", "sourceType", "multiControlGroup");
    // The gid travels twice, once as post data from the line above and once as the params' group
    // id.
    params.setGid(gid);
    asyncArrayList(params, MultiControlDevInfoBean.class, listener);
  }
  
  public void getDeviceDpInfos(long gid, String devId, Business.ResultListener<ArrayList<DeviceDpInfoBean>> listener)
  {
    TuyaApiParams params = SdkHelper.createPostParams("tuya.m.linkage.multi.query.i18n", "1.0", "devId", devId);
    params.setGid(gid);
    // createPostParams takes no session flag, so the session requirement is switched on here
    // instead.
    params.setSessionRequire(true);
    asyncArrayList(params, DeviceDpInfoBean.class, listener);
  }
  
  public void getDeviceMultiControlRelation(long gid, String devId, Business.ResultListener<DeviceMultiControlRelationBean> listener)
  {
    TuyaApiParams params = SdkHelper.createSessionPostParams("tuya.m.linkage.device.multi.datapoint", "1.0", true, "devId", devId);
    params.setGid(gid);
    asyncRequest(params, DeviceMultiControlRelationBean.class, listener);
  }
  
  /**
   * groupExpr is posted unchanged as a string, so building its expected format is left to the
   * caller.
   */
  public void saveMultiControl(long gid, String groupExpr, Business.ResultListener<MultiControlBean> listener)
  {
    TuyaApiParams params = SdkHelper.createSessionPostParams("tuya.m.linkage.multi.control.save", "1.0", true, "groupExpr", groupExpr);
    params.setGid(gid);
    asyncRequest(params, MultiControlBean.class, listener);
  }
  
  public void getMultiControlLinks(long gid, String devId, String dpId, Business.ResultListener<MultiControlLinkBean> listener)
  {
    TuyaApiParams params = SdkHelper.createPostParams("tuya.m.linkage.multi.control.list", "1.0", "devId", devId);
    // parseInt throws NumberFormatException for a null or non-numeric dpId before any request is
    // sent, so the listener is never called; "12" is posted as the integer 12.
    params.putPostData("dpId", Integer.parseInt(dpId));
    params.setGid(gid);
    asyncRequest(params, MultiControlLinkBean.class, listener);
  }
}
