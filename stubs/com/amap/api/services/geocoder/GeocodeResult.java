// Stand-in for the AMap search SDK's GeocodeResult: only named by the listener callback the callers
// implement (forward geocoding is never requested), so it carries no members.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
