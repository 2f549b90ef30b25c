/*
 * Computes the MD5 digest of a file's contents and renders it as uppercase hexadecimal through
 * ConvertUtils.bytesToHex. The String overload takes a file path, not text to hash. A blank path,
 * an unreadable file or a missing algorithm all end in null.
 */
package app.context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 工具类
 */
public class Md5Utils {

    public static String md5(String str) {

        return md5(toFile(str));
    }

    public static String md5(File f) {

        return ConvertUtils.bytesToHex(digestFile(f));
    }

    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static File toFile(String str) {
        // Whitespace-only paths such as "  " count as blank and give null, which digestFile passes
        // straight through.
        return isBlank(str) ? null : new File(str);
    }

    // 摘要文件
    public static byte[] digestFile(File f) {
        if (f == null) {
            return null;
        }
        DigestInputStream dis = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            MessageDigest md = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(fis, md);

            byte[] buffer = new byte[1024];
            // Reading through the DigestInputStream feeds every byte into the digest; the buffer
            // contents themselves are discarded.
            while (dis.read(buffer) != -1) {
            }

            return dis.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike; dis is still null when the failure came before
            // the stream was wrapped.
            StreamUtils.close(dis);
        }

        return null;
    }
}
