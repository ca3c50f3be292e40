/*
 * Startup screen that waits for GPS and runtime permissions before handing off to SessionManager.
 * Each onResume refreshes the notification token and channel. If GPS is off, it offers the
 * location settings; otherwise it checks permissions. Once both are satisfied, goToNextActivity
 * starts the app's location service and posts runnable two seconds later. The runnable calls
 * checkLogin with the launch extras and finishes. Coming back from settings or from the permission
 * dialog resumes the activity, so the same checks run again. onDestroy cancels any pending run and
 * stops the location service.
 */
package com.telrolio.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.telrolio.Base.App;
import com.telrolio.Base.BaseActivity;
import com.telrolio.R;
import com.telrolio.fcm.NotificationService;
import com.telrolio.fcm.appbase.AppNotificationMessagingService;
import com.telrolio.utils.PermissionManager;
import com.telrolio.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity  {

 private static final String TAG = "SplashActivity";
 AlertDialog.Builder alertDialog ;
 
 Handler handler = new Handler();
 /**
  * The extras are read when the runnable fires, not when it is created, and they are null if the
  * launch intent carried none.
  */
 Runnable runnable = new Runnable() {
  @Override
  public void run() {
   new SessionManager(getApplicationContext()).checkLogin(getIntent().getExtras());
   finish();
  }
 };

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
 }

 @Override
 protected int getLayoutResourceView() {
  return R.layout.activity_splace;
 }

 @Override
 protected void findView() {

 }

 @Override
 protected void init() {

 }

 /**
  * The app proceeds only when the list of missing permissions is null or empty. Otherwise
  * PermissionManager.show prompts for the permissions still missing.
  */
 private void checkPermission(){
  if(PermissionManager.areExplicitPermissionsRequired()){
   List<String> requiredPermList=null;
    if((requiredPermList=PermissionManager.isAllPremissiongranted(this))!=null && requiredPermList.size()>0){
     PermissionManager.show(this,getResources().getString(R.string.app_name),requiredPermList);
    }else{
     goToNextActivity();
    }
  }else{
   //No need to use run time permission
   goToNextActivity();
  }
 }

 private void goToNextActivity() {
  // If GPS was switched off since onResume checked it, nothing is scheduled and the splash stays
  // open until the next resume.
  if(checkGpsStatus()){
   ((App)getApplication()).startLocationService(null);
   // The handler was created on the UI thread, so the runnable runs there; a resume within the
   // delay replaces the pending run.
   handler.removeCallbacks(runnable);
   handler.postDelayed(runnable,2000);
  }
 }

 @Override
 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  // Clears PermissionManager's in-progress flag now that the system has answered the request.
  PermissionManager.requestRunning=false;
  List<String> denyPermList= new ArrayList<>();
  // permissions and grantResults are parallel arrays, so index i pairs each permission name with
  // its outcome.
  for(int i=0;i<grantResults.length;i++){
   if(grantResults[i]==PackageManager.PERMISSION_DENIED){
    denyPermList.add(permissions[i]);
   }
  }
  // When everything was granted, nothing happens here; moving on is left to checkPermission on the
  // next onResume.
  if(denyPermList.size()>0){
   //Remain in same activity and show popup for user requesting for need of permission.
   PermissionManager.show(this,"Permission Required",denyPermList);
  }
 }

 /**
  * Only the GPS provider is checked; network-based location being on does not count.
  */
 private boolean checkGpsStatus() {
  LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
  return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
 }

 public void showSettingsAlert(){
   alertDialog= new AlertDialog.Builder(this);
  alertDialog.setTitle("GPS is settings");
  alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
  alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
   public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    dialog.dismiss();
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    startActivity(intent);
   }
  });
  alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
   public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    dialog.cancel();
   }
  });
  alertDialog.show();
 }

 @Override
 protected void onResume() {
  super.onResume();
    NotificationService.generateLatestToken();
  AppNotificationMessagingService.createNotifiationChhanel(this);
  // GPS is checked first, so permissions are never requested while GPS is off.
  if(!checkGpsStatus()){
   showSettingsAlert();
  }else {
   checkPermission();
  }
 }

 @Override
 protected void onDestroy() {
  // Removing the pending runnable keeps checkLogin and finish from running after the activity is
  // destroyed.
  handler.removeCallbacks(runnable);
  ((App)getApplication()).stopLocationService();
  super.onDestroy();
 }
}
