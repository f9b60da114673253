/*
 * Holds a list of label strings, keeping the caller's list reference as given.
 */
package com.norlavan.makefriends.event;

import java.util.List;

public class LabelEvent {

    public List<String>labels;

    public LabelEvent(List<String> labels) {
        this.labels = labels;
    }


}
