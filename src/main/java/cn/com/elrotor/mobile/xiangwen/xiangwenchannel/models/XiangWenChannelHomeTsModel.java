/*
 * Loads one page of the complaint feed from the Ts API, using the current page number and the
 * stored oauth token. The reply is turned into an ordered list of item view models. The list holds
 * a reply card group when there are replies, then a "精选投诉" title label, one converted view model
 * per complaint, and a load-more footer last. The list goes to listeners through
 * notifyResultToListeners, and failures go through loadFail.
 */
package cn.com.elrotor.mobile.xiangwen.xiangwenchannel.models;

import android.text.Spannable;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.mvvm.model.MvvmBaseModel;
import cn.com.elrotor.mobile.base.mvvm.model.ResponseThrowable;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.commonview.titlelableview.TitleLabelViewModel;
import cn.com.elrotor.mobile.common.views.BottomRoundedBackgroundSpan;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhn.TsApi;
import cn.com.elrotor.mobile.xiangwen.api.XiangWenApiInterface;
import cn.com.elrotor.mobile.xiangwen.api.beans.XiangWenChannelIndexBean;
import cn.com.elrotor.mobile.xiangwen.complaint.bean.Complaint;
import cn.com.elrotor.mobile.xiangwen.utils.CommonViewModelConvertUtils;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.loadmore.XiangwenLoadMoreViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwenreply.XiangwenReplyCardItemViewModel;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.views.xiangwenreply.XiangwenReplyItemViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XiangWenChannelHomeTsModel extends MvvmBaseModel<XiangWenChannelIndexBean, List<BaseViewModel>> {

    public XiangWenChannelHomeTsModel() {
        super(false, "xiangwen_chanell_home_ts", null);
    }

    @Override
    public void load() {
        // The page number is sent as a string, and the token is read from stored user info on
        // every call.
        TsApi.getService(XiangWenApiInterface.class).getChannelIndex(String.valueOf(pageNumber),
                SharedPreferencesTools.getUserInfo("oauth_token")).subscribe(new BaseObserver<>(this, this));
    }

    @Override
    public void onSuccess(XiangWenChannelIndexBean result, boolean isUsingCache) {

        ArrayList<BaseViewModel> viewModels = new ArrayList<>();


        //网友留言
        List<Complaint> resumlists = result.data.replyList;
        // The reply group is added only when replyList holds at least one complaint. The notice
        // text is then shown with the cards.
        if (resumlists != null && resumlists.size() > 0) {
            String notice = result.data.notice;
            XiangwenReplyItemViewModel xiangwenReplyItemViewModel = new XiangwenReplyItemViewModel();
            xiangwenReplyItemViewModel.notice = notice;
            for (Complaint complaint : resumlists) {
                // 处理网友留言Tag
                XiangwenReplyCardItemViewModel xiangwenReplyCardItemViewModel = new XiangwenReplyCardItemViewModel();
                if (complaint.reply.tag != null) {
                    // A space is appended after the tag name, but the span covers the name only.
                    // For the name "ab" the text is "ab " and the span covers 0 to 2.
                    xiangwenReplyCardItemViewModel.tag.append(complaint.reply.tag.name).append(" ");
                    xiangwenReplyCardItemViewModel.tag.setSpan(new BottomRoundedBackgroundSpan(complaint.reply.tag.textColor,
                            Collections.singletonList(complaint.reply.tag.backgroundColor)), 0,
                            complaint.reply.tag.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 去掉回复内容中的“ 回复了该提问”
                if (complaint.reply.text != null && complaint.reply.text.contains(" 回复了该提问")) {
                    // This rewrites the text on the Complaint object itself before it is copied
                    // into the card.
                    complaint.reply.text = complaint.reply.text.replace(" 回复了该提问", "");
                }
                xiangwenReplyCardItemViewModel.time = complaint.time;
                xiangwenReplyCardItemViewModel.id = complaint.id;
                xiangwenReplyCardItemViewModel.url = complaint.url;
                xiangwenReplyCardItemViewModel.title.append(complaint.title);
                xiangwenReplyCardItemViewModel.replyText = complaint.reply.text;
                xiangwenReplyItemViewModel.cardItems.add(xiangwenReplyCardItemViewModel);
            }
            viewModels.add(xiangwenReplyItemViewModel);
        }
        //精选投诉
        viewModels.add(new TitleLabelViewModel("精选投诉", false));
        // complaintList is iterated without a null check, so the reply must always include it.
        for (Complaint complaint : result.data.complaintList) {
            viewModels.add(CommonViewModelConvertUtils.convertComplaint(complaint, true));
        }

        // The load-more footer is always the last element of the list built for a page.
        viewModels.add(new XiangwenLoadMoreViewModel());

        notifyResultToListeners(result, viewModels, isUsingCache);
    }

    @Override
    public void onFailure(ResponseThrowable responseThrowable) {
        loadFail(responseThrowable.getMessage());
    }
}
