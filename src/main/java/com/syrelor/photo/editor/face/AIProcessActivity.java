/*
 * Crops the chosen photo, checks it with an NSFW detector, and then runs an AI image task through
 * the view controller while a progress screen shows. Control passes from onCreate to cropBitmap,
 * then the detector callback, then startAIProcess, then the listener, then processResult, and
 * finally a UI-thread hand-off. A result that arrives early is held so the screen stays up for at
 * least 6 seconds after the task starts. Success opens the result screen. Failure or a user stop
 * returns result code 1001 to the launching screen. Bitmaps and the error travel through static
 * CartoonWrap fields, not intent extras.
 */
package com.syrelor.photo.editor.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.miribex.levelad.bannerad.BannerAdManager;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.bumptech.glide.Glide;
import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.powers.queues.AiImageQueueTask;
import com.syrelor.photo.editor.face.powers.view.BlurTransformation;
import com.syrelor.photo.editor.face.view.ToastUtil;
import com.syrelor.photo.editor.face.view.nativeadviews.AIProcessViewController;
import com.nipunru.nsfwdetector.NSFWDetector;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.cyvirix.aiimage.AIImageError;
import org.obvivex.lib.bitmap.AsyncBitmapCropExecute;

public class AIProcessActivity extends AppCompatActivity {

    public View backButton;
    public View dialogTipsView;
    public ToonBean toonBean;
    public String itemType = "";
    /**
     * Set in startAIProcess and used only to work out how long the task took, for the minimum
     * display time.
     */
    public long startTime;
    private Uri mImageUri;
    /**
     * Only set when a result arrives before the 6-second mark; kept so onBackImp can drop the
     * delayed delivery.
     */
    private Handler resultHandler;
    public final AIProcessViewController viewController = new AIProcessViewController();

    /**
     * Result code 1001 is what AIProcessBeforeActivity checks together with its request code 1000;
     * the error itself goes through CartoonWrap.aiError.
     */
    private void backProcessBefore(AIImageError error) {
        Intent intent = new Intent(AIProcessActivity.this, AIProcessBeforeActivity.class);
        intent.putExtra("cartoon_bean", toonBean);
        intent.putExtra("uri", mImageUri);
        // Stored before finish so the caller's onActivityResult can read it.
        CartoonWrap.aiError = error;
        setResult(1001, intent);
        finish();
    }

