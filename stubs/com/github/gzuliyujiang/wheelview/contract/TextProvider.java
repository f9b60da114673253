// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview, not served): an item
// that gives the wheel its own text.
package com.github.gzuliyujiang.wheelview.contract;

public interface TextProvider {

    String provideText();
}
