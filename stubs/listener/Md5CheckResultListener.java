// Stand-in for the update-app-utils library's Md5CheckResultListener (not served on Maven Central): told
// on the main thread, after a download with UpdateConfig.setNeedCheckMd5(true), whether the downloaded
// APK is signed with the same certificate (compared by MD5 digest) as the running app.
package listener;

public interface Md5CheckResultListener {
    void onResult(boolean result);
}
