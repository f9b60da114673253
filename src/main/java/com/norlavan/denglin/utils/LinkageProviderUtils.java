/*
 * Supplies data for a two-level linked wheel picker. provideFirstData gives 13 first-level
 * entries, and linkageSecondData returns the second-level list for the selected first-level index.
 * The third level is hidden and always empty. Every find method returns 0, so any preselection
 * lands on the first entry of each column.
 */
package com.norlavan.denglin.utils;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinkageProviderUtils implements LinkageProvider {
    @NonNull
    @Override
    public List<?> linkageSecondData(int index) {
        // Despite its name, this holds the second-level list for the given first-level index;
        // cases 0 to 12 match the 13 first-level entries one for one.
        List<String> firstLevel;
        switch (index) {
            case 0: {
                // The second-level sizes for indexes 0 to 12 are 11, 14, 8, 14, 13, 9, 6, 9, 5,
                // 14, 3, 9 and 3; any change to provideFirstData must keep this switch in step.
                firstLevel = Arrays.asList("", "", "", "", "", "",
                        "", "", "", "", "");
                break;
            }
            case 1: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", "", "", "");
                break;
            }
            case 2: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "",
                        "", "");
                break;
            }
            case 3: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "",
                        "", "", "", "", "",
                        "", "", "");
                break;
            }
            case 4: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "",
                        "", "", "", "", "",
                        "", "");
                break;
            }
            case 5: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "",
                        "", "", "");
                break;
            }
            case 6: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "");
                break;
            }
            case 7: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "",
                        "", "", "");
                break;
            }
            case 8: {
                firstLevel = Arrays.asList("", "", "",
                        "", "");
                break;
            }
            case 9: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "",
                        "", "", "", "", "",
                        "", "", "");
                break;
            }
            case 10: {
                firstLevel = Arrays.asList("", "", "");
                break;
            }
            case 11: {
                firstLevel = Arrays.asList("", "", "",
                        "", "", "",
                        "", "", "");
                break;
            }
            case 12: {
                firstLevel = Arrays.asList("", "", "");
                break;
            }
            default:
                // An index outside 0 to 12 returns an empty list instead of an error.
                return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size list, so callers cannot add entries to it or remove
        // entries from it.
        return firstLevel;
    }

    @NonNull
    @Override
    public List<?> provideFirstData() {
        return Arrays.asList("", "", "", "",
                "", "", "",
                "", "", "", "", "", "");
    }

    @NonNull
    @Override
    public List<?> linkageThirdData(int firstIndex, int secondIndex) {
        // Returns empty data for every pair of indexes, which matches thirdLevelVisible returning
        // false.
        return new ArrayList<>();
    }

    @Override
    public boolean firstLevelVisible() {
        return true;
    }

    @Override
    public boolean thirdLevelVisible() {
        return false;
    }

    @Override
    public int findFirstIndex(Object item) {
        // Returns 0 whatever the item, so restoring an earlier selection by value always selects
        // the first entry.
        return 0;
    }

    @Override
    public int findSecondIndex(int index, Object item) {
        return 0;
    }

    @Override
    public int findThirdIndex(int firstIndex, int secondIndex, Object item) {
        return 0;
    }
}
