/*
 * Supplies a fixed number of square items to a Gallery. For each position it builds a new TextView
 * whose background is the drawable named prefix followed by the position, and whose text is that
 * position. getItem returns the same name string that getView uses for the lookup.
 */
package com.telvivo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * The items of Editor's menu list: item p shows the drawable prefix + p with its number on it.
 */
public class ListAdapter extends BaseAdapter {

    private Context _Context;
    private int _Count;
    private String _Prefix;

    public ListAdapter(Context context, int count, String prefix) {
        _Context = context;
        _Count = count;
        _Prefix = prefix;
    }

    @Override
    public int getCount() {
        return _Count;
    }

    @Override
    public Object getItem(int position) {
        return _Prefix + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call; convertView is never reused.
        TextView item = new TextView(_Context);
        // 64 dp converted to pixels: on a density-2 screen each item is 128 pixels square.
        int size = (int) (64 * _Context.getResources().getDisplayMetrics().density);
        item.setLayoutParams(new Gallery.LayoutParams(size, size));
        // When no drawable matches, getIdentifier returns 0, and setting background resource 0
        // leaves the item without a background.
        item.setBackgroundResource(_Context.getResources().getIdentifier(_Prefix + position,
                "drawable", _Context.getPackageName()));
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        // The black shadow keeps the white number readable on light drawables.
        item.setShadowLayer(3, 0, 0, Color.BLACK);
        item.setText(String.valueOf(position));
        return item;
    }
}
