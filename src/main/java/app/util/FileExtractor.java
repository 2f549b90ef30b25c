package app.util;

import f.g.a.a;

import java.io.File;

public class FileExtractor {

    /**
     * Argument order differs from the call: the file, then the patch, then the target directory.
     */
    public static void extract(String file, String dir, String patch) throws Exception {
        a unzip = new a();
        unzip.a(new File(file),
                new File(patch),
               new File(dir));
    }
}
