/*
 * Shows a plain list of complaint types loaded once from ZhengWuApi. It can be narrowed to the ids
 * in the type_ids extra. Tapping a row returns that DataListBean as the Serializable extra type
 * with RESULT_OK and finishes. The types list is shared by the network callback, which fills it,
 * and TypeAdapter, which reads it.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.zhengwu.R
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypePackage

/**
 * 选择投诉类型（extra type_ids 不为空时只列出其中的类型，逗号分隔）；点选的类型以 extra type 返回
 */
class SelectTypeActivity : BaseSlideBackActivity() {

    /**
     * This is the single source for the adapter's rows, and it is filled only by the success
     * callback.
     */
    private val types = ArrayList<WenZhengTypePackage.DataListBean>()
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TypeAdapter()
        }
        setContentView(recyclerView)
        // Empty parts are dropped. For example "3,,5" gives ["3","5"], and a missing extra gives
        // "" whose split result [""] filters to an empty list, which means no filtering.
        val typeIds = (intent.getStringExtra("type_ids") ?: "").split(",").filter { it.isNotEmpty() }
        ZhengWuApi.getWenZhengTypes(resources.getString(R.string.appid), BaseObserver(null, object : MvvmNetworkObserver<WenZhengTypePackage>() {
            override fun onSuccess(t: WenZhengTypePackage, isFromCache: Boolean) {
                // If typeIds is empty, every type is kept. Otherwise a type is kept only when its
                // id matches one of the strings exactly.
                types.addAll(t.data.data.filter { typeIds.isEmpty() || it.id in typeIds })
                recyclerView.adapter?.notifyDataSetChanged()
                // The empty view shows when the server returned nothing or when none of the
                // returned ids matched type_ids.
                if (types.isEmpty()) showEmpty()
            }

            override fun onFailure(e: ResponseThrowable) {
                showError(true, e.message)
            }
        }))
    }

    private inner class TypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gov_dept_layout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = types[position]
            (holder.itemView as TextView).text = type.title
            // Setting the result before finish() is what delivers it, and the whole bean travels
            // because DataListBean is Serializable.
            holder.itemView.setOnClickListener {
                setResult(RESULT_OK, Intent().putExtra("type", type))
                finish()
            }
        }

        override fun getItemCount(): Int = types.size
    }
}
