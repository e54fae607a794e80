/*
 * One section row of a topic page. It shows a tag through data binding, a nested list of that
 * tag's news, and a "more" button that opens ZhuantiMoreActivity when the tag has more items than
 * are shown. The three-argument constructor registers the view on RxBus, and onDestroy unregisters
 * it. Between those two calls, onAutoPlayEvent uses the layout manager created in setDataToView to
 * start the first fully visible video in the nested list or to reset the shared VideoPlayer.
 * Autoplay can only pick a video after setDataToView has run at least once.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.recyclerview.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.base.route.RouteServiceManager;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag;
import cn.com.elrotor.mobile.common.router.newslist.INewsListFragmentService;
import cn.com.elrotor.mobile.common.utils.MathUtil;
import cn.com.elrotor.mobile.video.VideoPlayer;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.ZhuantiExpandableParentItemBinding;
import cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiMoreActivity;
import cn.com.elrotor.mobile.xhnnews.zhuanti.event.AutoPlayEvent;

import com.evnedor.wxhn.newslist.newslistfragment.views.banner.BannerView;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoView;

@SuppressLint("ViewConstructor")
public class ZhuantiItemView extends BaseNewsListItemView<ZhuantiExpandableParentItemBinding, Zhuanti_tag> {


    /**
     * Leaves zhuantiId and from null and does not register on RxBus, so a row built this way never
     * receives AutoPlayEvent.
     */
    public ZhuantiItemView(Context context) {
        super(context);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.zhuanti_expandable_parent_item;
    }

    public ZhuantiItemView(Context context, String zhuantiId, String from) {
        super(context);
        // Paired with the unRegister in onDestroy; the topic id and source are stored for the more
        // button and the nested adapter.
        RxBus.getDefault().register(this);
        this.zhuantiId = zhuantiId;
        this.from = from;
    }

    String zhuantiId;
    String from;

    @Override
    public void onRootClick(View view) {

    }

    @Override
    public void setDataToView(Zhuanti_tag tag) {
        dataBinding.setZhuantiTag(tag);

        // count stays 0 when total is not numeric, which always hides the more button.
        int count = 0;
        if (MathUtil.isNumeric(tag.total)) {
            count = Integer.parseInt(tag.total);
        }
        // showMax is the number of items actually listed, falling back to 5 when the tag has none.
        // For example, total "12" with 5 items shows the button, while total "3" with a null list
        // compares 3 to 5 and hides it.
        int showMax = 5;
        if (tag.dataList != null && tag.dataList.size() > 0) {
            showMax = tag.dataList.size();
        }
        if (count > showMax) {
            ((ZhuantiExpandableParentItemBinding) dataBinding).btnMore.setVisibility(View.VISIBLE);
        } else {
            ((ZhuantiExpandableParentItemBinding) dataBinding).btnMore.setVisibility(View.GONE);
        }
        ((ZhuantiExpandableParentItemBinding) dataBinding).btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's tag, so each rebind replaces it with one for
                // the new tag.
                Intent intent = new Intent(getContext(), ZhuantiMoreActivity.class);
                intent.putExtra("title", tag.title);
                intent.putExtra("id", tag.id);
                intent.putExtra("zhuanti_id", zhuantiId);
                intent.putExtra("from", from);
                getContext().startActivity(intent);
            }
        });

        dataBinding.getRoot().findViewById(R.id.line_top).setVisibility(View.GONE);
        //专题里面不用分割线


        ((ZhuantiExpandableParentItemBinding) dataBinding).recyclerView.setHasFixedSize(true);
        // A new layout manager is created on every bind and stored in the field, so
        // onAutoPlayEvent always inspects the list of the tag bound last.
        layoutManager = new LinearLayoutManager(getContext());
        ((ZhuantiExpandableParentItemBinding) dataBinding).recyclerView.setLayoutManager(layoutManager);
        // The routed service converts the tag's news into view models and wraps them in an
        // adapter; both calls receive zhuantiId.
        INewsListFragmentService iNewsListFragmentService = RouteServiceManager.provide(INewsListFragmentService.class, "/newslist/news_list_fragment_service");

        ((ZhuantiExpandableParentItemBinding) dataBinding).recyclerView.setAdapter(iNewsListFragmentService.createZhuantiAdapter(iNewsListFragmentService.convertToViewModels(tag.getNewsList(), zhuantiId), zhuantiId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    LinearLayoutManager layoutManager;

    /**
     * Acts only when the isBenShiPin resource is true and otherwise does nothing. When autoplay is
     * off in preferences, or no bind has happened yet, it just resets the player.
     */
    @Subscribe
    private void onAutoPlayEvent(AutoPlayEvent autoPlayEvent) {
        boolean isXianji = getContext().getResources().getBoolean(R.bool.isBenShiPin);
        if (isXianji) {
            //判断开关
            boolean isAtutoPlay = SharedPreferencesTools.getAutoPlayVideo();
            if (isAtutoPlay) {
                if (layoutManager != null) {

                    boolean playerSkip = false;
                    // Walks only the completely visible rows, top to bottom. The first banner
                    // stops the scan, and the first fully visible video plays if no banner is
                    // playing. When no row is completely visible, both bounds are -1 and
                    // findViewByPosition returns null, so nothing plays.
                    for (int i = layoutManager.findFirstCompletelyVisibleItemPosition(); i <= layoutManager.findLastCompletelyVisibleItemPosition(); i++) {
                        View view = layoutManager.findViewByPosition(i);
                        if (view != null) {
                            if (view instanceof BannerView) {
                                VideoPlayer.getInstance().reset();
                                break;
                            } else if (view instanceof VideoView) {
                                if (!BannerView.Companion.isPlaying()) {
                                    VideoView videoView = (VideoView) view;
                                    if (videoView.isFullyVisible()) {
                                        videoView.playVideo();
                                        playerSkip = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Every path that did not start a video ends with a reset, so playback from an
                    // earlier row stops.
                    if (!playerSkip) {
                        VideoPlayer.getInstance().reset();
                    }
                    // Returning here skips the reset below, which only covers autoplay being off
                    // or no list having been bound yet.
                    return;
                }
            }
            VideoPlayer.getInstance().reset();
        }
    }
}
