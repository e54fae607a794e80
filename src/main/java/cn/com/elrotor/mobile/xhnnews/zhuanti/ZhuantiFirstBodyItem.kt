/*
 * Renders the list item for the zhuanti's first tag through ZhuanTiBody, passing true as the third
 * argument where ZhuantiTagBodyItem passes false.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.xhnnews.zhuanti.composable.ZhuanTiBody

class ZhuantiFirstBodyItem(val activity: ZhuantiActivityCompsable) {
    @Composable
    fun LazyItemScope.firstBodyItem() {
        // Composing throws if zhuanti is null or tagList is empty.
        ZhuanTiBody(
            activity.zhuanti!!.tagList[0],
            activity.zhuanti!!,
            true
        )
    }
}
