/*
 * Caches screen measurements in static fields for the whole process. init must run first: it reads
 * the default display's metrics and size, then derives the physical diagonal in inches, the
 * diagonal dpi and the dp sizes. The getters and the dp/px conversions only read these fields.
 * Until init runs, the int fields are 0 and density is -1.
 */
package com.calsator.libs.device;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.math.BigDecimal;

/**
 * Description:针对屏幕的工具 <br>
 */

public class ScreenUtils {
    /**
     * 显示指标
     */
    private static DisplayMetrics metrics;
    /**
     * 屏幕宽度 单位像素
     */
    private static int widthPx;
    /**
     * 屏幕高度 单位像素
     */
    private static int heightPx;
    /**
     * 屏幕宽度 单位ivpx(dp)
     */
    private static int widthDp;
    /**
     * 屏幕高度 单位ivpx(dp)
     */
    private static int heightDp;
    /**
     * 缩放大小
     */
    private static float density = -1;
    /**
     * dpi
     */
    private static int densityDpi;
    /**
     * 对角线dpi
     */
    private static int diagonalDpi;
    /**
     * 对角线尺寸（英寸）
     */
    private static float diagonalInches;

    public static int getWidthPx() {
        checkInit();
        return widthPx;
    }


    public static int getHeightPx() {
        checkInit();
        return heightPx;
    }

    public static float getDensity() {
        checkInit();
        return density;
    }


    public static int getDensityDpi() {
        checkInit();
        return densityDpi;
    }


    public static int getDiagonalDpi() {
        checkInit();
        return diagonalDpi;
    }


    public static float getDiagonalInches() {
        checkInit();
        return diagonalInches;
    }

    /**
     * 计算px和dpi的比率
     *
     * @param context context
     */
    public static void init(Context context) {
        // If the window manager is null, metrics is replaced but every other field keeps its
        // previous value.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        if (windowManager != null) {
            Point point = new Point();
            // From API 17 the real metrics and size are read, including areas covered by system
            // bars. Older versions read only the area available to the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                windowManager.getDefaultDisplay().getMetrics(metrics);
                windowManager.getDefaultDisplay().getSize(point);
            }
            // Width and height in inches are pixels divided by the physical dpi on each axis.
            // Example: 1080x1920 at 440 dpi gives 2.4545² + 4.3636² = 25.066, whose square root is
            // about 5.0066.
            double x = Math.pow(point.x / metrics.xdpi, 2);
            double y = Math.pow(point.y / metrics.ydpi, 2);
            double screenInches = Math.sqrt(x + y);//屏幕尺寸
            // Rounded half-up to two decimals, so 5.0066 is stored as 5.01.
            diagonalInches = new BigDecimal(screenInches).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            //当前屏幕显示的信息
            double x1 = Math.pow(metrics.widthPixels, 2);
            double y1 = Math.pow(metrics.heightPixels, 2);
            double diagonalPixels = Math.sqrt(x1 + y1);//对角线像素数
            // Uses the unrounded inches. Example: sqrt(1080² + 1920²) = 2202.9, and 2202.9 /
            // 5.0066 rounds to 440.
            diagonalDpi = (int) Math.round(diagonalPixels / screenInches);
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            widthPx = metrics.widthPixels;
            heightPx = metrics.heightPixels;
            // pxToDp divides by density, so density must already be set at this point.
            widthDp = pxToDp(widthPx);
            heightDp = pxToDp(heightPx);
            Log.v("Screen", "density=" + density + ",WidthPx=" + widthPx + ",HeightPx=" + heightPx + ",WidthDp=" + widthDp + ",HeightDp=" + heightDp);
        }
    }

    /**
     * dp转px
     *
     * @param dp dp参数值
     * @return px
     */
    public static int dpToPx(float dp) {
        checkInit();
        // Adding 0.5 before the int cast rounds positive results. Example: 10 dp at density 2.75
        // is 27.5 + 0.5, giving 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转dp
     *
     * @param px px参数值
     * @return dp
     */
    public static int pxToDp(float px) {
        checkInit();
        // Example: 1080 px at density 2.75 is 392.7 + 0.5, giving 393 dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * 方法调用前需要调用init方法对 density 进行初始化，未初始化时这里不做处理
     */
    private static void checkInit() {
        if (density <= 0) {
        }
    }


}
