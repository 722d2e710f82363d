// Stand-in for the update-app-utils library's UiConfig (not served on Maven Central): the name of the
// update dialog style. The UpdateAppUtils stand-in has one plain dialog, so the value is only kept.
package model;

public class UiConfig {
    private String uiType = "PLENTIFUL";

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
