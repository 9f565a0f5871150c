/*
 * Shows the finished cartoon bitmap, saves it to the photo album, and offers sharing to several
 * apps, a tap-to-zoom preview and a way back to the home screen. onCreate takes the bitmap from
 * CartoonWrap.cartoon, starts the save, then wires up the views. The save callback later stores
 * the file path, and onClick turns that path into the Uri that each share button sends. Tapping
 * the preview scales the large image view up to fit the screen around a pivot, which
 * computeScaleRatioAndPivot works out once and caches in mPivot and mScaleRatio. Tapping the mask
 * or pressing back scales it down again.
 */
package com.syrelor.photo.editor.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.syrelor.photo.editor.face.event.ShuoSPointEvent;
import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.rateview.RateUtil;
import com.syrelor.photo.editor.face.share.ShareToApp;
import com.syrelor.photo.editor.face.utils.EventUtils;
import com.garleren.libutils.AppUtils;
import com.garleren.libutils.save.SaveDoneListener;
import com.garleren.libutils.save.SaveUtil;

import org.obvivex.lib.sysutillib.ScreenInfoUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class ToonShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Result code set both when returning home and when back leaves the screen from the unzoomed
     * state.
     */
    private static final int SHARE_RESULT = 1;
    public String itemType = "";
    private ImageView mBigImageView;
    private ImageView iv_share_play;
    private ImageView mShareImageView;
    /**
     * Taken from CartoonWrap.cartoon in onCreate. It may be null or recycled, and
     * computeScaleRatioAndPivot then treats it as nothing to zoom.
     */
    private Bitmap mShareImage;
    /**
     * The factor that makes the large image just fit the screen in both directions at once.
     */
    private float mScaleRatio;
    /**
     * Stays null until the first zoom computes it, which is how both zoom methods know to call
     * computeScaleRatioAndPivot; later zooms reuse the cached value.
     */
    private float[] mPivot;
    private View mTouchMaskView;
    /**
     * Set asynchronously by the save callback. Until that callback arrives, or if saving fails,
     * the share buttons pass a null Uri.
     */
    private String mShareBmpPath;
    public FrameLayout adContainer;

    /**
     * Brings ToonHomeActivity forward with the "shared" extra. CLEAR_TOP with SINGLE_TOP reuses a
     * home instance already in the task and removes the activities above it. The zero transition
     * arguments turn off the switch animation. Failures are only logged.
     */
    private void backHomeActivity() {
        try {
            setResult(ToonShareActivity.SHARE_RESULT);
            Intent intent = new Intent(ToonShareActivity.this, ToonHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("shared", true);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        itemType = getIntent().getStringExtra("sItemType");
        // All of these steps share one try block: if the save or the view setup throws, the later
        // steps in it are skipped, but the point event below still fires.
        try {
            mShareImage = CartoonWrap.cartoon;
            saveImageToPhotoAlbum();
            initView();
            EventUtils.fireBaseEvent("share_share");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action_Type", "ai_share");
            ShuoSPointEvent.shuoEventPoint(this, itemType, jsonObject);
        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

    /**
     * Sizes the large image view to the bitmap's aspect ratio at its current width, then finds the
     * scale that fits it to the screen and the pivot that moves it to the screen centre. Example:
     * screen 1080x1920, view width 540 at (270, 600), bitmap 1000x1000. This gives h = 540 and
     * ratio min(2, 3.56) = 2. The offsets are tx = 0 - 270 = -270 and ty = 420 - 600 = -180, and
     * the pivot is (270, 180).
     */
    private void computeScaleRatioAndPivot() {
        if (mShareImage == null || mShareImage.isRecycled()) {
            // With no usable bitmap the pivot is (0, 0) and the scale is 1, so the zoom leaves the
            // view at its size.
            mPivot = new float[2];
            mScaleRatio = 1f;
        } else {
            int w = mBigImageView.getWidth();
            // Keeps the bitmap's height-to-width ratio at the view's width; for example, an
            // 800x1200 bitmap in a 600-wide view gives 900.
            int h = (int) (1f * mShareImage.getHeight() / mShareImage.getWidth() * w);
            ViewGroup.LayoutParams lp = mBigImageView.getLayoutParams();
            lp.height = h;
            mBigImageView.setLayoutParams(lp);
            mBigImageView.setImageBitmap(mShareImage);

            int fullW = ScreenInfoUtil.screenWidth(this);
            int fullH = ScreenInfoUtil.screenHeight(this);
            mScaleRatio = Math.min(1.0f * fullW / mBigImageView.getWidth(), 1.0f * fullH / h);
            // tx and ty start as the spot where the scaled image's top-left corner must sit to be
            // centred on screen. They then become offsets relative to the view's own screen
            // position.
            float tx = Math.round((fullW - mBigImageView.getWidth() * mScaleRatio) * 0.5f);
            float ty = Math.round((fullH - h * mScaleRatio) * 0.5f);
            int[] location = new int[2];
            mBigImageView.getLocationOnScreen(location);
            tx -= location[0];
            ty -= location[1];
            mPivot = getScalePivot(new float[]{0, 0}, new float[]{tx, ty}, mScaleRatio);
        }
    }

    /**
     * Returns the point q about which scaling by s carries p0 onto p1. From p1 = q + s(p0 - q) it
     * follows that q = (p1 - s*p0) / (1 - s). When s is 1 no such point exists, and (0, 0) is
     * returned. For p0 (0, 0), p1 (-270, -180) and s 2, this gives (270, 180).
     */
    private float[] getScalePivot(float[] p0, float[] p1, float s) {
        float[] q = new float[2];
        if (s != 1) {
            q[0] = (p1[0] - p0[0] * s) / (1 - s);
            q[1] = (p1[1] - p0[1] * s) / (1 - s);
        }
        return q;
    }

    /**
     * Static setter through which the anonymous save listener writes the saved path.
     */
    public static void setShareBmpPath(ToonShareActivity toonShareActivity, String value) {
        toonShareActivity.mShareBmpPath = value;
    }

    private void initNativeAd() {
        // Boolean.FALSE.equals is false both for true and for a not-yet-set null, so the ad
        // appears only once the user is known to be unsubscribed.
        if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
            adContainer = findViewById(R.id.ly_nativead_container);
            BoxNatvieAdManager mNativeAdManager = BoxNatvieAdManager.getInstance(this.getApplicationContext(), AdConfig.getShareNativeFirebasePart());
            mNativeAdManager.showAd(this, adContainer, 18 * 1000, R.layout.native_ad_style_share, null);
        }
    }

    private void initView() {
        new RateUtil(false).showRateDialogWithJudge(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_back_home).setOnClickListener(this);
        mBigImageView = findViewById(R.id.iv_share_zoom);
        mTouchMaskView = findViewById(R.id.share_mask_view);
        mTouchMaskView.setOnClickListener(this);
        iv_share_play = findViewById(R.id.iv_share_play);

        mShareImageView = findViewById(R.id.share_preview_imageview);
        // The small preview gets the bitmap at once; the large zoom view gets it only when the
        // pivot is first computed.
        mShareImageView.setImageBitmap(mShareImage);
        mShareImageView.setOnClickListener(this);
        iv_share_play.setImageResource(R.mipmap.ic_share_zoom);
        setShareOthersListener();
        initNativeAd();
    }

    /**
     * Hides the mask and marks the large view invisible, then attaches a 300 ms scale from
     * mScaleRatio back to 1 about the cached pivot.
     */
    private void performZoomInAnim() {
        mTouchMaskView.setVisibility(View.GONE);
        mBigImageView.setVisibility(View.INVISIBLE);
        if (mPivot == null) {
            computeScaleRatioAndPivot();
        }
        if (mPivot == null) {
            return;
        }
        ScaleAnimation anim = new ScaleAnimation(mScaleRatio, 1f, mScaleRatio, 1f, mPivot[0], mPivot[1]);
        anim.setDuration(300);
        mBigImageView.setAnimation(anim);
        anim.start();
    }

    /**
     * Shows the mask that catches the closing tap, shows the large view, then scales the view from
     * 1 to mScaleRatio. fillAfter keeps the enlarged size after the 300 ms run.
     */
    private void performZoomOutAnim() {
        mTouchMaskView.setVisibility(View.VISIBLE);
        mBigImageView.setVisibility(View.VISIBLE);
        if (mPivot == null) {
            computeScaleRatioAndPivot();
        }
        if (mPivot == null) {
            return;
        }
        ScaleAnimation anim = new ScaleAnimation(1f, mScaleRatio, 1f, mScaleRatio, mPivot[0], mPivot[1]);
        anim.setDuration(300);
        anim.setFillAfter(true);
        mBigImageView.setAnimation(anim);
        anim.start();
    }

    /**
     * Writes mShareImage to the album under the app name. On success the callback stores the saved
     * path for sharing; a failure is only logged and leaves mShareBmpPath null. The last argument
     * is the FileProvider authority passed to SaveUtil.
     */
    private void saveImageToPhotoAlbum() {
        String appName = AppUtils.getInstance(this).getAppName();
        SaveUtil.saveImage(this, mShareImage, appName, new SaveDoneListener() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                setShareBmpPath(ToonShareActivity.this, path);
            }

            @Override
            public void onSavingException(Exception e) {
                e.printStackTrace();
            }
        }, "com.syrelor.photo.editor.face.fileprovider");
    }

    private void setShareOthersListener() {
        findViewById(R.id.btn_share_instagram).setOnClickListener(this);
        findViewById(R.id.btn_share_facebook).setOnClickListener(this);
        findViewById(R.id.btn_share_more).setOnClickListener(this);
        findViewById(R.id.btn_share_snapchat).setOnClickListener(this);
        findViewById(R.id.btn_share_twitter).setOnClickListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the enlarged view is showing, back closes the zoom instead of leaving the screen.
        if (mBigImageView.getVisibility() == View.VISIBLE) {
            performZoomInAnim();
        } else {
            setResult(SHARE_RESULT);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Rebuilt on every click from the latest saved path, so it stays null if saving has not
        // finished or has failed.
        Uri shareFileUri = null;
        if (mShareBmpPath != null) {
            shareFileUri = AppUtils.pathToUri(this, mShareBmpPath);
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            EventUtils.fireBaseEvent("share_back");
            backHomeActivity();
        } else if (id == R.id.btn_back_home) {
            EventUtils.fireBaseEvent("share_home");
            backHomeActivity();
        }

        // The back buttons handled above match none of these branches.
        if (id == R.id.btn_share_instagram) {
            // 分享到ins
            EventUtils.fireBaseEvent("share_instagram_image");
            // Each share branch logs its own event, then calls ShareToApp with a target package, a
            // per-app string and hashtag text. The more branch passes a null package and empty
            // text.
            ShareToApp.shareImageFromUri(this, org.obvivex.lib.packages.OtherAppPackages.instagramPackage, "shareig", "#PicsCut", shareFileUri);
        } else if (id == R.id.btn_share_facebook) {
            // 分享到fb
            EventUtils.fireBaseEvent("share_facebook_image");
            ShareToApp.shareImageFromUri(this, org.obvivex.lib.packages.OtherAppPackages.facebookPackage, "sharefb", "#PicsCut", shareFileUri);
        } else if (id == R.id.btn_share_more) {
            // 更多分享
            EventUtils.fireBaseEvent("share_more_image");
            ShareToApp.shareImageFromUri(this, null, "share", "", shareFileUri);
        } else if (id == R.id.share_preview_imageview) {
            performZoomOutAnim();
        } else if (id == R.id.share_mask_view) {
            performZoomInAnim();
        } else if (id == R.id.btn_share_snapchat) {
            // 分享到snapchat
            EventUtils.fireBaseEvent("share_snapchat_image");
            ShareToApp.shareImageFromUri(this, "com.snapchat.android", "share to snapchat", "#PicsCut", shareFileUri);
        } else if (id == R.id.btn_share_twitter) {
            // 分享到twitter
            EventUtils.fireBaseEvent("share_twitter_image");
            ShareToApp.shareImageFromUri(this, org.obvivex.lib.packages.OtherAppPackages.twitterPackage, "shareTwitter", "#PicsCut", shareFileUri);
        }
    }
}
