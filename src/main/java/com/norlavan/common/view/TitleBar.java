/*
 * Builds a reusable title bar by inflating the widget_title_bar layout into this FrameLayout and
 * keeping references to its back icon, title, subtopic, right-hand text and icon, and link view.
 * Each of the three constructors ends in initViews, which reads the TitleBar XML attributes and
 * passes them through the same setters that callers use later. XML and code therefore share the
 * same rules: null or empty strings and zero resource ids are ignored rather than clearing
 * anything. The back icon only closes a screen after bindActivity supplies the Activity to finish,
 * and several setters return the bar so calls can be chained.
 */
package com.norlavan.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavan.common.R;

public class TitleBar extends FrameLayout {

    /**
     * Every view field is assigned in initViews during construction, so each is set once a
     * constructor returns, provided the layout contains the matching id.
     */
    public RelativeLayout rootLayout;
    public TextView titleText;
    public TextView subtopicText;
    public ImageView backIcon;
    public TextView rightText;
    public ImageView rightIcon;
    public View linkView;

    /**
     * Stays null until bindActivity; the back icon gets its click listener only there.
     */
    public Activity activity;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and attribute reading happen inside construction, so the child views exist
        // before any caller can reach the setters.
        initViews(context, attrs);
    }

    /**
     * Stores the Activity, wires the back icon to finish it, and returns this bar for chaining;
     * calling it again replaces both the Activity and the listener.
     */
    public TitleBar bindActivity(Activity activity) {
        this.activity = activity;

        backIcon.setOnClickListener(this::onBackClicked);

        return this;
    }

    private void onBackClicked(View v) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A null or empty title is skipped, so this method cannot clear the title; the earlier or XML
     * text stays.
     */
    public TitleBar setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        return this;
    }

    public TitleBar setSubtopic(String subtopic) {
        if (!TextUtils.isEmpty(subtopic)) {
            subtopicText.setText(subtopic);
            // Setting subtopic text also removes every compound drawable the layout gave the
            // subtopic view, while an empty string leaves both text and drawables unchanged.
            subtopicText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return this;
    }

    public void setSubtopicTextColor(@ColorRes int colorResId) {
        // Zero is the getResourceId default used in initViews for an absent attribute, so it means
        // no colour and is skipped.
        if (colorResId != 0) {
            subtopicText.setTextColor(getResources().getColor(colorResId));
        }
    }

    /**
     * Hiding uses GONE, so the subtopic gives up its layout space, and the current-visibility
     * check skips redundant setVisibility calls; the back, right icon and right text visibility
     * setters below follow the same pattern.
     */
    public void setSubtopicVisible(boolean visible) {
        if (visible) {
            if (subtopicText.getVisibility() != View.VISIBLE) {
                subtopicText.setVisibility(View.VISIBLE);
            }
        } else {
            if (subtopicText.getVisibility() != View.GONE) {
                subtopicText.setVisibility(View.GONE);
            }
        }
    }

    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText.setText(rightText);
        }
    }

    public void setRightTextColor(@ColorRes int colorResId) {
        if (colorResId != 0) {
            rightText.setTextColor(getResources().getColor(colorResId));
        }
    }

    private void setRightBackground(int res) {
        if (res != 0) {
            rightIcon.setBackgroundResource(res);
            rightText.setBackgroundResource(res);
        }
    }

    public void setRightTextBackground(int res) {
        if (res != 0) {
            rightText.setBackgroundResource(res);
        }
    }

    public void setRightIcon(@DrawableRes int resId) {
        if (resId != 0) {
            this.rightIcon.setImageResource(resId);
        }
    }

    private void setBackVisible(boolean visible) {
        if (visible) {
            if (backIcon.getVisibility() != View.VISIBLE) {
                backIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (backIcon.getVisibility() != View.GONE) {
                backIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setRightIconVisible(boolean visible) {
        if (visible) {
            if (rightIcon.getVisibility() != View.VISIBLE) {
                rightIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (rightIcon.getVisibility() != View.GONE) {
                rightIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setRightTextVisible(boolean visible) {
        if (visible) {
            if (rightText.getVisibility() != View.VISIBLE) {
                rightText.setVisibility(View.VISIBLE);
            }
        } else {
            if (rightText.getVisibility() != View.GONE) {
                rightText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns this bar so listener setup can be chained after setTitle or bindActivity.
     */
    public TitleBar setRightIconClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);

        return this;
    }

    public TitleBar setRightTextClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);

        return this;
    }

    /**
     * Puts the drawable in the left slot of the title, and 0 leaves that slot empty; the same call
     * also clears any top, right or bottom drawable on the title.
     */
    public void setTitleRightImagerResource(int rightImageRes) {
        if (titleText != null) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(rightImageRes, 0, 0, 0);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the inflated root layout rather than this FrameLayout, so the frame's own
        // background is left unchanged.
        rootLayout.setBackgroundColor(color);
    }

    public View getTvRightText() {
        return rightText;
    }

    public View getIvRightIcon() {
        return rightIcon;
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it and have its
     * override run before the subclass's own fields are initialised. The steps must stay in this
     * order: inflate, find the views, read the attributes, recycle the TypedArray, then apply the
     * values through the setters.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        // Passing this as root attaches the inflated layout as a child of the bar, which is what
        // lets findViewById locate root_layout on the next line.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this);

        rootLayout = findViewById(R.id.root_layout);
        titleText = rootLayout.findViewById(R.id.title_text);
        subtopicText = rootLayout.findViewById(R.id.title_subtopic_text);
        backIcon = rootLayout.findViewById(R.id.title_back);
        rightText = rootLayout.findViewById(R.id.right_text);
        rightIcon = rootLayout.findViewById(R.id.right_icon);
        linkView = rootLayout.findViewById(R.id.title_link);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        String title = typedArray.getString(R.styleable.TitleBar_title);
        // This local String shadows the rightText TextView field for the rest of initViews, so
        // setRightText(rightText) below receives the attribute text, not the view.
        String rightText = typedArray.getString(R.styleable.TitleBar_rightText);
        String titleSubtopic = typedArray.getString(R.styleable.TitleBar_titleSubtopic);

        // For an absent attribute the defaults are: back icon shown, link view shown, right text,
        // right icon and subtopic hidden, and zero for every resource id, which the setters treat
        // as unset.
        int rightIconId = typedArray.getResourceId(R.styleable.TitleBar_rightIcon, 0);
        int rightTextColorId = typedArray.getResourceId(R.styleable.TitleBar_rightTextColor, 0);
        int subtopicColorId = typedArray.getResourceId(R.styleable.TitleBar_subtopicTextColor, 0);
        int rightBgId = typedArray.getResourceId(R.styleable.TitleBar_rightTextBackground, 0);

        boolean backVisible = typedArray.getBoolean(R.styleable.TitleBar_backVisible, true);
        boolean rightTextVisible = typedArray.getBoolean(R.styleable.TitleBar_rightTextVisible, false);
        boolean subtopicVisible = typedArray.getBoolean(R.styleable.TitleBar_subtopicIconVisible, false);
        boolean rightIconVisible = typedArray.getBoolean(R.styleable.TitleBar_rightIconVisible, false);
        boolean destroyLinkView = typedArray.getBoolean(R.styleable.TitleBar_linkVisible, false);
        boolean destroyLeftTv = typedArray.getBoolean(R.styleable.TitleBar_leftVisible, false);

        // Every value has been copied into locals by this point; the array must not be read after
        // it is recycled.
        typedArray.recycle();

        // Text, colours and images are applied before the visibility flags, and setting text does
        // not change a view's visibility, so a hidden view stays hidden.
        setTitle(title);
        setSubtopic(titleSubtopic);
        setSubtopicTextColor(subtopicColorId);
        setSubtopicVisible(subtopicVisible);
        setRightText(rightText);
        setRightTextColor(rightTextColorId);
        setRightTextBackground(rightBgId);
        setRightIcon(rightIconId);
        // The backIcon visibility set here is replaced at the end of initViews only when
        // leftVisible is true.
        setBackVisible(backVisible);
        setRightTextVisible(rightTextVisible);
        setRightIconVisible(rightIconVisible);
        // linkVisible / leftVisible set to true hide the link view and the back icon
        linkView.setVisibility(destroyLinkView ? View.GONE : View.VISIBLE);
        if (destroyLeftTv) {
            // INVISIBLE, unlike the GONE used by setBackVisible(false), keeps the back icon's
            // layout space.
            backIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true sets the link view VISIBLE and false sets it GONE, the reverse of how the linkVisible
     * attribute is read in initViews.
     */
    public void setLinkVisible(boolean destroyLinkView) {
        if (destroyLinkView) {
            if (linkView.getVisibility() != View.VISIBLE) {
                linkView.setVisibility(View.VISIBLE);
            }
        } else {
            if (linkView.getVisibility() != View.GONE) {
                linkView.setVisibility(View.GONE);
            }
        }
    }
}
