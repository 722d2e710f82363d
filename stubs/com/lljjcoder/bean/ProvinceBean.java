// Stand-in for the CityPickerView library's ProvinceBean (com.lljjcoder, not served on Maven Central): one
// province of the picker's bundled data set, with its administrative division code as id.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String id;
    private final String name;

    public ProvinceBean(String id, String name) {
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
