/*
 * Builds a bottom-anchored dialog whose rows are created from a stored list each time it is shown.
 * builder() must run before the setters or show(), since they use the dialog and row container it
 * creates.
 */
package com.galdarix.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.cabinet.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of choices with a cancel row: builder() makes the dialog, addSheetItem adds rows
 * in order, show() displays them. A tapped row closes the sheet and reports its 1-based position.
 */
public class ActionSheetDialog {

    /**
     * Row text colours as hex strings for Color.parseColor.
     */
    public enum SheetItemColor {
        White("#FFFFFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    /**
     * Both null until builder() has run.
     */
    private Dialog dialog;
    private LinearLayout contentLayout;
    /**
     * Items persist across show() calls; nothing removes them.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.action_sheet_content);
        TextView cancel = (TextView) view.findViewById(R.id.action_sheet_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row only closes the dialog; no item listener is called.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        // The title feature must be dropped before setContentView, or the request throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as its rows, pinned to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(name, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt from the list on every show(), so calling it again does not duplicate
        // them, and it picks up items added since.
        contentLayout.removeAllViews();
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Positions count from 1: the third item added reports 3.
            final int which = i + 1;
            final SheetItem item = sheetItemList.get(i);
            // Inflating against the container with attach false gives the row the container's
            // layout params; addView below attaches it.
            TextView row = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.action_sheet_dialog_item, contentLayout, false);
            row.setText(item.name);
            row.setTextColor(Color.parseColor(item.color.getColor()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes first; a null listener makes the row only close it.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            contentLayout.addView(row);
        }
        dialog.show();
    }

    /**
     * One row's label, colour and click listener, as passed to addSheetItem.
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
