// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview, not served): turns a
// wheel item into the text that the wheel shows.
package com.github.gzuliyujiang.wheelview.contract;

public interface WheelFormatter {

    String formatItem(Object item);
}
