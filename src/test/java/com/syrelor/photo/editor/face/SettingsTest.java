package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HomeSettingActivity start() {
        return Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
    }

    @Test
    public void versionShownAndBackCloses() {
        HomeSettingActivity a = start();
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) a.findViewById(R.id.tv_app_version)).getText().toString());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackToastsWithoutMailAppAndMailsWithOne() {
        HomeSettingActivity a = start();
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.setting_item_feedback).performClick();
        assertEquals("Error_15", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(a.getApplication()).checkActivities(false); // now any app takes the intent
        a.findViewById(R.id.setting_item_feedback).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, it.getAction());
        assertEquals("mailto:feedback@mail.example", it.getDataString());
        assertEquals("for " + a.getString(R.string.app_name), it.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(it.getStringExtra(Intent.EXTRA_TEXT).contains("App Version:" + BuildConfig.VERSION_NAME + "\n"));
    }

    @Test
    public void shareSendsAppTextThroughChooser() {
        HomeSettingActivity a = start();
        a.findViewById(R.id.setting_item_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.syrelor.photo.editor.face"));
    }

    @Test
    public void privacyOpensPolicyPage() {
        HomeSettingActivity a = start();
        a.findViewById(R.id.setting_item_privacy).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("http://policy.example/PrivacyPolicy/", it.getDataString());
    }

    @Test
    public void adDebugSwitchCountsAgainAfterSlowTap() {
        HomeSettingActivity a = start();
        View row = a.findViewById(R.id.ly_ad_debug);
        row.performClick();
        assertEquals(1, a.clickCount);
        a.lastClickTime = System.currentTimeMillis() - 5000;
        row.performClick(); // slow tap: count back to 0, the next taps are timed from it
        assertEquals(0, a.clickCount);
        for (int i = 0; i < 10; i++) {
            row.performClick();
        }
        assertEquals(10, a.clickCount);
    }
}
