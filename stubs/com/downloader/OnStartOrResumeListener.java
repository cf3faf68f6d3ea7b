// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): listener of a download.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
