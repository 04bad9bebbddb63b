/*
 * Shows the native ads in a RecyclerView. onCreateViewHolder makes a white TextView sized to a
 * share of the parent's width, and onBindViewHolder fills it with the ad's title and body on two
 * lines. The list is held by reference, so after it changes the adapter's notify methods must be
 * called for the rows to update.
 */
package com.helper;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

/**
 * The native ad strip: each ad's title and text, perPage ads to the strip's width.
 */
public class NativeAdsAdapter extends RecyclerView.Adapter<NativeAdsAdapter.Holder> {

    private Context _Context;
    private ArrayList<NativeAd> _Ads;
    private int _PerPage;

    /**
     * Holds no view references; onBindViewHolder casts itemView back to TextView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public NativeAdsAdapter(Context context, ArrayList<NativeAd> ads, int perPage) {
        _Context = context;
        _Ads = ads;
        _PerPage = perPage;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(_Context);
        // Item width is the parent's current width divided by perPage: a 1080-pixel parent with
        // perPage 3 gives 360-pixel items. A parent not yet measured has width 0, which gives
        // 0-wide items, and a perPage of 0 throws ArithmeticException.
        item.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() / _PerPage,
                ViewGroup.LayoutParams.MATCH_PARENT));
        item.setTextColor(Color.WHITE);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NativeAd ad = _Ads.get(position);
        ((TextView) holder.itemView).setText(ad.getAdTitle() + "\n" + ad.getAdBody());
    }

    @Override
    public int getItemCount() {
        return _Ads.size();
    }
}
