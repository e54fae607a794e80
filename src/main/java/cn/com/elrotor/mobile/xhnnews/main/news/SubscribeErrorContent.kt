/*
 * Emits the subscribe error view as items inside a lazy list. The items are an image, a button
 * that asks the model to refresh, a small spacer and a button that opens NoNetworkActivity. All
 * sizes go through scaledDp.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.B
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.R
import cn.com.elrotor.composebase.tips.NoNetworkActivity
import cn.com.elrotor.composebase.dimen.scaledDp

internal class SubscribeErrorContent(
    private val model: NewsSubscribeComposableModel
) {

    /**
     * Because this is an extension on LazyItemScope, it can only be called from inside a lazy list
     * item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The image uses the tips_no_network mipmap. Its contentDescription is empty, so no label
        // is given to accessibility services.
        Image(
            painter = painterResource(id = R.mipmap.tips_no_network),
            contentDescription = "",
            modifier = Modifier
                .i(210.scaledDp())
                .B(210.scaledDp()),
            contentScale = ContentScale.h
        )
        // The retry goes through model.refresh(). What happens after that, including whether
        // hasError clears, is up to the model.
        Button(
            onClick = { model.refresh() },
            modifier = Modifier
                .width(100.scaledDp())
                .height(30.scaledDp()),
            shape = RoundedCornerShape(23.scaledDp()),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.l(),
                contentColor = Color.i(),
            ),
            border = BorderStroke(1.scaledDp(), Color.i())
        ) {

        }
        // Setting both height and width gives the same 10 scaled-dp gap whether the parent stacks
        // these items vertically or horizontally.
        Spacer(modifier = Modifier.height(10.scaledDp()).width(10.scaledDp()))
        // This button matches the first in size, shape and border width. It differs only in its
        // click action and in its content and border colour.
        Button(
            onClick = {
                val context = ComposeBaseApplication.appContext!!
                val intent =
                    Intent(
                        context,
                        NoNetworkActivity::class.java
                    )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            },
            modifier = Modifier
                .width(100.scaledDp())
                .height(30.scaledDp()),
            shape = RoundedCornerShape(23.scaledDp()),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.l(),
                contentColor = Color.e(),
            ),
            border = BorderStroke(1.scaledDp(), Color.e())
        ) {

        }
    }
}
