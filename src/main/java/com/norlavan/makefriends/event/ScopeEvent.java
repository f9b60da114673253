/*
 * Pairs a scope name with an integer scope type; the no-argument constructor leaves the name null
 * and the type zero.
 */
package com.norlavan.makefriends.event;

public class ScopeEvent {

    public int scopeType;

    public String scopeName;

    public ScopeEvent(){

    }

    public ScopeEvent(String scopeName ,int scopeType) {
        this.scopeName = scopeName;
        this.scopeType = scopeType;
    }
}
