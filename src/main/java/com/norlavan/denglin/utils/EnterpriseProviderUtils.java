/*
 * Supplies the wheelpicker linkage widget with a two-level organization-type picker. The first
 * level has four categories, and each category has its own list of subtypes. The third level is
 * hidden and empty.
 */
package com.norlavan.denglin.utils;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//自定义提供的LinkageProvider类
public class EnterpriseProviderUtils implements LinkageProvider {

    @Override
    public boolean thirdLevelVisible() {
        return false;
    }

    @Override
    public boolean firstLevelVisible() {
        return true;
    }

    @NonNull
    @Override
    public List<?> provideFirstData() {
        // Each position here selects the second-level list returned by linkageSecondData for the same index.
        return Arrays.asList("政府", "企业", "媒体", "其他组织");
    }

    @NonNull
    @Override
    public List<?> linkageSecondData(int firstIndex) {
        // Indexes 0 to 3 match the four categories of provideFirstData in order: government,
        // enterprise, media and other organizations.
        switch (firstIndex) {
            case 0:
                // Arrays.asList lists are fixed-size, so callers can't add or remove items.
                return Arrays.asList("事业单位","政府机关");
            case 1:
                return Arrays.asList("有限责任公司",
                        "股份有限公司",
                        "个人独资企业",
                        "合伙企业",
                        "全民所有制企业",
                        "集体所有制企业",
                        "农民专业合作社",
                        "个体工商户");
            case 2:
                return Arrays.asList("事业单位媒体",
                        "电视广播",
                        "报刊",
                        "网络媒体",
                        "其他媒体");
            case 3:
                return Arrays.asList("基金会",
                        "社会团体",
                        "群众团体",
                        "民办非企业,学校,医院等",
                        "农村村民委员会",
                        "城市居民委员会",
                        "其他组织机构");
        }
        // Any index outside 0 to 3 yields an empty list rather than null.
        return new ArrayList<>();
    }



    @NonNull
    @Override
    public List<?> linkageThirdData(int firstIndex, int secondIndex) {

        // No third level, so each call returns a new empty list.
        return new ArrayList<>();
    }

    @Override
    public int findFirstIndex(Object firstItem) {
        // findFirstIndex, findSecondIndex and findThirdIndex always return 0, whatever item is passed.
        return 0;
    }

    @Override
    public int findSecondIndex(int firstIndex, Object secondItem) {
        return 0;
    }

    @Override
    public int findThirdIndex(int firstIndex, int secondIndex, Object thirdItem) {
        return 0;
    }

}
