/*
 * Collects a feedback text, a chosen category and an optional phone number, then posts them as a
 * form and closes the screen on success. initViewData picks one of two category sets based on the
 * title extra and records the tapped category in type. submitFeedback checks type and content
 * before sending. Both callbacks close the loading dialog.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;

public class FeedbackActivity extends BaseActivity {

  @BindView(R.id.titleBar)
  public TitleBar mTitleBar;

  @BindView(R.id.feedback_content)
  public AppCompatEditText contentEd;

  @BindView(R.id.feedback_count)
  public TextView countTv;

  @BindView(R.id.feedback_phone)
  public EditText phoneEd;

  @BindView(R.id.feedback_label)
  public LabelsView mLabelsView;

  public List<String> labels = new ArrayList<>();
  public String type;

  @Override
  public int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  public void initViewData(@Nullable Bundle savedInstanceState) {
    String title = getIntent().getStringExtra("title");
    // A non-empty title extra replaces the screen title and also selects the first category set.
    // Without it, the complaint and report set is used.
    if (!TextUtils.isEmpty(title)) {
      mTitleBar.setTitle(title);
      labels.add("功能故障");
      labels.add("产品建议");
      labels.add("其他问题");
    } else {
      labels.add("我要投诉");
      labels.add("我要举报");
      labels.add("其他问题");
    }

    mTitleBar.bindActivity(this);

    contentEd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter is refreshed from the new length on every change, so typing five characters
        // shows 5/300.
        countTv.setText(MessageFormat.format("{0}/300", s.length()));
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    mLabelsView.setLabels(labels);

    mLabelsView.setOnLabelClickListener((label, data, position) -> {
      // type stays null until a label is tapped, and submitFeedback rejects a null type with a
      // toast.
      type = (String) data;
    });
  }

  @OnClick({R.id.feedback_btn})
  public void onClick(View v) {
    // The debounce check runs before the id check, so a fast repeat click is dropped whichever
    // view it came from.
    if (ClickDebouncer.isFastClick(v.getId())) return;
    if (v.getId() == R.id.feedback_btn) {
      submitFeedback();
    }
  }

  public final void submitFeedback() {
    if (TextUtils.isEmpty(type)) {
      ToastUtils.showShortToast("请选择类型");
      return;
    }

    String content = contentEd.getText().toString();
    if (TextUtils.isEmpty(content)) {
      ToastUtils.showShortToast(contentEd.getHint().toString());
      return;
    }

    String phone = phoneEd.getText().toString();

    showLoadingDialog("");

    Map<String, String> params = new HashMap<>();
    params.put("type", type);
    params.put("content", content);
    // The phone number is optional. An empty field leaves contactPhone out of the form rather than
    // sending an empty value.
    if (!TextUtils.isEmpty(phone)) {
      params.put("contactPhone", phone);
    }

    ((RxHttpFormParam) RxHttp
        .postForm("advice/add")
        .setTag(requestTag))
        .addAll(params)
        .asClass(String.class)
        .to(RxLife.toMain(this))
        .subscribe(this::onSubmitSuccess, this::onSubmitError);
  }

  /**
   * Called on the main thread through RxLife.toMain, which also ties the request to this
   * activity's lifecycle. The loading dialog shown before sending is closed on both the success
   * and the error path.
   */
  private void onSubmitSuccess(String response) throws Throwable {
    dismissLoadingDialog();
    ToastUtils.showShortToast("提交成功，等待客服处理。");
    finish();
  }

  private void onSubmitError(Throwable error) throws Throwable {
    dismissLoadingDialog();
    HttpExceptionUtils.handleException(error);
  }

}
