// Stand-in for the AMap 3D map SDK's MyLocationStyle: the callers only declare a field of this type
// (Home/view/Homes), so it carries no members.
package com.amap.api.maps.model;

public class MyLocationStyle {
}
