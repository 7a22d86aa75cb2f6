/*
 * Abstract helper that forwards a success or failure notice to the operator a subclass supplies
 * through getOperator, and returns false when there is none.
 */
package com.syteno.camera.devicecontrol;

public abstract class CamOperatorManager {

   public boolean notifyFailByID(String dpId, String errorCode, String errorMsg) {
      IDpOperator dpOperator = getOperator();
      if (dpOperator == null) {
         return false;
      }
      dpOperator.notifyFail(errorCode, errorMsg);
      return true;
   }

   public boolean notifySuccByID(String dpId) {
      IDpOperator dpOperator = getOperator();
      if (dpOperator == null) {
         return false;
      }
      dpOperator.notifySuccess();
      return true;
   }

   protected abstract IDpOperator getOperator();
}
