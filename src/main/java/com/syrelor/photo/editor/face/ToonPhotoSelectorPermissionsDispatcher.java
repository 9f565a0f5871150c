/*
 * Runtime-permission gate for the picker's camera. If every permission in its set is held, each
 * check method calls the matching checkCameraPermission method directly; otherwise it asks the
 * system with request code 2 or 3. No pending request is stored. The answer goes to
 * ToonPhotoSelector.onRequestPermissionsResult, which reruns the camera action on a full grant.
 */
package com.syrelor.photo.editor.face;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ToonPhotoSelectorPermissionsDispatcher {

  private static final String[] PERMISSION_CHECKCAMERAPERMISSION32;
  private static final String[] PERMISSION_CHECKCAMERAPERMISSION33;

  /**
   * ToonPhotoSelector.onRequestPermissionsResult tells the two requests apart by these codes.
   */
  static final int REQUEST_CHECKCAMERAPERMISSION32 = 2;
  static final int REQUEST_CHECKCAMERAPERMISSION33 = 3;

  static {
    // These sets list the same permissions as the @NeedsPermission annotations on the matching
    // ToonPhotoSelector methods; the 13+ set replaces storage read/write with READ_MEDIA_IMAGES.
    PERMISSION_CHECKCAMERAPERMISSION32 = new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"};
    PERMISSION_CHECKCAMERAPERMISSION33 = new String[]{"android.permission.CAMERA","android.permission.READ_MEDIA_IMAGES"};
  }

  private ToonPhotoSelectorPermissionsDispatcher() {
  }

  public static void checkCamera32WithPermission(ToonPhotoSelector target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKCAMERAPERMISSION32)) {
      target.checkCameraPermission32();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKCAMERAPERMISSION32, REQUEST_CHECKCAMERAPERMISSION32);
    }
  }

  public static void checkCamera33WithPermission(ToonPhotoSelector target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKCAMERAPERMISSION33)) {
      target.checkCameraPermission33();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKCAMERAPERMISSION33, REQUEST_CHECKCAMERAPERMISSION33);
    }
  }
}
