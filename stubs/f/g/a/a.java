package f.g.a;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the APK patch applier that app.util.FileExtractor calls under its obfuscated name
 * f.g.a.a; it is not the real library class. It hands the work to io.sigpipe:jbsdiff, so patches
 * are in the bsdiff format that jbsdiff reads (made e.g. with io.sigpipe.jbsdiff.Diff.diff).
 */
public class a {

    /**
     * Applies patch to old and writes the result to out.
     *
     * @param old   the old file (the installed APK)
     * @param patch the bsdiff patch
     * @param out   the file to write (the new APK); it is replaced if it exists
     */
    public void a(File old, File patch, File out) throws Exception {
        byte[] oldBytes = readAll(old);
        byte[] patchBytes = readAll(patch);
        try (OutputStream output = new FileOutputStream(out)) {
            Patch.patch(oldBytes, patchBytes, output);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        }
    }
}
