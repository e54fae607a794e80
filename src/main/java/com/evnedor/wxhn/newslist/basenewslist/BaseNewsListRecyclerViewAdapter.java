/*
 * Maps each item of a mixed news list to a row view and binds it. getItemViewType picks a numeric
 * type code from the item's view-model class, and for banners and videos from extra fields as
 * well. onCreateViewHolder turns that code into a newly built custom view wrapped in a
 * BaseViewHolder, and onBindViewHolder hands the item at the same position to that holder. All
 * three callbacks read the shared items list, so the list must not change between the type lookup
 * and the bind without a notify call. setItems swaps the list and triggers a full refresh.
 */
package com.evnedor.wxhn.newslist.basenewslist;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.BaseRecyclerViewAdapter;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.common.commonview.editorview.EditorView2List;
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel;
import cn.com.elrotor.mobile.common.commonview.endview.EndView;
import cn.com.elrotor.mobile.common.commonview.endview.EndViewModel;
import cn.com.elrotor.mobile.common.router.newslist.NewsListAdapter;

import com.evnedor.wxhn.newslist.R;
import com.evnedor.wxhn.newslist.newslistfragment.views.ad.AdView;
import com.evnedor.wxhn.newslist.newslistfragment.views.ad.AdViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.BannerView;
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.BannerViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.benshipin.BenReBangView;
import com.evnedor.wxhn.newslist.newslistfragment.views.bigpicture.BigPictureView;
import com.evnedor.wxhn.newslist.newslistfragment.views.bigpicture.BigPictureViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.city.CityView;
import com.evnedor.wxhn.newslist.newslistfragment.views.city.CityViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.functionmenu.FunctionMenuView;
import com.evnedor.wxhn.newslist.newslistfragment.views.functionmenu.FunctionMenuViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.gcdt.GcdtView;
import com.evnedor.wxhn.newslist.newslistfragment.views.gcdt.GcdtViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.huati.HuatiView;
import com.evnedor.wxhn.newslist.newslistfragment.views.huati.HuatiViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.jingxuan.JingXuanView;
import com.evnedor.wxhn.newslist.newslistfragment.views.jingxuan.JingXuanViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.listcard.ListCardView;
import com.evnedor.wxhn.newslist.newslistfragment.views.listcard.ListcardViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.localleaderitemview.LocalLeaderItemView;
import com.evnedor.wxhn.newslist.newslistfragment.views.localleaderitemview.LocalLeaderItemViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.newsnormal.NewsNormalView;
import com.evnedor.wxhn.newslist.newslistfragment.views.newsnormal.NewsNormalViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.pictureview.PictureView;
import com.evnedor.wxhn.newslist.newslistfragment.views.pictureview.PictureViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.rewen.ReWenView;
import com.evnedor.wxhn.newslist.newslistfragment.views.rewen.ReWenViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.titlelableview.TitleLabelView;
import com.evnedor.wxhn.newslist.newslistfragment.views.titlelableview.TitleLabelViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.toppic.TopPicView;
import com.evnedor.wxhn.newslist.newslistfragment.views.toppic.TopPicViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.tuji.TujiView;
import com.evnedor.wxhn.newslist.newslistfragment.views.tuji.TujiViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoView;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.video.benshipin.VideoViewBen;
import com.evnedor.wxhn.newslist.newslistfragment.views.witnessview.WitnessView;
import com.evnedor.wxhn.newslist.newslistfragment.views.witnessview.WitnessViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as a NewsListAdapter, so callers holding only that interface can push BaseViewModel
 * lists through setItems.
 */
