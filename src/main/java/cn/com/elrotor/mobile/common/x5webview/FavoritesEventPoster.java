/*
 * Posts a fresh FavoritesEvent on the supplied RxBus so its subscribers are notified.
 */
package cn.com.elrotor.mobile.common.x5webview;

import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.mobile.common.rxbusevent.FavoritesEvent;

/**
 * 投递收藏事件
 */
public final class FavoritesEventPoster {
    public static void postFavoritesEvent(RxBus rxBus) {
        rxBus.post(new FavoritesEvent());
    }
}
