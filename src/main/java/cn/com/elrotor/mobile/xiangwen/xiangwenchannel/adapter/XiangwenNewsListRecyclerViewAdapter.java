/*
 * Maps each item's view-model class to one of seven view types and builds the matching custom view
 * for it. getItemViewType picks the type from the model at a position, and onCreateViewHolder
 * turns that type back into a view wrapped in a BaseViewHolder. Every custom view is given full
 * width and a height taken from its content. Models and types this class does not know are passed
 * to the base adapter in both methods.
 */
package cn.com.elrotor.mobile.xiangwen.xiangwenchannel.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.common.commonview.titlelableview.TitleLabelView;
import cn.com.elrotor.mobile.common.commonview.titlelableview.TitleLabelViewModel;
import cn.com.elrotor.mobile.common.router.newslist.NewsListAdapter;
import cn.com.elrotor.mobile.xiangwen.common.complaintview.ComplaintView;
import cn.com.elrotor.mobile.xiangwen.common.complaintview.ComplaintViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.gotocomplaint.GoToComplaintView;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.gotocomplaint.GoToComplaintViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.loadmore.XiangwenLoadMoreView;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.loadmore.XiangwenLoadMoreViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwenreply.XiangwenReplyCardView;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwenreply.XiangwenReplyItemViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwentoutiao.XiangWenTouTiaoView;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwentoutiao.XiangWenTouTiaoViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwenvideoview.XiangWenVideoViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwenvideoview.XiangwenVideoView;

import com.evnedor.wxhn.newslist.basenewslist.BaseNewsListRecyclerViewAdapter;

import java.util.List;

public class XiangwenNewsListRecyclerViewAdapter extends BaseNewsListRecyclerViewAdapter implements NewsListAdapter {


    /**
     * These codes run from 22 to 28. None may equal a view type the base adapter returns, since
     * any unmatched code is handed back to the base class to create.
     */
    private static final int VIEW_TYPE_COMPLAINT = 22;
    private static final int VIEW_TYPE_REPLY = 23;
    private static final int VIEW_TYPE_TITLE_LABEL = 24;
    private static final int VIEW_TYPE_GO_TO_COMPLAINT = 25;
    private static final int VIEW_TYPE_TOUTIAO = 26;
    private static final int VIEW_TYPE_VIDEO = 27;
    private static final int VIEW_TYPE_LOAD_MORE = 28;


    public XiangwenNewsListRecyclerViewAdapter(List<BaseViewModel> itemModels) {
        super(itemModels);
    }

    @Override
    public int getItemViewType(int position) {
        // The first instanceof that matches wins. If one listed model class extends another listed
        // one, the order of these checks decides its type.
        if (items.get(position) instanceof ComplaintViewModel) {
            return VIEW_TYPE_COMPLAINT;

        } else if (items.get(position) instanceof XiangwenReplyItemViewModel) {
            return VIEW_TYPE_REPLY;

        } else if (items.get(position) instanceof TitleLabelViewModel) {
            return VIEW_TYPE_TITLE_LABEL;

        } else if (items.get(position) instanceof GoToComplaintViewModel) {
            return VIEW_TYPE_GO_TO_COMPLAINT;

        } else if (items.get(position) instanceof XiangWenTouTiaoViewModel) {
            return VIEW_TYPE_TOUTIAO;

        } else if (items.get(position) instanceof XiangWenVideoViewModel) {
            return VIEW_TYPE_VIDEO;

        } else if (items.get(position) instanceof XiangwenLoadMoreViewModel) {
            return VIEW_TYPE_LOAD_MORE;

        } else {
            // Any other model keeps the base adapter's type, so the shared news-list cells still
            // work in this list.
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Full width and wrap-content height let each card size itself to its content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // When items is null or empty, even the custom codes fall through to the base adapter
        // rather than building a custom view.
        if (items != null && items.size() > 0) {
            if (viewType == VIEW_TYPE_COMPLAINT) {
                ComplaintView view = new ComplaintView(parent.getContext());
                view.setLayoutParams(layoutParams);
                return new BaseViewHolder(view);
            } else if (viewType == VIEW_TYPE_REPLY) {
                XiangwenReplyCardView view = new XiangwenReplyCardView(parent.getContext());
                view.setLayoutParams(layoutParams);
                return new BaseViewHolder(view);
            } else if (viewType == VIEW_TYPE_TITLE_LABEL) {
                TitleLabelView titleLabelView = new TitleLabelView(parent.getContext());
                titleLabelView.setLayoutParams(layoutParams);
                return new BaseViewHolder(titleLabelView);
            } else if (viewType == VIEW_TYPE_GO_TO_COMPLAINT) {
                GoToComplaintView goToComplaintView = new GoToComplaintView(parent.getContext());
                goToComplaintView.setLayoutParams(layoutParams);
                return new BaseViewHolder(goToComplaintView);
            } else if (viewType == VIEW_TYPE_TOUTIAO) {
                XiangWenTouTiaoView xiangWenTouTiaoView = new XiangWenTouTiaoView(parent.getContext());
                xiangWenTouTiaoView.setLayoutParams(layoutParams);
                return new BaseViewHolder(xiangWenTouTiaoView);
            } else if (viewType == VIEW_TYPE_VIDEO) {
                XiangwenVideoView xiangwenVideoView = new XiangwenVideoView(parent.getContext());
                xiangwenVideoView.setLayoutParams(layoutParams);
                return new BaseViewHolder(xiangwenVideoView);
            } else if (viewType == VIEW_TYPE_LOAD_MORE) {
                XiangwenLoadMoreView xiangwenLoadMoreView = new XiangwenLoadMoreView(parent.getContext());
                xiangwenLoadMoreView.setLayoutParams(layoutParams);
                return new BaseViewHolder(xiangwenLoadMoreView);
            }
        }
        // Reached for base-class codes and for the empty-list case above.
        return super.onCreateViewHolder(parent, viewType);
    }
}
