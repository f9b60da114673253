// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview, not served): a wheel
// of items built on Android's NumberPicker; each item shows as formatItem gives it.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.TextProvider;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Built here on Android's NumberPicker, unlike AndroidPicker, whose WheelView is a View that draws
 * and scrolls its own wheel.
 */
public class WheelView extends NumberPicker {

    private final List<Object> data = new ArrayList<>();
    private WheelFormatter formatter;
    private OnWheelChangedListener changedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (changedListener != null) {
                changedListener.onWheelSelected(this, newVal);
            }
        });
        refresh(0);
    }

    public void setData(List<?> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        refresh(0);
    }

    public List<?> getData() {
        return data;
    }

    public void setDefaultValue(Object value) {
        int position = findPosition(value);
        if (position >= 0) {
            setDefaultPosition(position);
        }
    }

    public void setDefaultPosition(int position) {
        if (position >= 0 && position < data.size()) {
            setValue(position);
        }
    }

    public int getCurrentPosition() {
        return data.isEmpty() ? -1 : getValue();
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        int position = getCurrentPosition();
        return position < 0 ? null : (T) data.get(position);
    }

    public String formatItem(Object item) {
        if (item == null) {
            return "";
        }
        if (formatter != null) {
            return formatter.formatItem(item);
        }
        if (item instanceof TextProvider) {
            return ((TextProvider) item).provideText();
        }
        return item.toString();
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        refresh(getCurrentPosition());
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.changedListener = listener;
    }

    /** Index of the item equal to value, or whose text or code is value; -1 when none. */
    public int findPosition(Object value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item.equals(value) || formatItem(item).equals(value.toString())) {
                return i;
            }
        }
        return -1;
    }

    private void refresh(int position) {
        setDisplayedValues(null);
        setMinValue(0);
        if (data.isEmpty()) {
            setMaxValue(0);
            setDisplayedValues(new String[]{""});
            return;
        }
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = formatItem(data.get(i));
        }
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(Math.max(0, Math.min(position, texts.length - 1)));
    }
}
