/*
 * Static checks of the build product property and of the accessibility state.
 */
package com.samsung.voiceserviceplatform.ui;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.samsung.wakeupsetting.SystemPropertiesWrapper;

public class SvoiceUIutils {

   /**
    * Reads ro.build.product and returns true when it starts with "tr" or "tb" (case-sensitive) or
    * equals SCL24 or SC-01G ignoring case; a null property gives false.
    */
   public static boolean isTPhoneGUI() {
      String lSalesSubcode = SystemPropertiesWrapper.getInstance().get("ro.build.product");
      return lSalesSubcode != null && (lSalesSubcode.startsWith("tr") ||
            lSalesSubcode.startsWith("tb") ||
            lSalesSubcode.equalsIgnoreCase("SCL24") ||
            lSalesSubcode.equalsIgnoreCase("SC-01G"));
   }

   //Talkback counts as on only when accessibility and touch exploration are both enabled
   public static boolean isTalkbackOn(Context mContext) {
      boolean isAccessibilityEnabled_flag = false, isExploreByTouchEnabled_flag = false;
      AccessibilityManager am =
            (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
      // Without an AccessibilityManager both flags stay false, so the result is false.
      if (am != null) {
         isAccessibilityEnabled_flag = am.isEnabled();
         isExploreByTouchEnabled_flag = am.isTouchExplorationEnabled();
      }
      return isAccessibilityEnabled_flag && isExploreByTouchEnabled_flag;
   }
}
