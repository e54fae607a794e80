/*
 * Builds the Compose settings screen for SettingActivityV3 and the actions its rows trigger:
 * opening web pages or another activity, toggling stored preferences, checking for updates,
 * showing the speech speaker and clearing caches. mainView runs loadReporterInfo and
 * updateVersionInfo to fill SettingViewModel, then seeds every switch from SharedPreferencesTools
 * before laying out the rows. Each switch callback writes the preference first and then the view
 * model. Cache clearing goes from a confirm dialog to a wait dialog, then to a background thread,
 * and ends in clearCacheHandler, with currentDialog shared between showing and dismissing. Every
 * composable that casts LocalContext must run inside SettingActivityV3.
 */
package cn.com.elrotor.loginutil.setting

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.startActivity
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.vocbottomsheet.isLight
import cn.com.elrotor.loginutil.LoginUtil
import cn.com.elrotor.loginutil.R
import cn.com.elrotor.loginutil.setting.viewModel.SettingViewModel
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.UpdateAppService
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.tencent.smtt.sdk.QbSdk
import kotlin.math.abs

/**
 * Receives the result of a cache-clearing run. Every message first closes LoginUtil's custom wait
 * dialog. Only what values -99 and -1 add a failure toast, so the 1 sent by showClearCacheDialog's
 * thread just closes the dialog.
 */
val clearCacheHandler = @SuppressLint("HandlerLeak") object : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        LoginUtil.dismissCustomDialog()
        when (msg.what) {
            -99, -1 -> {
                MyToast.show("清除缓存失败！")
            }
        }
    }
}
/**
 * Holds the confirm dialog opened by showClearCacheDialog so that its button, key and dismiss
 * paths can all reach it. It goes back to null only when dismissClearCacheDialog closes a showing
 * dialog.
 */
private var currentDialog: Dialog? = null

@Composable
private fun headerView() {
    // The cast throws if this composable is hosted by any other context, so the header only works
    // inside SettingActivityV3.
    val activity = LocalContext.current as SettingActivityV3
    val systemUiController = rememberSystemUiController()
    // Makes the status bar see-through and picks dark icons when the current color scheme is
    // light, so the icons stay readable over this header.
    systemUiController.setStatusBarColor(Color.Transparent, darkIcons = MaterialTheme.colorScheme.isLight())
    // The column height is the title bar height in dp. abs keeps it positive even if Tools returns
    // a negative number.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(abs(Tools.getTitleBarHeight(LocalContext.current)).dp),
        verticalArrangement = Arrangement.Center
    ) {
        // Fills the space above the row, so the x41-high row sits at the bottom of the header. For
        // example, if the title bar height is 70 and x41 resolves to 41dp, this spacer is 29dp.
        Spacer(
            modifier = Modifier
                .height(
                    abs(Tools.getTitleBarHeight(LocalContext.current)).dp - dimensionResource(
                        id = R.dimen.x41
                    )
                )
                .fillMaxWidth()
        )
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
        ) {
            // The back icon is x41 square with inner padding and calls the activity's
            // onBackPressed when tapped.
            Image(
                painter = painterResource(id = R.mipmap.icon_back),
                contentScale = ContentScale.Inside,
                contentDescription = "back_btn",
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.x41))
                    .width(dimensionResource(id = R.dimen.x41))
                    .align(Alignment.CenterVertically)
                    .padding(
                        dimensionResource(id = R.dimen.x9),
                        dimensionResource(id = R.dimen.x9),
                        dimensionResource(id = R.dimen.x10),
                        dimensionResource(id = R.dimen.x9)
                    )
                    .align(Alignment.CenterVertically)
                    .clickable { activity.onBackPressed() })

            VocText(
                "设置",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                color = colorResource(id = R.color.dark_gray),
                fontSize = dimensionResource(id = R.dimen.x15).value.sp,
                textAlign = TextAlign.Center
            )
            // Is as wide as the back icon, so the weighted title stays centred across the full
            // width and not just the space after the icon.
            Spacer(
                Modifier
                    .fillMaxHeight()
                    .width(dimensionResource(id = R.dimen.x41))
                    .padding(dimensionResource(id = R.dimen.x9), 0.dp, dimensionResource(id = R.dimen.x9), 0.dp)
            )
        }
    }
}

