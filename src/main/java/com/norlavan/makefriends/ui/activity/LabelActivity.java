/*
 * Lets the user pick profile labels from a fixed list read from the lable.json asset,
 * pre-selecting any labels passed in the "labels" extra. A running count of selections is shown as
 * the user toggles labels. Confirming needs at least three labels, which are joined with commas
 * and sent as the "label" field. On success, launch action 1 posts the chosen labels as a
 * LabelEvent and any other action opens DatingActivity; either way this screen finishes.
 */
package com.norlavan.makefriends.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ReadAssetsFileUtil;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.event.LabelEvent;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class LabelActivity extends BaseActivity {

	@BindView(R.id.titleBar)
	public TitleBar mTitleBar;
	@BindView(R.id.lable_list)
	public LabelsView mLabelsView;
	@BindView(R.id.lable_num)
	public TextView lableNumTv;

	//启动动作
	public int launchAction;

	/**
	 * Changed only by the select-change listener: plus one on select, minus one on deselect.
	 */
	public int selectedCount = 0;

	public List<String> initialLabels = new ArrayList<>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_label;
	}

	@Override
	public void initViewData(@Nullable Bundle savedInstanceState) {
		// May be null when the extra is absent; loadLabels checks for that.
		initialLabels = getIntent().getStringArrayListExtra("labels");
		launchAction = getIntent().getIntExtra("action", 0);
		mTitleBar.bindActivity(this);
		mTitleBar.setRightText("确认");
		mTitleBar.setRightTextVisible(true);
		mTitleBar.setRightTextClickListener(this::onConfirmClick);

		mLabelsView.setOnLabelSelectChangeListener(this::onLabelSelectChanged);

		loadLabels();
	}


	private void onConfirmClick(View view) {
		List<String> labels = mLabelsView.getSelectLabelDatas();
		// More than two means at least three. Example: a, b and c are joined to "a,b,c".
		if (labels.size() > 2) {
			String text = ReadAssetsFileUtil.formatStringWithComma(labels, ",");
			LogUtils.e("com", text);
			saveLabels(text);
		} else {
			ToastUtils.showShortToast("标签最少选择3个");
		}
	}

	private void onLabelSelectChanged(TextView textView, Object data, boolean selected, int position) {
		if (selected) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		lableNumTv.setText(MessageFormat.format("我的标签({0}/10)", selectedCount));
	}

	public final void loadLabels() {
		String labelJson = ReadAssetsFileUtil.readAssetFile(this, "lable.json");
		List<String> mLabelList = GsonUtil.fromJson(labelJson, new TypeToken<ArrayList<String>>() {
		}.getType());
		mLabelsView.setLabels(mLabelList);

		// When no labels are passed in, the list is shown with nothing selected.
		if (initialLabels == null || initialLabels.size() <= 0) {
			return;
		}

		// Collects the positions of the passed-in labels in asset order, and stops once it has
		// found as many matches as there are passed labels. Example: passing [x, y] against [w, x,
		// y, z] gives [1, 2] and stops at index 2.
		List<Integer> selectedIndex = new ArrayList<>();
		for (int i = 0; i < mLabelList.size(); i++) {
			String label = mLabelList.get(i);
			if (initialLabels.contains(label)) {
				selectedIndex.add(i);
			}
			if (selectedIndex.size() == initialLabels.size()) {
				break;
			}
		}
		mLabelsView.setSelects(selectedIndex);
	}

	public final void saveLabels(String labels) {
		showLoadingDialog("");
		RxHttp.postForm("dating/info/update")
				.setTag(className)
				.add("label", labels)
				.asClass(String.class)
				.to(RxLife.toMain(this))
				.subscribe(value -> onLabelsSaved(labels, value), this::onSaveError);
	}

	/**
	 * param is the comma-joined string that was sent, split back into a list for the event; the
	 * response body is not used.
	 */
	private void onLabelsSaved(String param, String response) throws Throwable {
		dismissLoadingDialog();
		if (launchAction == 1) {
			EventBus.getDefault().post(new LabelEvent(Arrays.asList(param.split(","))));
		} else {
			openActivity(DatingActivity.class);
		}
		finish();
	}

	private void onSaveError(Throwable throwable) throws Throwable {
		dismissLoadingDialog();
		HttpExceptionUtils.handleException(throwable);
	}
}
