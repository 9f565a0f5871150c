/*
 * Preview screen that shows the chosen photo and the style name, and starts AIProcessActivity for
 * a result when Process is tapped. When that screen returns code 1001 with an error in
 * CartoonWrap.aiError, the error code picks between three outcomes: a server-busy dialog, a
 * no-network dialog, or a tips panel that leads back to photo selection. The two dialog buttons
 * act according to their current labels, which showErrorState sets, so the same buttons serve as
 * retry, cancel or open-settings. Reward and native ads are preloaded on each resume for users
 * whose subscription value is false.
 */
package com.syrelor.photo.editor.face;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.bumptech.glide.Glide;
import com.syrelor.photo.editor.face.event.ShuoSPointEvent;
import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.utils.EventUtils;
import com.garleren.libutils.NetWorkUtil;

import org.cyvirix.aiimage.AIImageError;
import org.json.JSONException;
import org.json.JSONObject;

public class AIProcessBeforeActivity extends AppCompatActivity {
    private static final String TAG = "AIProcessBeforeActivity";

    public ToonBean toonBean;
    public Button cancelButton;
    public View dialogTipsView;
    public Button confirmButton;
    public View photoSelectorTips;
    public TextView detailText;
    public String itemType = "";
    private Uri mImageUri;


    public static void invokeLeftBtnClicked(AIProcessBeforeActivity activity) {
        activity.onLeftBtnClicked();
    }

    /**
     * Acts on the label set by showErrorState: Cancel only hides the dialog, while Settings also
     * opens the system Wi-Fi settings.
     */
    private void onLeftBtnClicked(){
        dialogTipsView.setVisibility(View.GONE);
        if (getString(R.string.text_button_cancel_dialog).equals(cancelButton.getText())) {
            return;
        }
        if (getString(R.string.text_button_setting_dialog).equals(cancelButton.getText())) {
            openSystemWifiSetting();
        }
    }

    public static void invokeRightBtnClicked(AIProcessBeforeActivity activity) {
        activity.onRightBtnClicked();
    }

    /**
     * showErrorState always labels this button Retry, so a confirm tap after an error runs
     * retryProcess again.
     */
    private void onRightBtnClicked(){
        dialogTipsView.setVisibility(View.GONE);
        if (getString(R.string.text_button_retry_dialog).equals(confirmButton.getText())) {
            retryProcess();
        }
    }

    private void openSystemWifiSetting() {
        NetWorkUtil.jumpToSystemWifiSetting(AIProcessBeforeActivity.this);
    }

    // 0: server busy, 1 and others: no network
    public final void showErrorState(int error) {
        if (error == 0) {
            confirmButton.setText(R.string.text_button_retry_dialog);
            cancelButton.setText(R.string.text_button_cancel_dialog);
            detailText.setText(R.string.text_server_busy_message);
        } else if (error == 1) {
            confirmButton.setText(R.string.text_button_retry_dialog);
            cancelButton.setText(R.string.text_button_setting_dialog);
            detailText.setText(R.string.text_no_network_message);
        } else {
            confirmButton.setText(R.string.text_button_retry_dialog);
            cancelButton.setText(R.string.text_button_setting_dialog);
            detailText.setText(R.string.text_no_network_message);
        }
        // Shown only after the labels are set, so the click handlers see the labels for this
        // error.
        dialogTipsView.setVisibility(View.VISIBLE);
    }

