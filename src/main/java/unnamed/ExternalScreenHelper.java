package unnamed;

import android.graphics.Point;
import android.util.Log;

/**
 * This class is used for dynamic calculation of the menu used for ExternalScreen. This helps to adjust
 * the menu items at run time when connected to any head unit resolution.
 */
public class ExternalScreenHelper {

    /**
     * Get the ratio of the external screen's width to height.
     *
     * @return  Ratio of the external screen's width to height.
     */
    public static float getScreenRatio() {
        // Fallback ratio used when the external screen resolution can't be read.
        float screenRatio = 1.5825472f;
        try {
            Point extScreenSize = ConnectionManager.getInstance().getScreenResolution();
            if (extScreenSize.y == 0) {
                throw new ArithmeticException("Screen height is zero");
            }
            screenRatio = ((float) extScreenSize.x) / extScreenSize.y;
        } catch (ListenerException e) {
            Log.e("MS:Ext.ScreenHelper",
                    "Physical external screen size can not be get. Fallback to default screenRatio: " + screenRatio);
        } catch (ArithmeticException e) {
            screenRatio = 1.5825472f;
            Log.e("MS:Ext.ScreenHelper",
                    "Physical external screen size can not be get. Fallback to default screenRatio: " + screenRatio);
        }

        return screenRatio;
    }

    /**
     * Calculate optimal row height, which depends on the external screen resolution.
     *
     * @return  Row height depending on the external screen height. Default row height
     */
    public static float getRowHeight() {
        int rowHeight = 70;
        try {
            // getRowCount handles its own ListenerException and falls back to 6 rows.
            int rows = getRowCount();
            // Row height = screen height * scale factor / rows. For example, 480 px, factor 1.0
            // and 6 rows give 80.
            double inverseScreenHeight = (double) 1 / rows;
            Point extScreenSize = ConnectionManager.getInstance().getScreenResolution();
            float displaySizeFactor = ConnectionManager.getInstance().getScreenScaleFactor();
            // The int cast truncates, so 80.9 becomes 80. The result is returned as a float.
            rowHeight = (int) (extScreenSize.y * displaySizeFactor * inverseScreenHeight);
        } catch (ListenerException e) {
            Log.e("MS:Ext.ScreenHelper",
                    "Physical external screen size can not be get. Fallback to default rowHeight: " + rowHeight);
        }
        return rowHeight;
    }

    /**
     * Calculate number of rows.
     *
     * @return  Number of rows depending on the physical height of the external screen
     */
    public static  int getRowCount() {
        int rows = 6;
        try {
            Point extSize = ConnectionManager.getInstance().getPhysicalScreenSize();
            int screenHeight = extSize.y;
            // Thresholds on the physical height: 50 to 75 gives 5 rows, 76 to 100 gives 6, above
            // 100 gives 7. Below 50 keeps the default of 6.
            if ((screenHeight >= 50) && (screenHeight <= 75)) {
                rows = 5;
            } else if ((screenHeight > 75) && (screenHeight <= 100)) {
                rows = 6;
            } else if (screenHeight > 100) {
                rows = 7;
            }
        } catch (ListenerException e) {
            Log.e("MS:Ext.ScreenHelper",
                    "Physical external screen size can not be get. Fallback to default rows: " + rows);
        }
        return rows;
    }
}
