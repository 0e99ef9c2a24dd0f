/*
 * Binds a list of channel entries to square grid tiles, each showing a name and a thumbnail. A tap
 * forwards the whole list and the tapped position to the registered listener and records an
 * analytics event. The list and listener come from setters, and setList must run before the
 * RecyclerView asks for items.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.Channel;
import com.renbevo.mp3.music.ui.adapter.holder.ChannelHolder;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

public class ChannelAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<Channel.ChannelBean> list;
    private OnClickItemListener onClickItemListener;
    private RelativeLayout.LayoutParams params;
    /**
     * Tile side for three columns: screen width over three, less two small margins. E.g. a
     * 1080-pixel screen with a 4-pixel dimension gives 360 - 8 = 352. Field initializers run after
     * super(context), so getContext() is called after the base constructor.
     */
    private int w = Developer.getWidthScreen(getContext()) / 3 - getContext().getResources().getDimensionPixelSize(R.dimen._2sdp) * 2;


    public ChannelAdapter(Context context) {
        super(context);
        // One LayoutParams object is shared by every bound tile's gradient view.
        params = new RelativeLayout.LayoutParams(w, w);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ChannelHolder channelHolder = (ChannelHolder) holder;
        final Channel.ChannelBean bean = list.get(position);
        if (bean.getName() != null) {
            channelHolder.getTitle().setText(bean.getName());
        }
        channelHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics hit is only sent when a listener is registered.
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(list, position);
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Channel")
                            .setLabel(bean.getName())
                            .build());
                }
            }
        });
        channelHolder.itemView.findViewById(R.id.gradient_background).setLayoutParams(params);
        // Thumbnails bypass Picasso's memory cache and are scaled to 240 by 240 pixels, cropped to
        // fill.
        Picasso.with(getContext())
                .load(bean.getThumb())
                .skipMemoryCache()
                .placeholder(R.drawable.placeholder_square)
                .resize(240, 240)
                .centerCrop()
                .into(channelHolder.getThumb());
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_channel, parent, false);
        return new ChannelHolder(view);
    }

    public void setList(ArrayList<Channel.ChannelBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.onClickItemListener = listener;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Channel.ChannelBean> list, int position);
    }
}
