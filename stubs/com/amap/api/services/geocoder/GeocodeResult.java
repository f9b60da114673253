// Stand-in for Amap's search SDK (com.amap.api:search, a client of Amap's web service): the answer to
// a forward geocode, which the app never asks for; it only names the type in its listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