@Composable
fun mainView(viewModel: SettingViewModel,updateAppService: UpdateAppService?) {
    // Same SettingActivityV3 cast as headerView. The activity is later used to start activities
    // and to run the update check.
    val activity = LocalContext.current as SettingActivityV3
    // These calls and the preference reads below run on every composition, so the rows always
    // reflect the stored values at the time of drawing.
    loadReporterInfo(activity,viewModel)
    updateVersionInfo(activity,updateAppService,viewModel)
    // Seeds the switch states. switchFunctionLayout remembers only the value it gets on its first
    // composition, so changing these fields later does not move a switch that is already shown.
    viewModel.isSubscribed = SharedPreferencesTools.isAiPushEnabled()
    viewModel.isAcceptAuth = SharedPreferencesTools.getCommonBoolean("privacy_policy_pref_key_v2", false)
    viewModel.isFunctionLabOpen = SharedPreferencesTools.getLab()
    viewModel.isAutoUpdate = SharedPreferencesTools.isAutoUpdate()
    Column {

        headerView()

        // Thin dividers of 0.3dp and 0.5dp separate rows within a group. The x4-high dividers
        // split the list into groups.
        Divider(
            modifier = Modifier
                .height(0.5.dp)
                .fillMaxWidth(),
            color = colorResource(id = R.color.tab_bar_line_bg)
        )
        //新闻播报员
        functionLayout (viewModel.reportName, clickable = {

        })
        // The row below is labelled with the reporter name. Tapping it runs subscribeTtsCallback,
        // which refreshes that name after a speaker is chosen.
        Divider(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.x4))
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        //语音合成功能设置
        functionLayout (viewModel.reportName, clickable = {
            subscribeTtsCallback(activity,viewModel)
        })
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        //视频自动播放设置
        functionLayout ("视频自动播放", clickable = {
            startActivity(activity, Intent().setClassName(activity, AUTO_PLAY_SETTING_ACTIVITY), null)
        })
        Divider(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.x4))
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        functionLayout ("隐私条款", clickable = {
            showPrivacyPolicy()
        })
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        functionLayout ("用户协议", clickable = {
            showUserAgreement()
        })
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        functionLayout ("版本声明", clickable = {
            showCopyright()
        })
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        //内容推送
        switchFunctionLayout(name = "内容定向推送", viewModel.isSubscribed, ashenChecked = { selected ->
            SharedPreferencesTools.setAiPush(selected)
            viewModel.isSubscribed = selected
        })

        // Toggling this switch only flips its own remembered state. Its callback stores nothing
        // and leaves the view model as it is.
        switchFunctionLayout(name = "隐私政策授权", viewModel.isAcceptAuth, ashenChecked = {
        })
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        //功能实验室
        switchFunctionLayout(name = "功能实验室", viewModel.isFunctionLabOpen, ashenChecked = { selected ->
            SharedPreferencesTools.setLab(selected)
            viewModel.isFunctionLabOpen =selected
        })
        Divider(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.x4))
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        functionLayout ("关于我们", clickable = {
            openAbout()
        })
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        // The label is the version text from updateVersionInfo. Tapping it runs the user-triggered
        // update check.
        functionLayout (viewModel.version, clickable = {
            checkForUpdate(activity,updateAppService)
        })
        Divider(
            modifier = Modifier
                .height(0.3.dp)
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
        // Persists the auto-update choice and mirrors it into the view model.
        switchFunctionLayout(name = "自动更新", viewModel.isAutoUpdate, ashenChecked = { selected ->
            SharedPreferencesTools.setAutoUpdate(selected)
            viewModel.isAutoUpdate = selected
        })
        Divider(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.x4))
                .fillMaxWidth(),
            color = Color(0xFFF8F8F7)
        )
    }
}

@Composable
fun functionLayout(name: String, clickable: () -> Unit) {
    // The whole fixed-height row is the tap target, not just the label or the arrow.
    Row( Modifier
        .height(dimensionResource(id = R.dimen.x50))
        .clickable {
            clickable()
        }) {
        VocText(
            name, Modifier.padding(
                dimensionResource(id = R.dimen.x18), dimensionResource(id = R.dimen.x10), dimensionResource(
                id = R.dimen.x18), dimensionResource(id = R.dimen.x10))
                .align(Alignment.CenterVertically), fontSize = dimensionResource(
            id = R.dimen.pc_setting_text_size
            ).value.sp
        )
        // The weighted spacer pushes the arrow to the right edge whatever the label length.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painterResource(id = R.mipmap.pc_arrow),
            "image_arrow",
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.x12))
                .width(dimensionResource(id = R.dimen.x22))
                .align(Alignment.CenterVertically)
                .padding(0.dp, 0.dp, dimensionResource(id = R.dimen.x10), 0.dp)
                .align(Alignment.CenterVertically)
        )
    }
}

