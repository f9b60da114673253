/*
 * Edits the user's dating preferences one field at a time: it fetches the saved preferences on
 * start and writes them into the row TextViews, then each row tap opens a picker whose choice is
 * shown at once and sent to the server as a single key/value update. Age and height use a
 * two-wheel range picker driven by rangeType; the other rows use a single wheel picker driven by
 * pickerType. Hometown goes through a separate city picker whose result comes back as a
 * DatingDataEvent. onClick must set rangeType or pickerType before opening a picker, and each
 * selection handler must set updateKey before calling updateIntention, because these shared fields
 * carry the context from step to step.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.IntentionBean;
import com.norlavan.makefriends.event.DatingDataEvent;
import com.norlavan.makefriends.event.ScopeEvent;
import com.norlavan.makefriends.utils.DataUtils;
import com.norlavan.makefriends.view.ScopeWheelViewWindow;
import com.norlavan.makefriends.view.WheelViewWindow;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 交友意向
 */
public class FriendshipIntentionActivity extends BaseActivity {

	@BindView(R.id.titleBar)
	public TitleBar mTitleBar;
	@BindView(R.id.friendship_intention_age)
	public TextView ageTv;
	@BindView(R.id.friendship_intention_height)
	public TextView heightTv;
	@BindView(R.id.friendship_intention_income)
	public TextView incomeTv;
	@BindView(R.id.friendship_intention_education)
	public TextView educationTv;
	@BindView(R.id.friendship_intention_marriage)
	public TextView marriageTv;
	@BindView(R.id.friendship_intention_hometown)
	public TextView hometownTv;
	@BindView(R.id.friendship_intention_car)
	public TextView carTv;
	@BindView(R.id.friendship_intention_live)
	public TextView liveTv;
	@BindView(R.id.friendship_intention_smoking)
	public TextView smokingTv;
	@BindView(R.id.friendship_intention_drink)
	public TextView drinkTv;
	@BindView(R.id.friendship_intention_child)
	public TextView childTv;

	/**
	 * Holds the last fetched preferences; it stays null until the load succeeds, and while it is
	 * null bindIntention does nothing.
	 */
	public IntentionBean intention;
	/**
	 * Both picker windows are built lazily on first use and then reused, so their selection
	 * listeners are attached only once.
	 */
	public WheelViewWindow wheelWindow;
	public ScopeWheelViewWindow scopeWindow;

	/**
	 * Holds the server field name for the next updateIntention call; every caller assigns it just
	 * before sending.
	 */
	public String updateKey;
	public int rangeType;             //0 年龄   1 身高
	public int pickerType;            //0 身高 1 收入 2 学历 3 婚姻 7 车 8 房 9 烟 10 酒 11 子女状况

	public String provinceCode = "520000";
	public String cityCode = "350200";

	/**
	 * Holds the last wheel position picked for each field, starting at 0. Only applySelection sets
	 * these, so after a load the pickers match the row's current text instead.
	 */
	public int heightIndex, incomeIndex, educationIndex, marriageIndex, carIndex, liveIndex, smokingIndex, drinkIndex, childIndex;

	@Override
	public int getLayoutId() {
		return R.layout.activity_friendship_intention;
	}

	@Override
	public void initViewData(@Nullable Bundle savedInstanceState) {
		mTitleBar.bindActivity(this);
		// Loads before subscribing; this EventBus registration is paired with the unregister in
		// onDestroy.
		loadIntention();
		EventBus.getDefault().register(this);
	}

	/**
	 * Compares two numeric bounds where "0" means unlimited, and skips the check if either side is
	 * "0". Otherwise both must parse as integers. Example: ("30","25") shows a toast and returns
	 * false, while ("0","25") and ("20","30") return true.
	 */
	public final boolean isValidRange(String start, String end) {
		if (!"0".equals(start) && !"0".equals(end)) {         //不为“不限”时判断
			if (Integer.valueOf(start) > Integer.valueOf(end)) {
				ToastUtils.showShortToast("开始值不能大于结束值！");
				return false;
			}
		}
		return true;
	}

