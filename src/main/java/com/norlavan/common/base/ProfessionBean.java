package com.norlavan.common.base;

import java.io.Serializable;
import java.util.List;

/**
 * Profession group read from the profession.json asset: its title and the professions under it.
 * select marks the group shown on the right and is not part of the asset.
 */
public class ProfessionBean implements Serializable {
    private String title;
    private List<String> subTitle;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public List<String> getSubTitle() {
        return subTitle;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
