/*
 * Builds the option lists for the profile pickers. Numeric ranges (height, weight, age) are
 * generated in loops into new ArrayLists, and fixed choices come back as Arrays.asList views or,
 * for children, an ArrayList. Each call returns a new list. The Arrays.asList results are
 * fixed-size, so a caller that inserts a header entry needs one of the ArrayList results.
 */
package com.norlavan.makefriends.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一些假数据
 */
public class DataUtils {

    /**
     * 获取身高数据
     */
    public static List<String> getHeights(){
        List<String> heights = new ArrayList<>();

        // One buffer is reused across iterations, and setLength(0) clears it so each entry holds
        // only the current number and unit.
        StringBuffer buffer = new StringBuffer();
        // Covers 140 to 222 inclusive, which is 83 entries; for example, i=140 gives 140cm.
        for(int i = 140;i < 223;i ++){
            buffer.setLength(0);
            buffer.append(i);
            buffer.append("cm");
            heights.add(buffer.toString());
        }
        return heights;
    }

    /**
     * 获取体重数据
     */
    public static List<String> getWeights(){
        List<String> heights = new ArrayList<>();

        StringBuffer buffer = new StringBuffer();
        // Covers 30 to 129, which is 100 entries. The two ends get open-ended suffixes, so 30
        // becomes 30kg以下 and 129 becomes 129kg以上, while 31 stays plain 31kg.
        for(int i = 30;i < 130;i ++){
            buffer.setLength(0);
            buffer.append(i);

            if(i == 30){
                buffer.append("kg以下");

            }else if(i == 129){
                buffer.append("kg以上");

            }else{
                buffer.append("kg");

            }
            heights.add(buffer.toString());
        }
        return heights;
    }

    /**
     * 获取星座数据
     */
    public static List<String> getZodiacSigns(){
        // This is a fixed-size list backed by the array: set works, but add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList("白羊座 (3.21-4.19)","金牛座 (4.20-5.20)","双子座 (5.21-6.21)","巨蟹座 (6.22-7.22)",
                "狮子座 (7.23-8.22)","处女座 (8.23-9.22)","天秤座 (9.23-10.23)","天蝎座 (10.24-11.22)",
                "射手座 (11.23-12.21)","摩羯座 (12.22-1.19)","水瓶座 (1.20-2.18)","双鱼座 (2.19-3.20)");
    }

    /**
     * 获取民族数据
     */
    public static List<String> getEthnicGroups(){
        return Arrays.asList("汉族","壮族","满族","回族","苗族","维吾尔族","土家族","彝族","蒙古族","藏族","布依族",
                "侗族","瑶族","朝鲜族","白族","哈尼族","哈萨克族","黎族","傣族","畲族","傈僳族","仡佬族","东乡族","高山族",
                "拉祜族","水族","佤族","纳西族","羌族","土族","仫佬族","锡伯族","柯尔克孜族","达斡尔族","景颇族",
                "毛南族","撒拉族","布朗族","塔吉克族","阿昌族","普米族","鄂温克族","怒族","京族","基诺族","德昂族",
                "保安族","俄罗斯族","裕固族","乌孜别克族","门巴族","鄂伦春族","独龙族","塔塔尔族","赫哲族","珞巴族");
    }

    /**
     * 婚恋状态
     */
    public static List<String> getMaritalStatuses() {
        return Arrays.asList("未婚","已婚","离异","丧偶");
    }

    /**
     * 月收入
     */
    public static List<String> getIncomeRanges() {
        return Arrays.asList("5千以下","5千~1万","1万~1.5万","1.5万~3万","3万~5万","5万以上");
    }

    /**
     * 教育程度
     */
    public static List<String> getEducationLevels() {
        return Arrays.asList("初中及以下","中专","高中","大专","本科","硕士及以上");
    }

    /**
     * 房子
     */
    public static List<String> getHousingOptions() {
        return  Arrays.asList("租房","住宿舍","已购房","和家人一起住","打算结婚后在购房");
    }

    /**
     * 车子
     */
    public static List<String> getCarOptions() {
        return  Arrays.asList("已买车","未买车");
    }

    /**
     * 是否有孩子的选项
     */
    public static List<String>getChildrenOptions(){
        // Built as an ArrayList, unlike the other fixed choices here, so the result can grow.
        List<String> optionsItems = new ArrayList<>();
        optionsItems.add("没有孩子");
        optionsItems.add("有孩子且和孩子一起住");
        optionsItems.add("有孩子且偶尔一起住");
        optionsItems.add("有孩子但不在身边");
        return optionsItems;
    }

    /**
     * 是否喝酒
     */
    public static List<String> getDrinkingOptions(){
        return Arrays.asList("不喝酒","稍微喝一点酒","就喝的很多","社交场合会喝酒");
    }

    /**
     * 是否抽烟
     */
    public static List<String> getSmokingOptions(){
        return Arrays.asList("不吸烟","稍微抽一点","抽的多","特定场合抽");
    }

    /**
     * 年龄
     */
    public static List<String> getAges(){

        List<String> options = new ArrayList<>();

        StringBuffer buffer = new StringBuffer();
        // Covers 18 to 109 inclusive, which is 92 entries, from 18岁 to 109岁.
        for(int i = 18 ;i < 110;i ++){
            buffer.setLength(0);
            buffer.append(i);
            buffer.append("岁");

            options.add(buffer.toString());
        }

        return options;
    }

    /**
     * 身份认证的状态
     */
    public static List<String> getAuthStatuses(){
        return Arrays.asList("已认证");
    }

}
