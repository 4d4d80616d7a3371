// Replacement of BaseRecyclerViewAdapterHelper 2.x MultiItemEntity (com.chad.library, not served):
// a row of a BaseMultiItemQuickAdapter names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
