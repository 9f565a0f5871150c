/*
 * Stand-in for the AI image server (not here), answering the requests of the native library
 * libaiimage (src/main/c/aiimage.c). It does its own picture work: an uploaded JPEG is decoded and
 * redrawn by type, "cartoon" (smoothed, few colours, dark edges), "comic" (fewer, brighter colours,
 * thick edges), "sketch" (grey pencil lines) or "ink" (black lines and flat shade on white), on
 * one worker thread, and served back as PNG. Type "inpaint" fills the light pixels of the mask that
 * "extra" brings ({"mask":"<Base64 PNG>"}) from the pixels around them.
 *
 *   POST /upload         multipart "image"                -> {"result":0,"uuid":u}
 *   POST /process        multipart "type","uuid"[,"extra"] -> {"result":0,"id":j,"timeout":60,"cache":true}
 *   GET  /status/{j}     -> {"result":0,"status":"PENDING"|"STARTED"|"OK"|"CANCELLED","type":"image"}
 *   GET  /processed/{j}  -> the PNG bytes (image/png), or JSON {"result":code}
 *   POST /cancel/{j}     -> {"result":0}
 *
 * Every job here is of type "image", whose picture comes from /processed; the library's
 * GET /result/{j}, which only "json" and "images" jobs use, is answered 404.
 * Its own codes (in "result", HTTP 200): 1003 unknown type, 1004 unknown job, 1005 bad request,
 * 1006 photo it can't use (not an image, or a side under 64 px), 1007 processing failed,
 * 1008 job not finished, 1012 unknown or expired upload. Uploads and jobs are kept one hour.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AIServer {
    private static final long KEEP_MS = 60 * 60 * 1000L;
    private static final int MIN_SIDE = 64;

    private final HttpServer server;
    private final ExecutorService httpPool;
    private final String base;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ai-server-worker");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();

    private static final class Upload {
        final BufferedImage image;
        final long time = System.currentTimeMillis();

        Upload(BufferedImage image) {
            this.image = image;
        }
    }

    private static final class Job {
        final String type;
        final BufferedImage source;
        final BufferedImage mask;
        final long time = System.currentTimeMillis();
        volatile String status = "PENDING";
        volatile int error;
        volatile byte[] png;

        Job(String type, BufferedImage source, BufferedImage mask) {
            this.type = type;
            this.source = source;
            this.mask = mask;
        }
    }

    private AIServer(HttpServer server, ExecutorService httpPool) {
        this.server = server;
        this.httpPool = httpPool;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one). */
    public static AIServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "ai-server-http");
            t.setDaemon(true);
            return t;
        });
        AIServer s = new AIServer(http, pool);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    /** The base URL libaiimage takes (system property "aiimage.base.url"). */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
        httpPool.shutdownNow();
        worker.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            prune();
            if (post && path.equals("/upload")) {
                upload(ex);
            } else if (post && path.equals("/process")) {
                process(ex);
            } else if (!post && path.startsWith("/status/")) {
                status(ex, jobs.get(path.substring(8)));
            } else if (!post && path.startsWith("/processed/")) {
                processed(ex, jobs.get(path.substring(11)));
            } else if (post && path.startsWith("/cancel/")) {
                cancel(ex, jobs.get(path.substring(8)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = multipart(ex);
        if (form == null || !form.containsKey("image")) {
            json(ex, "{\"result\":1005}");
            return;
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(form.get("image")));
        } catch (IOException | RuntimeException e) {
            image = null;
        }
        if (image == null || image.getWidth() < MIN_SIDE || image.getHeight() < MIN_SIDE) {
            json(ex, "{\"result\":1006}");
            return;
        }
        String uuid = UUID.randomUUID().toString().replace("-", "");
        uploads.put(uuid, new Upload(image));
        json(ex, "{\"result\":0,\"uuid\":\"" + uuid + "\"}");
    }

    private void process(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = multipart(ex);
        if (form == null || !form.containsKey("type") || !form.containsKey("uuid")) {
            json(ex, "{\"result\":1005}");
            return;
        }
        String type = new String(form.get("type"), StandardCharsets.UTF_8);
        if (!type.matches("cartoon|comic|sketch|ink|inpaint")) {
            json(ex, "{\"result\":1003}");
            return;
        }
        BufferedImage mask = null;
        if (type.equals("inpaint")) {
            Matcher m = Pattern.compile("\"mask\"\\s*:\\s*\"([^\"]*)\"")
                    .matcher(form.containsKey("extra") ? new String(form.get("extra"), StandardCharsets.UTF_8) : "");
            try {
                mask = m.find() ? ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(m.group(1)))) : null;
            } catch (IOException | IllegalArgumentException e) {
                mask = null;
            }
            if (mask == null) {
                json(ex, "{\"result\":1005}");
                return;
            }
        }
        Upload upload = uploads.get(new String(form.get("uuid"), StandardCharsets.UTF_8));
        if (upload == null) {
            json(ex, "{\"result\":1012}");
            return;
        }
        Job job = new Job(type, upload.image, mask);
        String id = UUID.randomUUID().toString().replace("-", "");
        jobs.put(id, job);
        worker.execute(() -> run(job));
        json(ex, "{\"result\":0,\"id\":\"" + id + "\",\"timeout\":60,\"cache\":true}");
    }

    private void status(HttpExchange ex, Job job) throws IOException {
        if (job == null) {
            json(ex, "{\"result\":1004}");
        } else if (job.error != 0) {
            json(ex, "{\"result\":" + job.error + "}");
        } else {
            json(ex, "{\"result\":0,\"status\":\"" + job.status + "\",\"type\":\"image\"}");
        }
    }

    private void processed(HttpExchange ex, Job job) throws IOException {
        if (job == null) {
            json(ex, "{\"result\":1004}");
        } else if (job.png == null) {
            json(ex, "{\"result\":" + (job.error != 0 ? job.error : 1008) + "}");
        } else {
            send(ex, 200, "image/png", job.png);
        }
    }

    private void cancel(HttpExchange ex, Job job) throws IOException {
        if (job == null) {
            json(ex, "{\"result\":1004}");
            return;
        }
        synchronized (job) {
            if (!job.status.equals("OK")) {
                job.status = "CANCELLED";
            }
        }
        json(ex, "{\"result\":0}");
    }

    private void run(Job job) {
        synchronized (job) {
            if (!job.status.equals("PENDING")) {
                return;
            }
            job.status = "STARTED";
        }
        try {
            BufferedImage out = job.mask != null ? Toon.inpaint(job.source, job.mask) : Toon.draw(job.type, job.source);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(out, "png", png);
            synchronized (job) {
                if (job.status.equals("CANCELLED")) {
                    return;
                }
                job.png = png.toByteArray();
                job.status = "OK";
            }
        } catch (RuntimeException | IOException | OutOfMemoryError e) {
            job.error = 1007;
            job.status = "FAILED";
        }
    }

    private void prune() {
        long now = System.currentTimeMillis();
        uploads.values().removeIf(u -> now - u.time > KEEP_MS);
        jobs.values().removeIf(j -> now - j.time > KEEP_MS);
    }

    /** The fields of a multipart/form-data body by name; null when it is not one. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = readAll(ex.getRequestBody());
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> fields = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            int dataEnd = next - 2; // the CRLF before the delimiter
            if (name.find() && dataEnd >= headersEnd + 4) {
                byte[] data = new byte[dataEnd - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                fields.put(name.group(1), data);
            }
            pos = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, String text) throws IOException {
        send(ex, 200, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** The picture work of each type. */
    static final class Toon {
        static BufferedImage draw(String type, BufferedImage src) {
            int w = src.getWidth(), h = src.getHeight();
            int[] px = src.getRGB(0, 0, w, h, null, 0, w);
            int[] out;
            switch (type) {
                case "cartoon":
                    out = toon(px, w, h, 6, 1.0f, 20, 1);
                    break;
                case "comic":
                    out = toon(px, w, h, 3, 1.5f, 16, 2);
                    break;
                case "sketch":
                    out = sketch(px, w, h);
                    break;
                default:
                    out = ink(px, w, h);
                    break;
            }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, w, h, out, 0, w);
            return img;
        }

        /**
         * Fills the pixels under the mask's light, opaque pixels (the mask scaled to the picture)
         * ring by ring from the edge inwards, each with the mean of its filled 4-neighbours.
         */
        static BufferedImage inpaint(BufferedImage src, BufferedImage mask) {
            int w = src.getWidth(), h = src.getHeight();
            int[] px = src.getRGB(0, 0, w, h, null, 0, w);
            boolean[] hole = new boolean[px.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int m = mask.getRGB(x * mask.getWidth() / w, y * mask.getHeight() / h);
                    hole[y * w + x] = (m >>> 24) > 127 && luma(new int[]{m})[0] > 127;
                }
            }
            boolean changed = true;
            while (changed) {
                changed = false;
                boolean[] next = hole.clone();
                for (int i = 0; i < px.length; i++) {
                    if (!hole[i]) {
                        continue;
                    }
                    int x = i % w, r = 0, g = 0, b = 0, n = 0;
                    int[] around = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
                    for (int j : around) {
                        if (j >= 0 && j < px.length && !hole[j]) {
                            r += (px[j] >> 16) & 255;
                            g += (px[j] >> 8) & 255;
                            b += px[j] & 255;
                            n++;
                        }
                    }
                    if (n > 0) {
                        px[i] = ((r / n) << 16) | ((g / n) << 8) | (b / n);
                        next[i] = false;
                        changed = true;
                    }
                }
                hole = next;
            }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, w, h, px, 0, w);
            return img;
        }

        /** Smooths, cuts each channel to the given levels (saturation scaled), darkens edges. */
        private static int[] toon(int[] px, int w, int h, int levels, float saturation, int edgeLimit, int thickness) {
            int[] smooth = blur(blur(px, w, h, 2), w, h, 2);
            boolean[] edges = edges(smooth, w, h, edgeLimit, thickness);
            int[] out = new int[px.length];
            float step = 255f / (levels - 1);
            for (int i = 0; i < px.length; i++) {
                if (edges[i]) {
                    out[i] = 0x202020;
                    continue;
                }
                int c = smooth[i];
                float r = (c >> 16) & 255, g = (c >> 8) & 255, bl = c & 255;
                float grey = 0.299f * r + 0.587f * g + 0.114f * bl;
                r = grey + (r - grey) * saturation;
                g = grey + (g - grey) * saturation;
                bl = grey + (bl - grey) * saturation;
                out[i] = (level(r, step) << 16) | (level(g, step) << 8) | level(bl, step);
            }
            return out;
        }

        private static int level(float v, float step) {
            v = Math.max(0, Math.min(255, v));
            return Math.round(Math.round(v / step) * step);
        }

        /** Grey pencil: colour dodge of the grey picture with its blurred negative. */
        private static int[] sketch(int[] px, int w, int h) {
            int[] grey = luma(px);
            int[] neg = new int[px.length];
            for (int i = 0; i < px.length; i++) {
                int v = 255 - grey[i];
                neg[i] = (v << 16) | (v << 8) | v;
            }
            int[] soft = blur(neg, w, h, 4);
            int[] out = new int[px.length];
            for (int i = 0; i < px.length; i++) {
                int b = soft[i] & 255;
                int v = b >= 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - b));
                out[i] = (v << 16) | (v << 8) | v;
            }
            return out;
        }

        /** Black lines on white, dark areas in one flat grey. */
        private static int[] ink(int[] px, int w, int h) {
            int[] soft = blur(px, w, h, 1);
            int[] grey = luma(soft);
            boolean[] edges = edges(soft, w, h, 20, 1);
            int[] out = new int[px.length];
            for (int i = 0; i < px.length; i++) {
                out[i] = edges[i] ? 0x000000 : grey[i] < 80 ? 0x707070 : 0xFFFFFF;
            }
            return out;
        }

        private static int[] luma(int[] px) {
            int[] out = new int[px.length];
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                out[i] = (299 * ((c >> 16) & 255) + 587 * ((c >> 8) & 255) + 114 * (c & 255)) / 1000;
            }
            return out;
        }

        /** Sobel magnitude of the strongest colour channel above the limit, widened to the given thickness. */
        private static boolean[] edges(int[] rgb, int w, int h, int limit, int thickness) {
            boolean[] e = new boolean[rgb.length];
            for (int shift = 0; shift <= 16; shift += 8) {
                int[] c = new int[rgb.length];
                for (int i = 0; i < rgb.length; i++) {
                    c[i] = (rgb[i] >> shift) & 255;
                }
                for (int y = 1; y < h - 1; y++) {
                    for (int x = 1; x < w - 1; x++) {
                        int i = y * w + x;
                        int gx = c[i - w + 1] + 2 * c[i + 1] + c[i + w + 1] - c[i - w - 1] - 2 * c[i - 1] - c[i + w - 1];
                        int gy = c[i + w - 1] + 2 * c[i + w] + c[i + w + 1] - c[i - w - 1] - 2 * c[i - w] - c[i - w + 1];
                        e[i] |= Math.abs(gx) + Math.abs(gy) > limit * 2;
                    }
                }
            }
            for (int t = 1; t < thickness; t++) {
                boolean[] wide = e.clone();
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int i = y * w + x;
                        if (e[i]) {
                            if (x + 1 < w) wide[i + 1] = true;
                            if (y + 1 < h) wide[i + w] = true;
                        }
                    }
                }
                e = wide;
            }
            return e;
        }

        /** Box blur of the given radius, horizontal then vertical. */
        private static int[] blur(int[] px, int w, int h, int radius) {
            int[] tmp = new int[px.length];
            int[] out = new int[px.length];
            pass(px, tmp, w, h, radius, 1, w);
            pass(tmp, out, h, w, radius, w, 1);
            return out;
        }

        /** One blur pass along lines of length len (step along, lineStep between lines). */
        private static void pass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
            for (int l = 0; l < lines; l++) {
                int base = l * lineStep;
                for (int k = 0; k < len; k++) {
                    int r = 0, g = 0, b = 0, n = 0;
                    for (int d = Math.max(0, k - radius); d <= Math.min(len - 1, k + radius); d++) {
                        int c = in[base + d * step];
                        r += (c >> 16) & 255;
                        g += (c >> 8) & 255;
                        b += c & 255;
                        n++;
                    }
                    out[base + k * step] = ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
        }
    }
}
