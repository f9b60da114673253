/*
 * Message class marked with numeric type 104 that holds a location: two address strings, a
 * latitude and a longitude as doubles, and a thumbnail string. Each field carries an
 * IMMessageField key equal to its field name, and these annotations are retained at runtime so
 * reflection can pair keys with fields. The accessors only read and write the fields.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

@IMMessageType(type = 104)
public class IMLocationMessage extends IMTypedMessage {
    @IMMessageField(name = "address")
    private String address;

    @IMMessageField(name = "addressDetails")
    private String addressDetails;

    /**
     * The coordinates are primitive doubles, so an unset position reads as 0.0, 0.0. That cannot
     * be told apart from a real point at those values.
     */
    @IMMessageField(name = "latitude")
    private double latitude;

    @IMMessageField(name = "longitude")
    private double longitude;

    @IMMessageField(name = "thumbnail")
    private String thumbnail;

    public String getAddress() {
        return this.address;
    }

    public String getAddressDetails() {
        return this.addressDetails;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
