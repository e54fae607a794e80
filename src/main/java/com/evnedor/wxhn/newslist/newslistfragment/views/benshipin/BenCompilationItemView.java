/*
 * Binds a VideoViewModel to the compilation item layout, showing its publish time, topic title and
 * picture, with the default picture as placeholder and error image. The click, root-click and
 * destroy hooks are left empty, so this item reacts to nothing on its own.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.benshipin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.recyclerview.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.common.utils.CommonTools;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.ItemCompilationLayoutBinding;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;

/**
 * @description: 本县视频相关推荐列表
 */
@SuppressLint("ViewConstructor")
public class BenCompilationItemView extends BaseNewsListItemView<ItemCompilationLayoutBinding, VideoViewModel> {


    public BenCompilationItemView(Context context) {
        super(context);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.item_compilation_layout;
    }

    @Override
    public void setDataToView(VideoViewModel viewModel) {
        // Concatenating with an empty string turns publish_time into text as it stands, with no
        // date formatting applied.
        dataBinding.tvTime.setText(viewModel.publish_time + "");
        dataBinding.tvTitle.setText(viewModel.topic_title);
        //加载图片
        CommonTools.loadImage(getContext(),viewModel.pic,dataBinding.ivPic,R.drawable.default_pic,R.drawable.default_pic);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRootClick(View v) {

    }

    @Override
    public void onDestroy() {

    }
}
