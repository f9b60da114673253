/*
 * Callback from OrganizationMessageInputFragment. When a message is sent, it shows the detail
 * screen's loading dialog. On dismiss, it clears that screen's inputFragment and hides the dialog.
 * Input changes are ignored.
 */
package com.norlavan.denglin.ui.activity;

import com.norlavan.denglin.ui.fragment.OrganizationMessageInputFragment;

class OrganizationContactDetailsActivity$1
    implements OrganizationMessageInputFragment.OnDisMissCallBack {
  /**
   * Must be set before any callback fires, since every callback passes it to the static helpers.
   */
  public OrganizationContactDetailsActivity activity;

  @Override
  public void onSend() {
    OrganizationContactDetailsActivity.showProgress(activity, "");
  }

  @Override
  public void onInputChanged(String msg) {
  }

  @Override
  public void onDismiss() {
    OrganizationContactDetailsActivity.setInputFragment(activity, null);
    OrganizationContactDetailsActivity.hideProgress(activity);
  }
}
