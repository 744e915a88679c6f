/*
 * Callback for a detail click, handed a single string argument.
 */
package com.example.myzce.ui.fragment.personalfragment;

public interface OnItemDetailClick {
    void OnGetDetailClick(String str);
}
