package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelor.photo.editor.face.material.CartoonWrap;
import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.view.nativeadviews.AIProcessingMinTimer;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageError.AIImageErrorCode;
import org.cyvirix.aiimage.AIImageProcess;
import org.cyvirix.aiimage.AIResult;
import org.cyvirix.aiimage.AIResultImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.AIServer;

/** The AI job: preview, processing screen, AI client library, libaiimage, the AI server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AITest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AIServer server;
    private Intent jobIntent;
    private String oldUrl;

    @Before
    public void startServer() throws Exception {
        server = AIServer.start(0);
        oldUrl = System.getProperty("aiimage.base.url");
        System.setProperty("aiimage.base.url", server.url());
        CartoonWrap.aiError = null;
        CartoonWrap.cartoon = null;
        ToonApplication.subscribeUserStateLive.setValue(false);
    }

    @After
    public void stopServer() {
        server.stop();
        if (oldUrl == null) {
            System.clearProperty("aiimage.base.url");
        } else {
            System.setProperty("aiimage.base.url", oldUrl);
        }
    }

    /** A face-like photo (a gradient behind an oval with eyes) written as a real JPEG. */
    private Uri photo(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(120, 170, 220), w, h, new Color(250, 240, 200)));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(230, 190, 160));
        g.fillOval(w / 4, h / 6, w / 2, h * 2 / 3);
        g.setColor(new Color(60, 40, 30));
        g.fillOval(w * 3 / 8, h / 3, w / 16, h / 16);
        g.fillOval(w * 9 / 16, h / 3, w / 16, h / 16);
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(img, "jpg", file);
        return Uri.fromFile(file);
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private AIProcessBeforeActivity preview(Uri photo, String aiType) {
        ToonBean bean = new ToonBean();
        bean.setName("Classic Toon");
        bean.setAi_type(aiType);
        Intent intent = new Intent(app, AIProcessBeforeActivity.class).putExtra("uri", photo)
                .putExtra("cartoon_bean", bean).putExtra("sItemType", "cartoon");
        return Robolectric.buildActivity(AIProcessBeforeActivity.class, intent).setup().get();
    }

    /** Taps process on the preview and opens the processing screen it asks for. */
    private AIProcessActivity process(AIProcessBeforeActivity preview) {
        preview.findViewById(R.id.btn_process).performClick();
        ShadowActivity.IntentForResult job = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(1000, job.requestCode);
        assertSame(job.intent, shadowOf(preview).getNextStartedActivity());
        jobIntent = job.intent;
        return Robolectric.buildActivity(AIProcessActivity.class, job.intent).setup().get();
    }

    /** Hands the finished processing screen's result back to the preview. */
    private void returnTo(AIProcessBeforeActivity preview, AIProcessActivity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(1001, shadowOf(screen).getResultCode());
        shadowOf(preview).receiveResult(jobIntent, 1001, shadowOf(screen).getResultIntent());
    }

    /** Runs a job that fails and hands its result back to the preview. */
    private void failingJob(AIProcessBeforeActivity preview) throws InterruptedException {
        AIProcessActivity screen = process(preview);
        waitFor("job ends", screen::isFinishing);
        assertNull(shadowOf(screen).getNextStartedActivity());
        returnTo(preview, screen);
    }

    private String dialogText(AIProcessBeforeActivity preview) {
        assertEquals(View.VISIBLE, preview.findViewById(R.id.dialog_tips_view).getVisibility());
        return ((TextView) preview.findViewById(R.id.txt_dialog_detail)).getText().toString();
    }

    private static int colours(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        Set<Integer> set = new HashSet<>();
        for (int p : px) {
            set.add(p);
        }
        return set.size();
    }

    // Job: process on the preview -> crop, NSFW check, progress page, AI job through libaiimage and
    // the server -> the cartoon on the result screen.
    @Test
    public void photoComesBackAsCartoonOnTheResultScreen() throws Exception {
        AIProcessActivity screen = process(preview(photo("me.jpg", 600, 800), "cartoon"));
        waitFor("photo shown", () -> ((ImageView) screen.findViewById(R.id.imageView2)).getDrawable() != null);
        ViewGroup progress = screen.findViewById(R.id.progress_ad_container);
        assertEquals(View.VISIBLE, progress.getChildAt(0).getVisibility());
        ViewGroup ad = progress.findViewById(R.id.fl_native);
        waitFor("native ad", () -> ad.getChildCount() > 0);

        waitFor("result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AIProcessResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Bitmap cartoon = CartoonWrap.cartoon;
        assertEquals(600, cartoon.getWidth());
        assertEquals(800, cartoon.getHeight());
        assertTrue(colours(CartoonWrap.cartoonBefore) > 1000);
        assertTrue(colours(cartoon) < 100);

        AIProcessResultActivity result = Robolectric.buildActivity(AIProcessResultActivity.class, next).setup().get();
        ImageView shown = result.findViewById(R.id.iv_aiprocess_result);
        assertSame(cartoon, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    // Error paths the preview answers: an unknown style (server code 1003) -> busy dialog; no
    // server to reach (a transport error) -> no-network dialog; a photo too small (1006) -> tips.
    @Test
    public void jobErrorsReachThePreviewDialogs() throws Exception {
        Uri me = photo("me.jpg", 300, 400);
        AIProcessBeforeActivity busy = preview(me, "oilpaint");
        failingJob(busy);
        assertEquals(1003, CartoonWrap.aiError.mRefCode);
        assertEquals(app.getString(R.string.text_server_busy_message), dialogText(busy));

        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("aiimage.base.url", "http://127.0.0.1:" + closedPort);
        AIProcessBeforeActivity offline = preview(me, "cartoon");
        failingJob(offline);
        assertEquals(AIImageErrorCode.AIIMAGE_NETWORK_ERROR, CartoonWrap.aiError.mCode);
        assertEquals(app.getString(R.string.text_no_network_message), dialogText(offline));

        System.setProperty("aiimage.base.url", server.url());
        AIProcessBeforeActivity tiny = preview(photo("tiny.jpg", 40, 40), "cartoon");
        failingJob(tiny);
        assertEquals(1006, CartoonWrap.aiError.mRefCode);
        assertEquals(View.VISIBLE, tiny.findViewById(R.id.photoselector_tips).getVisibility());
        assertEquals(View.GONE, tiny.findViewById(R.id.dialog_tips_view).getVisibility());
    }

    // A photo that can't be cropped, or that the NSFW check refuses, closes the processing screen
    // with its toast, and no job starts.
    @Test
    public void unreadableOrRefusedPhotoClosesTheScreen() throws Exception {
        AIProcessActivity unreadable = process(preview(Uri.fromFile(new File(app.getCacheDir(), "none.jpg")), "cartoon"));
        waitFor("closed", unreadable::isFinishing);
        assertEquals("Sorry, process error, please try again!", ShadowToast.getTextOfLatestToast());

        BufferedImage skin = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = skin.createGraphics();
        g.setColor(new Color(230, 190, 160));
        g.fillRect(0, 0, 300, 400);
        File file = new File(app.getCacheDir(), "skin.jpg");
        ImageIO.write(skin, "jpg", file);
        AIProcessActivity refused = process(preview(Uri.fromFile(file), "cartoon"));
        waitFor("closed", refused::isFinishing);
        assertEquals("NSFW Detected, Please choose another photo!", ShadowToast.getTextOfLatestToast());
        assertNull(refused.viewController.minTimer);
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    // The stop dialog: back button and back key show it, cancel hides it, confirm stops the job and
    // returns with no error, and no result follows.
    @Test
    public void stopDialogCancelsTheJob() throws Exception {
        AIProcessBeforeActivity preview = preview(photo("me.jpg", 300, 400), "comic");
        AIProcessActivity screen = process(preview);
        View dialog = screen.findViewById(R.id.dialog_tips_view);
        waitFor("job started", () -> screen.viewController.minTimer != null);

        screen.findViewById(R.id.process_btn_back).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("Are you sure to stop Classic Toon?", ((TextView) screen.findViewById(R.id.txt_dialog_detail)).getText().toString());
        screen.findViewById(R.id.dialog_view_btn_cancel).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, dialog.getVisibility());

        CartoonWrap.aiError = new AIImageError(AIImageErrorCode.AIIMAGE_BUSY);
        screen.findViewById(R.id.dialog_view_btn_confirm).performClick();
        assertNull(CartoonWrap.aiError);
        // the AI job itself is cancelled: its process takes a new job instead of answering busy
        AIImageProcess process = AIProcessingMinTimer.getCurAiTask(screen.viewController.minTimer).aiProcess;
        assertEquals(AIImageErrorCode.AIIMAGE_SUCCESS, process.processImage(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888), "comic"));
        process.cancelProcess();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(CartoonWrap.cartoon);
        returnTo(preview, screen);
        assertEquals(View.GONE, preview.findViewById(R.id.dialog_tips_view).getVisibility());
    }

    // Stop confirmed while the photo is still being read, then again once the job is set up on
    // the closing screen (it starts no AI task there): the screen closes without a crash.
    @Test
    public void stopBeforeTheJobStartsCanBeConfirmedAgain() throws Exception {
        AIProcessBeforeActivity preview = preview(photo("me.jpg", 300, 400), "cartoon");
        preview.findViewById(R.id.btn_process).performClick();
        // only created, so the photo is still being read
        AIProcessActivity screen = Robolectric.buildActivity(AIProcessActivity.class, shadowOf(preview).getNextStartedActivity()).create().get();
        assertNull(screen.viewController.minTimer);
        screen.findViewById(R.id.process_btn_back).performClick();
        screen.findViewById(R.id.dialog_view_btn_confirm).performClick();
        waitFor("job set up", () -> screen.viewController.minTimer != null);
        screen.findViewById(R.id.process_btn_back).performClick();
        screen.findViewById(R.id.dialog_view_btn_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    // A screen that is closed while its job runs opens no result screen when the cartoon comes.
    @Test
    public void closedScreenGetsNoResult() throws Exception {
        AIProcessActivity screen = process(preview(photo("me.jpg", 300, 400), "cartoon"));
        waitFor("job started", () -> screen.viewController.minTimer != null);
        screen.finish();
        waitFor("cartoon made", () -> AIProcessingMinTimer.getCurBitmap(screen.viewController.minTimer) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // An "sr" photo over the pixel cap is sent at half its size, not twice it. The server here
    // takes the upload and never answers, so the request is still in hand until it closes.
    @Test
    public void largeSrPhotoIsSentShrunk() throws Exception {
        AIProcessActivity screen;
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("aiimage.base.url", "http://127.0.0.1:" + silent.getLocalPort());
            screen = process(preview(photo("big.jpg", 1680, 1260), "sr"));
            waitFor("job started", () -> screen.viewController.minTimer != null);
            assertEquals(840, AIProcessingMinTimer.getCurAiTask(screen.viewController.minTimer).requestBitmap.getWidth());
        }
        waitFor("job ends", screen::isFinishing);
    }

    // Rule: raw codes map by range (server >= 1000, HTTP 200-999, network 0-199, local < 0) and
    // are kept as the ref code.
    @Test
    public void errorCodeRanges() {
        AIImageProcess process = new AIImageProcess(app, null);
        int[] codes = {1000, 999, 200, 199, -103};
        AIImageErrorCode[] kinds = {AIImageErrorCode.AIIMAGE_SERVER_ERROR, AIImageErrorCode.AIIMAGE_HTTP_ERROR,
                AIImageErrorCode.AIIMAGE_HTTP_ERROR, AIImageErrorCode.AIIMAGE_NETWORK_ERROR, AIImageErrorCode.AIIMAGE_LOCAL_ERROR};
        for (int i = 0; i < codes.length; i++) {
            AIImageError error = process.internalError2Public(codes[i]);
            assertEquals("code " + codes[i], kinds[i], error.mCode);
            assertEquals(codes[i], error.mRefCode);
        }
        process.releaseAndClean();
    }

    // Rule: one job at a time; a finished result is cached by photo and type and served without the
    // server until clearProcessedImages.
    @Test
    public void resultCacheServesRepeatsUntilCleared() throws Exception {
        AIServer own = AIServer.start(0);
        System.setProperty("aiimage.base.url", own.url());
        LinkedBlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
        AIImageProcess process = new AIImageProcess(app, new AIImageProcess.AIImageProcessListener() {
            @Override
            public void onImageProcessed(AIResult aiResult) {
                handOn(aiResult);
            }

            @Override
            public void onImageProcessFailed(AIImageError error) {
                handOn(error);
            }

            // The callback comes before the job's state is cleared, in the same message of the
            // "AI" thread: the outcome is handed on from that thread's next message, once it is clear.
            private void handOn(Object outcome) {
                new Handler(Looper.myLooper()).post(() -> outcomes.add(outcome));
            }
        });
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFE0B090);
        for (int y = 60; y < 140; y++) {
            for (int x = 60; x < 140; x++) {
                photo.setPixel(x, y, 0xFF3050A0);
            }
        }
        assertEquals(AIImageErrorCode.AIIMAGE_UNSUPPORTED_TYPE, process.processImage(photo, ""));
        assertEquals(AIImageErrorCode.AIIMAGE_SUCCESS, process.processImage(photo, "ink"));
        assertEquals(AIImageErrorCode.AIIMAGE_BUSY, process.processImage(photo, "ink"));
        waitFor("first result", () -> !outcomes.isEmpty());
        Bitmap ink = ((AIResultImage) outcomes.poll()).getBitmap();
        assertEquals(200, ink.getWidth());
        assertEquals(0xFF000000, ink.getPixel(60, 100));
        assertEquals(0xFFFFFFFF, ink.getPixel(20, 20));

        own.stop();
        assertEquals(AIImageErrorCode.AIIMAGE_SUCCESS, process.processImage(photo, "ink"));
        waitFor("cached result", () -> !outcomes.isEmpty());
        assertEquals(0xFF000000, ((AIResultImage) outcomes.poll()).getBitmap().getPixel(60, 100));

        process.clearProcessedImages();
        assertEquals(AIImageErrorCode.AIIMAGE_SUCCESS, process.processImage(photo, "ink"));
        waitFor("no server", () -> !outcomes.isEmpty());
        assertEquals(AIImageErrorCode.AIIMAGE_NETWORK_ERROR, ((AIImageError) outcomes.poll()).mCode);
        process.releaseAndClean();
    }

    // Rule: a job cancelled while its status poll waits hands nothing to the job started after it.
    @Test
    public void cancelledJobLeavesTheNextJobItsOwnResult() throws Exception {
        LinkedBlockingQueue<AIResult> results = new LinkedBlockingQueue<>();
        AIImageProcess process = new AIImageProcess(app, new AIImageProcess.AIImageProcessListener() {
            @Override
            public void onImageProcessed(AIResult aiResult) {
                results.add(aiResult);
            }

            @Override
            public void onImageProcessFailed(AIImageError error) {
            }
        });
        assertEquals(AIImageErrorCode.AIIMAGE_SUCCESS, process.processImage(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), "comic"));
        // the upload and process requests go out and the server finishes; the first status poll
        // waits for the clock
        Thread.sleep(3000);
        process.cancelProcess();
        assertEquals(AIImageErrorCode.AIIMAGE_SUCCESS, process.processImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), "comic"));
        waitFor("result", () -> !results.isEmpty());
        assertEquals(100, ((AIResultImage) results.poll()).getBitmap().getWidth());
        process.releaseAndClean();
    }

    // Job: processInpaint sends the photo with its mask, and the masked part comes back filled from
    // the photo around it.
    @Test
    public void inpaintFillsTheMaskedPart() throws Exception {
        LinkedBlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
        AIImageProcess process = new AIImageProcess(app, new AIImageProcess.AIImageProcessListener() {
            @Override
            public void onImageProcessed(AIResult aiResult) {
                outcomes.add(aiResult);
            }

            @Override
            public void onImageProcessFailed(AIImageError error) {
                outcomes.add(error);
            }
        });
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFE0B090);
        Bitmap mask = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        mask.eraseColor(0xFF000000);
        // the mask is a little larger than the blue square, so the JPEG's blur around it is filled too
        for (int y = 52; y < 148; y++) {
            for (int x = 52; x < 148; x++) {
                mask.setPixel(x, y, 0xFFFFFFFF);
                if (x >= 60 && x < 140 && y >= 60 && y < 140) {
                    photo.setPixel(x, y, 0xFF3050A0);
                }
            }
        }
        assertEquals(AIImageErrorCode.AIIMAGE_SUCCESS, process.processInpaint(photo, null, mask));
        waitFor("inpainted", () -> !outcomes.isEmpty());
        int filled = ((AIResultImage) outcomes.poll()).getBitmap().getPixel(100, 100);
        assertEquals(0xE0, (filled >> 16) & 255, 12);
        assertEquals(0xB0, (filled >> 8) & 255, 12);
        assertEquals(0x90, filled & 255, 12);
        process.releaseAndClean();
    }
}
