/*
 * Makes MapsActivity.requestLocationUpdates wait for the coarse and fine location permissions. The
 * with-check call runs it at once if both are held, and otherwise asks for them under request code
 * 0. The activity's permission result must be passed to onRequestPermissionsResult, which runs the
 * updates only when every permission is granted.
 */
package com.blogspot.norroren.xbandradar;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MapsActivityPermissionsDispatcher {

  private static final int REQUEST_REQUESTLOCATIONUPDATES = 0;

  private static final String[] PERMISSION_REQUESTLOCATIONUPDATES = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};


  private MapsActivityPermissionsDispatcher() {
  }

  static void requestLocationUpdatesWithCheck(MapsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONUPDATES)) {
      target.requestLocationUpdates();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONUPDATES, REQUEST_REQUESTLOCATIONUPDATES);
    }
  }

    static void onRequestPermissionsResult(MapsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_REQUESTLOCATIONUPDATES:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.requestLocationUpdates();
            }
            break;
            default:
                break;
        }
    }
}
