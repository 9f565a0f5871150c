/*
 * Settings screen with back, a feedback email, sharing, the privacy page, the version label and a
 * hidden tap counter. The feedback email is prefilled with the app name, version, OS release and
 * device model. The privacy page opens in a browser. Ten quick taps on the hidden counter turn on
 * toasts in the ad managers. Version text comes from the package manager, with a fixed fallback.
 */
package com.syrelor.photo.editor.face;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.levelad.bannerad.BannerAdManager;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;

import org.obvivex.lib.activity.FragmentActivityTemplate;
import org.obvivex.lib.share.ShareOtherApp;

public class HomeSettingActivity extends FragmentActivityTemplate {
    /**
     * State for toggleAdToast. A lastClickTime of 0 means no click has happened yet.
     */
    public long lastClickTime = 0;
    public int clickCount = 0;

    private void initVersion() {
        TextView tv = findViewById(R.id.tv_app_version);
        String version = getVersion();
        tv.setText(version);
    }

    private String getVersion() {
        PackageManager pm = getPackageManager();
        int flags = PackageManager.GET_CONFIGURATIONS;
        PackageInfo packageInfo= null;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(),flags);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0.0.0";
        }
    }
    private void initView() {
        initVersion();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.setting_item_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailUs();
            }
        });
        findViewById(R.id.setting_item_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareOtherApp.toOtherApp(HomeSettingActivity.this,null,getResources().getString(R.string.app_name), "Coon Face is a photo editor will cartoon  yourself  face photo with cartoon ai effect, download it and enjoy it! https://play.google.com/store/apps/details?id=com.syrelor.photo.editor.face");
            }
        });
        findViewById(R.id.setting_item_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A missing browser or any other failure is swallowed, so the tap then does
                    // nothing.
                    Uri uri = Uri.parse("http://policy.example/PrivacyPolicy/");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Throwable ex) {
                }
            }
        });

        findViewById(R.id.ly_ad_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the debug row feeds the hidden counter.
                HomeSettingActivity.this.toggleAdToast(getApplicationContext());
            }
        });


    }

    /**
     * Returns null only if reading the model fails, and the email body then shows "null".
     */
    public String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string if the release string cannot be read.
     */
    public String getSDKVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Throwable e) {
        }
        return "";
    }

    private void emailUs() {
        try {
            // SENDTO with a mailto URI limits the chooser to mail apps. If no app can take it, the
            // "Error_15" toast is shown.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "for " + getResources().getString(R.string.app_name));
            //添加邮件正文
            intent.putExtra(Intent.EXTRA_TEXT, "App Name: " + getResources().getString(R.string.app_name) + " android" +
                    "\nApp Version:" + getVersion() +
                    "\nSystem Version:" + getSDKVersion() +
                    "\nPhone:" + getDeviceModel() +
                    "\n\nYour" + " Question:" + "\n");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error_15", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Hidden switch on ly_ad_debug. The first click sets the count to 1, each click within 1000 ms
     * of the previous one adds one, and a slower click resets it to 0 and times the next click
     * from itself. Example: clicks 1 to 10 in
     * quick succession reach 10, and click 11 turns on toasts for all four ad managers. Once the
     * count reaches 10 it is never lowered, so every later click repeats this.
     */
    private void toggleAdToast(Context context) {
        // Past the threshold, taps no longer touch the timer. They only re-enable toasts on the
        // reward, both native and the banner managers.
        if (clickCount >= 10) {
            Toast.makeText(context, "ad toast switch on", Toast.LENGTH_SHORT).show();
            try {
                RewardAdManager.getInstance(AdConfig.getAiProcessRewardFirebasePart()).setShowToast();
                BoxNatvieAdManager.getInstance(context,AdConfig.getAiProcessNativeFirebasePart()).setShowToast(true);
                BoxNatvieAdManager.getInstance(context,AdConfig.getShareNativeFirebasePart()).setShowToast(true);
                BannerAdManager.getInstance(AdConfig.getBannerFirebasePart()).setShowToast(true);
            } catch (Exception e) {

            }
        } else {
            long cur = System.currentTimeMillis();
            // Each tap gets a window of under one second from the previous tap to keep the streak
            // going.
            if (cur - lastClickTime < 1000) {
                lastClickTime = cur;
                clickCount++;
            } else {
                clickCount = 0;
                // The zero start value is treated as "no previous tap", so the very first tap
                // counts as one. A later slow tap counts as zero instead.
                if (lastClickTime == 0) {
                    lastClickTime = cur;
                    clickCount = 1;
                }
                lastClickTime = cur;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initView looks up its views.
        setContentView(R.layout.activity_home_setting);
        initView();
    }
}
