/*
 * Supplies a ViewPager with two fixed pages: a play-queue layout inflated once in the constructor
 * and a bare RecyclerView for lyrics. The same two view objects are added on instantiate and
 * removed on destroy, so their state survives paging. Callers reach both lists through the getters
 * to attach their own adapters.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.mp3.music.R;

public class ViewPagerAdapter extends PagerAdapter {
  private Context context;
  private RecyclerView playQueueList, lyricsList;
  private View playQueue;

  public ViewPagerAdapter(Context context) {
    this.context = context;
    // Inflated with an AppTheme wrapper and no parent, so themed attributes resolve and the pager
    // can add the view later.
    playQueue = LayoutInflater.from(
        new ContextThemeWrapper(context, R.style.AppTheme))
        .inflate(R.layout.view_player_queue_entry, null);
    playQueueList = playQueue.findViewById(R.id.rv_play_queue);
    lyricsList = new RecyclerView(this.context);
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public int getCount() {
    return 2;
  }

  /**
   * Page 0 is the play-queue layout and page 1 is the lyrics list; the returned view doubles as
   * the key that isViewFromObject compares by identity.
   */
  @Override public Object instantiateItem(ViewGroup container, int position) {
    if (position == 0) {
      container.addView(playQueue);
      return playQueue;
    } else if (position == 1) {
      container.addView(lyricsList);
      return lyricsList;
    } else {
      throw new IllegalArgumentException(
          "Unsupported position. Found: " + position);
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Only detaches the view; the adapter keeps its reference for the next instantiateItem.
    container.removeView((View) object);
  }

  @Override public CharSequence getPageTitle(int position) {
    if (position == 0) {
      return context.getString(R.string.play_queue);
    } else if (position == 1) {
      return context.getString(R.string.lyrics);
    } else {
      // Any position other than 0 or 1 is rejected.
      throw new IndexOutOfBoundsException(
          "ViewPagerAdapter.class - Không được phép vượt quá 3 view!");
    }
  }

  public RecyclerView getPlayQueueList() {
    return playQueueList;
  }

  public RecyclerView getLyricsList() {
    return lyricsList;
  }
}
