// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): downloads a URL into
// dirPath/fileName over HttpURLConnection on a background thread, through a temporary file renamed
// when complete, and calls the listeners on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final AtomicInteger IDS = new AtomicInteger();

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        private final DownloadRequest request;

        Builder(String url, String dirPath, String fileName) {
            request = new DownloadRequest(url, dirPath, fileName);
        }

        public DownloadRequest build() {
            return request;
        }
    }

    public static class DownloadRequest {
        private final String url, dirPath, fileName;
        private final Handler main = new Handler(Looper.getMainLooper());
        private OnStartOrResumeListener onStart;
        private OnProgressListener onProgress;

        DownloadRequest(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
            onStart = listener;
            return this;
        }

        /**
         * The listener is ignored in this stub, so onPause is never called, unlike PRDownloader,
         * which calls it when the download is paused.
         */
        public DownloadRequest setOnPauseListener(OnPauseListener listener) {
            return this;
        }

        /**
         * Also ignored here, so onCancel is never called, whereas PRDownloader calls it when the
         * download is cancelled.
         */
        public DownloadRequest setOnCancelListener(OnCancelListener listener) {
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            onProgress = listener;
            return this;
        }

        public int start(final OnDownloadListener listener) {
            if (onStart != null) onStart.onStartOrResume();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetch();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadComplete();
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(new Error(e));
                            }
                        });
                    }
                }
            });
            // Here the id is a running count, so each call gets a new one; PRDownloader derives
            // the id from the url, dirPath and fileName, so the same request gets the same id.
            return IDS.incrementAndGet();
        }

        private void fetch() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2)
                    throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
                final long total = connection.getContentLengthLong();
                File dir = new File(dirPath);
                dir.mkdirs();
                File temp = new File(dir, fileName + ".temp");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final Progress progress = new Progress(done, total > 0 ? total : done);
                        if (onProgress != null) main.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgress.onProgress(progress);
                            }
                        });
                    }
                }
                if (!temp.renameTo(new File(dir, fileName))) throw new java.io.IOException("cannot rename " + temp);
            } finally {
                connection.disconnect();
            }
        }
    }
}
