// Stand-in for Amap's search SDK (com.amap.api:search, a client of Amap's web service, which cannot be
// had here): the result code the listeners are called with; the stand-ins always answer CODE_AMAP_SUCCESS.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