@Composable
fun switchFunctionLayout(name: String,checked: Boolean, ashenChecked: (Boolean) -> Unit) {
    // remember has no key, so checked is only read on the first composition. After that, the
    // switch follows taps alone.
    val isChecked = remember { mutableStateOf(checked) }
    Row( Modifier
            .height(dimensionResource(id = R.dimen.x50))) {
        VocText(
            name, Modifier.padding(
                dimensionResource(id = R.dimen.x18), dimensionResource(id = R.dimen.x10), dimensionResource(
                    id = R.dimen.x18), dimensionResource(id = R.dimen.x10))
                .align(Alignment.CenterVertically), fontSize = dimensionResource(
                id = R.dimen.pc_setting_text_size
            ).value.sp
        )
        Spacer(modifier = Modifier.weight(1f))
        val interactionSource = remember { MutableInteractionSource() }
        Switch(
            checked = isChecked.value,
            onCheckedChange = {
                isChecked.value = it
                ashenChecked(isChecked.value)
            },
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.x22))
                .width(dimensionResource(id = R.dimen.x42))
                .align(Alignment.CenterVertically)
                .padding(0.dp, 0.dp, dimensionResource(id = R.dimen.x15), 0.dp)
                .align(Alignment.CenterVertically),
            enabled = true,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.Red,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color.White
            )
        )
    }
}

//update UI
@Composable
private fun checkPermissions(viewModel: SettingViewModel,activity: SettingActivityV3) {
    // Computes the cache size only when storage write permission is already granted. Otherwise it
    // does nothing and asks for nothing.
    val context = LocalContext.current as SettingActivityV3
    //权限已申请
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED
    ) {
        getCacheSize(viewModel,context)
    }
}

/**
 * Scopes the view model to the activity, so the same instance is returned while that activity
 * lives. It throws if ComposeBaseApplication.application is null.
 */
fun obtainSettingViewModel(context: SettingActivityV3) = ViewModelProvider(
    context,
    ViewModelProvider.AndroidViewModelFactory.getInstance(ComposeBaseApplication.application!!)
).get(SettingViewModel::class.java)

@Composable
private fun getCacheSize(viewModel: SettingViewModel,activity: SettingActivityV3) {
    // Runs synchronously on the composing thread, then passes the result to the view model.
    val cacheSize = DataCleanManager.getCacheSize(activity)
    viewModel.updateCacheSize(cacheSize)
}

private fun openAbout() {
    // The application context is used here, not the activity, for opening the page.
    val context = ComposeBaseApplication.application!!
    SPIInstance.umengService.openWebPage(
        context,
        context.resources.getString(R.string.about_url),
        "关于星辰资讯"
    )
}

private fun showPrivacyPolicy() {
    val context = ComposeBaseApplication.application!!
    SPIInstance.umengService.openWebPage(
        context,
        context.resources.getString(R.string.xhn_privacy_policy) + context.resources.getString(R.string.appid),
        "隐私政策"
    )
}

private fun showUserAgreement() {
    val context = ComposeBaseApplication.application!!
    // Builds the address the same way as showPrivacyPolicy, from the agreement URL resource plus
    // the appid.
    SPIInstance.umengService.openWebPage(
        context,
        context.resources.getString(R.string.xhn_user_agreement_url) + context.resources.getString(R.string.appid),
        "用户协议"
    )
}

private fun showCopyright() {
    // Unlike the other openers, this passes application without the !! check and uses a fixed
    // address.
    SPIInstance.umengService.openWebPage(
        ComposeBaseApplication.application,
        "https://m.example/copyright.html",
        "版权声明"
    )
}

@Composable
private fun requestMyPermissions(act: SettingActivityV3) {
    val activity = LocalContext.current as SettingActivityV3
    // If storage write permission is missing, this only asks for it with request code 100 and
    // shows no dialog. The dialog opens on a later call, once the permission is granted.
    if (ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        //申请WRITE_EXTERNAL_STORAGE权限
        ActivityCompat.requestPermissions(
            activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            100
        )
    } else {
        showClearCacheDialog(activity)
    }
}

