/*
 * Maps one flat RecyclerView position range onto three consecutive sections whose sizes come from
 * the subclass's count hooks, which are asked again on every call. getItemViewType picks the
 * section for a position. onCreateViewHolder routes that type to the matching create hook.
 * onBindViewHolder shifts the position so each bind hook counts from zero.
 */
package com.renbevo.mp3.music.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter of three sections in a row: header items, content items and footer items. Subclasses
 * create and bind each section's rows; the position handed to a bind hook counts from the start
 * of its own section.
 */
public abstract class AbsMutilAdapter extends AbsRecyclerViewAdapter {
    /**
     * These section ids are the view types. RecyclerView reuses holders only within one type, so a
     * header holder is never handed to a content or footer row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_FOOTER = 2;

    public AbsMutilAdapter(Context context) {
        super(context);
    }

    protected abstract int getHeaderItemCount();

    protected abstract int getContentItemCount();

    protected abstract int getFooterItemCount();

    protected abstract RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindViewContentItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindViewFooterItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderItemCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        // Example with 2 headers, 5 content items and 1 footer: positions 0–1 are headers, 2–6 are
        // content (6 < 7), and 7 is the footer. Any position at or past headers + contents falls
        // to the footer.
        return position < headers + getContentItemCount() ? TYPE_CONTENT : TYPE_FOOTER;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderItemViewHolder(parent, viewType);
            case TYPE_CONTENT:
                return onCreateContentItemViewHolder(parent, viewType);
            // Any type other than header or content builds a footer, matching the fallback in
            // getItemViewType.
            default:
                return onCreateFooterItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The base class's bind runs before the section hook, so whatever the hook sets on the
        // holder comes after it.
        super.onBindViewHolder(holder, position);
        int headers = getHeaderItemCount();
        int contents = getContentItemCount();
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindViewHeaderItemViewHolder(holder, position);
                break;
            case TYPE_CONTENT:
                // Example: with 2 headers, position 4 binds content index 2.
                onBindViewContentItemViewHolder(holder, position - headers);
                break;
            default:
                // Example: with 2 headers and 5 content items, position 7 binds footer index 0.
                onBindViewFooterItemViewHolder(holder, position - headers - contents);
                break;
        }
    }
}
