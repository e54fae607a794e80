/*
 * Reads the clipboard one second after scheduleClipboardCheck is called, extracts a promotion code
 * from it, and looks the code up through TuiGuangModel. A successful lookup clears the clipboard
 * and then either opens the returned URL in the web route at once or shows TuiGuangDialogV2, whose
 * confirm opens the same URL. A failed lookup only logs and clears the clipboard. The companion
 * steps reach the private model and dialog method through the manager instance passed along.
 */
package cn.com.elrotor.mobile.common.tuiguang

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.common.utils.CommonTools

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

/**
 * 推广码相关逻辑处理
 */
class TuiGuangManager(val context: Context) {

    private var model = TuiGuangModel()

    @SuppressLint("CheckResult")
    private fun showTuiGuangDialog(
        code: String,
        data: TuiGuangBean
    ) {
        TuiGuangDialogV2.show(context, code, data, object : TuiGuangDialogV2.TuiGuangConfirm {
            override fun confirm() {
                ARouter.getInstance()
                    .build("/social_sdk_library/web")
                    .withString("url", data.data.url)
                    .navigation(context)
            }
        })
    }


    companion object {

        /**
         * 第一步：读取剪切板内容，并检测格式，满足格式数据取出
         * 取出进行网络请求
         */
        private fun checkClipboardCode(manager: TuiGuangManager) {
            // 获取剪切板推广码
            val clipboardCode = CommonTools.getClipContent().trim()

            // 剪切板为空则不处理
            if (TextUtils.isEmpty(clipboardCode)) {
                return
            }
            // A code is accepted in one of two forms, checked in order: exactly three letters then
            // four digits, such as "abc1234", or text wrapped in paired markers, where
            // "xx##P42##yy" yields "P42".
            var confirmCode = ""
            if (clipboardCode.length == 7 && Pattern.matches("^[a-zA-Z]{3}\\d{4}$", clipboardCode)) {
                confirmCode = clipboardCode
            } else if (clipboardCode.contains("##")) {
                // With only one ## the second indexOf returns -1 and substring throws, which is
                // caught so the code stays empty; "####" yields an empty code too.
                try {
                    val afterMark =
                        clipboardCode.substring(clipboardCode.indexOf("##") + 2)
                    confirmCode = afterMark.substring(0, afterMark.indexOf("##"))
                } catch (e: Exception) {
                    // 没有成对的 ## 时推广码保持为空
                }
            }

            Log.e("TuiGuangManager", "substring code :$confirmCode")

            // 不符合格式，不拦截
            if (!TextUtils.isEmpty(confirmCode)) {
                val copyPromotionCode = confirmCode
                // The lookup is started on an io scheduler thread rather than the caller's thread;
                // the emitted value is the same code.
                Observable.just(copyPromotionCode)
                    .observeOn(Schedulers.io())
                    .subscribe {
                        fetchTuiGuangData(manager, copyPromotionCode, it)
                    }
            }
        }

        /**
         * 第二步：根据 code 请求推广数据，需要立即跳转则打开网页，
         * 否则转发给第三步 [showTuiGuangDialog] 驱动 UI 弹窗显示
         */
        private fun fetchTuiGuangData(
            manager: TuiGuangManager,
            copyPromotionCode: String,
            it: String?
        ) {
            manager.model.getTuiGuangData(copyPromotionCode, object : BaseCallbackInterface<TuiGuangBean> {
                override fun onFinish() {

                }

                override fun onSuccess(data: TuiGuangBean) {
                    CommonTools.clearClipboard()
                    // A jumpNow of 1 skips the dialog and navigates straight to the URL.
                    if (data.data.jumpNow == 1) {
                        ARouter.getInstance()
                            .build("/social_sdk_library/web")
                            .withString("url", data.data.url)
                            .navigation(manager.context)
                    } else {
                        forwardShowDialog(manager, copyPromotionCode, data)
                    }
                }

                override fun onFailure(cacheAndError: TuiGuangBean) {
                    Log.e("TuiGuangManager", " onFailure : " + cacheAndError.message);
                    CommonTools.clearClipboard()
                }
            })
        }

        /**
         * 第三步：抽象一个转发给 [showTuiGuangDialog] 方法，驱动UI显示
         * [showTuiGuangDialog] 设置为私有
         */
        private fun forwardShowDialog(
            manager: TuiGuangManager,
            copyPromotionCode: String,
            data: TuiGuangBean
        ) {
            manager.showTuiGuangDialog(copyPromotionCode, data)
        }
    }

    @SuppressLint("CheckResult")
    fun scheduleClipboardCheck() {
        // Handler() binds to the calling thread's looper, so this must be called on a thread that
        // has one, such as the main thread.
        Handler().postDelayed({
            checkClipboardCode(this)
        }, 1000L)
    }
}
