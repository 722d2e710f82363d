// Stand-in for the CityPickerView library's CityConfig (com.lljjcoder, not served on Maven Central): the
// picker's title, number of visible rows, default province/city/district (by name) and wheel type, made
// with its Builder. The cyclic flags are kept as given; the picker's lists do not wrap round.
package com.lljjcoder.citywheel;

public class CityConfig {
    /**
     * Only the three-column type exists here; the library also offers province-only and
     * province-city wheels.
     */
    public enum WheelType {
        /** Province, city and district columns. */
        PRO_CITY_DIS
    }

    private final String title;
    private final int visibleItems;
    private final String defaultProvinceName;
    private final String defaultCityName;
    private final String defaultDistrict;
    /**
     * No getter exposes the three cyclic flags or the wheel type, so setting them changes nothing
     * here; in the library they decide whether each wheel wraps round.
     */
    private final boolean provinceCyclic;
    private final boolean cityCyclic;
    private final boolean districtCyclic;
    private final WheelType wheelType;

    private CityConfig(Builder b) {
        title = b.title;
        visibleItems = b.visibleItems;
        defaultProvinceName = b.province;
        defaultCityName = b.city;
        defaultDistrict = b.district;
        provinceCyclic = b.provinceCyclic;
        cityCyclic = b.cityCyclic;
        districtCyclic = b.districtCyclic;
        wheelType = b.wheelType;
    }

    // ---- read by CityPickerView (another package, hence public) ----

    public String getTitle() {
        return title;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public static class Builder {
        private String title = "选择地区";
        private int visibleItems = 5;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private WheelType wheelType = WheelType.PRO_CITY_DIS;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder province(String name) {
            this.province = name;
            return this;
        }

        public Builder city(String name) {
            this.city = name;
            return this;
        }

        public Builder district(String name) {
            this.district = name;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            this.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
