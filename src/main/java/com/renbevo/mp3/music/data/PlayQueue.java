package com.renbevo.mp3.music.data;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The play queue of the playback service. It wraps a single ArrayList; toArrayList hands out that
 * same list, so an adapter given it sees every later change to the queue.
 */
public class PlayQueue<T> {

    /**
     * ArrayList is not synchronized, so changes from several threads at once need outside locking.
     */
    private final ArrayList<T> list = new ArrayList<>();

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size()-1.
     */
    public T getAt(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public boolean addAll(Collection<? extends T> items) {
        return list.addAll(items);
    }

    /**
     * Uses the elements' equals, which for VideoBean compares only the videoId.
     */
    public boolean contains(Object item) {
        return list.contains(item);
    }

    /**
     * Duplicates are allowed, because add does not check contains.
     */
    public boolean add(T item) {
        return list.add(item);
    }

    /**
     * Index of the first equal element, or -1 when the queue does not hold it.
     */
    public int getIndexOf(Object item) {
        return list.indexOf(item);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<T> toArrayList() {
        return list;
    }
}
