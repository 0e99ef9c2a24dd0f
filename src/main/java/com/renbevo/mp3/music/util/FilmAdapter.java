/*
 * Shows a list of VideoBean items as cards with a title and a Picasso-loaded thumbnail, forwards
 * taps, and asks for more data near the end of the list. The caller sets the list with setList and
 * listens through setLoadMoreListener and setOnClickItemListener. After adding items, the caller
 * invokes notifyDataChanged, which refreshes the view and clears isLoading. isLoading and
 * isMoreDataAvailable together keep onLoadMore from firing again until that refresh, or at all
 * once no more data is available.
 */
package com.renbevo.mp3.music.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.ui.view.RoundedImageView;

import java.util.ArrayList;

public class FilmAdapter extends AbsRecyclerViewAdapter  {
    private ArrayList<VideoBean> list;
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    private RelativeLayout.LayoutParams params ;
    public FilmAdapter(Context context) {
        super(context);
        // One LayoutParams object is shared by every item: full width, a height of half the screen
        // width, and a 5sdp margin on each side. On a 1080-pixel-wide screen, each item is 540
        // pixels tall.
        int m = getContext().getResources().getDimensionPixelSize(R.dimen._5sdp);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(Developer.getWidthScreen(context)*1/2));
        params.setMargins(m,m,m,m);

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_film_dev, parent, false);
        inflate.setLayoutParams(params);
        return new FilmHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Fires when one of the last two positions binds: with 20 items, binding position 18 sets
        // isLoading and calls onLoadMore once.
        if (position >= getItemCount() - 2 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        FilmHolder holder1 = ((FilmHolder) holder);
        holder1.getTitle().setText(list.get(position).getVideoTitle());
        // fit() scales the image to the thumb view's size, and the placeholder shows until the
        // image loads.
        Picasso.with(getContext()).load(list.get(position).getVideoThumb()).placeholder(R.drawable.placeholder_square).fit().into(holder1.getThumb());
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Hands over the whole list and the bound position, so the listener can read
                    // neighbouring items.
                    listener.onItemClickListener(list, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as empty, so nothing binds and no load is triggered.
        return list == null ? 0 : list.size();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
        // Clearing isLoading here is what allows the next load-more request.
        isLoading = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface OnClickItemListener {
        void onItemClickListener(ArrayList<VideoBean> list, int position);
    }

    OnClickItemListener listener;

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public class FilmHolder extends RecyclerViewHolder {

        @BindView(R.id.film_thumb)
        protected RoundedImageView thumb;

        @BindView(R.id.film_title)
        protected AppCompatTextView title;

        public FilmHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public AppCompatTextView getTitle() {
            return title;
        }

        public RoundedImageView getThumb() {
            return thumb;
        }


    }

    public void setList(ArrayList<VideoBean> list) {
        // Stores the reference without notifying; call notifyDataChanged afterwards for the change
        // to show.
        this.list = list;
    }
}