public class BaseNewsListRecyclerViewAdapter extends BaseRecyclerViewAdapter<BaseViewModel> implements NewsListAdapter<BaseViewModel> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so the
     * two methods must stay in step. getItemViewType returns -1 for an item that matches none of
     * its tests, and onCreateViewHolder has no branch for -1.
     */
    private static final int TYPE_BIG_PICTURE = 1;
    private static final int TYPE_NEWS_NORMAL = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_BANNER = 4;
    private static final int TYPE_JING_XUAN = 5;
    private static final int TYPE_FUNCTION_MENU = 6;
    private static final int TYPE_TUJI = 7;
    private static final int TYPE_HUATI = 8;
    private static final int TYPE_CITY = 9;
    private static final int TYPE_TOP_PIC = 10;
    private static final int TYPE_EDITOR = 11;
    private static final int TYPE_GCDT = 13;
    private static final int TYPE_WITNESS = 14;
    private static final int TYPE_LOCAL_LEADER = 15;
    private static final int TYPE_TITLE_LABEL = 16;
    private static final int TYPE_REWEN = 17;
    private static final int TYPE_BANNER_43 = 18;
    private static final int TYPE_LIST_CARD = 19;
    private static final int TYPE_AD = 20;
    private static final int TYPE_END = 21;
    private static final int TYPE_BANNER_11 = 22;
    private static final int TYPE_PICTURE = 23;
    private static final int TYPE_VIDEO_BEN = 24;
    private static final int TYPE_RESERVED = 25;
    /**
     * Backing list read by every callback. It is public and setItems replaces it by reference, so
     * any other holder of that same list object shares its changes with the adapter.
     */
    public List<BaseViewModel> items = new ArrayList<>();
    /**
     * Set only by the two-argument constructor and passed to each NewsNormalView when it is
     * created; it stays null when the one-argument constructor is used.
     */
    private String channel;

    /**
     * Copies the given list into the adapter's own ArrayList, so later changes to the caller's
     * list do not reach the adapter; a null list leaves the adapter empty.
     */
    public BaseNewsListRecyclerViewAdapter(List<BaseViewModel> list) {
        super();
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 both when setItems has stored null and when the list is empty.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Tests the item's class in a fixed order and returns the first matching code. A
     * BannerViewModel is split by its b() value: -1 gives TYPE_BANNER (4), 43 gives TYPE_BANNER_43
     * (18) and 11 gives TYPE_BANNER_11 (22). Any other b() value fails all three banner tests and
     * ends at -1 unless the item also matches a later class.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof BigPictureViewModel) {
            return TYPE_BIG_PICTURE;
        } else if (items.get(position) instanceof NewsNormalViewModel) {
            return TYPE_NEWS_NORMAL;
        } else if (items.get(position) instanceof BannerViewModel && ((BannerViewModel) items.get(position)).b() == -1) {
            return TYPE_BANNER;
        } else if (items.get(position) instanceof VideoViewModel) {
            // Videos use the VideoViewBen row only when the isBenShiPin boolean resource is true
            // and benType is 0, 3 or 4. For example, with the flag on, benType 3 gives 24 and
            // benType 1 gives 3; with the flag off, every video gives 3.
            if (BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isBenShiPin)) {
                if (items.get(position).benType == 0 || items.get(position).benType == 3 || items.get(position).benType == 4) {
                    return TYPE_VIDEO_BEN;
                }
            }
            return TYPE_VIDEO;
        } else if (items.get(position) instanceof JingXuanViewModel) {
            return TYPE_JING_XUAN;
        } else if (items.get(position) instanceof FunctionMenuViewModel) {
            return TYPE_FUNCTION_MENU;
        } else if (items.get(position) instanceof CityViewModel) {
            return TYPE_CITY;
        } else if (items.get(position) instanceof TujiViewModel) {
            return TYPE_TUJI;
        } else if (items.get(position) instanceof HuatiViewModel) {
            return TYPE_HUATI;
        } else if (items.get(position) instanceof TopPicViewModel) {
            return TYPE_TOP_PIC;
        } else if (items.get(position) instanceof EditorViewModel) {
            return TYPE_EDITOR;
        } else if (items.get(position) instanceof GcdtViewModel) {
            return TYPE_GCDT;
        } else if (items.get(position) instanceof WitnessViewModel) {
            return TYPE_WITNESS;
        } else if (items.get(position) instanceof LocalLeaderItemViewModel) {
            return TYPE_LOCAL_LEADER;
        } else if (items.get(position) instanceof TitleLabelViewModel) {
            return TYPE_TITLE_LABEL;
        } else if (items.get(position) instanceof ReWenViewModel) {
            return TYPE_REWEN;
        } else if (items.get(position) instanceof BannerViewModel && ((BannerViewModel) items.get(position)).b() == 43) {
            return TYPE_BANNER_43;
        } else if (items.get(position) instanceof BannerViewModel && ((BannerViewModel) items.get(position)).b() == 11) {
            return TYPE_BANNER_11;
        } else if (items.get(position) instanceof ListcardViewModel) {
            return TYPE_LIST_CARD;
        } else if (items.get(position) instanceof AdViewModel) {
            return TYPE_AD;
        } else if (items.get(position) instanceof EndViewModel) {
            return TYPE_END;
        } else if (items.get(position) instanceof PictureViewModel) {
            return TYPE_PICTURE;
        }
        else {
            return -1;
        }
    }

    /**
     * Keeps the given list object itself rather than copying it, then redraws every row. If null
     * is passed, getItemCount reports 0 afterwards.
     */
    @Override
    public void setItems(List<BaseViewModel> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as List.get does; there is no
     * range check here.
     */
    public BaseViewModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Builds a new view for the type code and wraps it in a BaseViewHolder. The view holds no item
     * data yet; its content arrives later from onBindViewHolder through holder.bind.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logcat.D("Ashen1", "onCreateViewHolder");
        // A fresh parameter object with full width and wrap-content height is created on each call
        // and applied to the single view built in this call.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        BaseViewHolder viewHolder = null;
        if (items == null || items.size() == 0) {
            return viewHolder;
        }
        // The isShouCang flag of the first item, not of the row being shown, is passed to every
        // view constructor that takes it. Because views are reused across positions, a view keeps
        // the value it was given when it was created.
        boolean isShouCang = items.get(0).isShouCang;
        if (viewType == TYPE_TOP_PIC) {
            TopPicView view = new TopPicView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_BANNER) {
            // Banner views receive the same number that getItemViewType matched against b(): -1
            // here, and 43 and 11 in the next two branches. Unlike the other rows, they are not
            // given the shared layout params.
            BannerView view = new BannerView(parent.getContext(), -1);
            viewHolder = new BaseViewHolder<>(view);
        }
        else if (viewType == TYPE_BANNER_43) {
            BannerView view = new BannerView(parent.getContext(), 43);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_BANNER_11) {
            BannerView view = new BannerView(parent.getContext(), 11);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_FUNCTION_MENU) {
            FunctionMenuView view = new FunctionMenuView(parent.getContext());
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_CITY) {
            CityView view = new CityView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_JING_XUAN) {
            JingXuanView view = new JingXuanView(parent.getContext());
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_NEWS_NORMAL) {
            // Only NewsNormalView receives channel, along with isShouCang.
            NewsNormalView view = new NewsNormalView(parent.getContext(), isShouCang, channel);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_BIG_PICTURE) {
            BigPictureView view = new BigPictureView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_VIDEO) {
            VideoView view = new VideoView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_VIDEO_BEN) {
            // Chosen through the same isBenShiPin and benType test as in getItemViewType, so
            // videos that fail that test are built as a plain VideoView.
            VideoViewBen view = new VideoViewBen(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_TUJI) {
            TujiView view = new TujiView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_HUATI) {
            HuatiView view = new HuatiView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_EDITOR) {
            EditorView2List view = new EditorView2List(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_GCDT) {
            // The isBenShiPin resource that selects video rows also chooses between BenReBangView
            // and GcdtView for TYPE_GCDT, so the two row kinds share one type code.
            if (BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isBenShiPin)) {
                BenReBangView view = new BenReBangView(parent.getContext(), isShouCang);
                view.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder<>(view);
            } else {
                GcdtView view = new GcdtView(parent.getContext(), isShouCang);
                view.setLayoutParams(layoutParams);
                viewHolder = new BaseViewHolder<>(view);
            }

        } else if (viewType == TYPE_WITNESS) {
            WitnessView view = new WitnessView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_LOCAL_LEADER) {
            LocalLeaderItemView view = new LocalLeaderItemView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_TITLE_LABEL) {
            TitleLabelView view = new TitleLabelView(parent.getContext(), isShouCang);
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_REWEN) {
            // ReWenView, ListCardView, AdView, EndView, PictureView and FunctionMenuView are built
            // from the context alone and do not receive isShouCang.
            ReWenView view = new ReWenView(parent.getContext());
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_LIST_CARD) {
            ListCardView view = new ListCardView(parent.getContext());
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_AD) {
            AdView view = new AdView(parent.getContext());
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_END) {
            EndView view = new EndView(parent.getContext());
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        } else if (viewType == TYPE_PICTURE) {
            PictureView view = new PictureView(parent.getContext());
            view.setLayoutParams(layoutParams);
            viewHolder = new BaseViewHolder<>(view);
        }
        // Each created holder is also recorded in the inherited viewHolders list before being
        // returned.
        viewHolders.add(viewHolder);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Skips binding when the position is past the end of the current list, for example after
        // the list has been replaced with a shorter one.
        if (items != null && position < items.size()) {
            // A VideoView is told its adapter position before bind runs, so the position is
            // already set while the item is bound. A recycled VideoView is updated on each bind.
            if (holder.itemView instanceof VideoView) {
                ((VideoView) holder.itemView).setPositionInRecyclerView(position);
            }
            holder.bind(items.get(position));
        }
    }

    /**
     * Copies the list in the same way as the one-argument constructor, and also stores channel,
     * which only NewsNormalView rows receive.
     */
    public BaseNewsListRecyclerViewAdapter(List<BaseViewModel> list, String channel) {
        items.addAll(list);
        this.channel = channel;
    }
}
