/*
 * Renders the banner list item by hosting Compose content inside a data-binding custom view. The
 * base class inflates the layout id returned below, and each bound BannerViewModel is drawn by
 * setting BannerComposable as the binding's compose view content.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import android.content.Context
import android.view.View
import cn.com.elrotor.mobile.base.customview.BaseCustomView
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.databinding.NewsListItemBannerViewBinding

class BannerView(context: Context) :
    BaseCustomView<NewsListItemBannerViewBinding, BannerViewModel>(context) {
    override fun setViewLayoutId(): Int {
        return R.layout.news_list_item_banner_view
    }

    override fun setDataToView(data: BannerViewModel?) {
        // A null model returns early, leaving any previously set content in place.
        data ?: return
        dataBinding.composeView.apply {
            setContent {
                BannerComposable(data)
            }
        }
    }

    /**
     * Root clicks do nothing here.
     */
    override fun onRootClick(view: View?) {
    }

}
