/*
 * Static helpers that each cast an untyped record argument to the platform AccessibilityRecord and
 * forward exactly one setter, so callers holding the record as Object never name that class.
 * Passing anything that is not an AccessibilityRecord makes the cast throw ClassCastException.
 */
package unnamed;

import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordApi {
   public static void setFromIndex2(Object record, int fromIndex) {
      ((AccessibilityRecord)record).setFromIndex(fromIndex);
   }

   public static void setItemCount2(Object record, int itemCount) {
      ((AccessibilityRecord)record).setItemCount(itemCount);
   }

   public static void setScrollX2(Object record, int scrollX) {
      ((AccessibilityRecord)record).setScrollX(scrollX);
   }

   public static void setScrollY2(Object record, int scrollY) {
      ((AccessibilityRecord)record).setScrollY(scrollY);
   }

   public static void setScrollable2(Object record, boolean scrollable) {
      ((AccessibilityRecord)record).setScrollable(scrollable);
   }

   public static void setToIndex2(Object record, int toIndex) {
      ((AccessibilityRecord)record).setToIndex(toIndex);
   }
}
