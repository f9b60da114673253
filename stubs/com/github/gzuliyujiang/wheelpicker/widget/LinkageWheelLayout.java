// Stand-in for AndroidPicker's wheel picker (com.github.gzuliyujiang.wheelpicker, not served): two
// or three wheels side by side, each level's data following the choice on the levels before it.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

public class LinkageWheelLayout extends LinearLayout {

    private final WheelView firstWheelView;
    private final WheelView secondWheelView;
    private final WheelView thirdWheelView;
    private LinkageProvider provider;
    private Object firstValue;
    private Object secondValue;
    private Object thirdValue;
    private OnLinkageSelectedListener onLinkageSelectedListener;

    public LinkageWheelLayout(Context context) {
        this(context, null);
    }

    public LinkageWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        firstWheelView = new WheelView(context);
        secondWheelView = new WheelView(context);
        thirdWheelView = new WheelView(context);
        for (WheelView wheel : new WheelView[]{firstWheelView, secondWheelView, thirdWheelView}) {
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        firstWheelView.setOnWheelChangedListener((view, position) -> {
            fillSecond(0);
            fillThird(0);
            notifySelected();
        });
        secondWheelView.setOnWheelChangedListener((view, position) -> {
            fillThird(0);
            notifySelected();
        });
        thirdWheelView.setOnWheelChangedListener((view, position) -> notifySelected());
    }

    public void setData(LinkageProvider provider) {
        this.provider = provider;
        firstWheelView.setVisibility(provider.firstLevelVisible() ? View.VISIBLE : View.GONE);
        thirdWheelView.setVisibility(provider.thirdLevelVisible() ? View.VISIBLE : View.GONE);
        applyValues();
    }

    public void setDefaultValue(Object first, Object second, Object third) {
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        if (provider != null) {
            applyValues();
        }
    }

    public void setOnLinkageSelectedListener(OnLinkageSelectedListener listener) {
        this.onLinkageSelectedListener = listener;
    }

    public final WheelView getFirstWheelView() {
        return firstWheelView;
    }

    public final WheelView getSecondWheelView() {
        return secondWheelView;
    }

    public final WheelView getThirdWheelView() {
        return thirdWheelView;
    }

    private void applyValues() {
        firstWheelView.setData(provider.provideFirstData());
        firstWheelView.setDefaultPosition(indexOf(provider.findFirstIndex(firstValue)));
        fillSecond(indexOf(provider.findSecondIndex(firstPosition(), secondValue)));
        fillThird(indexOf(provider.findThirdIndex(firstPosition(), secondPosition(), thirdValue)));
        notifySelected();
    }

    private void fillSecond(int position) {
        secondWheelView.setData(provider.linkageSecondData(firstPosition()));
        secondWheelView.setDefaultPosition(position);
    }

    private void fillThird(int position) {
        if (!provider.thirdLevelVisible()) {
            thirdWheelView.setData(null);
            return;
        }
        thirdWheelView.setData(provider.linkageThirdData(firstPosition(), secondPosition()));
        thirdWheelView.setDefaultPosition(position);
    }

    private int firstPosition() {
        return Math.max(0, firstWheelView.getCurrentPosition());
    }

    private int secondPosition() {
        return Math.max(0, secondWheelView.getCurrentPosition());
    }

    private static int indexOf(int found) {
        return Math.max(0, found);
    }

    private void notifySelected() {
        if (onLinkageSelectedListener != null) {
            onLinkageSelectedListener.onLinkageSelected(firstWheelView.getCurrentItem(),
                    secondWheelView.getCurrentItem(), thirdWheelView.getCurrentItem());
        }
    }
}
