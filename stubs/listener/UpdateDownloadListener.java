// Stand-in for the update-app-utils library's UpdateDownloadListener (not served on Maven Central): the
// APK download's start, progress in percent, end and failure, all told on the main thread.
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