    private void cropBitmap() {
        // The callback gets the cropped bitmap, or null when cropping failed.
        AsyncBitmapCropExecute.asyncBitmapCrop(this, mImageUri, 1680, cartoonBefore -> {
            // Finishing here without setResult leaves the default RESULT_CANCELED, so the caller
            // shows no dialog.
            if (cartoonBefore == null || cartoonBefore.isRecycled()) {
                Toast.makeText(AIProcessActivity.this, "Sorry, process error, please try again!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Shared statically so later screens can reach the uncropped-result input without
            // passing it in an intent.
            CartoonWrap.cartoonBefore = cartoonBefore;
            ((ImageView) findViewById(R.id.imageView2)).setImageBitmap(cartoonBefore);
            // Uses a 0.8 threshold; both branches post to the UI thread through runOnUiThread
            // before touching the activity.
            NSFWDetector.INSTANCE.isNSFW(cartoonBefore, 0.8f, new Function3<Boolean, Float, Bitmap, Unit>() {
                @Override
                public Unit invoke(Boolean isNsfw, Float result, Bitmap value) {
                    if (isNsfw) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AIProcessActivity.this, "NSFW Detected, Please choose another photo!", Toast.LENGTH_LONG).show();
                                AIProcessActivity.this.finish();
                            }
                        });
                        Log.v("NSFW", "true");
                        return null;
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Starts the task with the bitmap the detector hands back, not the
                            // cartoonBefore field.
                            AIProcessActivity.invokeStartAIProcess(AIProcessActivity.this, value);
                            Log.v("NSFW", "false");
                        }
                    });
                    return null;
                }
            });
        });
    }

    private void gotoResultActivity(Bitmap cartoon) {
        // Loads the banner only when the subscription value is exactly false; a null value skips
        // it.
        if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
            BannerAdManager.getInstance(AdConfig.getBannerFirebasePart()).loadAd(AIProcessActivity.this, null);
        }
        // The result bitmap reaches AIProcessResultActivity through this static field, not through
        // the intent.
        CartoonWrap.cartoon = cartoon;
        Intent intent = new Intent(AIProcessActivity.this, AIProcessResultActivity.class);
        intent.putExtra("cartoon_bean", toonBean);
        intent.putExtra("sItemType", itemType);
        startActivity(intent);
        // Finishing removes the progress screen, so back from the result screen does not return
        // here.
        finish();
    }

    /**
     * The static invoke* methods only forward to the matching private method on the given
     * activity.
     */
    public static void invokeFailedTask(AIProcessActivity activity, AiImageQueueTask task) { activity.handleFailedTask(task); }

    private void handleFailedTask(AiImageQueueTask task) {
        backProcessBefore(task.getError());
    }

    public static void invokeSucceedTask(AIProcessActivity activity, Bitmap bitmap) { activity.handleSucceededBitmap(bitmap); }

    private void handleSucceededBitmap(Bitmap bitmap) {
        gotoResultActivity(bitmap);
    }

    public static void invokeStartAIProcess(AIProcessActivity activity, Bitmap bitmap) { activity.startAIProcess(bitmap); }

    public static void invokeBackImp(AIProcessActivity activity) { activity.onBackImp(); }

    /**
     * Cancels the running task, and a result still held back, before leaving. The null error tells
     * the caller that the user stopped, so no error dialog appears.
     */
    private void onBackImp() {
        // Order matters: stop the task, then remove any delayed result, then leave, so no late
        // result can open the result screen after the user stopped.
        viewController.cancelAiTaskExcute();
        if (resultHandler != null) resultHandler.removeCallbacksAndMessages(null);
        backProcessBefore(null);
    }

    private void onProcessFailed(AiImageQueueTask task) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() { invokeFailedTask(AIProcessActivity.this, task); }
        });
    }

    public static void invokeOnProcessFailed(AIProcessActivity activity, AiImageQueueTask task) { activity.onProcessFailed(task); }

    private void onProcessSucceed(Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() { invokeSucceedTask(AIProcessActivity.this, bitmap); }
        });
    }

    public static void invokeOnProcessSucceed(AIProcessActivity activity, Bitmap bitmap) { activity.onProcessSucceed(bitmap); }

    /**
     * Example: a result at 2500 ms is posted with a 3500 ms delay, while a result at 7000 ms is
     * delivered at once; either way it then reaches the UI thread through runOnUiThread.
     */
    private void processResult(boolean ok, AiImageQueueTask task, Bitmap bitmap) {
        // Keep the progress screen visible for at least 6 seconds
        long duration = System.currentTimeMillis() - startTime;
        if (duration >= 6000) {
            if (ok) {
                onProcessSucceed(bitmap);
            } else {
                onProcessFailed(task);
            }
        } else {
            // Stored in the field so a back confirmation can cancel the pending delivery.
            resultHandler = new Handler();
            resultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        invokeOnProcessSucceed(AIProcessActivity.this, bitmap);
                    } else {
                        invokeOnProcessFailed(AIProcessActivity.this, task);
                    }
                }
            }, 6000 - duration);
        }
    }

    public static void invokeProcessResult(Bitmap bitmap, AIProcessActivity activity, AiImageQueueTask task, boolean ok) {
        activity.processResult(ok, task, bitmap);
    }

    private void startAIProcess(Bitmap value) {
        // Timing starts here, after crop and NSFW check, so the 6-second window covers only the AI
        // task.
        startTime = System.currentTimeMillis();
        viewController.setUpView(AIProcessActivity.this);
        viewController.setUpNativeManager(BoxNatvieAdManager.getInstance(this.getApplicationContext(), AdConfig.getAiProcessNativeFirebasePart()));
        AIProcessViewController.OnAIProgressListener onAIProgressListener = new AIProcessViewController.OnAIProgressListener() {
            @Override
            public void onFail(String imageCrop, AiImageQueueTask task) {
                ToastUtil.showDebugToast(AIProcessActivity.this, "onFail");
                invokeProcessResult(null, AIProcessActivity.this, task, false);
            }

            @Override
            public void onSucess(String imageCrop, AiImageQueueTask task, Bitmap result) {
                ToastUtil.showDebugToast(AIProcessActivity.this, "onSucess");
                invokeProcessResult(result, AIProcessActivity.this, task, true);
            }

            @Override
            public void onUserKeyBack() {
                ToastUtil.showDebugToast(AIProcessActivity.this, "onUserCancel");
            }
        };
        viewController.setAIProgressListener(onAIProgressListener);
        viewController.startAiTaskExecute(String.valueOf(startTime), value, toonBean);
    }

    private void initBackView() {
        backButton = findViewById(R.id.process_btn_back);
        // The back button only opens the confirmation dialog; the task keeps running until Confirm
        // is pressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) { dialogTipsView.setVisibility(View.VISIBLE); }
        });
        // Assigned after the click listener above is set, but before any click can run.
        dialogTipsView = findViewById(R.id.dialog_tips_view);
        ((TextView) findViewById(R.id.txt_dialog_detail)).setText("Are you sure to stop " + toonBean.getName() + "?");
        ((Button) findViewById(R.id.dialog_view_btn_confirm)).setText("Confirm");
        dialogTipsView.setVisibility(View.GONE);
        findViewById(R.id.dialog_view_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) { dialogTipsView.setVisibility(View.GONE); }
        });
        findViewById(R.id.dialog_view_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialogTipsView.setVisibility(View.GONE);
                // Hides the dialog first, then cancels and returns with a null error.
                invokeBackImp(AIProcessActivity.this);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_process);
        Intent intent = getIntent();
        itemType = intent.getStringExtra("sItemType");
        toonBean = (ToonBean) intent.getSerializableExtra("cartoon_bean");
        if (mImageUri == null) {
            mImageUri = intent.getParcelableExtra("uri");
        }
        initBackView();
        // Shows a blurred copy of the original photo as the backdrop while cropping runs.
        Glide.with(this).load(mImageUri).transform(new BlurTransformation(this, 25)).into((ImageView) findViewById(R.id.img_srcBitmap));
        // Runs last so toonBean, the URI and the dialog views are ready before the async crop
        // calls back.
        cropBitmap();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key opens the stop dialog instead of closing the screen directly.
                dialogTipsView.setVisibility(View.VISIBLE);
                return false;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
