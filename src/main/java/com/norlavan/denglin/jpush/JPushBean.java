/*
 * Gson model of the alias query response; getRegistrationIds returns an empty list instead of null
 * when the field is absent.
 */
package com.norlavan.denglin.jpush;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JPushBean {
    @SerializedName("a")
    public List<String> registrationIds;

    public List<String> getRegistrationIds() {
        return registrationIds == null ? new ArrayList<>() : registrationIds;
    }
}
