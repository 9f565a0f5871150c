// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose native library does
// not load on this machine's JVM. Its frames are decoded here in plain Java.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.EOFException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A GIF file as a Drawable: all frames are decoded when it is opened (LZW, local and global
 * colour tables, interlacing, transparency and the disposal methods), each kept as the full
 * composed canvas. It shows the frame last sought to.
 */
public class GifDrawable extends Drawable {
    private final int width;
    private final int height;
    private List<int[]> frames = new ArrayList<>();
    private int currentFrame = 0;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Unlike the library's GifDrawable, which decodes frames natively one at a time into a single
     * frame buffer, this stub keeps width * height ints for every frame, so its memory grows with
     * the number of frames.
     */
    public GifDrawable(String filePath) throws IOException {
        byte[] data = Files.readAllBytes(Paths.get(filePath));
        Reader in = new Reader(data);
        String signature = new String(data, 0, Math.min(6, data.length), "US-ASCII");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IOException("not a GIF file: " + filePath);
        }
        in.pos = 6;
        width = in.u16();
        height = in.u16();
        int packed = in.u8();
        in.u8(); // background colour index: disposal 2 clears to transparent, as browsers do
        in.u8(); // pixel aspect ratio
        int[] globalTable = (packed & 0x80) != 0 ? in.colorTable(2 << (packed & 7)) : null;

        int[] canvas = new int[width * height];
        int disposal = 0;
        int transparent = -1;
        try {
            for (int block = in.u8(); block != 0x3B; block = in.u8()) {
                if (block == 0x21) {
                    int label = in.u8();
                    if (label == 0xF9) {
                        in.u8(); // block size, 4
                        int gce = in.u8();
                        disposal = (gce >> 2) & 7;
                        // The frame delay is read and dropped. This stub never moves to another
                        // frame on its own, while the library's GifDrawable animates by itself
                        // using each frame's delay. Here the shown frame changes only through
                        // seekToFrameAndGet.
                        in.u16(); // delay
                        int index = in.u8();
                        transparent = (gce & 1) != 0 ? index : -1;
                        in.skipSubBlocks();
                    } else {
                        in.skipSubBlocks();
                    }
                } else if (block == 0x2C) {
                    int left = in.u16(), top = in.u16(), w = in.u16(), h = in.u16();
                    int imagePacked = in.u8();
                    int[] table = (imagePacked & 0x80) != 0 ? in.colorTable(2 << (imagePacked & 7)) : globalTable;
                    if (table == null) {
                        throw new IOException("GIF frame without a colour table");
                    }
                    byte[] indices = decodeLzw(in, w * h);
                    int[] saved = disposal == 3 ? canvas.clone() : null;
                    boolean interlaced = (imagePacked & 0x40) != 0;
                    for (int row = 0; row < h; row++) {
                        int y = top + (interlaced ? interlacedRow(row, h) : row);
                        if (y >= height) continue;
                        for (int x = 0; x < w && left + x < width; x++) {
                            int index = indices[row * w + x] & 0xFF;
                            if (index != transparent && index < table.length) {
                                canvas[y * width + left + x] = table[index];
                            }
                        }
                    }
                    frames.add(canvas.clone());
                    if (disposal == 2) {
                        for (int y = top; y < Math.min(top + h, height); y++) {
                            for (int x = left; x < Math.min(left + w, width); x++) {
                                canvas[y * width + x] = 0;
                            }
                        }
                    } else if (saved != null) {
                        canvas = saved;
                    }
                    disposal = 0;
                    transparent = -1;
                } else {
                    throw new IOException("bad GIF block 0x" + Integer.toHexString(block));
                }
            }
        } catch (EOFException e) {
            // a truncated file keeps the frames read so far
        }
        if (frames.isEmpty()) {
            throw new IOException("GIF file has no frames: " + filePath);
        }
    }

    public int getNumberOfFrames() {
        return frames == null ? 0 : frames.size();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Makes frameIndex the shown frame and returns a new bitmap of it, which the caller owns.
     * An index outside 0 to getNumberOfFrames() - 1 throws IndexOutOfBoundsException.
     */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        if (frames == null) {
            throw new IllegalStateException("GifDrawable is recycled");
        }
        int[] pixels = frames.get(frameIndex);
        currentFrame = frameIndex;
        invalidateSelf();
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Frees the decoded frames; the drawable draws nothing afterwards. */
    public void recycle() {
        frames = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frames == null) {
            return;
        }
        // A new bitmap is built from the stored pixels and recycled on every draw, whereas the
        // library draws from the one buffer bitmap it keeps.
        Bitmap bitmap = Bitmap.createBitmap(frames.get(currentFrame), width, height, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
        bitmap.recycle();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // rows of an interlaced image come in four passes: every 8th from 0, every 8th from 4,
    // every 4th from 2, every 2nd from 1
    private static int interlacedRow(int row, int h) {
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            int rows = (h - starts[pass] + steps[pass] - 1) / steps[pass];
            if (row < rows) {
                return starts[pass] + row * steps[pass];
            }
            row -= rows;
        }
        return row;
    }

    private static byte[] decodeLzw(Reader in, int pixelCount) throws IOException {
        int minCodeSize = in.u8();
        byte[] out = new byte[pixelCount];
        if (minCodeSize < 1 || minCodeSize > 11) {
            throw new IOException("bad LZW code size " + minCodeSize);
        }
        byte[] data = in.subBlocks();
        int clear = 1 << minCodeSize, end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1, next = clear + 2, old = -1, first = 0, written = 0;
        int bits = 0, bitCount = 0, pos = 0;
        while (written < pixelCount) {
            while (bitCount < codeSize && pos < data.length) {
                bits |= (data[pos++] & 0xFF) << bitCount;
                bitCount += 8;
            }
            if (bitCount < codeSize) break;
            int code = bits & ((1 << codeSize) - 1);
            bits >>>= codeSize;
            bitCount -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) break;
            if (old == -1) {
                if (code >= clear) break;
                out[written++] = suffix[code];
                old = first = code;
                continue;
            }
            if (code > next) break;
            int inCode = code, top = 0;
            if (code == next) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            while (top > 0 && written < pixelCount) {
                out[written++] = stack[--top];
            }
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                if (next == (1 << codeSize) && codeSize < 12) codeSize++;
            }
            old = inCode;
        }
        return out;
    }

    private static class Reader {
        final byte[] data;
        int pos = 0;

        Reader(byte[] data) {
            this.data = data;
        }

        int u8() throws EOFException {
            if (pos >= data.length) throw new EOFException();
            return data[pos++] & 0xFF;
        }

        int u16() throws EOFException {
            return u8() | (u8() << 8);
        }

        int[] colorTable(int size) throws EOFException {
            int[] table = new int[size];
            for (int i = 0; i < size; i++) {
                table[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
            }
            return table;
        }

        byte[] subBlocks() throws EOFException {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int size = u8(); size != 0; size = u8()) {
                if (pos + size > data.length) throw new EOFException();
                out.write(data, pos, size);
                pos += size;
            }
            return out.toByteArray();
        }

        void skipSubBlocks() throws EOFException {
            for (int size = u8(); size != 0; size = u8()) {
                pos += size;
            }
        }
    }
}
