/*
 * Robolectric tests of the photo selector and the preview screen, together with the picker library
 * classes they build on (MediaDbScan, CommonPhotoAdapter, PhotoGridFragment). Each test fills a
 * FakeMediaProvider-backed media store with real JPEG files through putPhoto. It then opens a
 * screen with an intent carrying the bean and sItemType, and checks the intents that screen
 * starts. Loading happens off the main thread, so waitFor polls a condition while idling the main
 * looper. CartoonWrap.aiError is shared static state: device() clears it before each test, and
 * jobFails sets it to make the next processing job report an error.
 */
package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norratec.imagepicker.PhotoGridFragment;
import com.norratec.imagepicker.view.PhotoItemView2;
import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.material.beans.ToonBean;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageError.AIImageErrorCode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.base.ImageMediaItem;
import org.obvivex.lib.base.MediaBucket;
import org.obvivex.lib.base.MediaDbScan;
import org.obvivex.lib.sysphotoselector.CommonPhotoAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The photo selector and the preview screen, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A fresh bean for each test; device() names it, and every started intent is checked for that
     * name to prove the bean is passed along unchanged.
     */
    private final ToonBean bean = new ToonBean();

    @Before
    public void device() {
        // The device's media store, with photos this run puts on it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, DCIM and Pictures lie in the shared storage the media store files into.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        bean.setName("Comic Hero");
        // Cleared so an error set by a previous test's jobFails cannot make this test's jobs fail.
        CartoonWrap.aiError = null;
    }

    /** Saves a real JPEG into the media store; returns its file path. */
    private String putPhoto(String relativePath, String name, int color) throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The folders named by the relative path may not exist yet, and FileOutputStream fails
        // without them.
        new File(path).getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s, idling the main looper each round so posted
        // callbacks run; the final assert carries the label, so a timeout names what was awaited.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private Intent selectorIntent() {
        // The extras the selector reads; assertOpensPreview expects both to reach the preview
        // unchanged.
        return new Intent(app, ToonPhotoSelector.class).putExtra("cartoon_bean", bean).putExtra("sItemType", "cartoon");
    }

    private ToonPhotoSelector openSelector() {
        ToonPhotoSelector selector = Robolectric.buildActivity(ToonPhotoSelector.class, selectorIntent()).setup().get();
        // Runs work posted during startup, such as the first grid load, before the test looks at
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return selector;
    }

    private static void assertOpensPreview(Activity from, Uri uri) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AIProcessBeforeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getParcelableExtra("uri"));
        assertEquals("Comic Hero", ((ToonBean) next.getSerializableExtra("cartoon_bean")).getName());
        assertEquals("cartoon", next.getStringExtra("sItemType"));
    }

    /**
     * Measures and lays the grid out at full screen size, because a RecyclerView creates child
     * views only during layout; index counts laid-out children, so it reaches only cells that fit
     * on screen.
     */
    private static PhotoItemView2 cell(Activity selector, int index) {
        RecyclerView grid = selector.findViewById(R.id.ry);
        int w = selector.getResources().getDisplayMetrics().widthPixels;
        int h = selector.getResources().getDisplayMetrics().heightPixels;
        grid.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, w, h);
        return (PhotoItemView2) grid.getChildAt(index);
    }

    // Job: the folders, the chosen folder's grid with thumbnails, the first-run tip, a tapped photo.
    @Test
    public void foldersGridAndTappedPhotoOpenThePreview() throws Exception {
        // Two photos go to Camera and the newest, blue one to Trip; the grid first shows the
        // camera folder, so its count is 2.
        putPhoto("DCIM/Camera/", "cam1.jpg", Color.RED);
        putPhoto("DCIM/Camera/", "cam2.jpg", Color.GREEN);
        String trip = putPhoto("Pictures/Trip/", "beach.jpg", Color.BLUE);
        ToonPhotoSelector selector = openSelector();

        View tip = selector.findViewById(R.id.tips_dialog);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.findViewById(R.id.btn_next).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals("camera", ((TextView) selector.findViewById(R.id.tx_title)).getText().toString());
        assertEquals(2, ((RecyclerView) selector.findViewById(R.id.ry)).getAdapter().getItemCount());

        selector.findViewById(R.id.selectDoc_container).performClick();
        ListView folders = selector.findViewById(R.id.listView1);
        waitFor("folder list", () -> folders.getAdapter() != null && folders.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, folders.getVisibility());
        ImageView dirIcon = selector.findViewById(R.id.selectDoc);
        // The folder icon switches to its hide variant while the list is open and back to
        // ps_ic_select_dir once a folder is chosen.
        assertEquals(R.drawable.ps_ic_select_dir_hide, shadowOf(dirIcon.getDrawable()).getCreatedFromResId());
        // The folder with the newest photo comes first; a row shows its name, count and thumbnail.
        View row = folders.getAdapter().getView(0, null, folders);
        assertEquals("Trip", ((TextView) row.findViewById(R.id.bucket_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.bucket_count)).getText().toString());
        ImageView rowThumb = row.findViewById(R.id.bucket_thumb);
        // The row thumbnail is decoded from the file written by putPhoto; the wait ends once the
        // drawable holds a bitmap.
        waitFor("folder thumbnail", () -> ((BitmapDrawable) rowThumb.getDrawable()).getBitmap() != null);
        row = folders.getAdapter().getView(1, null, folders);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.bucket_name)).getText().toString());

        folders.performItemClick(null, 0, 0);
        // Advances the main looper clock by a second so work the click posts with a delay has run
        // before visibility and title are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, folders.getVisibility());
        assertEquals(R.drawable.ps_ic_select_dir, shadowOf(dirIcon.getDrawable()).getCreatedFromResId());
        assertEquals("Trip", ((TextView) selector.findViewById(R.id.tx_title)).getText().toString());
        PhotoItemView2 photo = cell(selector, 0);
        // Trip holds a single photo, so cell 0 is the blue file whose path putPhoto returned.
        assertEquals(trip, photo.getDataItem().getData());
        ImageView thumb = (ImageView) photo.getChildAt(0);
        waitFor("thumbnail", () -> thumb.getDrawable() instanceof BitmapDrawable);

        photo.performClick();
        assertOpensPreview(selector, Uri.fromFile(new File(trip)));
    }

    // Job: the system picker's result goes to the preview.
    @Test
    public void systemPickerResultOpensThePreview() {
        ToonPhotoSelector selector = openSelector();
        selector.findViewById(R.id.single_selector_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(selector).getNextStartedActivityForResult();
        // The gallery button starts the system document picker for any image type; whatever Uri
        // comes back goes to the preview unchanged.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri chosen = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        shadowOf(selector).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertOpensPreview(selector, chosen);
    }

    // Job: the camera opens after the permission check, with its file through the FileProvider;
    // its picture reaches the preview even when the selector is recreated meanwhile.
    @Test
    public void cameraAfterPermissionOpensThePreview() {
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<ToonPhotoSelector> controller =
                Robolectric.buildActivity(ToonPhotoSelector.class, selectorIntent()).setup();
        ToonPhotoSelector selector = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        selector.findViewById(R.id.single_selector_camera).performClick();
        // The camera tap first starts the platform's permission request, with CAMERA as the first
        // asked name.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(selector).getNextStartedActivity().getAction());
        String[] asked = shadowOf(selector).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        shadowOf(selector.getApplication()).grantPermissions(asked);
        // The grant is made in the shadow application first and then reported straight to the
        // handler with request code 3; 0 is PackageManager.PERMISSION_GRANTED.
        selector.onRequestPermissionsResult(3, asked, new int[] {0, 0});
        ShadowActivity.IntentForResult capture = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.syrelor.photo.editor.face.fileprovider", output.getAuthority());
        // The capture target is a FileProvider content Uri whose path ends with the name of the
        // file the selector holds in cameraImageFile.
        assertTrue(output.getPath().endsWith(selector.cameraImageFile.getName()));

        // Kept before recreation: the recreated selector must still name this file when the result
        // arrives.
        File taken = selector.cameraImageFile;
        ToonPhotoSelector recreated = controller.recreate().get();
        // The camera writes to EXTRA_OUTPUT and returns no data intent, so the preview Uri can
        // only come from the file kept across recreation.
        shadowOf(recreated).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertOpensPreview(recreated, Uri.fromFile(taken));
    }

    // Job: a null Uri shows warning_no_sdmemory; without a bean the selector closes with its toast.
    @Test
    public void nullUriWarnsAndNoBeanCloses() {
        ToonPhotoSelector selector = openSelector();
        // With a null Uri the selector shows the storage warning and starts nothing.
        selector.onSelectPictureFinish(null);
        assertEquals(app.getString(R.string.warning_no_sdmemory), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selector).getNextStartedActivity());

        ToonPhotoSelector noBean = Robolectric.buildActivity(ToonPhotoSelector.class,
                new Intent(app, ToonPhotoSelector.class)).setup().get();
        assertTrue(noBean.isFinishing());
        assertEquals("The material has error", ShadowToast.getTextOfLatestToast());
    }

    // Job: back leaves the selector for home.
    @Test
    public void backOpensHome() {
        ToonPhotoSelector selector = openSelector();
        // Back starts the home screen explicitly and finishes the selector.
        selector.findViewById(R.id.back_container).performClick();
        assertEquals(ToonHomeActivity.class.getName(),
                shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selector.isFinishing());
    }

    private AIProcessBeforeActivity openPreview(Uri photo) {
        Intent intent = new Intent(app, AIProcessBeforeActivity.class).putExtra("uri", photo)
                .putExtra("cartoon_bean", bean).putExtra("sItemType", "cartoon");
        return Robolectric.buildActivity(AIProcessBeforeActivity.class, intent).setup().get();
    }

    /**
     * Only the off case acts: it clears the active network. Passing true changes nothing and keeps
     * Robolectric's default connected network.
     */
    private static void setNetwork(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (!on) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    // Job: the preview shows the photo and style; process starts the job, or says there is no network.
    @Test
    public void previewProcessWithAndWithoutNetwork() throws Exception {
        String path = putPhoto("DCIM/Camera/", "me.jpg", Color.YELLOW);
        Uri photo = Uri.fromFile(new File(path));
        AIProcessBeforeActivity preview = openPreview(photo);
        assertEquals("Comic Hero", ((TextView) preview.findViewById(R.id.ai_process_title)).getText().toString());
        ImageView userPhoto = preview.findViewById(R.id.user_photo);
        waitFor("photo", () -> userPhoto.getDrawable() != null);
        assertEquals(View.GONE, preview.findViewById(R.id.dialog_tips_view).getVisibility());

        // With a network, process starts AIProcessActivity for result with request code 1000 and
        // passes the Uri, bean and sItemType along.
        preview.findViewById(R.id.btn_process).performClick();
        ShadowActivity.IntentForResult job = shadowOf(preview).getNextStartedActivityForResult();
        // Clears what is left of the started-intent queue, so the later null check sees only
        // starts made by the offline click.
        shadowOf(preview).clearNextStartedActivities();
        assertEquals(AIProcessActivity.class.getName(), job.intent.getComponent().getClassName());
        assertEquals(1000, job.requestCode);
        assertEquals(photo, job.intent.getParcelableExtra("uri"));
        assertEquals("cartoon", job.intent.getStringExtra("sItemType"));
        assertEquals("Comic Hero", ((ToonBean) job.intent.getSerializableExtra("cartoon_bean")).getName());

        setNetwork(false);
        preview.findViewById(R.id.btn_process).performClick();
        assertNull(shadowOf(preview).getNextStartedActivity());
        // Offline, nothing starts and the dialog offers settings on the left and retry on the
        // right.
        assertDialog(preview, R.string.text_no_network_message, R.string.text_button_setting_dialog);
    }

    private void assertDialog(AIProcessBeforeActivity preview, int message, int leftButton) {
        assertEquals(View.VISIBLE, preview.findViewById(R.id.dialog_tips_view).getVisibility());
        assertEquals(app.getString(message), ((TextView) preview.findViewById(R.id.txt_dialog_detail)).getText().toString());
        // The left (cancel) button's text varies by case; the right (confirm) button always reads
        // retry.
        assertEquals(app.getString(leftButton), ((Button) preview.findViewById(R.id.dialog_view_btn_cancel)).getText().toString());
        assertEquals(app.getString(R.string.text_button_retry_dialog),
                ((Button) preview.findViewById(R.id.dialog_view_btn_confirm)).getText().toString());
    }

    /**
     * Makes the next job fail with the given error: it sets CartoonWrap.aiError, hides both
     * dialogs so each case starts with none shown, clicks process, and returns result code 1001
     * with no data to the started job.
     */
    private static void jobFails(AIProcessBeforeActivity preview, AIImageErrorCode code, int refCode) {
        AIImageError error = new AIImageError(code);
        error.mRefCode = refCode;
        CartoonWrap.aiError = error;
        preview.findViewById(R.id.dialog_tips_view).setVisibility(View.GONE);
        preview.findViewById(R.id.photoselector_tips).setVisibility(View.GONE);
        preview.findViewById(R.id.btn_process).performClick();
        ShadowActivity.IntentForResult job = shadowOf(preview).getNextStartedActivityForResult();
        shadowOf(preview).receiveResult(job.intent, 1001, null);
    }

    // Job: the error dialogs' buttons (AITest shows which error picks which dialog): retry runs the
    // job again, settings opens Wi-Fi settings, got-it reopens the selector.
    @Test
    public void errorDialogButtons() {
        AIProcessBeforeActivity preview = openPreview(Uri.parse("file:///sdcard/me.jpg"));
        View tips = preview.findViewById(R.id.photoselector_tips);

        // A busy error: confirm (retry) starts the job again with request code 1000 and hides the
        // dialog.
        jobFails(preview, AIImageErrorCode.AIIMAGE_BUSY, 0);
        preview.findViewById(R.id.dialog_view_btn_confirm).performClick();
        assertEquals(1000, shadowOf(preview).getNextStartedActivityForResult().requestCode);
        assertEquals(View.GONE, preview.findViewById(R.id.dialog_tips_view).getVisibility());

        // An HTTP error with reference code 502: the cancel button opens the system Wi-Fi
        // settings.
        jobFails(preview, AIImageErrorCode.AIIMAGE_HTTP_ERROR, 502);
        preview.findViewById(R.id.dialog_view_btn_cancel).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(preview).getNextStartedActivity().getAction());

        // An invalid image shows the photo tips instead of the dialog; got-it reopens the selector
        // with the same bean and hides the tips.
        jobFails(preview, AIImageErrorCode.AIIMAGE_IMAGE_INVALID, 0);
        assertEquals(View.VISIBLE, tips.getVisibility());
        preview.findViewById(R.id.photo_selector_gotit).performClick();
        Intent again = shadowOf(preview).getNextStartedActivity();
        assertEquals(ToonPhotoSelector.class.getName(), again.getComponent().getClassName());
        assertEquals("Comic Hero", ((ToonBean) again.getSerializableExtra("cartoon_bean")).getName());
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void previewBackArrowOpensTheSelector() {
        AIProcessBeforeActivity preview = openPreview(Uri.parse("file:///sdcard/me.jpg"));
        // The back arrow reopens the selector instead of only finishing, and passes sItemType
        // along.
        preview.findViewById(R.id.btn_ai_process_before_back).performClick();
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(ToonPhotoSelector.class.getName(), back.getComponent().getClassName());
        assertEquals("cartoon", back.getStringExtra("sItemType"));
    }

    // Rule: a folder is matched without regard to case and split by the folders below it.
    @Test
    public void scanGroupsPhotosByFolder() throws Exception {
        putPhoto("DCIM/Camera/", "a.jpg", Color.RED);
        putPhoto("DCIM/Camera/Burst/", "b.jpg", Color.RED);
        String newest = putPhoto("DCIM/Camera/", "c.jpg", Color.RED);
        putPhoto("Pictures/", "d.jpg", Color.RED);
        // Under the @Before setup this resolves inside external storage, where putPhoto's DCIM
        // files lie.
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        // The path is given in lower case while the folder is Camera, and it still matches; Camera
        // holds a.jpg and c.jpg, and Burst becomes its own folder.
        List<List<ImageMediaItem>> folders = new MediaDbScan().scanPath(app, dcim + "/camera").getBucketList();
        assertEquals(2, folders.size());
        // Within a folder the newest photo comes first, so c.jpg, written last, leads Camera.
        assertEquals(newest, folders.get(0).get(0).getData());
        assertEquals(2, folders.get(0).size());
        assertEquals("Burst", folders.get(1).get(0).getBuketDisplayName());
        // A full scan finds Camera, Burst and Pictures, three folders; a path with no photos gives
        // an empty list.
        assertEquals(3, new MediaDbScan().scanAll(app).getBucketList().size());
        assertTrue(new MediaDbScan().scanPath(app, dcim + "/Other").getBucketList().isEmpty());
    }

    // Rule: an empty camera folder falls back to Pictures; with both empty, the grid takes the
    // first folder of a full scan.
    @Test
    public void emptyCameraFolderFallsBack() throws Exception {
        // The first pass has no photos in the camera folder or in Pictures, only in DCIM/Trips, so
        // the grid takes the first folder of a full scan.
        putPhoto("DCIM/Trips/", "t.jpg", Color.CYAN);
        ToonPhotoSelector first = openSelector();
        waitFor("grid from full scan", () -> first.findViewById(R.id.ry) != null);
        assertEquals("Trips", cell(first, 0).getDataItem().getBuketDisplayName());

        String shot = putPhoto("Pictures/Screenshots/", "s.jpg", Color.CYAN);
        // Pictures now has a photo and is preferred over a full scan, even though the Trips photo
        // added after it is newer.
        putPhoto("DCIM/Trips/", "t2.jpg", Color.CYAN);
        ToonPhotoSelector second = openSelector();
        assertEquals(shot, cell(second, 0).getDataItem().getData());
    }

    // Rule: only the first pick after a resume opens the preview; the back key first closes the
    // folder list.
    @Test
    public void onePickPerResumeAndBackClosesListFirst() throws Exception {
        String path = putPhoto("DCIM/Camera/", "one.jpg", Color.MAGENTA);
        ActivityController<ToonPhotoSelector> controller =
                Robolectric.buildActivity(ToonPhotoSelector.class, selectorIntent()).setup();
        ToonPhotoSelector selector = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoItemView2 photo = cell(selector, 0);
        photo.performClick();
        assertOpensPreview(selector, Uri.fromFile(new File(path)));
        // A second click without a pause and resume starts nothing; pause().resume() re-arms the
        // next pick.
        photo.performClick();
        assertNull(shadowOf(selector).getNextStartedActivity());
        controller.pause().resume();
        photo.performClick();
        assertNotNull(shadowOf(selector).getNextStartedActivity());

        selector.findViewById(R.id.selectDoc_container).performClick();
        // Waits until the folder list is both flagged shown and has its adapter, so back has a
        // list to close.
        waitFor("folder list", () -> selector.isShowDirList && selector.bucketListAdapter != null);
        // The first back only closes the folder list and keeps the selector open; the second back
        // finishes it.
        selector.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(selector.isShowDirList);
        assertFalse(selector.isFinishing());
        selector.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(selector.isFinishing());
    }

    // Rule: the library's paged selector titles each folder and keeps to its photo count.
    @Test
    public void commonPhotoAdapterPagesAndMaxCount() throws Exception {
        putPhoto("DCIM/Camera/", "a.jpg", Color.RED);
        putPhoto("DCIM/Camera/", "b.jpg", Color.RED);
        putPhoto("DCIM/Camera/", "c.jpg", Color.RED);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonPhotoAdapter pages = new CommonPhotoAdapter(host.getSupportFragmentManager(), host);
        // One Camera folder of three photos gives one page, titled in upper case.
        pages.setBudgetList(new MediaDbScan().scanAll(app).getBucketList());
        // At most two photos may be selected.
        pages.setMultiSelector(2);
        List<String> events = new ArrayList<>();
        pages.setOnCommonPhotoAdapterItemSelectedListener(new CommonPhotoAdapter.OnCommonPhotoAdapterItemSelectedListener() {
            public void commonPhotoAdapterItemSelected(ImageMediaItem item, View view) {
                events.add(new File(item.getData()).getName().substring(0, 1));
            }

            public void exceedGivenMaxPhotoCount() {
                events.add("max");
            }
        });
        assertEquals(1, pages.getCount());
        assertEquals("CAMERA", pages.getPageTitle(0));
        Fragment page = pages.getItem(0);
        // getItem returns the same fragment instance on repeated calls, also for the adapter built
        // without a context below.
        assertTrue(page == pages.getItem(0));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        GridView grid = (GridView) page.getView();
        // Position 0 is c.jpg, the newest; clicking it again reports c again. The third distinct
        // pick, position 2, goes over the limit of two and reports only max.
        for (int i : new int[] {0, 1, 0, 2}) {
            grid.performItemClick(null, i, i);
        }
        assertEquals(Arrays.asList("c", "b", "c", "max"), events);
        CommonPhotoAdapter noContext = new CommonPhotoAdapter(host.getSupportFragmentManager());
        noContext.setBudgetList(new MediaDbScan().scanAll(app).getBucketList());
        assertTrue(noContext.getItem(0) == noContext.getItem(0));
    }

    // Rule: the grid's big mode shows every photo around its slot at row 4, also in a grid that
    // the system has recreated.
    @Test
    public void bigModeGridShowsEveryPhotoAfterRecreation() throws Exception {
        for (int i = 0; i < 6; i++) {
            putPhoto("DCIM/Camera/", "p" + i + ".jpg", Color.RED);
        }
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PhotoGridFragment.newInstance(4, 3, 2)).commitNow();
        // Recreation happens before the data is set, so the fragment the system restored must
        // still accept data and show it.
        host.recreate();
        List<ImageMediaItem> photos = new MediaDbScan().scanAll(app).getBucketList().get(0);
        ((PhotoGridFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content))
                .setDisplayData(photos, false);
        // Six photos give seven items, because the big-mode slot adds one; photos 4 and 5 sit one
        // cell later, at cells 5 and 6.
        assertEquals(7, ((RecyclerView) host.get().findViewById(R.id.ry)).getAdapter().getItemCount());
        assertEquals(photos.get(4), cell(host.get(), 5).getDataItem());
        assertEquals(photos.get(5), cell(host.get(), 6).getDataItem());
    }
}
