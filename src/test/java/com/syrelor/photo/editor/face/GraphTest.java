/*
 * Exercises the scene-graph engine and the geometry helpers under Robolectric. A global graph file
 * with exporter settings, a background sound and one GIF child is loaded, prepared on an
 * SGRenderer, drawn at chosen seek times and saved back. Further tests check load failures,
 * matrix, bounds and interpolation rules, and background audio decoded through the Robolectric
 * media shadows and played on an AudioTrack by the renderer's player clock. They also cover
 * FrameClock's loop arithmetic, MathUtil's face-geometry helpers and opening the AI group screen.
 * Files are written into a TemporaryFolder, and graph paths resolve against it.
 */
package com.syrelor.photo.editor.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.PointF;
import android.media.MediaFormat;

import com.garleren.libutils.MathUtil;
import com.norratec.sggl.core.SGException;
import com.norratec.sggl.core.SGRenderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import app.geometry.AffineMatrix;
import app.geometry.Bounds;
import app.geometry.Interpolator;
import app.geometry.Point;
import app.gl.FrameClock;
import app.graph.GifGraph;
import app.graph.GlobalGraph;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Three one-colour frames, so the GIF decodes to exactly three distinct frames.
     */
    private static final int[] FRAME_COLORS = {0xFF0000, 0x00FF00, 0x0000FF};

    /**
     * Writes a three-frame animated GIF of 4×2 pixels, each frame filled with one FRAME_COLORS
     * value, through ImageIO's sequence writer.
     */
    private void writeGif(File file) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int rgb : FRAME_COLORS) {
                BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 2; y++) for (int x = 0; x < 4; x++) image.setRGB(x, y, rgb);
                writer.writeToSequence(new IIOImage(image, null, null), null);
            }
            writer.endWriteSequence();
        }
    }

    /**
     * Compares a point's x and y within 1e-4, to absorb float rounding from the trigonometry and
     * the matrix products.
     */
    private static void assertPoint(float x, float y, float[] p) {
        assertEquals(x, p[0], 1e-4f);
        assertEquals(y, p[1], 1e-4f);
    }

    private static void assertPoint(float x, float y, Point p) {
        assertPoint(x, y, new float[]{p.x, p.y});
    }

    @Test
    public void graphFileIsLoadedDrawnAtItsTimesAndSavedAgain() throws Exception {
        writeGif(new File(folder.getRoot(), "anim.gif"));
        // The effect area is 64×32 and the output 640×320. The GIF child has alpha 0.5, a 1000 ms
        // cycle, a 500 ms start and two cycles. The sound file is never created, and load and
        // prepare still succeed without it.
        String json = "{\"type\":\"global\",\"version\":2,"
                + "\"exporter\":{\"effectRect\":{\"minX\":0,\"minY\":0,\"maxX\":64,\"maxY\":32},"
                + "\"durationMillis\":3000,\"frameRate\":30,\"widthPx\":640,\"heightPx\":320},"
                + "\"bgSound\":{\"beginTime\":100,\"numberCycles\":3,\"audioFileName\":\"missing.mp3\"},"
                + "\"children\":[{\"type\":\"gif\",\"alpha\":0.5,\"gifFileName\":\"anim.gif\","
                + "\"gifDuration\":1000,\"beginTime\":500,\"numberCycles\":2}]}";
        File file = new File(folder.getRoot(), "scene.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }

        GlobalGraph global = GlobalGraph.load(file.getPath());
        // baseDir is the folder with a trailing slash and fileName the bare name, so child files
        // such as anim.gif resolve against baseDir.
        assertEquals(folder.getRoot().getPath() + "/", global.baseDir);
        assertEquals("scene.json", global.fileName);
        assertEquals(640, global.exporter.widthPx);
        assertEquals(3, global.bgSound.numberCycles);
        GifGraph gif = (GifGraph) global.children.get(0);

        // Both nodes draw through one renderer, and preparing the global node registers it with
        // that renderer.
        SGRenderer renderer = new SGRenderer();
        global.renderer = renderer;
        gif.renderer = renderer;
        global.prepare();
        gif.prepare();
        assertSame(global, renderer.getGlobalUnsafe());
        assertTrue(gif.loaded);
        assertEquals(3, gif.frameCount);

        // before the start, inside the first cycle's last third, inside the second cycle, after the end
        long[] times = {0, 1499, 1900, 9000};
        // Trace with a 500 ms start, 1000 ms cycles and 3 frames: at 0 the clip has not started
        // (frame 0). At 1499 it is 999 ms into cycle one, in the last third (frame 2). At 1900 it
        // is 400 ms into cycle two (frame 1). At 9000 it is past 2500 and holds the last frame
        // (2).
        int[] frames = {0, 2, 1, 2};
        for (int i = 0; i < times.length; i++) {
            renderer.playerManager.seekTo(times[i]);
            // A 2× scale of the 4×2 GIF gives a screen rectangle ending at (8, 4).
            gif.draw(AffineMatrix.scaling(2, 2));
            assertEquals("frame at " + times[i], frames[i], gif.lastFrame);
            // Each draw appends one call, so call i belongs to seek time i.
            SGRenderer.DrawCall call = renderer.drawCalls.get(i);
            assertEquals(gif.textureId, call.textureId);
            assertEquals(8f, call.screenRect.maxX, 0);
            assertEquals(4f, call.screenRect.maxY, 0);
            assertEquals(0.5f, call.alpha, 0);
        }

        // Saves next to the loaded file, resolved against baseDir. Saving into a folder that does
        // not exist throws IOException.
        global.saveJson("copy.json");
        try {
            global.saveJson("missing/copy.json");
            fail("a save into a missing folder reports its failure");
        } catch (IOException expected) {
        }
        global.release();
        gif.release();
        // The reloaded copy keeps every saved field: version, exporter, sound name and the GIF
        // child's timing and alpha.
        GlobalGraph copy = GlobalGraph.load(folder.getRoot().getPath() + "/copy.json");
        assertEquals(2, copy.version);
        assertEquals(64f, copy.exporter.effectRect.maxX, 0);
        assertEquals(30, copy.exporter.frameRate);
        assertEquals("missing.mp3", copy.bgSound.audioFileName);
        GifGraph gifCopy = (GifGraph) copy.children.get(0);
        assertEquals("anim.gif", gifCopy.gifFileName);
        assertEquals(500, gifCopy.beginTime);
        assertEquals(2, gifCopy.numberCycles);
        assertEquals(0.5f, gifCopy.alpha, 0);
    }

    @Test
    public void missingOrForeignGraphFilesFailToLoad() throws Exception {
        try {
            // A missing file fails to load with SGException.
            GlobalGraph.load(folder.getRoot().getPath() + "/none.json");
            fail();
        } catch (SGException expected) {
        }
        File file = new File(folder.getRoot(), "bad.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A file whose type is not global also fails with SGException.
            out.write("{\"type\":\"video\"}".getBytes(StandardCharsets.UTF_8));
        }
        try {
            GlobalGraph.load(file.getPath());
            fail();
        } catch (SGException expected) {
        }
    }

    @Test
    public void matrixRules() throws Exception {
        Point p = new Point(1, 1);
        // multiply applies this first, then the argument
        assertPoint(7, 10, AffineMatrix.scaling(2, 3).multiply(AffineMatrix.translation(5, 7)).transformPoint(p));
        assertPoint(12, 24, AffineMatrix.translation(5, 7).multiply(AffineMatrix.scaling(2, 3)).transformPoint(p));
        // A quarter turn maps (1,0) to (0,1).
        assertPoint(0, 1, AffineMatrix.rotation(Math.PI / 2).transformPoint(new Point(1, 0)));
        AffineMatrix m = AffineMatrix.rotation(0.3).multiply(AffineMatrix.translation(4, -2));
        // A matrix times its inverse is the identity, so p comes back unchanged.
        assertPoint(1, 1, m.multiply(m.invert()).transformPoint(p));
        // A zero scale has no inverse, and invert reports that as null.
        assertNull(AffineMatrix.scaling(0, 1).invert());

        // Rotating (0,0)–(2,1) by 90° sends its corners to (0,0), (0,2), (-1,0) and (-1,2), so the
        // bounds are (-1,0)–(0,2).
        Bounds r = AffineMatrix.rotation(Math.PI / 2).transformRect(new Bounds(0, 0, 2, 1));
        assertPoint(-1, 0, new float[]{r.minX, r.minY});
        assertPoint(0, 2, new float[]{r.maxX, r.maxY});
        // matrixTo maps the source rectangle's far corner (2,1) onto the target's far corner
        // (14,12).
        assertPoint(14, 12, new Bounds(0, 0, 2, 1).matrixTo(new Bounds(10, 10, 14, 12)).transformPoint(new Point(2, 1)));
        // Fitting 4×2 into 10×10 scales by 2.5 to 10×5, centred vertically at (10 − 5) / 2 = 2.5.
        assertPoint(0, 2.5f, new Bounds(0, 0, 4, 2).matrixFitInside(new Bounds(0, 0, 10, 10)).transformPoint(new Point(0, 0)));
        // Aspect 1 grows the 2-high side to 4 around its centre, so y runs from -1 to 3.
        Bounds crop = new Bounds(0, 0, 4, 2).cropToAspect(1);
        assertPoint(0, -1, new float[]{crop.minX, crop.minY});
        assertPoint(4, 3, new float[]{crop.maxX, crop.maxY});

        ArrayList<Float> keys = new ArrayList<>(Arrays.asList(0f, 10f, 20f));
        ArrayList<Float> values = new ArrayList<>(Arrays.asList(100f, 200f, 0f));
        // 2.5 lies a quarter of the way from key 0 to key 10: 100 + 0.25 × 100 = 125. 12.5 lies a
        // quarter of the way from 200 to 0, giving 150.
        assertEquals(125f, Interpolator.interpolate(keys, values, 2.5f), 1e-4f);
        assertEquals(150f, Interpolator.interpolate(keys, values, 12.5f), 1e-4f);
        try {
            // A time past the last key throws SGException.
            Interpolator.interpolate(keys, values, 25f);
            fail();
        } catch (SGException expected) {
        }
    }

    @Test
    public void backgroundSoundIsDecodedAndPlayedByTheRendererClock() throws Exception {
        // 3000 bytes of varied data, so the comparison catches lost, reordered or repeated bytes.
        byte[] pcm = new byte[3000];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i * 7);
        // the decoder hands each sample on unchanged, so what is played is what the file holds
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        AtomicInteger trackChannels = new AtomicInteger();
        // Audio is written from another thread, so the buffer and channel count are updated and
        // read under the same lock.
        ShadowAudioTrack.addAudioDataListener((track, data, fmt) -> {
            synchronized (played) {
                trackChannels.set(fmt.getChannelCount());
                played.write(data, 0, data.length);
            }
        });
        // a one-channel sound plays on a one-channel track, a two-channel one on two
        for (int channels : new int[] {1, 2}) {
            played.reset();
            // The sound begins at 1000 ms on the renderer's clock.
            String json = "{\"type\":\"global\",\"bgSound\":{\"beginTime\":1000,\"audioFileName\":\"sound" + channels + ".mp3\"}}";
            File file = new File(folder.getRoot(), "sound.json");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            GlobalGraph global = GlobalGraph.load(file.getPath());
            MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, channels);
            // The track lasts 2,000,000 µs, which prepare reports as 2000 ms.
            format.setLong(MediaFormat.KEY_DURATION, 2_000_000);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(global.baseDir + "sound" + channels + ".mp3"), format, pcm);
            SGRenderer renderer = new SGRenderer();
            global.renderer = renderer;
            global.prepare();
            assertEquals(2000, global.bgSound.durationMillis);
            // Seeking to 500 ms, before the sound's start, then playing must write nothing in the
            // next 300 ms.
            renderer.playerManager.seekTo(500);
            renderer.playerManager.play();
            Thread.sleep(300);
            synchronized (played) {
                assertEquals("nothing plays before the sound's begin time", 0, played.size());
            }
            // Seeks inside the sound, then waits up to 5 s for all 3000 bytes to be written.
            renderer.playerManager.seekTo(1500);
            long end = System.currentTimeMillis() + 5000;
            while (played.size() < pcm.length && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // Released before the comparison, so no further writes arrive while the bytes are
            // checked.
            global.release();
            assertArrayEquals(pcm, played.toByteArray());
            assertEquals(channels, trackChannels.get());
        }
    }

    @Test
    public void frameClockSeeksLoopsAndCopesWithZeroDuration() {
        // Start 1000, loop 400, three loops. At 500 it has not started: loop 0 at 0 ms. At 2100,
        // 1100 ms in: 1100 / 400 gives loop 2 with 300 ms left over.
        FrameClock clock = new FrameClock(1000, 400, 3);
        clock.seek(500);
        assertEquals(0, clock.loopIndex);
        assertEquals(0, clock.currentMillis);
        clock.seek(2100);
        assertEquals(2, clock.loopIndex);
        assertEquals(300, clock.currentMillis);
        // Past the end, 1000 + 3 × 400 = 2200, it holds at the end of the last loop: loop 2 at 400
        // ms.
        clock.seek(9000);
        assertEquals(2, clock.loopIndex);
        assertEquals(400, clock.currentMillis);

        // With zero length, a seek goes to the last loop at 0 ms rather than dividing by zero.
        FrameClock empty = new FrameClock(0, 0, 3);
        empty.seek(50);
        assertEquals(2, empty.loopIndex);
        assertEquals(0, empty.currentMillis);
    }

    @Test
    public void faceGeometryRules() {
        HashMap<String, float[]> area = MathUtil.getEyeAroundArea(new PointF(4, 10), new PointF(6, 10),
                new PointF(2, 4), new PointF(8, 4), new PointF(3, 5), new PointF(7, 7));
        assertPoint(5, -2, area.get("eyebrowCenterLeft"));
        assertPoint(1, -4, area.get("leftEyeTop"));
        assertPoint(4, -2.5f, area.get("leftEyeTop_1"));
        assertPoint(2, 8.5f, area.get("leftEyeBottom_3"));
        assertPoint(8, -0.5f, area.get("rightEyeTop_1"));

        // With the four extra points, eyebrowCenterLeft moves from (5,-2) to (5,1.6), so those
        // points change the result.
        HashMap<String, float[]> sided = MathUtil.getEyeAroundArea(new PointF(4, 10), new PointF(6, 10),
                new PointF(2, 4), new PointF(8, 4), new PointF(3, 5), new PointF(7, 7),
                new PointF(4, 3), new PointF(4, 4), new PointF(6, 3), new PointF(6, 4));
        assertPoint(5, 6.4f, sided.get("noseCenterLeft"));
        assertPoint(5, 1.6f, sided.get("eyebrowCenterLeft"));

        // The turn from (1,0) to (0,1) about the origin is +90°, the reverse is −90°, and two
        // points on one ray from the origin give 0.
        assertEquals(90f, MathUtil.getRotateDegree(new float[]{1, 0}, new float[]{0, 1}, new float[]{0, 0}), 1e-3f);
        assertEquals(-90f, MathUtil.getRotateDegree(new float[]{0, 1}, new float[]{1, 0}, new float[]{0, 0}), 1e-3f);
        assertEquals(0f, MathUtil.getRotateDegree(new float[]{0.1f, 0.6f}, new float[]{0.3f, 1.8f}, new float[]{0, 0}), 1e-3f);
        // The distance from (2,3) to the segment is 3. (7,4) lies beyond the end (4,0), so the
        // distance is measured to that end: √(9 + 16) = 5.
        assertEquals(3f, MathUtil.pointToLine(0, 0, 4, 0, 2, 3), 1e-3f);
        assertEquals(5f, MathUtil.pointToLine(0, 0, 4, 0, 7, 4), 1e-3f);
        PointF sticker = MathUtil.getStickerXY(new PointF(10, 10), 100, 90);
        assertPoint(125, 10, new float[]{sticker.x, sticker.y});
        // A point straight below the first on screen gives 180°.
        assertEquals(180.0, MathUtil.getAndroidRotate(new PointF(0, 0), new PointF(0, 5)), 1e-6);
    }

    @Test
    public void aiGroupScreenOpensWithItsHorizontalList() {
        // Building the AI group screen lays out its horizontal list, which must be visible.
        Activity activity = Robolectric.buildActivity(AiGropuMainActivity.class).setup().get();
        WBHorizontalListView list = activity.findViewById(R.id.horizontalListView1);
        assertTrue(list.isShown());
    }
}
