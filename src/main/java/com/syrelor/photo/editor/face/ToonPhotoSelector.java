/*
 * Photo picker built on ImagePickerActivity. It reads the chosen ToonBean and item type from its
 * launching intent and logs analytics when opened. It forwards a picked or photographed image to
 * AIProcessBeforeActivity along with that bean and type. Camera use is gated by permissions:
 * onCameraClick chooses the Android 13+ set (camera and media images) or the older set (storage
 * and camera) through ToonPhotoSelectorPermissionsDispatcher. onRequestPermissionsResult reopens
 * the camera once every requested permission is granted. The haveselect flag lets only one image
 * through per resume, so repeated callbacks start the next screen once; onResume resets it.
 */
package com.syrelor.photo.editor.face;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.syrelor.photo.editor.face.event.ShuoSPointEvent;
import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.utils.EventUtils;
import com.norratec.imagepicker.ImagePickerActivity;

import java.io.File;

import org.obvivex.lib.loader.LocalImageLoaderLruCache;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ToonPhotoSelector extends ImagePickerActivity {

    private ToonBean mCartoonBean;
    /**
     * Extra key under which the picked Uri is passed to the next screen.
     */
    public static final String SELECTPICTUREPATH = "uri";
    /**
     * One-shot guard set by startAiProcess and cleared in onResume.
     */
    private boolean haveselect=false;
    public String itemType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        mCartoonBean = (ToonBean) intent.getSerializableExtra("cartoon_bean");

        itemType=intent.getStringExtra("sItemType");
        // Without a bean there is nothing to process, so the screen finishes. finish() does not
        // return from onCreate, so the setup below still runs.
        if (mCartoonBean == null) {
            finish();
            Toast.makeText(this, "The material has error", Toast.LENGTH_SHORT).show();
        }

        setDirListHideIconVisible(true);

        EventUtils.fireBaseEvent("Pr_AiBox_Gallery");
        EventUtils.flurryItemEvent(ToonPhotoSelector.this, "Gallery", "Gallery", "normal_show" );

        try {
            JSONObject obj = new JSONObject();
            obj.put("action_Type", "ai_gallery");
            ShuoSPointEvent.shuoEventPoint(this, itemType, obj);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Empties the shared image loader's cache when the picker goes away.
        LocalImageLoaderLruCache.getInstance().clearCache();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onBackClick() {
        // Back explicitly opens ToonHomeActivity; this method itself does not finish the picker.
        Intent intent = new Intent(this, ToonHomeActivity.class);
        startActivity(intent);

        EventUtils.fireBaseEvent("home_gallery_back");
    }

    /**
     * Runs only once the permissions are held, called either by the dispatcher directly or by
     * onRequestPermissionsResult after a full grant. It calls super so it does not loop back into
     * this class's onCameraClick override.
     */
    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    public void checkCameraPermission32() {
        super.onCameraClick();
    }
    @NeedsPermission({"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"})
    public void checkCameraPermission33() {
        super.onCameraClick();
    }

    @Override
    public final void onResume() {
        super.onResume();
        haveselect = false;
    }

    @Override
    public final android.net.Uri insertIntoMediaStore(java.io.File cameraFile) {
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(this, "com.syrelor.photo.editor.face.fileprovider", cameraFile);
    }

    @Override
    public void onCameraClick() {
         // TIRAMISU is API 33; the 32/33 method suffixes follow this split.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ToonPhotoSelectorPermissionsDispatcher.checkCamera33WithPermission(this);
        } else {
            ToonPhotoSelectorPermissionsDispatcher.checkCamera32WithPermission(this);
        }
    }

    @Override
    public void pictureSelected(final Uri uri) {
        // A null Uri only shows a warning toast. The same check repeats in the other two picture
        // callbacks.
        if (uri == null) {
            Toast.makeText(ToonPhotoSelector.this, org.obvivex.addfunlib.R.string.warning_no_sdmemory, Toast.LENGTH_LONG)
                    .show();
            return;
        }

        startAiProcess(uri);
    }

    @Override
    public void onSelectPictureFinish(Uri uri) {
        if (uri == null) {
            Toast.makeText(ToonPhotoSelector.this, org.obvivex.addfunlib.R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
            return;
        }

        startAiProcess(uri);
    }

    @Override
    public void onCameraTakePictureException(String path) {
    }

    @Override
    public void onCameraTakePictureFinish(Uri uri) {
        if (uri == null) {
            Toast.makeText(ToonPhotoSelector.this, org.obvivex.addfunlib.R.string.warning_no_sdmemory, Toast.LENGTH_LONG)
                    .show();
            return;
        }

        startAiProcess(uri);
    }

    @Override
    public void onSelectPictureException(String path) {
    }

    /**
     * The flag is set before the null check, so even a null Uri blocks further picks until the
     * next onResume.
     */
    public final void startAiProcess(Uri uri) {
        if (haveselect){
            return;
        }
        haveselect=true;
        if (uri != null) {

            EventUtils.flurryItemEvent(ToonPhotoSelector.this, "Gallery", "Gallery", "normal_Next" );
            EventUtils.fireBaseEvent("home_gallery_next");

            Intent intent = new Intent(this, AIProcessBeforeActivity.class);
            intent.putExtra(SELECTPICTUREPATH, uri);
            intent.putExtra("cartoon_bean", mCartoonBean);
            intent.putExtra("sItemType",itemType);
            startActivity(intent);
        }
    }

    /**
     * The request codes are ToonPhotoSelectorPermissionsDispatcher's. The camera opens only if
     * every permission is granted, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ToonPhotoSelectorPermissionsDispatcher.REQUEST_CHECKCAMERAPERMISSION32:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    checkCameraPermission32();
                }
                break;
            case ToonPhotoSelectorPermissionsDispatcher.REQUEST_CHECKCAMERAPERMISSION33:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    checkCameraPermission33();
                }
                break;
            default:
                break;
        }
    }
}
