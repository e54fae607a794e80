/*
 * Opens the "more" screen for a topic tag. It picks the target activity from the tag's type and
 * passes the tag's title and id, plus the hosting topic's id and source, as intent extras.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.content.Intent

import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag

/**
 * Implements () -> Unit, so an instance can be handed to anything that takes a plain click lambda.
 */
class ZhuantiMoreClick(private val tag: Zhuanti_tag, private val compsable: ZhuantiActivityCompsable): () -> Unit {
    override fun invoke() {
        openZhuantiPage()
    }

    fun openZhuantiPage() {
        // Types 2 and 3 open ZhuantiMoreActivityComposable, which also gets a page type; any other
        // type opens ZhuantiMoreActivity.
        when(tag.type) {
            2, 3 -> {
                val intent = Intent(compsable, ZhuantiMoreActivityComposable::class.java)
                intent.putExtra("title", tag.title)
                intent.putExtra("id", tag.id)
                intent.putExtra("zhuanti_id", compsable.zhuanti?.id)
                intent.putExtra("from", compsable.zhuanti?.from)
                // For example, tag type 2 sends 0 and tag type 3 sends 1.
                intent.putExtra("zhuantiPageType", if (tag.type == 2) 0 else 1)
                compsable.startActivity(intent)
            }
            else -> {
                val intent = Intent(compsable, ZhuantiMoreActivity::class.java)
                intent.putExtra("title", tag.title)
                intent.putExtra("id", tag.id)
                intent.putExtra("zhuanti_id", compsable.zhuanti?.id)
                intent.putExtra("from", compsable.zhuanti?.from)
                compsable.startActivity(intent)
            }
        }
    }
}
