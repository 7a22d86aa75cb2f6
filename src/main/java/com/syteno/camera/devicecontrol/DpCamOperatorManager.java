/*
 * Holds the camera's dp operators and routes every by-id request to them. The constructor builds
 * each operator from the same DeviceBean, so each operator decides its own support. Lookups scan a
 * list in insertion order and return the first operator whose id equals the request.
 * mDpOperatorList serves values, dps strings, callbacks and support checks, while
 * mDpOperatorNullList only tells the controller which ids to read from the device instead of
 * writing. Unknown ids give null, false or no action.
 */
package com.syteno.camera.devicecontrol;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.api.ITuyaCameraDeviceControlCallback;
import com.syteno.camera.devicecontrol.bean.DpBasicFlip;
import com.syteno.camera.devicecontrol.bean.DpBasicIndicator;
import com.syteno.camera.devicecontrol.bean.DpBasicNightvision;
import com.syteno.camera.devicecontrol.bean.DpBasicOSD;
import com.syteno.camera.devicecontrol.bean.DpBasicPrivate;
import com.syteno.camera.devicecontrol.bean.DpDecibelSensitivity;
import com.syteno.camera.devicecontrol.bean.DpDecibelSwitch;
import com.syteno.camera.devicecontrol.bean.DpMotionSensitivity;
import com.syteno.camera.devicecontrol.bean.DpMotionSwitch;
import com.syteno.camera.devicecontrol.bean.DpPIRSwitch;
import com.syteno.camera.devicecontrol.bean.DpPTZControl;
import com.syteno.camera.devicecontrol.bean.DpPTZStop;
import com.syteno.camera.devicecontrol.bean.DpRestore;
import com.syteno.camera.devicecontrol.bean.DpSDFormat;
import com.syteno.camera.devicecontrol.bean.DpSDFormatStatus;
import com.syteno.camera.devicecontrol.bean.DpSDRecordModel;
import com.syteno.camera.devicecontrol.bean.DpSDRecordSwitch;
import com.syteno.camera.devicecontrol.bean.DpSDStatus;
import com.syteno.camera.devicecontrol.bean.DpSDStorage;
import com.syteno.camera.devicecontrol.bean.DpWirelessBatterylock;
import com.syteno.camera.devicecontrol.bean.DpWirelessElectricity;
import com.syteno.camera.devicecontrol.bean.DpWirelessLowpower;
import com.syteno.camera.devicecontrol.bean.DpWirelessPowermode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DpCamOperatorManager {
   /**
    * The main list; every public method resolves ids here.
    */
   private List<IDpOperator> mDpOperatorList = new ArrayList<>();

   /**
    * Ids to be read rather than written. These are separate instances from those in the main list,
    * so this class never updates their values or sets their callbacks, and DpRestore appears only
    * here.
    */
   private List<IDpOperator> mDpOperatorNullList = new ArrayList<>();


   public DpCamOperatorManager(DeviceBean dev) {
      mDpOperatorList.add(new DpBasicIndicator(dev));
      mDpOperatorList.add(new DpBasicFlip(dev));
      mDpOperatorList.add(new DpBasicOSD(dev));

      mDpOperatorList.add(new DpBasicPrivate(dev));
      mDpOperatorList.add(new DpBasicNightvision(dev));

      mDpOperatorList.add(new DpDecibelSensitivity(dev));
      mDpOperatorList.add(new DpDecibelSwitch(dev));

      mDpOperatorList.add(new DpMotionSwitch(dev));
      mDpOperatorList.add(new DpPIRSwitch(dev));
      mDpOperatorList.add(new DpMotionSensitivity(dev));

      mDpOperatorList.add(new DpSDFormat(dev));
      mDpOperatorList.add(new DpSDFormatStatus(dev));
      mDpOperatorList.add(new DpSDRecordModel(dev));
      mDpOperatorList.add(new DpSDRecordSwitch(dev));
      mDpOperatorList.add(new DpSDStorage(dev));
      mDpOperatorList.add(new DpSDStatus(dev));

      mDpOperatorList.add(new DpPTZControl(dev));
      mDpOperatorList.add(new DpPTZStop(dev));

      mDpOperatorList.add(new DpWirelessPowermode(dev));
      mDpOperatorList.add(new DpWirelessLowpower(dev));

      mDpOperatorList.add(new DpWirelessElectricity(dev));
      mDpOperatorList.add(new DpWirelessBatterylock(dev));



      mDpOperatorNullList.add(new DpSDStatus(dev));
      mDpOperatorNullList.add(new DpSDStorage(dev));
      mDpOperatorNullList.add(new DpSDFormatStatus(dev));
      mDpOperatorNullList.add(new DpWirelessElectricity(dev));
      mDpOperatorNullList.add(new DpWirelessPowermode(dev));
      mDpOperatorNullList.add(new DpRestore(dev));
   }

   /**
    * The controller's dpOperate uses only whether this returns non-null, to choose a read over a
    * publish.
    */
   protected final IDpOperator findNullOperatorById(String id) {
      for (IDpOperator operator : this.mDpOperatorNullList) {
         if (operator.getID().equals(id)) {
            return operator;
         }
      }
      return null;
   }

   protected final IDpOperator findOperatorById(String id) {
      for (IDpOperator operator : this.mDpOperatorList) {
         if (operator.getID().equals(id)) {
            return operator;
         }
      }
      return null;
   }

   /**
    * Returns null for an unknown id, and an operator without a bean returns ""; the controller
    * skips publishing in both cases.
    */
   public String generateDps(String dpId, Object obj) {
      IDpOperator dpOperator = findOperatorById(dpId);
      if (dpOperator != null) {
         return dpOperator.generateDps(obj);
      }
      return null;
   }


   public boolean notifyFailByID(String dpId, String errorCode, String errorMsg) {
      IDpOperator dpOperator = findOperatorById(dpId);
      if (dpOperator == null) {
         return false;
      }

      dpOperator.notifyFail(errorCode, errorMsg);
      return true;
   }

   public boolean notifySuccByID(String dpId) {
      IDpOperator dpOperator = findOperatorById(dpId);
      if (dpOperator == null) {
         return false;
      }
      dpOperator.notifySuccess();
      return true;
   }

   /**
    * After this every lookup fails, so queries return null or false and the notify methods return
    * false.
    */
   public void onDestory() {
      mDpOperatorList.clear();
      mDpOperatorNullList.clear();
   }

   /**
    * The value is whatever updateDpValues or the operator's initial dps last stored; null also
    * covers unknown ids.
    */
   public Object queryCurValueByID(String dpId) {
      IDpOperator dpOperator = findOperatorById(dpId);
      if (dpOperator != null) {
         return dpOperator.getCurValue();
      }
      return null;
   }

   /**
    * False both for unknown ids and for operators whose dp the device lacks.
    */
   public boolean querySupportByID(String id) {
      IDpOperator operator = findOperatorById(id);
      if (operator != null) {
         return operator.isSupport();
      }
      return false;
   }

   public void registorTuyaCameraDeviceControlCallback(String dpId, ITuyaCameraDeviceControlCallback callback) {
      IDpOperator dpOperator = findOperatorById(dpId);
      if (dpOperator != null) {
         dpOperator.setControlCallback(callback);
      }
   }


   /**
    * Detaches by setting null, which the operator's notify methods then skip.
    */
   public void unRegistorTuyaCameraDeviceControlCallback(String dpId) {
      IDpOperator dpOperator = findOperatorById(dpId);
      if (dpOperator != null) {
         dpOperator.setControlCallback(null);
      }
   }

   /**
    * Keys are dp ids; unknown ids and unsupported operators are skipped, and nothing is notified
    * here.
    */
   public void updateDpValues(Map<String, Object> map) {
      if (map == null) {
         return;
      }
      Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
         Map.Entry<String, Object> next = iterator.next();
         IDpOperator dpOperator = findOperatorById(next.getKey());
         if (dpOperator != null && dpOperator.isSupport()) {
            dpOperator.updateCurValue(next.getValue());
         }
      }
   }
}