private fun showClearCacheDialog(act: SettingActivityV3) {
    // When the user confirms, the WebView cache is cleared right away on the click thread. The
    // rest of the data is cleared on a new thread.
    val builder: AlertDialog.Builder = AlertDialog.Builder(act)
    builder.also {
        it.setTitle("确定删除？")
            .setMessage("您确定删除所有的缓存吗?")
            .setPositiveButton(
                "确定"
            ) { di, i ->
                act.showCustomDialog(R.string.please_wait)
                // Runs before the worker thread starts, while the wait dialog from
                // showCustomDialog is showing.
                QbSdk.clearAllWebViewCache(ComposeBaseApplication.application!!, true)
                // Keeps DataCleanManager.clearAllCache off the click thread. Only
                // clearCacheHandler's message, sent after the clear returns, closes the wait
                // dialog.
                Thread {
                    kotlin.run {
                        DataCleanManager.clearAllCache(act)
                        clearCacheHandler.sendEmptyMessage(1)
                    }
                }.start()
                // Closes the confirm dialog right away, without waiting for the clearing thread.
                dismissClearCacheDialog()
            }
            .setNegativeButton("取消"
            ) { di, i ->
                dismissClearCacheDialog()
            }
            .create()
    }
    // show() builds and shows the dialog. It is kept in currentDialog so the buttons and the key
    // listener can close it.
    currentDialog = builder.show()
    // On Back, the stored reference is cleared too. Returning false leaves the key event
    // unconsumed, so normal dialog handling still runs.
    currentDialog!!.setOnKeyListener(DialogInterface.OnKeyListener { di, i, event ->
        if (i == KeyEvent.KEYCODE_BACK) {
            dismissClearCacheDialog()
        }
        false
    })
}

private fun dismissClearCacheDialog() {
    // A dialog that exists but is not showing keeps its reference. Only a showing dialog is
    // dismissed and cleared.
    if (currentDialog != null && currentDialog?.isShowing == true) {
        currentDialog?.dismiss()
        currentDialog = null
    }
}

//检测更新
private fun checkForUpdate(context: SettingActivityV3,updateAppService: UpdateAppService?) {
    // With no update service nothing is checked, but the monitor event below is still recorded.
    if (updateAppService != null) {
        updateAppService.checkUpdate(
            context,
            AppConfigInstance.updateRequired, false, true, true
        )
    }
    Monitor.getInstance().onEvent("activity_personal_center_update", null)
}

private fun updateVersionInfo(context: SettingActivityV3,updateAppService: UpdateAppService?,viewModel: SettingViewModel) {
    // Runs on every composition of mainView, with all three flags false where checkForUpdate
    // passes false, true, true.
    updateAppService?.checkUpdate(
        context,
        AppConfigInstance.updateRequired, false, false, false
    )
    // For example, a version name of 2.3.1 and a build of 45 give "当前版本 V2.3.1 (45)".
    val version = "当前版本 V${Tools.getVersionName()} (${ComposeBaseApplication.appBuild})"
    viewModel.updateVersion(version)
}

fun loadReporterInfo(context: Context,viewModel: SettingViewModel) {
    // Runs on every recomposition of mainView, so the service lookup and string split repeat each
    // time the screen redraws.
    // Without a speech service (as in subscribeTtsCallback) the label stays empty.
    val content = VocServiceLoader.load(ISpeechTtsToolsService::class.java)?.getVoiceInfo()?.get(0) ?: return
    // Keeps only the text before the first "—" of the speaker's name (the whole name when it has
    // none).
    var newsReported = content.substringBefore("—")
    // For example, a voice entry "A—B" becomes "新闻播报员：A".
    newsReported = "新闻播报员：$newsReported"
    viewModel.updateReportName(newsReported)
}

private fun subscribeTtsCallback(context: Context,viewModel: SettingViewModel) {
    // If no speech service can be loaded, the tap does nothing and the label stays as it was.
    val iSpeechTtsToolsService = VocServiceLoader.load(ISpeechTtsToolsService::class.java)
    // The speaker choice is offered; once one is chosen the reporter label is rebuilt from it.
    iSpeechTtsToolsService?.initialize { _, _ ->
        loadReporterInfo(context,viewModel)
    }
}

// 尚未编入的页面按类名启动
private const val AUTO_PLAY_SETTING_ACTIVITY = "cn.com.elrotor.loginutil.setting.AutoPlaySettingActivity"
