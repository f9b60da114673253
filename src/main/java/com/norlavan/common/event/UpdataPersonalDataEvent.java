package com.norlavan.common.event;

/**
 * The only constructor overwrites type, so the default 1 never survives.
 */
public class UpdataPersonalDataEvent {

    public int type = 1;
    public String value;
    /** The same text as value, under the name the personal data screen reads. */
    public String content;


    public UpdataPersonalDataEvent(int type, String value) {
        this.type = type;
        this.value = value;
        this.content = value;
    }
}
