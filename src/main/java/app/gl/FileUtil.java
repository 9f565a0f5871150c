package app.gl;

import com.norratec.sggl.core.SGException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    /**
     * Reads a whole UTF-8 text file. A missing or unreadable file throws SGException.
     */
    public static String readText(String path) throws SGException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SGException("FileUtil.readText failed, path=" + path + " " + e);
        }
    }

    /**
     * The directory part of path, ending with '/', so a relative file name can be appended to it.
     * For example "/a/b/c.json" gives "/a/b/"; a path without '/' gives "./".
     */
    public static String parentDir(String path) {
        int index = path.lastIndexOf('/');
        if (index < 0) {
            return "./";
        }
        return path.substring(0, index + 1);
    }
}
