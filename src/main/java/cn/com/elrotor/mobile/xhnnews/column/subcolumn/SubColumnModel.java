/*
 * Provides cached and fresh sub-column data. loadSubColumns returns the SubColumn rows stored
 * locally, sorted by orders, and at the same time starts a network request whose result goes to
 * the caller's observer. saveSubColumns replaces the whole local table with a new list, which is
 * how fresh results become the next cache.
 */
package cn.com.elrotor.mobile.xhnnews.column.subcolumn;

import android.content.Context;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver;
import cn.com.elrotor.mobile.common.db.NewsDBHelper;
import cn.com.elrotor.mobile.common.db.tables.SubColumn;
import cn.com.elrotor.mobile.network.observerv2.BaseObserver;
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi;
import cn.com.elrotor.mobile.xhnnews.api.QxrmtApiInterface;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubColumnModel {
    /**
     * Returns null when context is null. The cached rows are read from the whole table, and
     * class_pid is used only as the request's classid.
     */
    public ArrayList<SubColumn> loadSubColumns(Context context, MvvmNetworkObserver<SubColumnPackage> listener, String class_pid) {
        if (context == null) {
            return null;
        }
        RuntimeExceptionDao<SubColumn, String> dao = NewsDBHelper.getInstance(context).getRuntimeDao(SubColumn.class);
        ArrayList<SubColumn> subColumnArrayList = null;
        try {
            subColumnArrayList = new ArrayList();
            // On SQLException the list is already created, so the caller gets an empty list rather
            // than null.
            subColumnArrayList.addAll( dao.queryBuilder().orderBy("orders", true).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Map<String, String> params = ApixhncloudApi.getCommonParams();
        params.put("classid",class_pid);
        // The request runs asynchronously, so the returned list reflects only the cache and the
        // listener receives the fresh data later.
        ApixhncloudApi.getService(QxrmtApiInterface.class).getSubColumnList(params)
                .subscribe((new BaseObserver(null,listener)));
        return subColumnArrayList;
    }

    public static void saveSubColumns(List<SubColumn> subColumns) {
        // A null or empty list returns early, so an empty response never wipes the cache.
        if (subColumns == null || subColumns.isEmpty()) {
            return;
        }
        RuntimeExceptionDao<SubColumn, String> dao = NewsDBHelper.getInstance(ComposeBaseApplication.application).getRuntimeDao(SubColumn.class);
        List<SubColumn> queryList = dao.queryForAll();
        // All existing rows are deleted first, then each new row is inserted in list order, so the
        // table holds exactly the latest list.
        dao.delete(queryList);
        for (int i = 0; i < subColumns.size(); i++) {
            dao.create(subColumns.get(i));
        }
    }
}
