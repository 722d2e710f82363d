// Stand-in for the update-app-utils library's UpdateConfig (not served on Maven Central): checkWifi
// makes the update dialog warn when the device is not on Wi-Fi; needCheckMd5 makes UpdateAppUtils
// compare the downloaded APK's signing certificate with the app's; notifyImgRes is the icon of the
// update and progress dialogs.
package model;

public class UpdateConfig {
    private boolean checkWifi;
    private boolean needCheckMd5;
    private int notifyImgRes;

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    // ---- read by update.UpdateAppUtils (another package, hence public) ----

    public boolean isCheckWifi() {
        return checkWifi;
    }

    public boolean isNeedCheckMd5() {
        return needCheckMd5;
    }

    public int getNotifyImgRes() {
        return notifyImgRes;
    }
}