    public final void showPhotoSelectorTips() {
        // Views and listeners are set up once; later calls only make the panel visible again.
        if (photoSelectorTips == null) {
            photoSelectorTips = findViewById(R.id.photoselector_tips);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoSelectorTips.setVisibility(View.GONE);
                    // Sends the user back to pick another photo with the same style and item type;
                    // this screen stays open.
                    Intent intent = new Intent(AIProcessBeforeActivity.this, ToonPhotoSelector.class);
                    intent.putExtra("cartoon_bean", toonBean);
                    intent.putExtra("sItemType", itemType);
                    startActivity(intent);
                }
            };
            findViewById(R.id.photo_selector_gotit).setOnClickListener(clickListener);
            findViewById(R.id.photo_selector_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoSelectorTips.setVisibility(View.GONE);
                }
            });
        }
        photoSelectorTips.setVisibility(View.VISIBLE);
    }

    public final void retryProcess() {
        // Without a network the task is never launched and the no-network dialog shows instead.
        if (!NetWorkUtil.isNetworkAvailable(AIProcessBeforeActivity.this)) {
            showErrorState(1);// 显示错误提示
            return;
        }
        Intent intent = new Intent(AIProcessBeforeActivity.this, AIProcessActivity.class);
        intent.putExtra("cartoon_bean", toonBean);
        intent.putExtra("uri", mImageUri);
        intent.putExtra("sItemType", itemType);
        // Request code 1000 must match the check in onActivityResult; AIProcessActivity reports
        // errors and user stops with result code 1001.
        startActivityForResult(intent, 1000);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as the default when AIProcessActivity finishes after a crop
        // failure or NSFW hit, are ignored.
        if (requestCode == 1000 && resultCode == 1001) {
            AIImageError aiError = CartoonWrap.aiError;
            // A null error means the user stopped the task, so no dialog appears.
            if (aiError == null) {
                return;
            }
            switch (aiError.mCode) {
                case AIIMAGE_BUSY:
                case AIIMAGE_TIMEOUT:
                case AIIMAGE_SERVER_ERROR:
                case AIIMAGE_IMAGE_THREAD_FAIL:
                    // Within these server-side codes, reference code 1006 routes to the photo tips
                    // panel instead of the busy dialog.
                    if (aiError.mRefCode == 1006) {
                        showPhotoSelectorTips();
                    } else {
                        showErrorState(0);
                    }
                    break;
                case AIIMAGE_NETWORK_ERROR:
                case AIIMAGE_HTTP_ERROR:
                    showErrorState(1);
                    break;
                // Any error code not listed above also sends the user to the photo tips panel.
                default:
                    showPhotoSelectorTips();
                    break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiprocess_before);
        findViewById(R.id.btn_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before retryProcess, so the tap is recorded even when there is no
                // network.
                EventUtils.firebaseThreeLevelsEvent("Pr_AiBox_Preview_Use", "resource", toonBean.getName());
                retryProcess();
            }
        });
        findViewById(R.id.btn_ai_process_before_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AIProcessBeforeActivity.this, ToonPhotoSelector.class);
                intent.putExtra("cartoon_bean", toonBean);
                intent.putExtra("sItemType", itemType);
                startActivity(intent);
            }
        });
        Intent intent = getIntent();
        // The intent must carry cartoon_bean: the title line below calls getName on it and would
        // throw on null.
        toonBean = (ToonBean) intent.getSerializableExtra("cartoon_bean");
        if (mImageUri == null) {
            mImageUri = intent.getParcelableExtra("uri");
            Glide.with(this).load(mImageUri).into((ImageView) findViewById(R.id.user_photo));
        }
        EventUtils.fireBaseEvent("Home_Gallery");
        dialogTipsView = findViewById(R.id.dialog_tips_view);
        dialogTipsView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ai_process_title)).setText(toonBean.getName());
        cancelButton = findViewById(R.id.dialog_view_btn_cancel);
        confirmButton = findViewById(R.id.dialog_view_btn_confirm);
        detailText = findViewById(R.id.txt_dialog_detail);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { invokeLeftBtnClicked(AIProcessBeforeActivity.this); }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { invokeRightBtnClicked(AIProcessBeforeActivity.this); }
        });
        // Read after the listeners are created; they only use itemType when clicked, by which time
        // it is set.
        itemType = intent.getStringExtra("sItemType");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action_Type", "ai_process");
            ShuoSPointEvent.shuoEventPoint(this, itemType, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Preloading runs only when the subscription value is exactly false; any exception
            // from the ad managers is caught so resume still completes.
            if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
                RewardAdManager.getInstance(AdConfig.getAiProcessRewardFirebasePart()).load(this, null);
                BoxNatvieAdManager.getInstance(this.getApplicationContext(), AdConfig.getAiProcessNativeFirebasePart()).loadAd(this.getApplicationContext(), null);
            }
        } catch (Exception e) {
        }
    }
}
