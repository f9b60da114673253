// Stand-in for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker, not served): hears
// the items that the user confirmed in a LinkagePicker.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnLinkagePickedListener {

    void onLinkagePicked(Object first, Object second, Object third);
}
