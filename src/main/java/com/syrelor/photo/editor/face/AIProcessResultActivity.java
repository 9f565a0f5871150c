/*
 * Shows a finished cartoon from CartoonWrap.cartoon and lets the user hold a button to see
 * CartoonWrap.cartoonBefore. Saving is gated by a subscription check. When the subscription state
 * is exactly FALSE, Apply opens a dialog that offers a rewarded video or a purchase. The reward
 * callback and a successful purchase result both end in gotoShare, as does Apply for any other
 * state, including null. gotoShare opens ToonShareActivity with the same bean and item type and
 * records an event. Back, by button or key, shows a confirm panel that leads home, and
 * non-subscribers get a banner whose refresh follows pause and resume.
 */
package com.syrelor.photo.editor.face;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.miribex.levelad.bannerad.BannerAdManager;
import com.miribex.levelad.bannerad.NorraTecBannerAd;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.syrelor.photo.editor.face.billing.ToonBillingActivity;
import com.syrelor.photo.editor.face.event.ShuoSPointEvent;
import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.utils.EventUtils;
import com.syrelor.photo.editor.face.view.rewardadviews.RewardAdController;

import org.obvivex.lib.sysutillib.ScreenInfoUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIProcessResultActivity extends AppCompatActivity {
    /**
     * resultImageView shows the cartoon bitmap, and compareButton swaps that bitmap while it is
     * held down.
     */
    public ImageView compareButton,resultImageView;
    /**
     * Confirm panel shown on back. Its confirm button opens ToonHomeActivity and its cancel button
     * hides it again.
     */
    public  View tipsView;
    private View dialogView;
    /**
     * Created anew by each showSaveDialog call. It is dismissed by the watch-video, close and
     * successful-purchase paths and in onDestroy.
     */
    public  AlertDialog saveDialog;//付费弹窗
    /**
     * Read from the "cartoon_bean" extra in onCreate. Its name labels the result, the logged
     * events and the share step, so the extra must be present.
     */
    public ToonBean toonBean;//卡通模型的类型
    /**
     * Set only when the banner manager reports success. onPause, onResume and onDestroy act on it
     * only when it is non-null.
     */
    public NorraTecBannerAd bannerAd;
    public RewardAdController rewardAdController;
    /**
     * Registered in onCreate, because result launchers must be registered before the activity is
     * started.
     */
    public ActivityResultLauncher billingLauncher;
    /**
     * Overwritten in onCreate by the "sItemType" extra, then passed unchanged to ToonShareActivity
     * and to the point event.
     */
    public String itemType = "";

    /**
     * Logs the earn event and opens ToonShareActivity with the bean and item type. It then sends a
     * point event whose body is
     * {"action_Type":"ai_achievement","achievement2":[{"ai_material":name}]}.
     */
    private void gotoShare() {
        String materialName = toonBean.getName();
        EventUtils.firebaseThreeLevelsEvent("Pr_AiBox_Result_Earn","resource",materialName);
        Intent newIntent = new Intent(AIProcessResultActivity.this, ToonShareActivity.class);
        newIntent.putExtra("cartoon_bean",toonBean);
        newIntent.putExtra("sItemType", itemType);
        startActivity(newIntent);
        // The share screen is started before the JSON is built, so a JSONException only drops the
        // point event, not the navigation.
        try {
            JSONObject materialObject = new JSONObject();
            materialObject.put("ai_material",materialName);
            JSONArray achievement2 = new JSONArray();
            achievement2.put(0,materialObject);

            JSONObject eventObj = new JSONObject();
            eventObj.put("action_Type", "ai_achievement");
            eventObj.put("achievement2",achievement2);

            ShuoSPointEvent.shuoEventPoint(this, itemType, eventObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reward controller over this activity's views and the reward manager keyed
     * "ai_reward". A completed reward continues into gotoShare.
     */
    private void initRewardController() {
        rewardAdController = new RewardAdController();
        rewardAdController.setUpViews(this);
        rewardAdController.setUpReWardAdManager(RewardAdManager.getInstance(AdConfig.getAiProcessRewardFirebasePart()));
        rewardAdController.setOnRewardAdViewListener(new RewardAdController.OnRewardAdViewListener() {
            @Override
            public void onUserEarnedToNext() {
                gotoShare();

            }
        });
    }

    private void  initView() {
        // Runs first so that rewardAdController exists before the watch-video item or the back key
        // uses it.
        initRewardController();
        TextView resultAiNameTxt = findViewById(R.id.txt_result_ai_name);
        resultAiNameTxt.setText(toonBean.getName());
        compareButton = findViewById(R.id.btn_compare);
        compareButton.setSelected(false);
        // Hold to compare: pressing shows the before bitmap, and releasing (or a cancelled gesture)
        // restores the cartoon.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        compareButton.setSelected(true);
                        resultImageView.setImageBitmap(CartoonWrap.cartoonBefore);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        compareButton.setSelected(false);
                        resultImageView.setImageBitmap(CartoonWrap.cartoon);
                        break;
                    }
                }
                // Consuming ACTION_DOWN is what makes this view receive the later UP or CANCEL
                // that restores the cartoon.
                return true;
            }
        });

        tipsView = findViewById(R.id.dialog_tips_view);
        // Starts hidden. Only the back button and the back key reveal it.
        tipsView.setVisibility(View.GONE);
        findViewById(R.id.dialog_view_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.dialog_view_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.setVisibility(View.GONE);
                Intent backHomeIntent = new Intent(AIProcessResultActivity.this, ToonHomeActivity.class);
                startActivity(backHomeIntent);
            }
        });

    }

    /**
     * Inflates a fresh billing dialog view on each call and wires its three items: watch video,
     * purchase and close. Any exception while building it is only logged.
     */
    public final void initDialogView() {
        try {
            dialogView = View.inflate(this, R.layout.apply_billing_dialog, null);
            View watchVideo = dialogView.findViewById(R.id.item_watch_video);
            watchVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A failed dismiss is ignored so the ad still starts.
                        if (saveDialog != null) saveDialog.dismiss();
                    } catch (Exception e) {

                    }
                    // Reveals the ad container in the activity layout before asking the controller
                    // to play the video.
                    findViewById(R.id.effect_watch_ad_dialog_container).setVisibility(View.VISIBLE);
                    rewardAdController.onWatchAdClick();
                }
            });

            View billing = dialogView.findViewById(R.id.item_billing);
            billing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The outcome comes back to billingLauncher's callback, which closes the
                        // dialog and shares on success.
                        billingLauncher.launch(new Intent(AIProcessResultActivity.this, ToonBillingActivity.class));
                    } catch (Exception e) {
                    }
                }
            });

            View close = dialogView.findViewById(R.id.watch_dialog_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (saveDialog != null) saveDialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiprocess_result);
        //返回主页
        ImageView backHomeBtn = findViewById(R.id.btn_back_home);
        backHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.setVisibility(View.VISIBLE);
            }
        });

        //应用,触发弹框
        TextView applyBtn = findViewById(R.id.btn_watchad_apply);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EventUtils.firebaseThreeLevelsEvent("Pr_AiBox_Result_Save","resource",toonBean.getName());
                } catch (Exception e) {
                }

                // Only an explicit FALSE shows the paywall. Both TRUE and a not-yet-set null value
                // go straight to sharing.
                if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
                    // Re-inflated each time, so showSaveDialog gets a new view for its new dialog.
                    initDialogView();
                    showSaveDialog();
                } else {
                    launchShare(AIProcessResultActivity.this);
                }
            }
        });



        Intent intent = getIntent();
        // Must be set before initView and the event below, because both call toonBean.getName().
        toonBean = (ToonBean)intent.getSerializableExtra("cartoon_bean");
        itemType = intent.getStringExtra("sItemType");

        resultImageView = findViewById(R.id.iv_aiprocess_result);
        resultImageView.setImageBitmap(CartoonWrap.cartoon);
        EventUtils.firebaseThreeLevelsEvent("Pr_AiBox_Result_Succ","resource",toonBean.getName());
        initView();


        FrameLayout bannerAdContainer = findViewById(R.id.ad_banner);
        // Same explicit-FALSE rule as Apply, so there is no banner when the state is TRUE or null.
        if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
            // The manager fills the container itself. Only the success callback is handled, to
            // keep the ad for lifecycle control.
            BannerAdManager.getInstance(AdConfig.getBannerFirebasePart()).showAd(this, 4000L, bannerAdContainer, new BannerAdManager.OnBannerAdManagerShowAdListener() {
                @Override
                public void showSucc(NorraTecBannerAd ad) {
                    bannerAd = ad;
                }

                @Override
                public void showFail(int type) {

                }
                @Override
                public void onAdColse() {

                }

                @Override
                public void onAdClick() {

                }
                @Override
                public void reloadAd() {

                }

                @Override
                public void onAdDisplayed(NorraTecBannerAd ad, MaxAd maxAd) {

                }

                @Override
                public void onAdTimeOut() {

                }
            });
        }

        billingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Sharing needs RESULT_OK and a true "billing_result" extra. A missing data intent
                // throws inside the try and is only logged.
                if (result.getResultCode() == RESULT_OK) {
                    try {
                        Intent data = result.getData();
                        boolean billingResult = data.getBooleanExtra("billing_result", false);
                        if (billingResult) {
                            try {
                                if (saveDialog != null) saveDialog.dismiss();
                            } catch (Exception e) {
                            }

                            launchShare(AIProcessResultActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the banner and drops the reference. The dialog is then dismissed so its window
        // does not outlive the activity.
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        bannerAd = null;
        if (saveDialog != null) saveDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The reward controller gets the back key first, and when it consumes the key nothing else
        // happens. Otherwise the confirm panel appears and false is returned without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rewardAdController != null) {
                if (rewardAdController.onKeyBackPress()) return true;
            }
            tipsView.setVisibility(View.VISIBLE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Banner refresh stops while paused and is restarted in onResume.
        if (bannerAd != null) bannerAd.stopAutoRefresh();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // On each resume for non-subscribers, this requests a native ad under the
            // "share_native" key and resumes banner refresh.
            if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
                BoxNatvieAdManager.getInstance(getApplicationContext(), AdConfig.getShareNativeFirebasePart()).loadAd(this,null);
                if (bannerAd != null) {
                    bannerAd.startAutoRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Lets the controller react to the activity leaving the foreground.
        if (rewardAdController != null)
            rewardAdController.onActivityStop();
    }


    /**
     * Static entry used by the Apply and billing paths. It only forwards to gotoShare on the given
     * activity.
     */
    public static void launchShare(AIProcessResultActivity activity) {
        activity.gotoShare();
    }

    /**
     * Requires initDialogView to have run first, since it uses dialogView.
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A view can have only one parent, so dialogView is detached from any earlier dialog
        // before setView.
        ViewGroup p = (ViewGroup) dialogView.getParent();
        if (p!=null)
            p.removeAllViews();
        builder.setView(dialogView);
        saveDialog = builder.create();
        saveDialog.show();
        // Window changes come after show(): a transparent background, and a width set to the full
        // screen width from ScreenInfoUtil.
        Window dialogWindow = saveDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.trans_bg);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenInfoUtil.screenWidth(this);
        dialogWindow.setAttributes(lp);
    }
}
