// Stand-in for the CityPickerView library's DistrictBean (com.lljjcoder, not served on Maven Central): one
// district of the picker's bundled data set, with its administrative division code as id.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
