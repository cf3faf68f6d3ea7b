// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): why a download failed.
package com.downloader;

public class Error {
    private final Exception connectionException;

    public Error(Exception connectionException) {
        this.connectionException = connectionException;
    }

    public Exception getConnectionException() {
        return connectionException;
    }
}
