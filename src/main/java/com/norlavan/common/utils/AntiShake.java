package com.norlavan.common.utils;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops repeated clicks key by key (a view id, a list position, any value): each key gets its own
 * OneClickUtil, so a click counts as a repeat only when the same key was accepted less than 800 ms
 * before. The other method names are the ones screens call; they all hand on to check.
 */
public class AntiShake {

    public List<OneClickUtil> utils = new ArrayList<>();

    /**
     * @return true when this click on key o follows the last accepted one too quickly
     */
    public boolean check(Object o) {
        String flag = String.valueOf(o);
        for (OneClickUtil util : utils) {
            if (util.getKey().equals(flag)) {
                return util.isRepeatClick();
            }
        }
        OneClickUtil clickUtil = new OneClickUtil(flag);
        utils.add(clickUtil);
        return clickUtil.isRepeatClick();
    }

    public boolean checkView(View view) {
        return check(view.getId());
    }

    public boolean checkPosition(int position) {
        return check(position);
    }

    public boolean isFastClick(Object o) {
        return check(o);
    }

    public boolean isFastClick(View view) {
        return checkView(view);
    }

    public boolean isFastClickKey(Object o) {
        return check(o);
    }

    public boolean isFastItemClick(int position) {
        return check(position);
    }

    public boolean isRepeatClick(Object o) {
        return check(o);
    }

    public boolean isRepeatedClick(Object o) {
        return check(o);
    }

    public boolean isRapidClick(Object o) {
        return check(o);
    }

    public boolean isDebounced(Object o) {
        return check(o);
    }

    public boolean isDoubleClick(Object o) {
        return check(o);
    }
}
