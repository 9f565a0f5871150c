/*
 * Drives the subscription screen as a user would. Each test opens the home screen, taps the pro
 * button and builds the ToonBillingActivity that the tap started. It then clicks plan cards, the
 * trial switch, continue, restore and the links, and checks texts, selection, the launched offer
 * token, toasts, the activity result and the shared subscribeUserStateLive flag. BillingClient's
 * test hooks decide which purchases exist and record which offer was launched. Setup and teardown
 * reset those hooks and the flag to unpaid, because both are static and would otherwise carry over
 * into the next test.
 */
package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.syrelor.photo.editor.face.billing.BillingClientLifecycle;
import com.syrelor.photo.editor.face.billing.ToonBillingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The subscription screen, opened by the home screen's pro button, over the Play Billing stand-in
 * (which answers unpaid unless a test's own call makes it report a purchase).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Kept from openFromHome so a test can check the home screen after the billing screen closes,
     * as the pro-button check after a purchase does.
     */
    private ToonHomeActivity home;

    @Before
    public void unpaid() {
        // Runs first, so the process lifecycle has moved on before the billing client and home
        // screen are built.
        HomeScreen.startLifecycleProcess();
        BillingClient.testReset();
        ToonApplication.subscribeUserStateLive.setValue(false);
    }

    @After
    public void backToUnpaid() {
        // The flag and the client's purchases are static and outlive the test, so they are reset
        // here as well as in setup.
        BillingClient.testReset();
        ToonApplication.subscribeUserStateLive.setValue(false);
    }

    /** Home screen → pro button → the subscription screen it starts, with the product answers in. */
    private ToonBillingActivity openFromHome() throws Exception {
        // Clears the material singletons so the home screen builds its lists from scratch, as at a
        // real start.
        HomeScreen.newProcess();
        home = Robolectric.buildActivity(ToonHomeActivity.class).setup().get();
        // Lets posted main-thread work settle before the pro button's visibility is read.
        ShadowLooper.idleMainLooper();
        View pro = home.findViewById(R.id.home_btn_pro);
        assertEquals(View.VISIBLE, pro.getVisibility());
        pro.performClick();
        // The click only records the intent, so the test builds the billing activity from it
        // itself.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ToonBillingActivity.class.getName(), started.getComponent().getClassName());
        ToonBillingActivity billing = Robolectric.buildActivity(ToonBillingActivity.class, started).setup().get();
        // Idling applies the asynchronous product answers to the price views before the caller
        // reads them.
        ShadowLooper.idleMainLooper();
        return billing;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The offers of a product, as the BillingClientLifecycle singleton holds them; tests compare
     * launched tokens against entries of this list.
     */
    private static List<ProductDetails.SubscriptionOfferDetails> offers(String productId) {
        return BillingClientLifecycle.getInstance(RuntimeEnvironment.getApplication())
                .getSkuDetail(productId).getSubscriptionOfferDetails();
    }

    /**
     * Idling after the click lets the callbacks it posts, such as toasts and finish, run before
     * the caller asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsPricesTrialSwitchAndSelects() throws Exception {
        ToonBillingActivity b = openFromHome();
        assertEquals("$4.99/week", text(b, R.id.tv_week_price));
        assertEquals("$29.99/year", text(b, R.id.tv_year_price));
        // The yearly price spread over 52 weeks: 29.99 / 52 ≈ 0.577, shown rounded as 0.58.
        assertEquals("≈USD0.58/week", text(b, R.id.year_week_price));
        assertEquals(b.getString(R.string.free_trial_tag), text(b, R.id.tv_offer_tag));
        assertEquals(View.VISIBLE, b.findViewById(R.id.tv_offer_tag).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.switch_offer_tag).getVisibility());
        // The year plan starts selected.
        assertTrue(b.findViewById(R.id.cl_year).isSelected());
        assertFalse(b.findViewById(R.id.cl_week).isSelected());

        // Picking the week plan deselects the year card and leaves the trial switch off.
        click(b, R.id.cl_week);
        assertTrue(b.findViewById(R.id.cl_week).isSelected());
        assertFalse(b.findViewById(R.id.cl_year).isSelected());
        assertFalse(b.findViewById(R.id.switch_offer_tag).isSelected());

        click(b, R.id.cl_year);
        // Turning the trial on while the year plan is chosen moves the selection to the week plan,
        // because the trial is shown as part of the weekly offer.
        click(b, R.id.switch_offer_tag);
        assertTrue(b.findViewById(R.id.switch_offer_tag).isSelected());
        assertTrue(b.findViewById(R.id.cl_week).isSelected());
        assertFalse(b.findViewById(R.id.cl_year).isSelected());
        assertEquals("3 days free trial", text(b, R.id.continue_text));
        assertEquals(View.VISIBLE, b.findViewById(R.id.sku_detail_tag).getVisibility());
        assertEquals("$4.99/week after free trial ends", text(b, R.id.sku_detail_tag));

        // Going back to the year plan turns the trial off, restores the plain button text and
        // hides the trial detail line.
        click(b, R.id.cl_year);
        assertFalse(b.findViewById(R.id.switch_offer_tag).isSelected());
        assertEquals("Continue", text(b, R.id.continue_text));
        assertEquals(View.GONE, b.findViewById(R.id.sku_detail_tag).getVisibility());
    }

    @Test
    public void continueUnpaidLaunchesChosenOfferAndStays() throws Exception {
        ToonBillingActivity b = openFromHome();
        // The unpaid client answers the launch as cancelled, which the screen reports with this
        // toast. The year plan launches the first yearly offer.
        click(b, R.id.billing_continue);
        assertEquals(offers("yearly").get(0).getOfferToken(), BillingClient.testLastLaunchedOfferToken());
        assertEquals("User canceled ", ShadowToast.getTextOfLatestToast());

        click(b, R.id.cl_week);
        // Without the trial, the week plan launches the last weekly offer; with the switch on, it
        // launches the first.
        click(b, R.id.billing_continue);
        List<ProductDetails.SubscriptionOfferDetails> week = offers("weekly");
        assertEquals(week.get(week.size() - 1).getOfferToken(), BillingClient.testLastLaunchedOfferToken());

        click(b, R.id.switch_offer_tag);
        click(b, R.id.billing_continue);
        assertEquals(week.get(0).getOfferToken(), BillingClient.testLastLaunchedOfferToken());

        // None of the three launches buys anything, so the screen stays open and the user stays
        // unpaid.
        assertFalse(b.isFinishing());
        assertEquals(Boolean.FALSE, ToonApplication.subscribeUserStateLive.getValue());
        assertTrue(BillingClient.testOwnedPurchases().isEmpty());
    }

    @Test
    public void restoreWithNoneActiveSaysSo() throws Exception {
        ToonBillingActivity b = openFromHome();
        // Clears earlier toasts so the null check below means nothing was shown yet.
        ShadowToast.reset();
        click(b, R.id.billing_restore);
        // The restore result arrives only after 1.5 s: nothing at 1499 ms, and the toast at 1500
        // ms.
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("No active subscription found", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
    }

    @Test
    public void newPurchaseIsAcknowledgedClosesScreenAndHidesPro() throws Exception {
        ToonBillingActivity b = openFromHome();
        // From here on, a launch reports a purchase.
        BillingClient.testApprovePurchases(true);
        click(b, R.id.billing_continue);

        // The new purchase is acknowledged, and the flag is set to true. The screen then finishes
        // with RESULT_OK and billing_result, and the home screen, which follows the flag, hides
        // its pro button.
        Purchase bought = BillingClient.testOwnedPurchases().get(0);
        assertEquals("yearly", bought.getProducts().get(0));
        assertTrue(bought.isAcknowledged());
        assertEquals(Boolean.TRUE, ToonApplication.subscribeUserStateLive.getValue());
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(shadowOf(b).getResultIntent().getBooleanExtra("billing_result", false));
        assertEquals(View.GONE, home.findViewById(R.id.home_btn_pro).getVisibility());
    }

    @Test
    public void restoreFindsAcknowledgedPurchase() throws Exception {
        ToonBillingActivity b = openFromHome();
        // An acknowledged owned purchase makes restore succeed at once, without the delay of the
        // not-found case.
        BillingClient.testAddOwnedPurchase("weekly", true);
        click(b, R.id.billing_restore);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(shadowOf(b).getResultIntent().getBooleanExtra("billing_result", false));
    }

    @Test
    public void buyingAnOwnedProductSaysRepeated() throws Exception {
        ToonBillingActivity b = openFromHome();
        // An owned, unacknowledged yearly purchase makes a new yearly purchase be refused with a
        // toast, and the screen stays open.
        BillingClient.testAddOwnedPurchase("yearly", false);
        click(b, R.id.billing_continue);
        assertEquals("repeated submit", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
    }

    @Test
    public void termsPolicyAndBack() throws Exception {
        ToonBillingActivity b = openFromHome();
        // Terms and policy open ACTION_VIEW intents with web addresses, and back closes the
        // screen.
        click(b, R.id.tv_terms);
        Intent terms = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://app.example/TermsofService/", terms.getDataString());
        click(b, R.id.tv_policy);
        assertEquals("http://app.example/PrivacyPolicy/", shadowOf(b).getNextStartedActivity().getDataString());
        click(b, R.id.billing_back);
        assertTrue(b.isFinishing());
    }
}
