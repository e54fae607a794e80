/*
 * Gson shape of the sub-column reply: the base response plus the data array, read into datas,
 * which starts as an empty list.
 */
package cn.com.elrotor.mobile.xhnnews.column.subcolumn;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import cn.com.elrotor.composebase.network.beans.VocBaseResponse;
import cn.com.elrotor.mobile.common.db.tables.SubColumn;

/**
 * 子栏目列表接口的返回
 */
public class SubColumnPackage extends VocBaseResponse {
    @SerializedName("data")
    public List<SubColumn> datas = new ArrayList<>();
}
