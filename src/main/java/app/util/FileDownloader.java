/*
 * Downloads a URL to a file path on the io scheduler and reports progress, success or errors to a
 * listener on the main thread. download() cancels any running download and fetches the body
 * through DownloadApi. It then streams the body into the file inside the map step and treats the
 * next emitted value as completion. The subscription is kept so cancel() can dispose it, which
 * gives each instance at most one tracked download.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import app.context.StreamUtils;
import app.data.ServiceRegistry;
import app.network.api.DownloadApi;
import app.network.observer.BaseObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class FileDownloader {

    public interface DownloadListener {
        void onProgress(long current, long total);

        void onSuccess(String url, String destPath);

        void onError(Throwable error);
    }

    /**
     * Bound to the main looper, because the download and the file write run on an io thread while
     * listener calls must reach the main thread.
     */
    private Handler mHandler;
    private DownloadListener mListener;
    /**
     * Subscription of the current download, set through onWrap; null when none is tracked.
     */
    private Disposable mTask;

    public FileDownloader(DownloadListener listener) {
        mHandler = new Handler(Looper.getMainLooper());
        mListener = listener;
    }

    public void download(final String url, final String destPath) {
        // Disposes any earlier download before starting, so only one transfer writes through this
        // instance at a time.
        cancel();
        final File file = new File(destPath);
        ServiceRegistry.get(DownloadApi.class)
                .downloadFile(url)
               .map(body -> {
                   writeBody(body, file);
                   return Observable.empty();
               })
                .subscribeOn(Schedulers.io())
               .subscribe(new BaseObserver<Observable<Object>>() {

                   @Override
                   public void onNext(Observable<Object> response) {
                       notifySuccess(url, destPath);
                   }

                   @Override
                   public void onWrap(Disposable disposable) {
                       // Kept so cancel() can dispose this subscription.
                       mTask = disposable;
                   }

                   @Override
                   public void onError(Throwable error) {
                       super.onError(error);
                       notifyError(error);
                   }
               });
    }

    public void cancel() {
        // Does nothing when no download is tracked or it has already been disposed.
        if (mTask != null && !mTask.isDisposed()) {
            mTask.dispose();
            mTask = null;
        }
    }


    private void writeBody(ResponseBody body, File file) throws IOException {
        // write the body to the file
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // The body is written as it is read, so a body whose size is not reported (-1) is saved
        // whole too; the reported size is only passed on with the progress.
        final long size = body.contentLength();
        // The rwd mode writes each content update synchronously to the storage device.
        final FileChannel channel = new RandomAccessFile(file, "rwd").getChannel();
        InputStream is = body.byteStream();
        try {
            // Truncating drops leftover bytes from an older, longer file at the same path.
            channel.truncate(0);
            byte[] arr = new byte[8192];
            long progress = 0L, per = 0L;
            int length;
            while ((length = is.read(arr)) != -1) {
                progress += length;
                per += length;
                channel.write(ByteBuffer.wrap(arr, 0, length));
                // Progress is posted once more than 100 KB has been written since the last report.
                // With full 8192-byte reads that is every 13th read, or 106,496 bytes, and any
                // remainder after the last report is not posted as progress.
                if (per > 100 * 1024) {
                    notifyProgress(progress, size);
                    per = 0;
                }
            }
        } finally {
            // Closed also when a read or write throws partway.
            StreamUtils.close(is, channel);
        }
    }

    private void notifyProgress(final long progress, final long size) {
        if (mListener != null) {
            // Runs on the main thread, and the listener is checked again when the posted task
            // runs.
            mHandler.post(() -> {
                if (mListener != null) {
                    mListener.onProgress(progress, size);
                }
            });
        }
    }

    private void notifySuccess(final String url, final String path) {
        if (mListener != null) {
            mHandler.post(() -> {
                if (mListener != null) {
                    mListener.onSuccess(url, path);
                }
            });
        }
    }

    private void notifyError(final Throwable error) {
        if (mListener != null) {
            mHandler.post(() -> {
                if (mListener != null) {
                    mListener.onError(error);
                }
            });
        }
    }
}
