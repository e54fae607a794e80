/*
 * Receives the static picture and animated gif addresses of a tapped gif emoji; either may be
 * empty.
 */
package cn.com.elrotor.mobile.common.views

/**
 * 点击了 gif 表情：pic 为静态图，gif 为动图
 */
interface GifClickCallBack {
    fun onGifClick(pic: String, gif: String)
}
