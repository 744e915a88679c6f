/*
 * Callback that receives the CustomItem the user clicked.
 */
package com.example.myzce.library.popupwindow;

public interface OnItemClickListener {
    void click(CustomItem item);
}
