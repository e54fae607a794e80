/*
 * Stand-in for LikeButton's listener (com.github.jd-alexander:LikeButton), which the Maven registry does not serve.
 */
package com.like

interface OnLikeListener {
    fun liked(likeButton: LikeButton?)

    fun unLiked(likeButton: LikeButton?)
}
