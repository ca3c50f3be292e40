package com.telrolio.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions the app needs: location for the map and the location service, camera and
 * storage for the profile picture.
 */
public class PermissionManager {

    public static final int PERMISSION_REQUEST_CODE = 101;

    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True while an explanation or a system request is showing; the activity clears it in
     * onRequestPermissionsResult.
     */
    public static boolean requestRunning = false;

    /**
     * @return true when permissions must be granted at run time (Android 6.0 and later)
     */
    public static boolean areExplicitPermissionsRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * @return the required permissions not granted yet; empty when all are granted
     */
    public static List<String> isAllPremissiongranted(Activity activity) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        return notGranted;
    }

    /**
     * Explains why the permissions are needed, then asks for them with
     * ActivityCompat.requestPermissions; the result goes to the activity's
     * onRequestPermissionsResult. Nothing happens while a request is already running.
     */
    public static void show(final Activity activity, String title, final List<String> permissions) {
        if (requestRunning || permissions == null || permissions.isEmpty())
            return;
        requestRunning = true;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Location access finds laundry services near you and follows your order on the map. "
                        + "Camera and storage access let you set a profile picture. Please allow them.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity,
                                permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                    }
                })
                .show();
    }
}
