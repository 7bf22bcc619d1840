/*
 * Wraps an accessibility record held as a plain Object and sends each setter through one shared
 * strategy object, chosen once from the running SDK level. Below level 14 every call does nothing.
 * From 14 the scroll, index, count and scrollable setters reach the platform through
 * AccessibilityRecordApi, and from 15 the max-scroll setters also go through
 * AccessibilityRecordApi15. Equality and hashing are delegated to the wrapped record, so two
 * wrappers around equal records compare equal.
 */
package unnamed;

import android.os.Build;

public class AccessibilityRecordCompat {
   /**
    * Static, so every wrapper shares the single strategy that the static initializer fixes before
    * any instance exists.
    */
   private static RecordImpl impl;
   /**
    * The wrapped record; it may be null, and hashCode and equals treat null as a value of its own.
    */
   private final Object record;

   // Picks the implementation that matches the running platform version.
   static {
      // The tests run from the highest level down, so the first match wins. At level 16 Api16Impl
      // is chosen, and it behaves exactly like Api15Impl because it adds no overrides.
      if(Build.VERSION.SDK_INT >= 16) {
         impl = new Api16Impl();
      } else if(Build.VERSION.SDK_INT >= 15) {
         impl = new Api15Impl();
      } else if(Build.VERSION.SDK_INT >= 14) {
         impl = new Api14Impl();
      } else {
         impl = new BaseImpl();
      }
   }

   @Deprecated
   public AccessibilityRecordCompat(Object record) {
      this.record = record;
   }

   public void setScrollable(boolean scrollable) {
      impl.setScrollable(this.record, scrollable);
   }

   public void setItemCount(int itemCount) {
      impl.setItemCount(this.record, itemCount);
   }

   public void setFromIndex(int fromIndex) {
      impl.setFromIndex(this.record, fromIndex);
   }

   public void setToIndex(int toIndex) {
      impl.setToIndex(this.record, toIndex);
   }

   public void setScrollX(int scrollX) {
      impl.setScrollX(this.record, scrollX);
   }

   public void setScrollY(int scrollY) {
      impl.setScrollY(this.record, scrollY);
   }

   public void setMaxScrollX(int maxScrollX) {
      impl.setMaxScrollX(this.record, maxScrollX);
   }

   public void setMaxScrollY(int maxScrollY) {
      impl.setMaxScrollY(this.record, maxScrollY);
   }

   @Override
   public int hashCode() {
      // A null record hashes to 0, which agrees with equals treating two null-record wrappers as
      // equal.
      return this.record == null ? 0 : this.record.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = true;
      if(this != other) {
         if(other == null) {
            equal = false;
         } else if(this.getClass() != other.getClass()) {
            equal = false;
         } else {
            AccessibilityRecordCompat compat = (AccessibilityRecordCompat)other;
            if(this.record == null) {
               if(compat.record != null) {
                  equal = false;
               }
            } else if(!this.record.equals(compat.record)) {
               equal = false;
            }
         }
      }

      return equal;
   }

   interface RecordImpl {
      void setFromIndex(Object record, int fromIndex);

      void setItemCount(Object record, int itemCount);

      void setMaxScrollX(Object record, int maxScrollX);

      void setMaxScrollY(Object record, int maxScrollY);

      void setScrollX(Object record, int scrollX);

      void setScrollY(Object record, int scrollY);

      void setScrollable(Object record, boolean scrollable);

      void setToIndex(Object record, int toIndex);
   }

   /**
    * Fallback below level 14: every method ignores its arguments, so setters on old platforms
    * change nothing and raise no error.
    */
   static class BaseImpl implements AccessibilityRecordCompat.RecordImpl {
      @Override
      public void setFromIndex(Object record, int fromIndex) {
      }

      @Override
      public void setItemCount(Object record, int itemCount) {
      }

      @Override
      public void setMaxScrollX(Object record, int maxScrollX) {
      }

      @Override
      public void setMaxScrollY(Object record, int maxScrollY) {
      }

      @Override
      public void setScrollX(Object record, int scrollX) {
      }

      @Override
      public void setScrollY(Object record, int scrollY) {
      }

      @Override
      public void setScrollable(Object record, boolean scrollable) {
      }

      @Override
      public void setToIndex(Object record, int toIndex) {
      }
   }

   /**
    * Overrides six setters. setMaxScrollX and setMaxScrollY are inherited from BaseImpl as no-ops,
    * so at level 14 those two calls are dropped.
    */
   static class Api14Impl extends AccessibilityRecordCompat.BaseImpl {
      @Override
      public void setFromIndex(Object record, int fromIndex) {
         AccessibilityRecordApi.setFromIndex2(record, fromIndex);
      }

      @Override
      public void setItemCount(Object record, int itemCount) {
         AccessibilityRecordApi.setItemCount2(record, itemCount);
      }

      @Override
      public void setScrollX(Object record, int scrollX) {
         AccessibilityRecordApi.setScrollX2(record, scrollX);
      }

      @Override
      public void setScrollY(Object record, int scrollY) {
         AccessibilityRecordApi.setScrollY2(record, scrollY);
      }

      @Override
      public void setScrollable(Object record, boolean scrollable) {
         AccessibilityRecordApi.setScrollable2(record, scrollable);
      }

      @Override
      public void setToIndex(Object record, int toIndex) {
         AccessibilityRecordApi.setToIndex2(record, toIndex);
      }
   }

   static class Api15Impl extends AccessibilityRecordCompat.Api14Impl {
      @Override
      public void setMaxScrollX(Object record, int maxScrollX) {
         AccessibilityRecordApi15.setMaxScrollX(record, maxScrollX);
      }

      @Override
      public void setMaxScrollY(Object record, int maxScrollY) {
         AccessibilityRecordApi15.setMaxScrollY(record, maxScrollY);
      }
   }

   static class Api16Impl extends AccessibilityRecordCompat.Api15Impl {
   }
}