	public final void loadIntention() {
		RxHttp.get("dating/info/intention")
				.setTag(className)
				.asClass(IntentionBean.class)
				.to(RxLife.toMain(this))
				.subscribe(this::onIntentionLoaded, this::onIntentionError);
	}

	/**
	 * Stores the bean and refreshes every row from it.
	 */
	private void onIntentionLoaded(IntentionBean value) throws Throwable {
		dismissLoadingDialog();
		this.intention = value;
		bindIntention();
	}

	private void onIntentionError(Throwable throwable) throws Throwable {
		dismissLoadingDialog();
		HttpExceptionUtils.handleException(throwable);
	}

	/**
	 * Uses pickerType to find the row, remembers the chosen position, sets the server key and then
	 * sends the text. For a pickerType with no branch here, updateKey keeps its previous value.
	 */
	public final void applySelection(String result, int position) {
		if (pickerType == 1) {
			incomeTv.setText(result);
			incomeIndex = position;
			updateKey = "datingSalary";
		} else if (pickerType == 2) {
			educationTv.setText(result);
			educationIndex = position;
			updateKey = "datingEducation";
		} else if (pickerType == 3) {
			marriageTv.setText(result);
			marriageIndex = position;
			updateKey = "datingMarriage";
		} else if (pickerType == 7) {
			carTv.setText(result);
			carIndex = position;
			updateKey = "datingCarCondition";
		} else if (pickerType == 8) {
			liveTv.setText(result);
			liveIndex = position;
			updateKey = "datingHourseCondition";
		} else if (pickerType == 9) {
			smokingTv.setText(result);
			smokingIndex = position;
			updateKey = "datingSmoke";
		} else if (pickerType == 10) {
			drinkTv.setText(result);
			drinkIndex = position;
			updateKey = "datingDrink";
		} else if (pickerType == 11) {
			childTv.setText(result);
			childIndex = position;
			updateKey = "datingChildren";
		}
		updateIntention(result);
	}

