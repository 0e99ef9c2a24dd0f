/*
 * Binds a list of VideoBean rows to a RecyclerView in one of four display modes set through
 * setType, and drives paging, selection and per-row actions. onBindViewHolder fills in the text
 * and thumbnail and asks the load-more listener for data when a row near the end is bound. It then
 * hands off to typeDefault or typePlayQueue for the mode-specific menu, favourite state and
 * colours. Menu actions send an ADDQUEUE intent to a running PlayBackService, open the
 * add-to-playlist dialog, or delete a favourite through a lazily created DataHelper. The isLoading
 * flag set during binding is cleared only by notifyDataChanged, and setList must be called before
 * the adapter is queried.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.holder.VideoHolder;
import com.renbevo.mp3.music.ui.widget.AddPlaylistDialog;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

@SuppressWarnings("unchecked") public class VideoChartAdapter
    extends AbsRecyclerViewAdapter {
  /**
   * Display modes chosen with setType; TYPE_FAVORITE_VIDEO and TYPE_SUGGEST_LIST reuse the default
   * binding but pick a different popup menu or text colours.
   */
  public static final int TYPE_DEFAULT = 0, TYPE_PLAY_QUEUE = 1,
      TYPE_FAVORITE_VIDEO = 2, TYPE_SUGGEST_LIST = 3;
  private int type = TYPE_DEFAULT;
  /**
   * Created on first need by typeDefault, the favourite delete action or handleAddToPlayList, then
   * shared by all rows and their like listeners.
   */
  private DataHelper helper;

  //Set item's type to TYPE_PLAY_QUEUE in order to get the selectedPosition & selectedView
  private int selectedPosition;
  /**
   * Row view currently highlighted in play-queue mode; a click gives it back the ripple background
   * before highlighting the new row.
   */
  private View selectedView;

  public VideoChartAdapter(Context context) {
    super(context);
    rainbow = context.getResources().getIntArray(R.array.rainbow);
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  public interface OnClickItemListener {
    void onClick(ArrayList<Object> list, int position);
  }

  public interface OnClickMenuListener {
    void onItemClickListener(MenuItem item, int type);
  }

  private OnClickItemListener listener;
  private ArrayList<Object> list;
  private int[] rainbow;
  /**
   * Load-more state: isLoading blocks repeat requests until notifyDataChanged clears it, and
   * setting isMoreDataAvailable to false stops requests altogether.
   */
  OnLoadMoreListener loadMoreListener;
  boolean isLoading = false, isMoreDataAvailable = true;
  /**
   * View-type codes returned by getItemViewType; TYPE_MOVIE has the value 0, the same as
   * TYPE_DEFAULT, which is what onBindViewHolder compares the view type against.
   */
  public final int TYPE_MOVIE = 0, TYPE_LOAD = 1;
  /**
   * Reused across menu clicks; only its action and VIDEO_DATA extra are set each time.
   */
  private Intent serviceIntent;
  private OnClickMenuListener onClickMenuListener;

  @Override public void onBindViewHolder(final RecyclerViewHolder holder,
      final int position) {
    super.onBindViewHolder(holder, position);
    // Requests more data once any of the last five rows is bound. With 20 items, binding position
    // 15 fires it, and isLoading stays true until notifyDataChanged, so binding positions 16 to 19
    // does not fire it again.
    if (position >= getItemCount() - 5
        && isMoreDataAvailable
        && !isLoading
        && loadMoreListener != null) {
      isLoading = true;
      loadMoreListener.onLoadMore();
    }
    // Load-placeholder rows and non-VideoBean items keep their inflated layout; only video rows
    // get text, an image and listeners.
    if (getItemViewType(position) != TYPE_LOAD
        && list.get(position) instanceof VideoBean
        && getItemViewType(position) == TYPE_DEFAULT) {
      final VideoHolder mHolder = (VideoHolder) holder;
      final VideoBean bean = (VideoBean) list.get(position);

      // Null fields are skipped, so a recycled holder keeps the text of the row it showed before.
      if (bean.getVideoTitle() != null) {
        mHolder.getTitle().setText(bean.getVideoTitle());
      }

      if (bean.getChannelTitle() != null) {
        mHolder.getDescript().setText(bean.getChannelTitle());
      }
      if (bean.getPublishedAt() != null) {
        mHolder.getCount()
            .setText(Developer.convertDate(bean.getPublishedAt(),
                getContext().getResources()));
      }

      // Picasso fetches the thumbnail asynchronously and shows the placeholder until it arrives;
      // fit() scales the image to the ImageView's measured size.
      Picasso.with(getContext())
          .load(bean.getVideoThumb())
          .placeholder(R.drawable.placeholder)
          .fit()
          .into(mHolder.getThumb());
      if (type == TYPE_SUGGEST_LIST) {
        // Context.getColor exists from API 23 (M); older devices use the Resources variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          mHolder.getTitle()
              .setTextColor(getContext().getColor(R.color.colorControlHighlight));
          mHolder.getDescript()
              .setTextColor(getContext().getColor(R.color.colorControlGrey));
          mHolder.getCount()
              .setTextColor(getContext().getColor(R.color.colorControlGrey));
        } else {
          mHolder.getTitle()
              .setTextColor(getContext().getResources()
                  .getColor(R.color.colorControlHighlight));
          mHolder.getDescript()
              .setTextColor(getContext().getResources()
                  .getColor(R.color.colorControlGrey));
          mHolder.getCount()
              .setTextColor(getContext().getResources()
                  .getColor(R.color.colorControlGrey));
        }
      }
      // Play-queue rows go to typePlayQueue, which hides the menu and favourite buttons; the other
      // three modes share typeDefault.
      switch (type) {
        case TYPE_DEFAULT: {
          typeDefault(mHolder, position);
          break;
        }
        case TYPE_PLAY_QUEUE: {
          typePlayQueue(mHolder, position);
          break;
        }
        case TYPE_FAVORITE_VIDEO: {
          typeDefault(mHolder, position);
          break;
        }
        case TYPE_SUGGEST_LIST: {
          typeDefault(mHolder, position);
          break;
        }
      }

      // position is the index at bind time; the listener is replaced on every bind, and
      // notifyDataSetChanged after a removal rebinds the rows so the indices stay current.
      mHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (listener != null) {
            listener.onClick(list, position);
          }

          // Moves the highlight to the clicked row: the previously highlighted view returns to the
          // ripple background and this one gets item_ripple.
          if (type == TYPE_PLAY_QUEUE) {
            if (selectedView != null) {
              selectedView.setBackgroundDrawable(getContext().getResources()
                  .getDrawable(R.drawable.ripple_cell_background));
            }
            selectedView = mHolder.itemView;
            selectedView.setBackgroundColor(getContext().getResources()
                .getColor(R.color.item_ripple));

            selectedPosition = position;
          }
        }
      });
    }
  }

  /**
   * list starts null, so this throws if setList has not been called yet.
   */
  @Override public int getItemCount() {
    return list.size();
  }

  public void setList(ArrayList<Object> list) {
    this.list = list;
  }

  @Override
  public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Rows whose VideoBean type is "load" get the loading layout wrapped in a LoadHolder; every
    // other row gets a VideoHolder.
    if (viewType == TYPE_LOAD) {
      View view = LayoutInflater.from(getContext())
          .inflate(R.layout.video_row_load, parent, false);
      return new LoadHolder(view);
    }
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.item_youtube_chart_video, parent, false);
    return new VideoHolder(view);
  }

  public void setOnClickItemListener(OnClickItemListener listener) {
    this.listener = listener;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Attaches the popup menu and favourite toggle for the default, favourite and suggest-list
   * modes; the menu is built fresh on each tap, so a later setType takes effect on the next tap.
   */
  private void typeDefault(final VideoHolder mHolder, final int position) {
    mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        PopupMenu menu =
            new PopupMenu(getContext(), mHolder.getMoreOption());
        if (type == TYPE_DEFAULT || type == TYPE_SUGGEST_LIST) {
          menu.getMenuInflater()
              .inflate(R.menu.item_video_menu, menu.getMenu());

          menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
              switch (item.getItemId()) {
                case R.id.add_to_play_queue: {
                  // The video is queued only when PlayBackService is already running; otherwise
                  // the tap does nothing here apart from notifying onClickMenuListener.
                  if (Developer.isRunningService(getContext(),
                      PlayBackService.class)) {
                    if (serviceIntent == null) {
                      serviceIntent = new Intent(getContext(),
                          PlayBackService.class);
                    }
                    serviceIntent.setAction(
                        "com.ytfloat.stream.music.service.action.ADDQUEUE");
                    serviceIntent.putExtra("VIDEO_DATA",
                        (VideoBean) list.get(position));
                    getContext().startService(serviceIntent);
                  }
                  break;
                }
                case R.id.add_to_playlist: {
                  handleAddToPlayList((VideoBean) list.get(position));
                  break;
                }
              }
              // Called for every menu item after the built-in handling, with the adapter's current
              // mode.
              if (onClickMenuListener != null) {
                onClickMenuListener.onItemClickListener(item, type);
              }
              return true;
            }
          });
        }

        if (type == TYPE_FAVORITE_VIDEO) {
          menu.getMenuInflater()
              .inflate(R.menu.item_favorite_menu, menu.getMenu());

          menu.setOnMenuItemClickListener(
              new PopupMenu.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem item) {
                  switch (item.getItemId()) {
                    case R.id.delete_from_favorite: {
                      // This uses the shared helper and closes its database after the delete; the
                      // like listeners bound earlier still call helper, which reopens it on use.
                      if (helper == null) {
                        helper = new DataHelper(getContext(), "db.sqlite");
                      }
                      helper.deleteVideo((VideoBean) list.get(position));
                      helper.close();
                      // Removes the row locally after the database delete; notifyDataSetChanged
                      // rebinds every row, so later rows' captured positions shift down by one.
                      list.remove(position);
                      notifyDataSetChanged();
                      break;
                    }
                    case R.id.add_to_play: {
                      if (Developer.isRunningService(getContext(),
                          PlayBackService.class)) {
                        if (serviceIntent == null) {
                          serviceIntent = new Intent(getContext(),
                              PlayBackService.class);
                        }
                        serviceIntent.setAction(
                            "com.ytfloat.stream.music.service.action.ADDQUEUE");
                        serviceIntent.putExtra("VIDEO_DATA",
                            (VideoBean) list.get(position));
                        getContext().startService(serviceIntent);
                      }
                      break;
                    }
                  }
                  if (onClickMenuListener != null) {
                    onClickMenuListener.onItemClickListener(item, type);
                  }
                  return true;
                }
              });
        }

        menu.show();
      }
    });

    final VideoBean video = (VideoBean) list.get(position);
    // Created here because isVideoFvrt reads helper without a null check.
    if (helper == null) {
      helper = new DataHelper(getContext(), "db.sqlite");
    }
    // Sets the initial like state from the stored favourite IDs, so a recycled holder shows the
    // right state for this video.
    boolean isFavorite = isVideoFvrt(video.getVideoId());
    mHolder.getFavorite().setLiked(isFavorite);

    mHolder.getFavorite().setOnLikeListener(new OnLikeListener() {
      @Override public void liked(LikeButton likeButton) {
        // liked reads the list item at click time, while unLiked deletes the VideoBean captured at
        // bind time.
        helper.addToFavorite((VideoBean) list.get(position));
      }

      @Override public void unLiked(LikeButton likeButton) {
        helper.deleteVideo(video);
      }
    });
  }

  /**
   * Passes the stored playlists and the chosen video through AddPlaylistDialog's static setters,
   * then builds and shows a new dialog.
   */
  private void handleAddToPlayList(VideoBean bean) {
    if (helper == null) {
      helper = new DataHelper(getContext(), "db.sqlite");
    }
    AddPlaylistDialog.setPlaylists(helper.getAllPlayList());
    AddPlaylistDialog.setSelectedVideo(bean);
    new AddPlaylistDialog(getContext(), false).show();
  }

  /**
   * Scans all favourite IDs in order and returns true on the first exact match; an empty ID list
   * gives false.
   */
  private boolean isVideoFvrt(String s) {
    boolean found = false;
    for (String string : helper.getFavoriteVideoId()) {
      if (string.equals(s)) {
        found = true;
        break;
      }
    }
    return found;
  }

  private void typePlayQueue(final VideoHolder mHolder, final int position) {
    mHolder.getMoreOption().setVisibility(View.GONE);
    mHolder.getFavorite().setVisibility(View.GONE);
    // Because views are recycled, the highlight is restored from selectedPosition on each bind and
    // selectedView is pointed at the current holder; selectedPosition starts at 0, so the first
    // row is highlighted until it is changed.
    if (selectedPosition == position) {
      selectedView = mHolder.itemView;
      mHolder.itemView.setBackgroundColor(getContext().getResources()
          .getColor(R.color.item_ripple));
    } else {
      mHolder.itemView.setBackgroundDrawable(getContext().getResources()
          .getDrawable(R.drawable.ripple_cell_background));
    }
    // Same API 23 split as in onBindViewHolder, here applying the dark text colours used for
    // play-queue rows.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mHolder.getTitle()
          .setTextColor(getContext().getColor(R.color.textColorDarkPrimary));
      mHolder.getDescript()
          .setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
      mHolder.getCount()
          .setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
    } else {
      mHolder.getTitle()
          .setTextColor(getContext().getResources().getColor(R.color
              .textColorDarkPrimary));
      mHolder.getDescript()
          .setTextColor(getContext().getResources().getColor(R.color
              .textColorDarkSecondary));
      mHolder.getCount()
          .setTextColor(getContext().getResources().getColor(R.color
              .textColorDarkSecondary));
    }
  }

  /**
   * Only VideoBean items whose getType() equals "load" count as the loading row; getType() must
   * not return null for a VideoBean item.
   */
  @Override public int getItemViewType(int position) {
    if (list.get(position) instanceof VideoBean
        && ((VideoBean) list.get(position)).getType().equals("load")) {
      return TYPE_LOAD;
    }
    return TYPE_MOVIE;
  }

  public void setMoreDataAvailable(boolean moreDataAvailable) {
    isMoreDataAvailable = moreDataAvailable;
  }

  /**
   * Refreshes all rows and clears isLoading, which re-arms the load-more trigger in
   * onBindViewHolder.
   */
  public void notifyDataChanged() {
    notifyDataSetChanged();
    isLoading = false;
  }

  public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  public void setOnClickMenuListener(
      OnClickMenuListener onClickMenuListener) {
    this.onClickMenuListener = onClickMenuListener;
  }

  /**
   * Moves the play-queue highlight and rebinds all rows; through notifyDataChanged this also
   * clears isLoading.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    notifyDataChanged();
  }

  /**
   * Holder for the loading row; it has no fields, and onBindViewHolder does not fill it.
   */
  public class LoadHolder extends RecyclerViewHolder {
    public LoadHolder(View itemView) {
      super(itemView);
    }
  }
}
