/*
 * Reads the display metrics once and derives screen-based sizes from them: a rectangle covering
 * the full pixel width and height, dp-to-pixel conversion, and fractions of the width or height
 * for sizing views. getInstance lazily builds one shared copy from the system resources' metrics,
 * while the public constructor lets callers build copies from other metrics. The rectangle and
 * density values are fixed when the object is constructed.
 */
package com.telrolio.Base;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class DeviceScreenModel {

    private DisplayMetrics displayMetrics;
    private Rect deviceRect;
    private static DeviceScreenModel deviceScreenModel;
    private float density, scaledDensity;
    private int densityDpi;
    private float xdpi;


    public DeviceScreenModel(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
        deviceRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        density = displayMetrics.density;
        xdpi = displayMetrics.xdpi;
        scaledDensity = displayMetrics.scaledDensity;
        densityDpi = displayMetrics.densityDpi;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    /**
     * The first call builds the shared copy from Resources.getSystem(); every later call returns
     * that same object.
     */
    public static DeviceScreenModel getInstance() {
        if (deviceScreenModel == null) {
            deviceScreenModel = new DeviceScreenModel(Resources.getSystem().getDisplayMetrics());
        }
        return deviceScreenModel;
    }

    public Rect getDeviceRect() {
        return deviceRect;
    }

    public float getDensity() {
        return density;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, e.g. densityDpi 480 gives a factor of 3, so
     * 4.5 dp becomes 13.5 and rounds to 14 px.
     */
    public int convertDpToPixel(float dp){
        return Math.round(dp*((float) densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The cast truncates, e.g. a 1080 px wide screen gives 864.
     */
    public int getNavigationViewWidth() {
        return (int) (deviceRect.width()*0.8F) ;
    }

    public int getBannerHeight() {
        return (int) (deviceRect.height()*0.35F) ;
    }

    public int getProfileBannerHeight() {
        return  (int) (deviceRect.height()*0.3F);
    }

    public int getWidth() {
        return deviceRect .width() ;
    }

    /**
     * Rounds to the nearest pixel, unlike the fixed-fraction getters above, which truncate.
     */
    public int getWidth( float  ratio){
        return Math.round(deviceRect.width()*ratio) ;
    }

    public int getHeight( float  ratio){
        return Math.round(deviceRect.height()*ratio) ;
    }

    /**
     * Changes the layout's existing params object and padding directly, setting the height from
     * the width, e.g. width 300 with ratio 0.5 gives height 150.
     */
    public LinearLayout.LayoutParams getLinearLayoutParams(LinearLayout linearLayout, int width, int leftPadding,
                                                           int topPadding, int rightPadding, int bottomPadding , float ratio){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linearLayout.getLayoutParams() ;
        layoutParams.width = width ;
        layoutParams .height = (int)(width*ratio) ;

        linearLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        return layoutParams ;

    }

    /**
     * Uses only the given width, not the screen size, and truncates, e.g. 101 × 0.5 gives 50.
     */
    public int getWidth( int width, float ratio){
        return (int)(width*ratio) ;
    }



}
