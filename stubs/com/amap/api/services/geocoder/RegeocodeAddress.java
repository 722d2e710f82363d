// Stand-in for the AMap search SDK's RegeocodeAddress: the address the GeocodeSearch stand-in built for
// a point.
package com.amap.api.services.geocoder;

/**
 * Holds only five of the SDK's address fields; province, township, street and POI data are absent.
 */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String cityCode;
    private final String adCode;
    private final String district;

    RegeocodeAddress(String formatAddress, String city, String cityCode, String adCode, String district) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.district = district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }
}
