// Part of the CityPickerView stand-in (com.lljjcoder, not served on Maven Central): its bundled data
// set, a few provinces with some of their cities and districts and their administrative division codes
// (GB/T 2260), one province per line: "code name|city code name:district code name,...|...".
package com.lljjcoder.style.citypickerview;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds four provinces with a few cities and districts each, far fewer than the library's full
 * national list, so any other place name is not in this data.
 */
final class CityData {
    private static final String[] DATA = {
            "110000 北京市|110100 北京市:110101 东城区,110102 西城区,110105 朝阳区,110108 海淀区",
            "130000 河北省|130100 石家庄市:130102 长安区,130104 桥西区,130105 新华区,130108 裕华区"
                    + "|130200 唐山市:130202 路南区,130203 路北区,130208 丰润区"
                    + "|130600 保定市:130602 竞秀区,130606 莲池区,130607 满城区",
            "370000 山东省|370100 济南市:370102 历下区,370103 市中区,370104 槐荫区"
                    + "|370200 青岛市:370202 市南区,370203 市北区,370212 崂山区",
            "440000 广东省|440100 广州市:440103 荔湾区,440104 越秀区,440106 天河区"
                    + "|440300 深圳市:440303 罗湖区,440304 福田区,440305 南山区",
    };

    static final class City {
        final CityBean bean;
        final List<DistrictBean> districts;

        City(CityBean bean, List<DistrictBean> districts) {
            this.bean = bean;
            this.districts = districts;
        }
    }

    static final class Province {
        final ProvinceBean bean;
        final List<City> cities;

        Province(ProvinceBean bean, List<City> cities) {
            this.bean = bean;
            this.cities = cities;
        }
    }

    private static List<Province> provinces;

    private CityData() {
    }

    static synchronized List<Province> provinces() {
        if (provinces == null) {
            List<Province> list = new ArrayList<>();
            for (String line : DATA) {
                String[] parts = line.split("\\|");
                String[] p = parts[0].split(" ", 2);
                List<City> cities = new ArrayList<>();
                for (int i = 1; i < parts.length; i++) {
                    String[] cityAndDistricts = parts[i].split(":", 2);
                    String[] c = cityAndDistricts[0].split(" ", 2);
                    List<DistrictBean> districts = new ArrayList<>();
                    if (cityAndDistricts.length > 1) {
                        for (String d : cityAndDistricts[1].split(",")) {
                            String[] dd = d.trim().split(" ", 2);
                            districts.add(new DistrictBean(dd[0], dd[1]));
                        }
                    }
                    cities.add(new City(new CityBean(c[0], c[1]), Collections.unmodifiableList(districts)));
                }
                list.add(new Province(new ProvinceBean(p[0], p[1]), Collections.unmodifiableList(cities)));
            }
            provinces = Collections.unmodifiableList(list);
        }
        return provinces;
    }
}
