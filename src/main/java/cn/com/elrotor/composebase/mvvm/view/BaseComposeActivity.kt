/*
 * Base activity for screens built with Compose. onCreate runs the onBeforeContent hook, then sets
 * the content: AppTheme wraps composableContent, which inside ImmerseComposable stacks the action
 * bar above the subclass's composeContent. Subclasses can override the title, the dimension mode,
 * the action bar and the whole layout. The activity also holds a list of result listeners and
 * passes each onActivityResult call on to all of them.
 */
package cn.com.elrotor.composebase.mvvm.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.elrotor.composebase.R
import cn.com.elrotor.composebase.composables.ImmerseComposable
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.theme.AppTheme

abstract class BaseComposeActivity : AppCompatActivity(), ResultActivity {

    /**
     * Listeners are called in the order they were added. One added twice is called twice per
     * result.
     */
    @JvmField
    val listeners = ArrayList<ReturnActivityListener>()

    override fun addActivityResultList(listener: ReturnActivityListener?) {
        // A null listener throws NullPointerException here, so callers must pass a non-null value.
        listeners.add(listener!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the superclass has handled the result, with the same arguments for every
        // listener.
        listeners.forEach{ it ->
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    open fun onBeforeContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent, so anything a subclass prepares here is ready before the first
        // composition.
        onBeforeContent()
        setContent {
            AppTheme {
                composableContent()
            }
        }
    }

    /**
     * Default is an empty title, so the bar shows only the back icon.
     */
    open fun getActionBarTitle(): String {
        return ""
    }

    open fun useDefaultDimens() = true

    @Composable
    open fun drawActionBar() {
        // When useDefaultDimens() is true, sizes go through dimenDp/dimenSp (bar height
        // 41.dimenDp). Otherwise fixed units are used (46.dp).
        val topHeight = if (useDefaultDimens()) 41.dimenDp else 46.dp
        val horizontalPadding = if (useDefaultDimens()) 13.dimenDp else 15.dp
        Box(
            modifier = Modifier.height(topHeight)
                .padding(horizontal = horizontalPadding),
            contentAlignment = Alignment.Center
        ) {
            // The full-width Row pins the back icon to the start edge. The title is a separate
            // child of the centered Box, so it stays centered whatever the icon's width.
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.mipmap.icon_back),
                    modifier = Modifier.size(if (useDefaultDimens()) 23.dimenDp else 25.dp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            // The back icon closes this activity.
                            finish()
                        }, contentDescription = "back_btn",
                    contentScale = ContentScale.Inside
                )
            }
            VocText(
                modifier = Modifier,
                text = getActionBarTitle(),
                color = Color.Black,
                fontSize = if (useDefaultDimens()) 15.dimenSp else 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    open fun composableContent() {
        ImmerseComposable {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Drawn first, so the action bar sits above the content in the top-aligned column.
                drawActionBar()
                composeContent()
            }
        }
    }

    @Composable
    abstract fun composeContent()
}
