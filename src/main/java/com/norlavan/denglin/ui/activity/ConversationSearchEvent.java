/*
 * Carries a search keyword as an event object.
 */
package com.norlavan.denglin.ui.activity;

public class ConversationSearchEvent {
    public String keyword;

    public ConversationSearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
