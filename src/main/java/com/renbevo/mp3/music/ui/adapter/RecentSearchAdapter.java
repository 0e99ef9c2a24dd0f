/*
 * Shows recent search keywords, each with a delete icon. Tapping the icon deletes the keyword from
 * the database by id and removes it from the list; tapping the text runs a search for it through
 * TabSearch's shared instance. The adapter opens its own DataHelper and edits the caller's list in
 * place, so removals change that list too.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.retrofit.pojo.keywords.Data;
import com.renbevo.mp3.music.ui.tab.TabSearch;

import java.util.List;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.MyViewHolder> {

    private List<Data> list;
    private DataHelper dbHelper;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTextKeywords;
        public ImageView ivDelete;

        public MyViewHolder(View view) {
            super(view);
            tvTextKeywords = view.findViewById(R.id.tvTextKeywords);
            ivDelete = view.findViewById(R.id.ivDelete);
        }
    }

    public RecentSearchAdapter(List<Data> list, Context mContext) {
        this.list = list;
        // Opens a separate DataHelper on the "db.sqlite" file for this adapter's deletes.
        dbHelper = new DataHelper(mContext, "db.sqlite");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recent_search, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvTextKeywords.setText(list.get(position).getName());

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is deleted from the database before it leaves the list, while its id is
                // still reachable. The full rebind then refreshes the positions captured by every
                // handler. For example, deleting position 2 of 5 shifts the old items 3 and 4 down
                // to 2 and 3.
                dbHelper.deleteRecentSearchVideo(list.get(position).getId());
                list.remove(position);
                notifyDataSetChanged();

            }
        });

        holder.tvTextKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the keyword text to TabSearch's shared instance to start a search.
                TabSearch.getInstance().searchAPI(list.get(position).getName(), false);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
