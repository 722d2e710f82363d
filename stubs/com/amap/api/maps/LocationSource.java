// Stand-in for the AMap 3D map SDK's LocationSource: the app supplies location fixes to the map. AMap
// calls activate() when the location layer is switched on and deactivate() when it goes off or the map
// is destroyed; fixes passed to the listener place the map's blue "my location" dot.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
