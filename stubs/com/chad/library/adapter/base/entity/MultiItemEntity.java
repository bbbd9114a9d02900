/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served in that API generation:
 * a row entity that tells BaseMultiItemQuickAdapter which row layout it takes.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The row type; BaseMultiItemQuickAdapter looks up the layout added for it with addItemType. */
    int getItemType();
}
