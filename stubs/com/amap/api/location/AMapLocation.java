// Stand-in for the AMap location SDK's fix (device location service): the values the client read
// from its setting, or an error code.
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String adCode;
    private final String city;
    private final long time = System.currentTimeMillis();

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String adCode, String city) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.adCode = adCode;
        this.city = city;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public int getLocationType() { return errorCode == 0 ? 1 : 0; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getAccuracy() { return errorCode == 0 ? 30f : 0f; }
    public String getAdCode() { return adCode; }
    public String getCity() { return city; }
    public long getTime() { return time; }
    public String getAddress() { return city == null ? "" : city + " (" + latitude + "," + longitude + ")"; }
    public String getCountry() { return errorCode == 0 ? "中国" : ""; }
    /**
     * Province, district, street, street number, city code and AOI name are always empty here,
     * while the AMap SDK fills them on a fix that has address data.
     */
    public String getProvince() { return ""; }
    public String getDistrict() { return ""; }
    public String getStreet() { return ""; }
    public String getStreetNum() { return ""; }
    public String getCityCode() { return ""; }
    public String getAoiName() { return ""; }
}
