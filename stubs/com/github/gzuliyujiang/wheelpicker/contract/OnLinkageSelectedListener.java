// Stand-in for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker, not served): hears
// the items under the linkage wheels each time a wheel stops.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnLinkageSelectedListener {

    void onLinkageSelected(Object first, Object second, Object third);
}
