/*
 * Binds a mixed list of objects to RecyclerView rows. VideoBean entries whose type is "load"
 * become a loading row, and every other VideoBean becomes a video row showing title, channel,
 * relative date and a Picasso thumbnail. The mode set through setType chooses the row styling and
 * the popup menu. Menu and like actions go to a DataHelper over a SQLite file, or send an
 * add-to-queue intent to PlayBackService. Binding a row near the end asks OnLoadMoreListener for
 * more items once, and isLoading blocks further requests until notifyDataChanged clears it.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class VideoAdapter extends AbsRecyclerViewAdapter {
	/**
	 * Adapter modes passed to setType; onBindViewHolder uses them for styling and typeDefault uses
	 * them to pick the popup menu.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_PLAY_QUEUE = 1;
	public static final int TYPE_FAVORITE_VIDEO = 2;
	public static final int TYPE_SUGGEST_LIST = 3;
	public static final int TYPE_RECENT_VIDEO = 4;
	/**
	 * View types returned by getItemViewType and matched against viewType in onCreateViewHolder.
	 */
	public final int TYPE_MOVIE = 0;
	public final int TYPE_LOAD = 1;
	private OnClickItemListener listener;
	private int type = TYPE_DEFAULT;
	private DataHelper helper;
	private int[] rainbow;
	private ArrayList<Object> list;
	/**
	 * Row currently highlighted in play-queue mode, kept so its ripple background can be restored
	 * when another row is clicked.
	 */
	private View selectedView;
	/**
	 * Created lazily and reused for every add-to-queue request; its action and extra are
	 * overwritten each time.
	 */
	private Intent serviceIntent;
	private OnClickMenuListener onClickMenuListener;
	/**
	 * Starts at 0, so in play-queue mode the first row is highlighted until a click or
	 * setSelectedPosition changes it.
	 */
	private int selectedPosition;
	/**
	 * isLoading stops repeated load-more calls while a page is pending; the owner clears
	 * isMoreDataAvailable to stop paging.
	 */
	boolean isLoading = false, isMoreDataAvailable = true;
	OnLoadMoreListener loadMoreListener;

	public VideoAdapter(Context context) {
		super(context);
		rainbow = context.getResources().getIntArray(R.array.rainbow);
	}

	/**
	 * Opens the helper lazily, then hands the dialog all playlists and the chosen video through
	 * static setters before constructing it.
	 */
	private void handleAddToPlayList(VideoBean bean) {
		if (helper == null) {
			helper = new DataHelper(getContext(), "db.sqlite");
		}

		AddPlaylistDialog.setPlaylists(helper.getAllPlayList());
		AddPlaylistDialog.setSelectedVideo(bean);
		AddPlaylistDialog dialog = new AddPlaylistDialog(getContext(), false);
		dialog.show();
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);

		// With 20 items, binding any position from 15 to 19 triggers a load. Only the first such
		// bind calls the listener, because isLoading stays true until notifyDataChanged.
		if (position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
			isLoading = true;
			loadMoreListener.onLoadMore();

		}

		// Loading rows need no binding here beyond the base class.
		if (getItemViewType(position) != TYPE_LOAD) {

			if (list.get(position) instanceof VideoBean && getItemViewType(position) == TYPE_MOVIE) {
				final VideoHolder mHolder = (VideoHolder) holder;
				final VideoBean bean = (VideoBean) list.get(position);

				// A null field leaves the recycled TextView showing whatever text it last held.
				if (bean.getVideoTitle() != null) mHolder.getTitle().setText(bean.getVideoTitle());

				if (bean.getChannelTitle() != null) mHolder.getDescript().setText(bean.getChannelTitle());

				if (bean.getPublishedAt() != null) {
					mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(), getContext().getResources()));
				}

				// fit() scales the image to the ImageView bounds, and the placeholder shows until
				// loading ends.
				Picasso.with(getContext()).load(bean.getVideoThumb()).placeholder(R.drawable.placeholder).fit().into(mHolder.getThumb());

				if (type == TYPE_SUGGEST_LIST) {
					// Context.getColor exists only from API 23, so older devices use the Resources
					// variant.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						mHolder.getTitle().setTextColor(getContext().getColor(R.color.colorControlHighlight));
						mHolder.getDescript().setTextColor(getContext().getColor(R.color.colorControlGrey));
						mHolder.getCount().setTextColor(getContext().getColor(R.color.colorControlGrey));
					} else {
						mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.colorControlHighlight));
						mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
						mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
					}
				}

				// Favorite, suggest and recent modes share typeDefault, which picks its menu by
				// the current type.
				switch (type) {

					case TYPE_DEFAULT:
						typeDefault(mHolder, position);
						break;

					case TYPE_PLAY_QUEUE:
						typePlayQueue(mHolder, position);
						break;

					case TYPE_FAVORITE_VIDEO:
						typeDefault(mHolder, position);
						break;

					case TYPE_SUGGEST_LIST:
						typeDefault(mHolder, position);
						break;

					case TYPE_RECENT_VIDEO:
						typeDefault(mHolder, position);
						break;
				}


				// In play-queue mode a click moves the highlight: the old row gets its ripple back
				// and this row gets a solid colour. selectedPosition is also updated so a rebind
				// keeps the highlight.
				mHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) listener.onClick(list, position);
						if (type == TYPE_PLAY_QUEUE) {
							if (selectedView != null) {
								selectedView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
							}
							selectedView = mHolder.itemView;
							selectedView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
							selectedPosition = position;
						}

					}
				});
			} else return;

		}
	}


	@Override
	public int getItemCount() {
		// Requires setList to have been called first, because list is read directly.
		return list.size();
	}

	/**
	 * Stores the caller's list itself, so deletions made through the menus also shrink the
	 * caller's list.
	 */
	public void setList(ArrayList<Object> list) {
		this.list = list;
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType comes from getItemViewType, so loading entries get the spinner layout.
		if (viewType == TYPE_LOAD) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.video_row_load, parent, false);
			return new LoadHolder(view);
		}
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_video, parent, false);
		return new VideoHolder(view);
	}

	public void setOnClickItemListener(OnClickItemListener listener) {
		this.listener = listener;
	}

	public void setType(int type) {
		this.type = type;
	}

	public class LoadHolder extends RecyclerViewHolder {

		public LoadHolder(View view) {
			super(view);
		}
	}

	/**
	 * Wires the more-options popup and the favorite like button for every mode except the play
	 * queue.
	 */
	private void typeDefault(final VideoHolder mHolder, final int position) {

		mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The menu is built anew on each click, and its resource and handler depend on
				// type at click time.
				final PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());

				if (type == TYPE_DEFAULT || type == TYPE_SUGGEST_LIST) {
					menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
					menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.add_to_playlist:
									handleAddToPlayList((VideoBean) list.get(position));
									break;

								case R.id.add_to_play_queue:
									// The queue request is sent only when the service is already
									// running; otherwise nothing is sent, though the menu listener
									// is still notified.
									if (Developer.isRunningService(getContext(), PlayBackService.class)) {
										if (serviceIntent == null) {
											serviceIntent = new Intent(getContext(), PlayBackService.class);
										}
										serviceIntent.setAction("com.ytfloat.stream.music.service.action.ADDQUEUE");
										serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
										getContext().startService(serviceIntent);
									}
									break;
							}
							// After local handling, every chosen item is forwarded with the mode
							// so the owner can react too.
							if (onClickMenuListener != null)
								onClickMenuListener.onItemClickListener(item, type);
							return true;
						}
					});
				}
				if (type == TYPE_FAVORITE_VIDEO) {
					menu.getMenuInflater().inflate(R.menu.item_favorite_menu, menu.getMenu());
					menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.delete_from_favorite:
									// Removes the database row first, then the list entry, and
									// rebinds everything so later rows pick up their shifted
									// positions.
									helper = new DataHelper(getContext(), "db.sqlite");
									helper.deleteVideo((VideoBean) list.get(position));
									helper.close();
									list.remove(position);
									notifyDataSetChanged();
									break;

								case R.id.add_to_play:
									if (Developer.isRunningService(getContext(), PlayBackService.class)) {
										if (serviceIntent == null) {
											serviceIntent = new Intent(getContext(), PlayBackService.class);
										}
										serviceIntent.setAction("com.ytfloat.stream.music.service.action.ADDQUEUE");
										serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
										getContext().startService(serviceIntent);
									}
									break;
							}
							if (onClickMenuListener != null)
								onClickMenuListener.onItemClickListener(item, type);
							return true;
						}
					});
				}
				if (type == TYPE_RECENT_VIDEO) {
					menu.getMenuInflater().inflate(R.menu.item_recent_menu, menu.getMenu());
					menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.delete_from_recent:
									helper = new DataHelper(getContext(), "db.sqlite");
									helper.deleteRecent((VideoBean) list.get(position));
									helper.close();
									list.remove(position);
									notifyDataSetChanged();
									break;

								case R.id.add_to_play:
									if (Developer.isRunningService(getContext(), PlayBackService.class)) {
										if (serviceIntent == null) {
											serviceIntent = new Intent(getContext(), PlayBackService.class);
										}
										serviceIntent.setAction("com.ytfloat.stream.music.service.action.ADDQUEUE");
										serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
										getContext().startService(serviceIntent);
									}
									break;
							}
							if (onClickMenuListener != null)
								onClickMenuListener.onItemClickListener(item, type);
							return true;

						}
					});
				}

				menu.show();
			}
		});

		// The helper is shared by the favorite lookup below and by the like listener.
		if (helper == null) {
			helper = new DataHelper(getContext(), "db.sqlite");
		}

		final VideoBean video = (VideoBean) list.get(position);

		// Every bind queries all favorite ids from the database to set the heart state.
		boolean videoFvrt = isVideoFvrt(video.getVideoId());
		mHolder.getFavorite().setLiked(videoFvrt);

		// Toggling only writes to the favorites table; the list and other rows are not refreshed.
		mHolder.getFavorite().setOnLikeListener(new OnLikeListener() {
			@Override
			public void liked(LikeButton likeButton) {
				helper.addToFavorite((VideoBean) list.get(position));
			}

			@Override
			public void unLiked(LikeButton likeButton) {
				helper.deleteVideo(video);
			}
		});
	}

	/**
	 * Linear scan over all favorite ids. Example: with ids [a, b, c] and videoId b, found becomes
	 * true on the second id and the loop still runs to the end.
	 */
	private boolean isVideoFvrt(String videoId) {
		boolean found = false;

		ArrayList<String> ids = helper.getFavoriteVideoId();
		for (String id : ids)
			if (id.equals(videoId)) found = true;

		return found;
	}

	private void updateIcon(View view, boolean isFavorite) {
		ImageView iv = (ImageView) view;
		iv.setImageResource(isFavorite ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
	}

	/**
	 * Play-queue rows hide the menu and favorite controls and use dark text colours.
	 */
	private void typePlayQueue(final VideoHolder holder, final int position) {
		holder.getMoreOption().setVisibility(View.GONE);
		holder.getFavorite().setVisibility(View.GONE);
		// The background is reset explicitly on recycled holders; otherwise a reused highlighted
		// view would show the highlight on a different row.
		if (selectedPosition == position) {
			selectedView = holder.itemView;
			holder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
		} else
			holder.itemView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ripple_cell_background));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			holder.getTitle().setTextColor(getContext().getColor(R.color.textColorDarkPrimary));
			holder.getDescript().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
			holder.getCount().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
		} else {
			holder.getTitle().setTextColor(getContext().getResources().getColor(R.color.textColorDarkPrimary));
			holder.getDescript().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
			holder.getCount().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
		}
	}


	@Override
	public int getItemViewType(int position) {
		// Only a VideoBean whose type equals "load" is a loading row. Any other object maps to
		// TYPE_MOVIE, but onBindViewHolder leaves rows for non-VideoBean entries unbound.
		return list.get(position) instanceof VideoBean && ((VideoBean) list.get(position)).getType().equals("load") ? TYPE_LOAD : TYPE_MOVIE;
	}

	public void setMoreDataAvailable(boolean moreDataAvailable) {
		isMoreDataAvailable = moreDataAvailable;
	}

	/**
	 * Call after appending a page; this clears isLoading so the next bind near the end can request
	 * more.
	 */
	public void notifyDataChanged() {
		notifyDataSetChanged();
		isLoading = false;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setOnClickMenuListener(OnClickMenuListener onClickMenuListener) {
		this.onClickMenuListener = onClickMenuListener;
	}

	/**
	 * Rebinds all rows so typePlayQueue repaints the highlight at the new position.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataChanged();
	}

	public interface OnClickItemListener {
		void onClick(ArrayList<Object> list, int position);
	}

	public interface OnClickMenuListener {
		void onItemClickListener(MenuItem menuItem, int type);
	}
}
