package app.util;

import io.sigpipe.jbsdiff.ui.FileUI;

import java.io.File;

public class ApkPatcher {

    public static void patch(String file, String dir, String patch) throws Exception {
        FileUI.patch(new File(file),
                new File(dir),
                new File(patch));
    }
}
