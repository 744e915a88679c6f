/*
 * Builds a dialog pinned to the bottom edge and as wide as the screen, whose body is a single
 * LinearLayout filled with tappable text rows. Callers chain layout and orientation first and then
 * inflateMenu, because inflateMenu reads the layout mode as it adds each row, and later changes do
 * not touch rows already added.
 */
package com.example.myzce.library.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;

import com.example.myzce.R;
import com.example.myzce.data.ToolBarBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu dialog at the bottom of the screen. Its items are those of a menu resource followed by the
 * page's menu entries; tapping one passes it to the listener and closes the dialog.
 */
public class CustomBottomDialog extends Dialog {
    /**
     * layout(LIST): each item takes a whole row; layout(GRID): items keep their own width.
     */
    public static final int GRID = 0;
    public static final int LIST = 1;

    private final LinearLayout mContainer;
    private int mLayout = LIST;

    public CustomBottomDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setContentView(mContainer);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Matching the parent width and wrapping the height makes the dialog span the screen
            // and grow only as tall as its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * This only affects rows added by later inflateMenu calls.
     */
    public CustomBottomDialog layout(int layout) {
        mLayout = layout;
        return this;
    }

    /**
     * LinearLayout.HORIZONTAL (0) or LinearLayout.VERTICAL (1).
     */
    public CustomBottomDialog orientation(int orientation) {
        mContainer.setOrientation(orientation);
        return this;
    }

    public CustomBottomDialog inflateMenu(int menuRes, List<ToolBarBeans.Menu> menus, final OnItemClickListener listener) {
        List<CustomItem> items = new ArrayList<>();
        // The MenuBuilder serves only as a Menu to inflate the resource into so its item titles
        // can be read; resource items get a null url.
        Menu menu = new MenuBuilder(getContext());
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            items.add(new CustomItem(String.valueOf(menu.getItem(i).getTitle()), null));
        }
        if (menus != null) {
            for (ToolBarBeans.Menu m : menus) {
                items.add(new CustomItem(m.getTitle(), m.getUrl()));
            }
        }
        // 16 dp in pixels, truncated to an int; at density 2.75 this is 44.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        // Each call appends its rows after any rows already in the container.
        for (final CustomItem item : items) {
            TextView textView = new TextView(getContext());
            textView.setText(item.getTitle());
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click(item);
                    }
                    // The dialog closes after the listener runs, and also when no listener was
                    // given.
                    dismiss();
                }
            });
            // LIST rows span the container; GRID rows wrap their text.
            boolean fill = mLayout == LIST;
            mContainer.addView(textView, new LinearLayout.LayoutParams(
                    fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }
}