	/**
	 * Fills the shared wheel with the option list for the current pickerType and chooses where the
	 * wheel starts. A non-empty row text wins and is matched by value; otherwise the remembered
	 * index is used.
	 */
	public final void fillWheelPicker(String result) {
		List<String> datas = new ArrayList<>();
		int position = 0;
		if (pickerType == 0) {
			datas.addAll(DataUtils.getHeights());
			// Index 0 counts as never picked, so height falls back to 175cm; indexOf gives -1 if
			// that entry is not in the list.
			if (heightIndex == 0)
				heightIndex = datas.indexOf("175cm");
			position = heightIndex;
		} else if (pickerType == 1) {
			datas.addAll(DataUtils.getIncomeRanges());
			position = incomeIndex;
		} else if (pickerType == 2) {
			datas.addAll(DataUtils.getEducationLevels());
			// Education follows the same fallback rule, using 本科.
			if (educationIndex == 0)
				educationIndex = datas.indexOf("本科");
			position = educationIndex;
		} else if (pickerType == 3) {
			datas.addAll(DataUtils.getMaritalStatuses());
			position = marriageIndex;
		} else if (pickerType == 7) {
			datas.addAll(DataUtils.getCarOptions());
			position = carIndex;
		} else if (pickerType == 8) {
			datas.addAll(DataUtils.getHousingOptions());
			position = liveIndex;
		} else if (pickerType == 9) {
			datas.addAll(DataUtils.getSmokingOptions());
			position = smokingIndex;
		} else if (pickerType == 10) {
			datas.addAll(DataUtils.getDrinkingOptions());
			position = drinkIndex;
		} else if (pickerType == 11) {
			datas.addAll(DataUtils.getChildrenOptions());
			position = childIndex;
		}
		// Every list gets 不限 as its header value, and updateIntention later turns that value into
		// an empty string.
		wheelWindow.setDataWithHeader(datas, "不限");

		if (!TextUtils.isEmpty(result)) {
			wheelWindow.setDefaultValue(result);
		} else {
			wheelWindow.setDefaultPosition(position);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void datingDataEvent(DatingDataEvent event) {
		if ("location".equals(event.type)) {
			updateKey = "datingLocation";
			updateIntention(event.value);
			hometownTv.setText(event.value);
		}
	}

	/**
	 * Writes the fetched preferences into the rows. Age and height arrive as "start-end" strings
	 * where 0 means unlimited, so "18-0" becomes "18岁-不限" and "0-180" becomes "不限-180cm". Both
	 * halves must be present after the split.
	 */
	public void bindIntention() {
		if (intention == null) return;

		String data = intention.getDatingAge();

		if (!TextUtils.isEmpty(data)) {
			String[] dataArray = data.split("-");

			String start = "0".equals(dataArray[0]) ? "不限" : dataArray[0] + "岁";
			String end = "0".equals(dataArray[1]) ? "不限" : dataArray[1] + "岁";
			ageTv.setText(MessageFormat.format("{0}-{1}", start, end));
		}

		data = intention.getDatingHeight();

		if (!TextUtils.isEmpty(data)) {
			String[] dataArray = data.split("-");
			String start = "0".equals(dataArray[0]) ? "不限" : dataArray[0] + "cm";
			String end = "0".equals(dataArray[1]) ? "不限" : dataArray[1] + "cm";
			heightTv.setText(MessageFormat.format("{0}-{1}", start, end));
		}

		// The remaining fields are shown exactly as the server sent them, with no reformatting.
		incomeTv.setText(intention.getDatingSalary());

		educationTv.setText(intention.getDatingEducation());

		marriageTv.setText(intention.getDatingMarriage());

		hometownTv.setText(intention.getDatingLocation());

		carTv.setText(intention.getDatingCarCondition());

		liveTv.setText(intention.getDatingHourseCondition());

		smokingTv.setText(intention.getDatingSmoke());

		drinkTv.setText(intention.getDatingDrink());

		childTv.setText(intention.getDatingChildren());
	}

	private void onWheelSelected(String result, int position) {
		applySelection(result, position);
	}

	/**
	 * Handles the range picker. A side whose scopeType is 0 becomes "0" (unlimited), the unit
	 * suffix is stripped, and the pair is checked before anything is shown or sent. Example: age
	 * 20岁 to unlimited sends "20-0" under datingAge, while the row shows the picker's own names.
	 * An invalid pair returns early and leaves the row text and the server value unchanged.
	 */
	private void onScopeSelected(ScopeEvent start, ScopeEvent end) {
		String startValue = start.scopeType == 0 ? "0" : start.scopeName;
		String endValue = end.scopeType == 0 ? "0" : end.scopeName;

		if (rangeType == 0) {
			updateKey = "datingAge";
			startValue = startValue.replace("岁", "");
			endValue = endValue.replace("岁", "");
			if (!isValidRange(startValue, endValue))
				return;
			ageTv.setText(MessageFormat.format("{0}-{1}", start.scopeName, end.scopeName));
		} else {
			updateKey = "datingHeight";
			startValue = startValue.replace("cm", "");
			endValue = endValue.replace("cm", "");
			if (!isValidRange(startValue, endValue))
				return;
			heightTv.setText(MessageFormat.format("{0}-{1}", start.scopeName, end.scopeName));
		}
		updateIntention(MessageFormat.format("{0}-{1}", startValue, endValue));
	}

	/**
	 * Reuses one wheel window for all single-choice rows. The row's hint becomes the title, so
	 * each row TextView needs a hint, and the row's current text seeds the default selection.
	 */
	public final void showWheelWindow(TextView textView) {
		if (wheelWindow == null) {
			wheelWindow = new WheelViewWindow(this);
			wheelWindow.setWheelViewListener(this::onWheelSelected);
		}
		wheelWindow.setTitle(textView.getHint().toString());
		String result = textView.getText().toString();
		fillWheelPicker(result);
		wheelWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public final void showScopePicker(TextView textView) {
		if (scopeWindow == null) {
			scopeWindow = new ScopeWheelViewWindow(this);
			scopeWindow.setWheelViewListener(this::onScopeSelected);
		}
		scopeWindow.setTitle(textView.getHint().toString());
		// rangeType chooses the age or the height list, so onClick must have set it already.
		if (rangeType == 0)
			scopeWindow.setData(DataUtils.getAges());
		else
			scopeWindow.setData(DataUtils.getHeights());
		// Seeds both wheels from the row's current text.
		scopeWindow.setDefaultValue(textView.getText().toString());
		scopeWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Sends one preference field under updateKey. An empty result sends nothing, and 不限 is sent as
	 * an empty string so the field is cleared. The loading dialog shown here is dismissed by
	 * either outcome handler.
	 */
	public final void updateIntention(String result) {
		if (TextUtils.isEmpty(result)) return;
		String value = "不限".equals(result) ? "" : result;
		showLoadingDialog("");
		RxHttp.postForm("dating/info/update")
				.setTag(className)
				.add(updateKey, value)
				.asClass(String.class)
				.to(RxLife.toMain(this))
				.subscribe(this::onUpdateSuccess, this::onUpdateError);
	}

	private void onUpdateSuccess(String value) throws Throwable {
		dismissLoadingDialog();
	}

	private void onUpdateError(Throwable throwable) throws Throwable {
		dismissLoadingDialog();
		HttpExceptionUtils.handleException(throwable);
	}

	@OnClick({R.id.friendship_intention_age_lay, R.id.friendship_intention_height_lay, R.id.friendship_intention_income_lay,
			R.id.friendship_intention_education_lay, R.id.friendship_intention_marriage_lay, R.id.friendship_intention_hometown_lay,
			R.id.friendship_intention_car_lay, R.id.friendship_intention_live_lay, R.id.friendship_intention_smoking_lay,
			R.id.friendship_intention_drink_lay, R.id.friendship_intention_child_lay})
	public void onClick(View view) {
		// Returns early when ClickDebouncer.isFastClick reports this view id, before any state is
		// changed.
		if (ClickDebouncer.isFastClick(view.getId())) return;
		if (view.getId() == R.id.friendship_intention_age_lay) {
			// The type is set before the picker opens because both the picker setup and its later
			// selection callback read it.
			rangeType = 0;
			showScopePicker(ageTv);
		} else if (view.getId() == R.id.friendship_intention_height_lay) {
			rangeType = 1;
			showScopePicker(heightTv);
		} else if (view.getId() == R.id.friendship_intention_income_lay) {
			pickerType = 1;
			showWheelWindow(incomeTv);
		} else if (view.getId() == R.id.friendship_intention_education_lay) {
			pickerType = 2;
			showWheelWindow(educationTv);
		} else if (view.getId() == R.id.friendship_intention_marriage_lay) {
			pickerType = 3;
			showWheelWindow(marriageTv);
		} else if (view.getId() == R.id.friendship_intention_hometown_lay) {
			// Hometown opens a city picker through an implicit intent with action 1. Its choice
			// comes back through datingDataEvent rather than as an activity result.
			Intent intent = new Intent("com.norlavan.denglin.CITY_PICKER");
			intent.putExtra("action", 1);
			startActivity(intent);
		} else if (view.getId() == R.id.friendship_intention_car_lay) {
			pickerType = 7;
			showWheelWindow(carTv);
		} else if (view.getId() == R.id.friendship_intention_live_lay) {
			pickerType = 8;
			showWheelWindow(liveTv);
		} else if (view.getId() == R.id.friendship_intention_smoking_lay) {
			pickerType = 9;
			showWheelWindow(smokingTv);
		} else if (view.getId() == R.id.friendship_intention_drink_lay) {
			pickerType = 10;
			showWheelWindow(drinkTv);
		} else if (view.getId() == R.id.friendship_intention_child_lay) {
			pickerType = 11;
			showWheelWindow(childTv);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
