/*
 * Presenter for a politics-section screen that owns an item model, an app-entrance model, a
 * sub-column model and an optional banner model, and forwards each model's asynchronous results to
 * the attached view. Items and app entrances each get their own callback. Banner ads go through
 * one shared callback that copies the first BannerViewModel's ads into adList before showing them.
 * Only the two-argument constructor creates the banner model, so loadBanner depends on that
 * constructor.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.common.db.tables.News_ad;
import cn.com.elrotor.mobile.network.beans.BaseBean;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.AppentrancePackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.IWenZhengItemContract;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WZPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.model.SubColumnModel;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.model.WZAppentranceItemModel;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.model.WZItemModel;

import com.evnedor.wxhn.newslist.newslistfragment.views.banner.BannerViewModel;
import com.evnedor.wxhn.newslist.newslistfragment.views.banner.models.NewsBannerModel;

import java.util.ArrayList;
import java.util.List;

public class IWenZhengPresenter extends BasePresenter<IWenZhengItemContract.View> implements IWenZhengItemContract.Presenter {
    SubColumnModel subColumnModel;
    WZItemModel wzItemModel;
    WZAppentranceItemModel appentranceModel;

    public IWenZhengPresenter(IWenZhengItemContract.View view) {
        super.attachView(view);
        subColumnModel = new SubColumnModel();
        wzItemModel = new WZItemModel();
        appentranceModel= new WZAppentranceItemModel();
    }

    public IWenZhengPresenter(IWenZhengItemContract.View view, String columnIdForBanner) {
        super.attachView(view);
        subColumnModel = new SubColumnModel();
        wzItemModel = new WZItemModel();
        appentranceModel= new WZAppentranceItemModel();
        // callback is already set here even though it is declared below, because Java runs field
        // initializers before the constructor body.
        bannerModel = new NewsBannerModel( columnIdForBanner, callback);
    }
    /**
     * Holds the ads currently shown in the banner. It is replaced only on a non-empty banner
     * result and never set to null.
     */
    private List<News_ad> adList = new ArrayList<>();
    private NewsBannerModel bannerModel;

    /**
     * Reports the list state after a banner result. With no ads the view gets onNoData; with ads
     * kept from an earlier load, an empty or non-list result gives onNoMore. Example: adList holds
     * 3 ads and the new result is empty, so adList is left as is, isSuccess is false and onNoMore
     * is called.
     */
    private void updateListState(boolean isSuccess) {
        view.hideLoading();
        if (adList == null || adList.size() == 0) {
            if (view!= null){
                view.onNoData();
            }

        }
        if ((adList != null && adList.size() > 0)) {
            if (!isSuccess)
                view.onNoMore();
        }
    }


    /**
     * Shared by every banner load. A non-empty list result replaces adList with the ads of its
     * first element, which must be a BannerViewModel; any further elements are ignored.
     */
    private BaseCallbackInterface callback=new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object mode) {
            if (mode instanceof List && view!= null){
                if (!((List) mode).isEmpty()){
                    adList.clear();
                    List list =new ArrayList();
                    list.addAll((List) mode);
                    BannerViewModel bannerViewModel = (BannerViewModel)list.get(0);
                    adList.addAll(0, bannerViewModel.getAds());
                    view.showBanner(adList);
                }
            }
            // Runs even when the view is detached or the result is not a list, so every success
            // ends with hideLoading.
            updateListState(mode instanceof List && ((List) mode).size() > 0);
        }

        @Override
        public void onFailure(Object mode) {
            // The failure payload is cast to BaseBean to read its message.
            view.showError(((BaseBean)mode).message);
            view.hideLoading();
        }

        @Override
        public void onFinish() {
            view.hideLoading();
        }
    };

    /**
     * Requests entrances for the "politics" key. Failure and finish do nothing, so on error the
     * view receives no call.
     */
    public void loadAppentrance(Context context) {
        appentranceModel.getAppEntrance(context,"politics",new BaseCallbackInterface<AppentrancePackage>() {
            @Override
            public void onSuccess(AppentrancePackage wzPackage) {
                view.showAppEntrance(wzPackage);
            }

            @Override
            public void onFailure(AppentrancePackage wzPackage) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void loadBanner() {
        // Needs the two-argument constructor, because bannerModel is null otherwise.
        bannerModel.load();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Runs after the base presenter's own teardown.
        subColumnModel.destroy();
    }

    @Override
    public void loadWZItems(Context context, int page) {
        // Each showLoading is matched by hideLoading in both success and failure, because onFinish
        // does nothing here.
        view.showLoading();
        wzItemModel.getItems(context,page,new BaseCallbackInterface<WZPackage>() {
            @Override
            public void onSuccess(WZPackage wzPackage) {
                view.showItems(wzPackage.data);
                view.hideLoading();
            }

            @Override
            public void onFailure(WZPackage wzPackage) {
                // A failure reaches the view twice: once as an item-load failure and once as a
                // general error, both with the same message.
                view.onItemsLoadFailed(wzPackage.message);
                view.showError(wzPackage.message);
                view.hideLoading();
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
