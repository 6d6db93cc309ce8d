/*
 * Fills a RecyclerView with one ImageView per drawable id in logos, and reports the position of a
 * tapped picture through the Themes callback given at construction. The array is kept as passed,
 * so its length is the item count and row n shows logos[n]. The caller maps that position to a
 * theme.
 */
package com.lantavel.arabicKeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.arabicKeyboard.R;

/**
 * Shows the theme pictures; a click hands the item's position to Themes.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    public interface Themes {
        void setTheme(int position);
    }

    private final Context context;
    private final int[] logos;
    private final Themes themes;

    public CustomAdapter(Context context, int[] logos, Themes themes) {
        this.context = context;
        this.logos = logos;
        this.themes = themes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of R.layout.theme_item is cast to ImageView, so that layout's root must be an
        // ImageView or this throws ClassCastException.
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.logo.setImageResource(logos[position]);
        // The position is read when the click happens rather than captured at bind time, so a
        // holder rebound to another row reports the row it shows now.
        holder.logo.setOnClickListener(v -> themes.setTheme(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return logos.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;

        ViewHolder(ImageView logo) {
            super(logo);
            this.logo = logo;
        }
    }
}
