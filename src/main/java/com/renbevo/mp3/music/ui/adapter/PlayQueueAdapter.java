/*
 * Shows a video play queue as one header row with the playing video's title, details, description,
 * share icon and collapse icon, followed by one row per queued video. The text setters cache their
 * values and also write straight to the header views captured when the header holder was built, so
 * updates appear whether the header exists yet or not. The collapse state and the selected row
 * live in the adapter and are reapplied on every bind. setList must run before the adapter is
 * asked for its item count, because the content count reads the list's size.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsMutilAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.ui.adapter.holder.VideoHolder;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

public class PlayQueueAdapter extends AbsMutilAdapter {

    /**
     * Declared as Object, but content binding casts every element to VideoBean.
     */
    private ArrayList<Object> list;
    /**
     * Index into the content list rather than the whole adapter; it starts at 0, so the first
     * video is highlighted until it is set.
     */
    private int selectedPosition;
    private OnClickItemListener listener;
    /**
     * The row view last highlighted, kept so a click can reset its background without rebinding
     * every row.
     */
    private View selectedView;
    private String video_detail;
    private String video_descript;
    private String video_title;
    /**
     * The play* view fields are assigned by the VideoInfo constructor and stay null until a header
     * holder has been created.
     */
    private TextView playVideoTitle;
    private TextView playVideoDetail;
    private TextView playVideoDescript;
    private ImageView playVideoShare;
    private ImageView playVideoCollapse;
    /**
     * True means the description is hidden; the collapse icon toggles it and header binding reads
     * it.
     */
    private boolean isCollapse = true;
    private View.OnClickListener shareListener;

    public PlayQueueAdapter(Context context) {
        super(context);

    }

    @Override
    protected int getHeaderItemCount() {
        // Exactly one header row, the video details block.
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        return list.size();
    }

    @Override
    protected int getFooterItemCount() {
        return 0;
    }

    @Override
    protected RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_video_detail, viewGroup, false);
        return new VideoInfo(v);
    }

    @Override
    protected RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_video, viewGroup, false);
        return new VideoHolder(v);
    }

    @Override
    protected RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int type) {
        // Never called, since the footer count is 0.
        return null;
    }

    @Override
    protected void onBindViewHeaderItemViewHolder(RecyclerView.ViewHolder holder, int type) {
        // Re-applies the cached strings and the shared collapse state so a rebound header keeps the
        // latest values even if it was created after the setters ran.
        VideoInfo info = (VideoInfo) holder;
        info.getVideoTitle().setText(video_title);
        info.getVideoDetail().setText(video_detail);
        info.getVideoDescript().setText(video_descript);
        info.getVideoDescript().setVisibility(isCollapse ? View.GONE : View.VISIBLE);
        // The icon mirrors the state: expand-more while collapsed, expand-less while the
        // description shows, matching the click handler in VideoInfo.
        info.collapse.setImageDrawable(getContext().getResources().getDrawable(isCollapse ? R.drawable.ic_expand_more_white_24dp : R.drawable.ic_expand_less_white_24dp));
        // When no listener is set yet, setShareListener attaches it later through playVideoShare.
        if (shareListener != null) {
            info.getShare().setOnClickListener(shareListener);
        }
    }

    @Override
    protected void onBindViewContentItemViewHolder(RecyclerView.ViewHolder contentHolder, final int position) {
        final VideoHolder mHolder = (VideoHolder) contentHolder;
        VideoBean bean = ((VideoBean) list.get(position));
        // Null fields are skipped, so a recycled row keeps whatever text its view already had.
        if (bean.getVideoTitle() != null) {
            mHolder.getTitle().setText(bean.getVideoTitle());
        }
        if (bean.getChannelTitle() != null) {
            mHolder.getDescript().setText(bean.getChannelTitle());
        }

        if (bean.getPublishedAt() != null) {
            mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(), getContext().getResources()));
        }
        Picasso.with(getContext()).load(bean.getVideoThumb()).
                placeholder(R.drawable.placeholder).fit().into(mHolder.getThumb());
        mHolder.getMoreOption().setVisibility(View.GONE);
        mHolder.getFavorite().setVisibility(View.GONE);
        // The selected row gets the flat item_ripple colour and becomes selectedView. Every other
        // row gets the ripple background back, which also clears a highlight left on a recycled
        // view.
        if (selectedPosition == position) {
            selectedView = mHolder.itemView;
            mHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
        } else {
            mHolder.itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
        }
        // Context.getColor exists from API 23; older versions go through Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mHolder.getTitle().setTextColor(getContext().getColor(R.color.colorControlHighlight));
            mHolder.getDescript().setTextColor(getContext().getColor(R.color.colorControlGrey));
            mHolder.getCount().setTextColor(getContext().getColor(R.color.colorControlGrey));
        } else {
            mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.colorControlHighlight));
            mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
            mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
        }
        // The click order matters: notify the listener, reset the previously highlighted view,
        // highlight this row, then store its position so a later rebind keeps the highlight. The
        // position is the one captured when the row was bound.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(list, position);
                }
                if (selectedView != null) {
                    selectedView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
                }
                selectedView = mHolder.itemView;
                selectedView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
                selectedPosition = position;
            }
        });
    }

    @Override
    protected void onBindViewFooterItemViewHolder(RecyclerView.ViewHolder contentHolder, int position) {
    }

    /**
     * A null title is ignored. Otherwise it updates the live header view if one exists and is
     * cached for later header binds.
     */
    public void setVideoTitle(String title) {
        if (title != null) {
            if (playVideoTitle != null) playVideoTitle.setText(title);
            this.video_title = title;
        }
    }

    public void setShareListener(View.OnClickListener shareListener) {
        if (shareListener != null) {
            if (playVideoShare != null) {
                playVideoShare.setOnClickListener(shareListener);
            }
            this.shareListener = shareListener;
        }
    }

    public void setVideoDescript(String descript) {
        if (descript != null) {
            if (playVideoDescript != null) playVideoDescript.setText(descript);
            this.video_descript = descript;
        }

    }

    public void setVideoDetail(String detail) {
        if (detail != null) {
            if (playVideoDetail != null) {
                playVideoDetail.setText(detail);
            }
            this.video_detail = detail;
        }

    }

    /**
     * A full rebind is needed so the old row loses its highlight and the new one gains it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    /**
     * Receives the whole queue list and the content index of the tapped row.
     */
    public interface OnClickItemListener {
        void onClick(ArrayList<Object> list, int position);
    }

    public class VideoInfo extends RecyclerViewHolder {

        @BindView(R.id.view_video_details_title)
        protected TextView videoTitle;
        @BindView(R.id.view_video_details_views)
        protected TextView videoDetail;
        @BindView(R.id.view_video_details_description)
        protected TextView videoDescript;
        @BindView(R.id.view_video_details_share)
        protected ImageView share;
        @BindView(R.id.view_video_details_collapse_expand_icon)
        protected ImageView collapse;

        public VideoInfo(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These hand the bound views to the adapter's fields. If more than one header holder
            // is created, the setters write to the last one built.
            playVideoTitle = videoTitle;
            playVideoDetail = videoDetail;
            playVideoDescript = videoDescript;
            playVideoShare = share;
            playVideoCollapse = collapse;
            // The click flips visibility and icon directly, then the full rebind reapplies the
            // same state from isCollapse to the header.
            collapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCollapse) {
                        videoDescript.setVisibility(View.VISIBLE);
                        collapse.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_less_white_24dp));
                        isCollapse = false;
                    } else {
                        videoDescript.setVisibility(View.GONE);
                        collapse.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_more_white_24dp));
                        isCollapse = true;
                    }
                    notifyDataSetChanged();
                }
            });

        }

        public TextView getVideoTitle() {
            return videoTitle;
        }

        public TextView getVideoDetail() {
            return videoDetail;
        }

        public TextView getVideoDescript() {
            return videoDescript;
        }

        public ImageView getShare() {
            return share;
        }
    }


}
