/*
 * Connects FriendshipIntentionActivity to its inflated layout. The constructor finds each required
 * view by id and stores it in the activity's fields, then gives every preference row a click
 * listener that forwards to activity.onClick. The row views are also kept here so unbind can
 * detach those listeners later. unbind reverses the constructor and may run only once; afterwards
 * the activity's view fields are null and must not be used.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;

public class FriendshipIntentionActivity_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared by unbind; a null value marks the binding as already
	 * released.
	 */
	public FriendshipIntentionActivity activity;

	/**
	 * Row containers are kept only so unbind can remove their listeners.
	 */
	public View ageLayView;
	public View heightLayView;
	public View incomeLayView;
	public View educationLayView;
	public View marriageLayView;
	public View hometownLayView;
	public View carLayView;
	public View liveLayView;
	public View smokingLayView;
	public View drinkLayView;
	public View childLayView;

	@UiThread
	public FriendshipIntentionActivity_ViewBinding(FriendshipIntentionActivity activity, View source) {
		this.activity = activity;
		activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
		activity.ageTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_age, "field 'ageTv'", TextView.class);
		activity.heightTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_height, "field 'heightTv'", TextView.class);
		activity.incomeTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_income, "field 'incomeTv'", TextView.class);
		activity.educationTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_education, "field 'educationTv'", TextView.class);
		activity.marriageTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_marriage, "field 'marriageTv'", TextView.class);
		activity.hometownTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_hometown, "field 'hometownTv'", TextView.class);
		activity.carTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_car, "field 'carTv'", TextView.class);
		activity.liveTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_live, "field 'liveTv'", TextView.class);
		activity.smokingTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_smoking, "field 'smokingTv'", TextView.class);
		activity.drinkTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_drink, "field 'drinkTv'", TextView.class);
		activity.childTv = Utils.findRequiredViewAsType(source, R.id.friendship_intention_child, "field 'childTv'", TextView.class);

		// Each row is looked up as a plain View because only its click matters. The anonymous
		// listener captures the constructor parameter, not the field, so clearing the field alone
		// would not release the activity.
		ageLayView = Utils.findRequiredView(source, R.id.friendship_intention_age_lay, "method 'onClick'");
		// DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view,
		// and onClick then tells the rows apart by id.
		ageLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		heightLayView = Utils.findRequiredView(source, R.id.friendship_intention_height_lay, "method 'onClick'");
		heightLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		incomeLayView = Utils.findRequiredView(source, R.id.friendship_intention_income_lay, "method 'onClick'");
		incomeLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		educationLayView = Utils.findRequiredView(source, R.id.friendship_intention_education_lay, "method 'onClick'");
		educationLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		marriageLayView = Utils.findRequiredView(source, R.id.friendship_intention_marriage_lay, "method 'onClick'");
		marriageLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		// The hometown row is wired the same way; onClick is what sends it to the city picker
		// instead of a wheel.
		hometownLayView = Utils.findRequiredView(source, R.id.friendship_intention_hometown_lay, "method 'onClick'");
		hometownLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		carLayView = Utils.findRequiredView(source, R.id.friendship_intention_car_lay, "method 'onClick'");
		carLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		liveLayView = Utils.findRequiredView(source, R.id.friendship_intention_live_lay, "method 'onClick'");
		liveLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		smokingLayView = Utils.findRequiredView(source, R.id.friendship_intention_smoking_lay, "method 'onClick'");
		smokingLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		drinkLayView = Utils.findRequiredView(source, R.id.friendship_intention_drink_lay, "method 'onClick'");
		drinkLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});

		childLayView = Utils.findRequiredView(source, R.id.friendship_intention_child_lay, "method 'onClick'");
		childLayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		FriendshipIntentionActivity target = this.activity;
		// A second call throws, because the first call nulls this reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;
		// Nulling the activity's fields drops its references to the views, so any later use of
		// them by the activity would throw a NullPointerException.
		target.mTitleBar = null;
		target.ageTv = null;
		target.heightTv = null;
		target.incomeTv = null;
		target.educationTv = null;
		target.marriageTv = null;
		target.hometownTv = null;
		target.carTv = null;
		target.liveTv = null;
		target.smokingTv = null;
		target.drinkTv = null;
		target.childTv = null;

		// Removing each listener breaks the link from view to activity, since the listeners hold
		// the activity; the view reference is dropped after that.
		this.ageLayView.setOnClickListener(null);
		this.ageLayView = null;
		this.heightLayView.setOnClickListener(null);
		this.heightLayView = null;
		this.incomeLayView.setOnClickListener(null);
		this.incomeLayView = null;
		this.educationLayView.setOnClickListener(null);
		this.educationLayView = null;
		this.marriageLayView.setOnClickListener(null);
		this.marriageLayView = null;
		this.hometownLayView.setOnClickListener(null);
		this.hometownLayView = null;
		this.carLayView.setOnClickListener(null);
		this.carLayView = null;
		this.liveLayView.setOnClickListener(null);
		this.liveLayView = null;
		this.smokingLayView.setOnClickListener(null);
		this.smokingLayView = null;
		this.drinkLayView.setOnClickListener(null);
		this.drinkLayView = null;
		this.childLayView.setOnClickListener(null);
		this.childLayView = null;
	}
}
