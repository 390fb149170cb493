/*
 * Reads the Android SDK level once, by reflection, when SdkVersion is first loaded. The value is
 * null if the class or field is missing, the value is not an Integer, or it is zero or negative.
 */
package app.compat;

import app.platform.BaseCompatHelper;

import java.lang.reflect.Field;

public final class CompatHelper extends BaseCompatHelper {
   public static final class SdkVersion {
      public static final Integer sdkInt;

      static {
         Integer version;
         try {
            Field field = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
            Object value = field.get(null);
            if (value instanceof Integer) {
               version = (Integer)value;
            } else {
               version = null;
            }
         } catch (Throwable e) {
            version = null;
         }

         if (version == null || version <= 0) {
            version = null;
         }

         sdkInt = version;
      }
   }
}
