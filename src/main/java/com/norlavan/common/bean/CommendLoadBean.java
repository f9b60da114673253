/*
 * A childless BaseNode that holds no data; getChildNode returns null, so it serves only as a
 * distinct node type in the tree.
 */
package com.norlavan.common.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class CommendLoadBean extends BaseNode {
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
