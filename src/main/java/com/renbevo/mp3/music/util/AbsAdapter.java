/*
 * Base adapter that shows an ArrayList of items as list rows, each backed by a holder subclass. In
 * getView, a recycled view supplies its holder through its tag; otherwise the subclass creates one
 * in onCreateViewHolder. The subclass then binds the row in onViewCreated. Each row click passes
 * the whole list and the row position to the registered OnClickItemListener.
 */
package com.renbevo.mp3.music.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class AbsAdapter<T, H extends ListViewHolder> extends BaseAdapter{

    protected ArrayList<T> objects;
    private OnClickItemListener listener;
    private Context mContext;


    public AbsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before setArrayList is
        // called.
        return objects != null ? objects.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // There is no null or range check, so a list must be set and the position must be below
        // getCount.
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListViewHolder holder;
        // A recycled row must carry its holder as its tag; a new holder's itemView becomes the
        // row.
        if (convertView != null) {
            holder = (ListViewHolder) convertView.getTag();
        } else {
            holder = onCreateViewHolder(parent);
            convertView = holder.itemView;
        }
        onViewCreated((H) holder, position);
        // The listener is rebound on every call so the captured position matches the row now
        // shown; the listener field is read at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(getList(), position);
            }
        });
        return convertView;
    }

    public abstract H onCreateViewHolder(ViewGroup parent);

    protected abstract void onViewCreated(H holder, int position);

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setArrayList(ArrayList<T> list) {
        this.objects = list;
    }

    public Context getContext() {
        return mContext;
    }

    public ArrayList<T> getList() {
        return objects;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    public interface OnClickItemListener<T> {
        void onClick(ArrayList<T> list, int pos);
    }

}
