/*
 * Rebuilds the local three-level category tree from the server as a persisted, network-requiring
 * job. onRun blocks while it fetches the top level. saveTopCategories clears every stored category
 * and saves that level under parent code 0. It then fetches each top entry's second level, which
 * is saved under the top code. Each second-level entry with a non-empty triple field then has its
 * third level fetched and saved under its own code. Every request uses setSync and blockingFirst,
 * so the whole tree is fetched one call at a time on the job's thread. Any throw ends the job
 * without a retry.
 */
package com.norlavan.denglin.jobqueue;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.im.db.DBCategoryUtils;

import java.util.List;

import rxhttp.RxHttp;

public class CategoryJob extends Job {
  public static final int PRIORITY = 3;

  public CategoryJob() {
    super(new Params(PRIORITY).requireNetwork().persist());
  }

  /**
   * Saves the second-level list under its top-level parent code. A null or empty list saves
   * nothing and fetches nothing deeper.
   */
  private void saveSecondCategories(int code, List<CategoryBean> categoryBeans) throws Throwable {
    if (categoryBeans != null && categoryBeans.size() > 0) {
      DBCategoryUtils.getInstance().saveCategories(categoryBeans, code);
      for (CategoryBean bean : categoryBeans) {
        if (!TextUtils.isEmpty(bean.getTripleCategoryField())) {
          fetchTripleCategories(code, bean.getCode());
        }
      }
    }
  }

  public static void saveTripleCategories(
      int code, List<CategoryBean> categoryBeans) throws Throwable {
    if (categoryBeans != null && categoryBeans.size() > 0) {
      DBCategoryUtils.getInstance().saveCategories(categoryBeans, code);
    }
  }

  /**
   * The table is cleared before anything else, so an empty or null top-level response leaves no
   * categories stored. A failure part-way through leaves only the levels saved so far.
   */
  private void saveTopCategories(List<CategoryBean> categoryBeans) throws Throwable {
    DBCategoryUtils.getInstance().clearCategories();
    if (categoryBeans != null && categoryBeans.size() > 0) {
      DBCategoryUtils.getInstance().saveCategories(categoryBeans, 0);
      for (CategoryBean bean : categoryBeans) {
        fetchSecondCategories(bean.getCode());
      }
    }
  }

  @Override
  public void onAdded() {
  }

  @Override
  public void onRun() throws Throwable {
    saveTopCategories(RxHttp.get("derby-info/category")
        .setSync()
        .asList(CategoryBean.class)
        .blockingFirst());
  }

  @Override
  public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount,
      int maxRunCount) {
    // A failure is never retried, which sends the job straight to onCancel.
    return new RetryConstraint(false);
  }

  @Override
  public void onCancel(int cancelReason, @Nullable Throwable throwable) {
    LogUtils.error("CategoryJob", throwable.getMessage());
    // Drops the stored "category_info_time" value after a failed run.
    MMKVUtils.remove("category_info_time");
  }

  public final void fetchSecondCategories(int code) throws Throwable {
    saveSecondCategories(code, RxHttp.get("derby-info/second-category")
        .setSync()
        .add("categoryCode", code)
        .asList(CategoryBean.class)
        .blockingFirst());
  }

  /**
   * The request carries both the top-level and the second-level codes, but the result is stored
   * under the second-level code only.
   */
  public final void fetchTripleCategories(int firstlevelCode, int code) throws Throwable {
    saveTripleCategories(code, RxHttp.get("derby-info/triple-category")
        .setSync()
        .add("categoryCode", firstlevelCode)
        .add("secondaryCategoryCode", code)
        .asList(CategoryBean.class)
        .blockingFirst());
  }
}
