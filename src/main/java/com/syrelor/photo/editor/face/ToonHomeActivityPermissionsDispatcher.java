/*
 * Gates two click actions on ToonHomeActivity behind runtime permissions: one set holds storage
 * read/write and the other holds READ_MEDIA_IMAGES. A check method runs the action at once if
 * every permission in its set is already held. Otherwise it stores a pending request with the
 * click's group and bean and asks the system for the permissions under its own request code.
 * onRealItemClickPermissionResult replays the pending action through grant() only when all results
 * are granted, and it clears the slot either way. The pending slots are static, so a second check
 * of the same kind before the result arrives replaces the first.
 */
package com.syrelor.photo.editor.face;

import androidx.core.app.ActivityCompat;

import com.syrelor.photo.editor.face.material.beans.ToonBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ToonHomeActivityPermissionsDispatcher {
    private static final String[] PERMISSION_REALITEMCLICK32 = {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};;

    private static final String[] PERMISSION_REALITEMCLICK33 = {"android.permission.READ_MEDIA_IMAGES"};

    /**
     * Codes 0 and 1 are how onRealItemClickPermissionResult tells the two sets apart, so they must
     * differ from each other.
     */
    private static final int REQUEST_REALITEMCLICK32 = 0;

    private static final int REQUEST_REALITEMCLICK33 = 1;

    private ToonHomeActivityPermissionsDispatcher() {
    }

    public static String[] getRealItemClick32Permissions(){
        return PERMISSION_REALITEMCLICK32;
    }

    public static String[] getRealItemClick33Permissions(){
        return PERMISSION_REALITEMCLICK33;
    }

    /**
     * Unknown codes are ignored. For a known code the pending slot is nulled whether the request
     * was granted or denied, so a denial drops the stored click. A null slot, as when no check ran
     * before, is skipped.
     */
    public static void onRealItemClickPermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REALITEMCLICK32:
                if ((PermissionUtils.verifyPermissions((grantResults)))){
                    if (PENDING_REALITEMCLICK32!= null) PENDING_REALITEMCLICK32.grant();
                }
                PENDING_REALITEMCLICK32 = null;
                break;
            case REQUEST_REALITEMCLICK33:
                if ((PermissionUtils.verifyPermissions((grantResults)))){
                    if (PENDING_REALITEMCLICK33!= null) PENDING_REALITEMCLICK33.grant();
                }
                PENDING_REALITEMCLICK33 = null;
                break;
            default:
                break;
        }

    }

    /**
     * Each slot holds at most one waiting click per permission set. The slots are static and
     * outlive the activity instance, while the requests they hold keep the activity only through a
     * weak reference.
     */
    private static GrantableRequest PENDING_REALITEMCLICK32;
    private static GrantableRequest PENDING_REALITEMCLICK33;

    /**
     * When permission is missing, the click is saved before the system dialog opens so the result
     * handler can replay it with the same group and bean.
     */
    public static void checkRealItemClick32(ToonHomeActivity target, String group, ToonBean b) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REALITEMCLICK32)) {
            target.realItemClick32(group, b);
        } else {
            PENDING_REALITEMCLICK32 = new ToonHomeActivityRealItemClick32PermissionRequest(target,group,b);
            ActivityCompat.requestPermissions(target, PERMISSION_REALITEMCLICK32, REQUEST_REALITEMCLICK32);
        }
    }
    public static void checkRealItemClick33(ToonHomeActivity target, String group, ToonBean b) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REALITEMCLICK33)) {
            target.realItemClick33(group, b);
        } else {
            PENDING_REALITEMCLICK33 = new ToonHomeActivityRealItemClick33PermissionRequest(target,group,b);
            ActivityCompat.requestPermissions(target, PERMISSION_REALITEMCLICK33, REQUEST_REALITEMCLICK33);
        }
    }

    /**
     * Holds the arguments of one deferred realItemClick32 call. If the activity has been
     * garbage-collected, grant() and proceed() return without doing anything.
     */
    public static final class ToonHomeActivityRealItemClick32PermissionRequest implements GrantableRequest {
        private final WeakReference<ToonHomeActivity> weakTarget;
        private final String group;
        private final ToonBean  bean;
        private ToonHomeActivityRealItemClick32PermissionRequest(ToonHomeActivity target, String group, ToonBean b) {
            this.weakTarget = new WeakReference<ToonHomeActivity>(target);
           this.group = group;
           this.bean =b;

        }
        @Override
        public void grant() {
            ToonHomeActivity target = weakTarget.get();
            if (target == null) return;
            target.realItemClick32(this.group, this.bean);
        }
        @Override
        public void cancel() {
        }
        @Override
        public void proceed() {
            ToonHomeActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the answer comes back through the same
            // branch of the result handler.
            ActivityCompat.requestPermissions(target, ToonHomeActivityPermissionsDispatcher.getRealItemClick32Permissions(), REQUEST_REALITEMCLICK32);
        }
    }

    /**
     * Same as the request class above, but it replays realItemClick33 and uses request code 1.
     */
    public static final class ToonHomeActivityRealItemClick33PermissionRequest implements GrantableRequest {
        private final WeakReference<ToonHomeActivity> weakTarget;
        private final String group;
        private final ToonBean  bean;

        private ToonHomeActivityRealItemClick33PermissionRequest(ToonHomeActivity target, String group, ToonBean b) {
            this.weakTarget = new WeakReference<ToonHomeActivity>(target);
            this.group = group;
            this.bean =b;

        }

        @Override
        public void grant() {
            ToonHomeActivity target = weakTarget.get();
            if (target == null) return;
            target.realItemClick33(this.group, this.bean);
        }
        @Override
        public void cancel() {
        }

        @Override
        public void proceed() {
            ToonHomeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, ToonHomeActivityPermissionsDispatcher.getRealItemClick33Permissions(), REQUEST_REALITEMCLICK33);
        }
    }
}
