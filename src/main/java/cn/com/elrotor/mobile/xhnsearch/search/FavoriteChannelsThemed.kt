/*
 * Wraps the favorite-channels content in the app theme, making it callable outside this module.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import androidx.compose.runtime.Composable

import cn.com.elrotor.mobile.common.preferencefile.bean.OftenChannel

@Composable
fun addFavoriteChannelsView(favoriteChannelsList: List<OftenChannel>?) {
    cn.com.elrotor.composebase.theme.AppTheme {
        FavoriteChannelsContent(favoriteChannelsList)
    }
}
