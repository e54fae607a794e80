/*
 * Renders many kinds of news view model in one editor card showing an image, a title, an optional
 * indented description and the publish time. setDataToView walks an instanceof chain to pull the
 * image URL, title and description out of whichever model type arrives, and the first matching
 * branch wins. A non-empty ypic on the base model then replaces the chosen image. Tapping the card
 * opens the model's router.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.editor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.common.router.IntentUtil;
import cn.com.elrotor.mobile.common.utils.DateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.databinding.ItemSubEditorBinding;
import com.evnedor.wxhn.newslist.newslistfragment.views.ad.AdViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.bigpicture.BigPictureViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.city.CityViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.gcdt.GcdtViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.huati.HuatiViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.listcard.ListcardViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.localleaderitemview.LocalLeaderItemViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.newsnormal.NewsNormalViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.pictureview.PictureViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.rewen.ReWenViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.titlelableview.TitleLabelViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.toppic.TopPicViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.tuji.TujiViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.witnessview.WitnessViewModel;

public class EditorSubView extends BaseNewsListItemView<ItemSubEditorBinding,BaseViewModel> {

	/**
	 * Kept for Glide loading in setDataToView.
	 */
	Context context;
	public EditorSubView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setDataToView(final BaseViewModel viewModel) {
		// Types that set no title or description in the chain below, and unmatched types, keep
		// these empty defaults: Gcdt, TopPic, Ad and Picture models show an empty title.
		String imgUrl = "";
		SpannableStringBuilder content = new SpannableStringBuilder();
		String describle = "";
		if(viewModel instanceof NewsNormalViewModel){
			imgUrl = ((NewsNormalViewModel)viewModel).imgUrl;
			content = ((NewsNormalViewModel)viewModel).title;
			describle = ((NewsNormalViewModel)viewModel).describe;
		}else if(viewModel instanceof BigPictureViewModel){
			imgUrl = ((BigPictureViewModel)viewModel).imgUrl;
			content = ((BigPictureViewModel)viewModel).title;
		}else if(viewModel instanceof VideoViewModel){
			imgUrl = ((VideoViewModel)viewModel).pic;
			content = ((VideoViewModel)viewModel).title;
		}else if(viewModel instanceof CityViewModel){
			imgUrl = ((CityViewModel)viewModel).getImgUrl();
			// Plain string titles are wrapped in a SpannableStringBuilder so all branches feed the
			// same setText call.
			content = new SpannableStringBuilder(((CityViewModel)viewModel).getTitle());
		}else if(viewModel instanceof TujiViewModel){
			imgUrl = ((TujiViewModel)viewModel).imgUrl;
			content = ((TujiViewModel)viewModel).title;
		}else if(viewModel instanceof HuatiViewModel){
			imgUrl = ((HuatiViewModel)viewModel).imgUrl;
			content = new SpannableStringBuilder((((HuatiViewModel)viewModel).title));
		}else if(viewModel instanceof TopPicViewModel){
			imgUrl = ((TopPicViewModel)viewModel).getImgUrl();
		}else if(viewModel instanceof GcdtViewModel){
			imgUrl = ((GcdtViewModel)viewModel).imgUrl;
		}else if(viewModel instanceof WitnessViewModel){
			imgUrl = ((WitnessViewModel)viewModel).imgUrl;
			content = ((WitnessViewModel)viewModel).title;
		}else if(viewModel instanceof LocalLeaderItemViewModel){
			imgUrl = ((LocalLeaderItemViewModel)viewModel).imgUrl;
			content = ((LocalLeaderItemViewModel)viewModel).title;
		}else if(viewModel instanceof TitleLabelViewModel){
			imgUrl = ((TitleLabelViewModel)viewModel).imgUrl;
			content = new SpannableStringBuilder(((TitleLabelViewModel)viewModel).title);
		}else if(viewModel instanceof ReWenViewModel){
			// A ReWen model is read through its wrapped NewsNormalViewModel, so it yields the same
			// three fields as a plain news item.
			NewsNormalViewModel newsNormalViewModel = ((ReWenViewModel)viewModel).newsNormalViewModel;
			imgUrl = newsNormalViewModel.imgUrl;
			content = newsNormalViewModel.title;
			describle = newsNormalViewModel.describe;
		}else if(viewModel instanceof ListcardViewModel){
			imgUrl = ((ListcardViewModel)viewModel).imgUrl;
			content = new SpannableStringBuilder(((ListcardViewModel)viewModel).title);
		}else if(viewModel instanceof AdViewModel){
			imgUrl = ((AdViewModel)viewModel).imgUrl;
		}else if(viewModel instanceof PictureViewModel){
			imgUrl = ((PictureViewModel)viewModel).imgUrl;
		}
		// ypic takes priority over the type-specific image whenever it is non-empty.
		if(!TextUtils.isEmpty(viewModel.ypic)){
			imgUrl = viewModel.ypic;
		}
		// Glide ties this request to the context stored in the constructor.
		Glide.with(context)
				.load(imgUrl)
				.apply(new RequestOptions())
				.into(dataBinding.ivPic);

		dataBinding.tvTitle.setText(content);
		if(!TextUtils.isEmpty(describle)){
			dataBinding.describeLayout.setVisibility(VISIBLE);
			// Five ideographic full-width spaces indent the description's first line by five
			// full-width character widths.
			dataBinding.tvDescribe.setText("\u3000\u3000\u3000\u3000\u3000" + describle);
		}else {
			// Only NewsNormal and ReWen models can supply a description, so every other type hides
			// this block.
			dataBinding.describeLayout.setVisibility(GONE);
		}
		dataBinding.tvTime.setText(DateUtil.formatPublishTime(viewModel.PublishTime));
		// The listener is replaced on every bind and captures this bind's model, so a recycled
		// card opens the item it currently shows.
		dataBinding.getRoot().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.openRouter(getContext(),viewModel.router);
			}
		});
	}
	@Override
	public int setViewLayoutId() {
		return R.layout.item_sub_editor;
	}

	/**
	 * Left empty because navigation is handled by the root listener set in setDataToView.
	 */
	@Override
	public void onRootClick(View v) {

	}
}
