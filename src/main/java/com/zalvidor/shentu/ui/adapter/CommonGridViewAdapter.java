/*
 * Builds one centred TextView per title for a grid. It tracks at most one selected position, which
 * is drawn with the selected background and text colour. Colours arrive as strings and are parsed
 * once in the constructor. Text size and cell height go through UIUtil, which scales the design
 * values.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells with a title each; the selected cell has its own background and text colour. Text size and
 * cell height are in the 1280x720 design.
 */
public class CommonGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final int bgImage;
    private final int selectedBgImage;
    private final int textColor;
    private final int selectedTextColor;
    private final int textSize;
    private final int itemHeight;
    private final List<String> titles = new ArrayList<>();
    /**
     * The value -1 means no cell is selected; a position past the end also highlights nothing.
     */
    private int selectItem = -1;

    public CommonGridViewAdapter(Context context, int bgImage, int selectedBgImage, String textColor, String selectedTextColor, int textSize, int itemHeight) {
        this.context = context;
        this.bgImage = bgImage;
        this.selectedBgImage = selectedBgImage;
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as an
        // empty one, so the constructor fails too.
        this.textColor = Color.parseColor(textColor);
        this.selectedTextColor = Color.parseColor(selectedTextColor);
        this.textSize = textSize;
        this.itemHeight = itemHeight;
    }

    public void addTitle(String title) {
        titles.add(title);
    }

    public void clear() {
        titles.clear();
        // Clearing resets the selection but does not call notifyDataSetChanged; the grid redraws
        // at the next setSelectItem or notify.
        selectItem = -1;
    }

    // -1 selects none
    public void setSelectItem(int position) {
        selectItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs are not stable once titles change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view was made here, so the size, gravity and height are set up once, only
        // on creation.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            UIUtil.setTextSize(tv, textSize);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The height is applied after the layout params are set, so it works on params that
            // already exist.
            UIUtil.setVisibleHeight(tv, itemHeight);
        }
        // Text, colour and background are set on every call, because a recycled view still shows
        // the cell it last held.
        boolean selected = position == selectItem;
        tv.setText(titles.get(position));
        tv.setTextColor(selected ? selectedTextColor : textColor);
        tv.setBackgroundResource(selected ? selectedBgImage : bgImage);
        return tv;
    }
}
