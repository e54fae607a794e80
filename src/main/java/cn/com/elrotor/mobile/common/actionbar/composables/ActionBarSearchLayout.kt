/*
 * A rounded search box with an icon and a one-line hint; tapping anywhere on it starts the search
 * activity by class name.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.R

/**
 * 顶部栏的搜索框，点击打开搜索页
 */
@Composable
fun ActionBarSearchLayout() {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dimenDp)
            .background(Color(0xFFF5F5F5), RoundedCornerShape(15.dimenDp))
            .noAnimateClick {
                // Naming the activity by a string needs no import of its class, but the name must
                // match an activity in the app's manifest, or startActivity throws
                // ActivityNotFoundException.
                context.startActivity(
                    Intent().setClassName(context, SEARCH_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            .padding(horizontal = 10.dimenDp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.mipmap.ic_action_bar_search),
            contentDescription = null,
            modifier = Modifier.size(14.dimenDp)
        )
        Spacer(Modifier.width(6.dimenDp))
        VocText("搜索你感兴趣的内容", color = Color(0xFF999999), fontSize = 13.dimenSp, maxLines = 1)
    }
}

/** 搜索页 */
private const val SEARCH_ACTIVITY = "cn.com.elrotor.mobile.xhnsearch.search.SearchActivityV2"
