/*
 * Wraps one camera data point (dp). The constructor looks up the subclass's dp id in the device's
 * schema map and current dps, then builds a typed DpOperateBean that holds the current value and
 * limits and builds the dps string for a new value. The value methods delegate to that bean and
 * fall back to "", null or -1 when no bean was built. A registered callback receives success or
 * failure tagged with the subclass's action and sub action, and success carries the value held at
 * the moment of the call.
 */
package com.syteno.camera.devicecontrol;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.api.ITuyaCameraDeviceControlCallback;
import com.syteno.camera.devicecontrol.bean.BoolDpOperateBean;
import com.syteno.camera.devicecontrol.bean.DpOperateBean;
import com.syteno.camera.devicecontrol.bean.EnumDpOperateBean;
import com.syteno.camera.devicecontrol.bean.RawDpOperateBean;
import com.syteno.camera.devicecontrol.bean.StringDpOperateBean;
import com.syteno.camera.devicecontrol.bean.ValueDpOperateBean;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

import java.util.Map;

public abstract class BaseDpOperator implements IDpOperator {

   /**
    * Starts true and is cleared only by the constructor, when the device is null or the device has
    * no schema or no current value for this dp.
    */
   private boolean mIsSupport = true;

   private ITuyaCameraDeviceControlCallback mCallback;

   protected DpOperateBean operateBean;

   private String mDevId;

   /**
    * getDpId is called here, during the superclass constructor, so a subclass must answer it
    * without relying on its own instance fields, which are not yet initialised.
    */
   public BaseDpOperator(DeviceBean deviceBean) {
      if (deviceBean == null) {
         mIsSupport = false;
         return;
      }

      mDevId = deviceBean.getDevId();
      Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
      Map<String, Object> dps = deviceBean.getDps();
      String devId = deviceBean.getDevId();

      SchemaBean schemaBean = schemaMap.get(getDpId());
      Object curDpObj = dps.get(getDpId());

      // If either map lacks this dp id, operateBean stays null and the operator is unsupported;
      // mDevId is already set, so getDevId still works.
      if (schemaBean == null || curDpObj == null) {
         mIsSupport = false;
         return;
      }
      mDevId = devId;

      init(devId, schemaBean, curDpObj);
   }

   private void init(String devId, SchemaBean schemaBean, Object curDpObj) {
      String dpId = String.valueOf(getDpId());

      // Raw dps are recognised by getType, the other kinds by getSchemaType; a schema type outside
      // the four cases leaves operateBean null while isSupport stays true.
      if (schemaBean != null && "raw".equals(schemaBean.getType())) {
         operateBean = new RawDpOperateBean(devId, dpId, curDpObj, schemaBean);
         return;
      }

      if (schemaBean == null) {
         return;
      }
      String schemaType = schemaBean.getSchemaType();

      switch (schemaType) {

         case "enum":
            operateBean = new EnumDpOperateBean(devId, dpId, curDpObj, schemaBean);
            break;
         case "value":
            operateBean = new ValueDpOperateBean(devId, dpId, curDpObj, schemaBean);
            break;
         case "bool":
            operateBean = new BoolDpOperateBean(devId, dpId, curDpObj, schemaBean);
            break;
         case "string":
            operateBean = new StringDpOperateBean(devId, dpId, curDpObj, schemaBean);
            break;

      }

   }

   protected abstract DpNotifyModel.ACTION getAction();

   protected abstract String getDpId();

   /**
    * Subclasses may override this; the default tags every callback as a status set.
    */
   protected DpNotifyModel.SUB_ACTION getSubAction() {
      return DpNotifyModel.SUB_ACTION.SET_STATUS;
   }

   /**
    * With no bean this returns "", which the controller's publish step treats as nothing to send.
    */
   public String generateDps(Object newVaule) {
      if (operateBean == null)
         return "";
      return operateBean.getDps(newVaule);
   }


   public Object getCurValue() {
      if(operateBean == null)
         return null;
      return operateBean.getCurDpValue();
   }

   public String getDevId() {
      return mDevId;
   }

   public String getID() {
      return getDpId();
   }

   /**
    * -1 means no bean was built; otherwise the bean supplies the limit.
    */
   public int getMax() {
      if(operateBean == null)
         return -1;

      return operateBean.getMax();
   }

   public int getMin() {
      if(operateBean == null)
         return -1;
      return operateBean.getMin();
   }

   public boolean isSupport() {
      return mIsSupport;
   }

   public void notifyFail(String errorCode, String errorMsg) {
      if (mCallback != null) {
         mCallback.onFailure(getDevId(), getAction(), getSubAction(), errorCode, errorMsg);
      }
   }

   /**
    * Reports getCurValue at the time of the call, so updateCurValue must run first for the
    * callback to see a new value; the controller's onDpUpdate updates values before it calls this.
    */
   public void notifySuccess() {
      if (mCallback != null) {
         mCallback.onSuccess(getDevId(), getAction(), getSubAction(), getCurValue());
      }
   }

   public void setControlCallback(ITuyaCameraDeviceControlCallback callback) {
      mCallback = callback;
   }

   /**
    * Ignored when there is no bean, and it never triggers a callback.
    */
   public void updateCurValue(Object newValue) {
      if(operateBean == null)
         return;
      operateBean.setCurDpValue(newValue);
   }


}
