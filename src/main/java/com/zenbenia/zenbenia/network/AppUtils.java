/*
 * Static helpers for the whole app: toasts, string truncation and checks, email validation,
 * locking and unlocking screen orientation, and UTC timestamp formatting and comparison. The
 * orientation lock reads the current display rotation and uses getOrientationType to work out
 * whether the device is naturally landscape or portrait. It then requests the fixed orientation
 * that matches the screen as it is now. Callers pair lockToRotation with a later unlockOrientation
 * to give control back to the sensor.
 */
package com.zenbenia.zenbenia.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {



    /**Shows a toast with Toast.LENGTH_LONG*/
    public static void showLongToast(Context context, String text){
        // A null context shows no toast and does not throw; it records a non-fatal exception with
        // Crashlytics instead.
        if(context!=null) {
            // Prepending "" turns a null text into the visible string "null" instead of failing.
            Toast.makeText(context, "" + text, Toast.LENGTH_LONG).show();
        }
        else{
            com.crashlytics.android.Crashlytics.logException(new Exception("Context is null!"));
        }
    }

    /**Shows a toast with Toast.LENGTH_SHORT*/
    public static void showShortToast(Context context, String text){
        if(context!=null) {
            Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
        }
        else{
            com.crashlytics.android.Crashlytics.logException(new Exception("Context is null!"));
        }
    }

    /**Truncates a string to at most 16 characters*/
    public static String truncateTo16(String request){
        // Only strings longer than 16 characters are cut. A 20-character string keeps its first
        // 16, while null and shorter strings come back unchanged.
        if(request!=null && request.length()>16){
            return request.substring(0, Math.min(request.length(), 16));
        }
        else return request;
    }

    /**Truncates a string to at most 10 characters*/
    @SuppressWarnings("SameParameterValue")
    public static String truncateTo10(String request){
        // This works like truncateTo16 with a limit of 10. An 11-character string loses its last
        // character.
        if(request!=null && request.length()>10){
            return request.substring(0, Math.min(request.length(), 10));
        }
        else return request;
    }


    /**Convenience method for returning true if string is null, empty or "null"*/
    public static boolean isNullOrEmpty(String check){
        // The literal text "null" counts as empty, so a value stored as that word is treated like
        // a missing value.
        return (check == null || check.isEmpty() || check.equals("null"));
    }


    /**Resets the orientation to auto rotate*/
    public static void unlockOrientation(Activity activity, @SuppressWarnings("unused") String callerName) {
        if(activity != null){
            // SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation again, which
            // undoes an earlier lockToRotation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }


    /**Checks if a string value is a valid email*/
    public static boolean isValidEmail(CharSequence target) {
        // Empty or null input is rejected before the regex runs. The whole sequence must match
        // Patterns.EMAIL_ADDRESS, not just a part of it.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }



    /**
     * Fixes the activity to the orientation it shows right now. Display rotation is measured from
     * the device's natural orientation, so the same rotation value means different screen
     * orientations on naturally portrait and naturally landscape devices.
     */
    @SuppressLint("WrongConstant")
    public static void lockToRotation(Activity activity, @SuppressWarnings("unused") String callerName) {
        if (activity != null) {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // The result is either ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT, as computed from
            // the current rotation and configuration.
            int device_default_orientation = getOrientationType(activity);


                int device_default_orientation_int;
                // The natural orientation is reduced to a flag: 0 means naturally landscape and 1
                // means naturally portrait.
                if (device_default_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    device_default_orientation_int = 0;
                } else {
                    device_default_orientation_int = 1;
                }

                // Example: a naturally portrait phone (flag 1) at ROTATION_90 is locked to
                // LANDSCAPE. A naturally landscape tablet (flag 0) at the same rotation is locked
                // to PORTRAIT.
                switch (rotation) {
                    case Surface.ROTATION_0: {
                        if (device_default_orientation_int != 0) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        break;
                    }
                    case Surface.ROTATION_90: {
                        if (device_default_orientation_int != 0) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        break;
                    }
                    // A half turn uses the REVERSE variants, so the locked screen stays the way up
                    // the user is holding it.
                    case Surface.ROTATION_180: {
                        if (device_default_orientation_int != 0) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                        break;
                    }
                    // A 270-degree turn is the opposite side from 90, so it takes the reverse of
                    // whatever 90 would choose.
                    case Surface.ROTATION_270: {
                        if (device_default_orientation_int != 0) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        }
                        break;
                    }
                }
            }
        }



    /**
     * Returns the device's natural orientation:
     * Configuration.ORIENTATION_LANDSCAPE or Configuration.ORIENTATION_PORTRAIT.
     *
     * @param activity is the Activity in use.
     * @return deviceOrientation is the natural orientation.
     */
    private static int getOrientationType(final Activity activity) {

        int deviceOrientation;

        WindowManager windowManager =  (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Configuration configuration = activity.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();

        // If the screen is landscape at 0 or 180 degrees, or portrait at 90 or 270 degrees, the
        // device is naturally landscape. Example: a tablet at ROTATION_90 showing portrait is
        // reported as naturally landscape.
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                &&  configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                        && configuration.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            deviceOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            deviceOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
        return deviceOrientation;
    }


    /**Checks if date1 is after date2. Expects "yyyy-MM-dd HH:mm:ss" */
    @SuppressWarnings("unused")
    public static boolean isAfterDate(String date1, String date2) {

        boolean isAfter = false;
        if(date2 != null && date1 != null) {
            // Both strings must follow the pattern yyyy-MM-dd HH:mm:ss. A new formatter is built
            // on each call instead of sharing one instance.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            //parse the times in UTC
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date d2;
            try {
                d2 = df.parse(date2);
                // after is strict, so equal timestamps give false. If either string fails to
                // parse, the stack trace is printed and the result stays false.
                isAfter = df.parse(date1).after(d2);
            }
            catch(ParseException e){
                e.printStackTrace();
            }

        }

        // A null argument on either side also yields false.
        return isAfter;
    }

    /**
     * Returns the current moment formatted in UTC as yyyy-MM-dd HH:mm:ss, the same layout that
     * isAfterDate parses.
     */
    public static String currentUtcTime(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d2 = new Date();
        return df.format(d2);
    }




}
