/*
 * Renders one tag's body as a list item through ZhuanTiBody, passing false as the third argument
 * where ZhuantiFirstBodyItem passes true.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag
import cn.com.elrotor.mobile.xhnnews.zhuanti.composable.ZhuanTiBody

class ZhuantiTagBodyItem(val tag: Zhuanti_tag, val activity: ZhuantiActivityCompsable) {
    @Composable
    fun LazyItemScope.tagBodyItem() {
        // zhuanti!! throws if the activity's zhuanti is null when this item composes.
        ZhuanTiBody(
            tag,
            activity.zhuanti!!,
            false
        )
    }
}
