/*
 * Rebuilds newApk by applying the bsdiff patch file to oldApk through jbsdiff; failures propagate
 * as exceptions.
 */
package app.util;

import io.sigpipe.jbsdiff.ui.FileUI;

import java.io.File;

public class ApkPatcher {

    public static void patch(String oldApk, String newApk, String patch) throws Exception {
        FileUI.patch(new File(oldApk),
                new File(newApk),
                new File(patch));
    }
}
