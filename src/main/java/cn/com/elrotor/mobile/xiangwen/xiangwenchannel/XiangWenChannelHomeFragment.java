/*
 * Shows the channel home as a news list with pull-to-refresh turned off, using the channel's own
 * adapter to draw its item views. Its view model is shared through the host activity and keyed by
 * a string taken from the fragment arguments. When scrolling stops, and again on resume while the
 * fragment is visible, it posts an RxBus event telling the main activity's bottom news button
 * whether the list has moved past its first position.
 */
package cn.com.elrotor.mobile.xiangwen.xiangwenchannel;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonUpdateEvent;
import cn.com.elrotor.mobile.xiangwen.xiangwenchannel.adapter.XiangwenNewsListRecyclerViewAdapter;

import com.evnedor.wxhn.newslist.basenewslist.BaseNewsListFragment;
import com.evnedor.wxhn.newslist.basenewslist.BaseNewsListRecyclerViewAdapter;

import java.util.ArrayList;

public class XiangWenChannelHomeFragment extends BaseNewsListFragment<XiangWenChannelHomeViewModel> {
    /**
     * ============================== Fragment 请重载的方法 ==============================
     */
    @Override
    protected String getFragmentTag() {
        return "湘问频道首页";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public BaseNewsListRecyclerViewAdapter createAdapter() {
        // The adapter starts with an empty item list.
        return new XiangwenNewsListRecyclerViewAdapter(new ArrayList<>());
    }

    @Override
    protected void onScrollIdle() {
        if (params.updateBottomNewsButton) {
            // The first flag is true only when the view model's scroll position is above 0, so at
            // the top it is false; the second flag is always false here.
            RxBus.getDefault().post(new MainActivityBottomItemNewsButtonUpdateEvent(viewModel.getScrollPosition() > 0, false));
        }
    }

    /**
     * ============================== 生命周期方法 请重载 ==============================
     */

    @Override
    public XiangWenChannelHomeViewModel createViewModel() {
        // Scoping to the activity with the "NewsListFragmentParams" string as key means fragments
        // with different keys get separate view models, while the same key reuses one.
        // getArguments() must not be null here.
        return new ViewModelProvider(getActivity(), new SavedStateViewModelFactory(BaseApplication.INSTANCE, getActivity(), getArguments()))
                .get(getArguments().getString("NewsListFragmentParams"), XiangWenChannelHomeViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // params may still be null on an early resume, so it is checked first. Re-posting the
        // event keeps the bottom button in step when the user comes back to this page.
        if (params != null && isFragmentVisible()) {
            if (params.updateBottomNewsButton) {
                RxBus.getDefault().post(new MainActivityBottomItemNewsButtonUpdateEvent(viewModel.getScrollPosition() > 0, false));
            }
        }
    }
}
