// Stand-in for LikeButton (com.like.OnLikeListener).
package com.like;

/**
 * Told when the user toggles a LikeButton; setLiked does not call it.
 */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
