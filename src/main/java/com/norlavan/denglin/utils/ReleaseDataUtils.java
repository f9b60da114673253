package com.norlavan.denglin.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Label choices of the recruiting post form.
 */
public class ReleaseDataUtils {

    /**
     * Labels for a person introducing themselves (job seekers).
     */
    public static List<String> getFirstList() {
        return new ArrayList<>(Arrays.asList("吃苦耐劳", "认真负责", "经验丰富", "沟通能力强", "学习能力强",
                "有团队精神", "随时到岗", "可兼职", "可长期", "有驾照"));
    }

    /**
     * Labels for a service on offer.
     */
    public static List<String> getSecondList() {
        return new ArrayList<>(Arrays.asList("上门服务", "价格实惠", "经验丰富", "快速响应", "正规资质",
                "售后保障", "全天服务", "免费咨询", "可开发票", "口碑好"));
    }
}
