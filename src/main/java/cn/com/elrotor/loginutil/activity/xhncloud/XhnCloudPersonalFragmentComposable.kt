/*
 * Builds a personal-center screen in Compose inside a Fragment. The screen has a header with the
 * avatar, nickname, points and a sign-in badge, then three shortcut tiles, then a scrolling list
 * of rows that open activities or web pages. Login state lives in remembered Compose state inside
 * PersonalContent. It is seeded from SharedPreferencesTools and refreshed only by an RxBus
 * subscriber object, which a DisposableEffect registers while the composable is active.
 * onCreateView must read the "isAct" argument before composition, because that flag decides
 * whether a back icon that finishes the host activity is drawn. FunctionRow draws every list
 * entry.
 */
package cn.com.elrotor.loginutil.activity.xhncloud

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.loginutil.R
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.loginutil.activity.UserManagementActivity
import cn.com.elrotor.loginutil.setting.NewSettingActivity
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo.PointsInfoUpdateEvent
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo.UserPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

/**
 * Declared open, so other fragments may subclass it and reuse PersonalContent and FunctionRow.
 */
open class XhnCloudPersonalFragmentComposable : Fragment() {
    /**
     * Stays null until onCreateView runs, and from then on points at the ComposeView it created.
     */
    var rootView: View? = null
    /**
     * Defaults to false and is overwritten from the arguments in onCreateView. PersonalContent
     * reads it on each composition to decide whether to show the back icon.
     */
    var isAct = false

    /**
     * Returns a ComposeView instead of inflating XML, so the inflater and container go unused. The
     * view's whole content comes from PersonalContent.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws if the fragment was created without an arguments Bundle. A
        // Bundle that lacks the key yields false, which hides the back icon.
        isAct = requireArguments().getBoolean("isAct", false)
        return ComposeView(requireContext()).apply {
            setContent {
                // The empty lambda fills the content parameter. The screen itself is drawn
                // entirely by PersonalContent's own body.
                PersonalContent {}
            }
            // The label is needed because inside apply a bare this is the ComposeView. The label
            // assigns that view to the fragment's own field.
            this@XhnCloudPersonalFragmentComposable.rootView = this
        }
    }

    /**
     * Holds all screen state and layout. RefreshFlag mirrors the logged-in state, and RefreshFlag2
     * is a counter bumped only to force re-reads. The bus subscriber declared at the end writes
     * both, and every branch below reads RefreshFlag to pick between logged-in and logged-out UI.
     */
    @Composable
    fun PersonalContent(content: @Composable () -> Unit) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keeps this value across recompositions and does not read preferences again.
        // After the first composition only onLoginStatusChanged changes it.
        var RefreshFlag by remember { mutableStateOf(SharedPreferencesTools.isLoggedIn()) }
        // The value of this counter is never shown. It serves only as a remember key and a state
        // read, so incrementing it forces nickname to be recomputed and this composable to
        // recompose.
        var RefreshFlag2 by remember { mutableIntStateOf(0) }
        // Recomputed whenever either key changes. For example, a login event sets RefreshFlag to
        // true and RefreshFlag2 from 0 to 1, so the stored nickname replaces the logged-out label.
        // A later points event moves the counter from 1 to 2 and reads the nickname again.
        val nickname by remember(RefreshFlag, RefreshFlag2) { mutableStateOf(if (RefreshFlag) SharedPreferencesTools.getUserInfoValue("nickname") else "登录/注册") }
        Box(
                modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
        ) {
            // Drawn first, so later Box children paint over it. It is 187 high and cropped to the
            // full width.
            VocAsyncImage(
                    model = R.mipmap.xhncloud_pc_bg,
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(187.dimenDp),
                    contentScale = ContentScale.Crop
            )
            // Only when the fragment was opened with isAct true does a back icon appear in the
            // top-left corner.
            if (isAct) {
                VocAsyncImage(
                        model = R.mipmap.icon_back_white,
                        modifier = Modifier
                                .padding(start = 15.dimenDp, top = 35.dimenDp)
                                .width(25.dimenDp)
                                .height(25.dimenDp)
                                .noAnimateClick {
                                    // Finishes the whole host activity, not only this fragment.
                                    requireActivity().finish()
                                },
                        contentScale = ContentScale.FillWidth
                )
            }

            // The top padding of 80 places the avatar block over the lower part of the header
            // image, since the Box stacks this Column above the image.
            Column(
                    modifier = Modifier
                            .padding(top = 80.dimenDp)
                            .fillMaxWidth()
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(modifier = Modifier.padding(horizontal = 15.dimenDp)) {
                        // The model is either the stored photo value or a placeholder resource.
                        // The 1 padding comes before the border, so the grey ring sits 1 inside
                        // the 51 box, and the 50 percent rounded corners turn the ring and the
                        // clipped image into a circle.
                        VocAsyncImage(
                                model = if (RefreshFlag) SharedPreferencesTools.getUserInfoValue("photo") else R.mipmap.icon_personal,
                                modifier = Modifier
                                        .width(51.dimenDp)
                                        .height(51.dimenDp)
                                        .padding(1.dimenDp)
                                        .border(1.dp, Color.Gray, RoundedCornerShape(50))
                                        .clip(RoundedCornerShape(50))
                                        .noAnimateClick {
                                            // Reads preferences at tap time rather than
                                            // RefreshFlag, so the choice follows the stored state
                                            // even before a bus event has updated the UI.
                                            if (SharedPreferencesTools.isLoggedIn()) {
                                                val intent = Intent().setClassName(requireContext(), USER_MANAGEMENT_ACTIVITY)
                                                intent.putExtra("isCallBack", true)
                                                // Request code 10003 tags the user-management
                                                // launch, and 10010 tags the login launch below.
                                                // Both intents carry isCallBack set to true.
                                                startActivityForResult(intent, 10003)
                                                // The analytics event is sent only on the logged-in
                                                // path and carries the stored uid as user_id.
                                                Monitor.getInstance().onEvent(
                                                        "personal_user",
                                                        Monitor.buildParams(
                                                                Pair<String, String>(
                                                                        "user_id",
                                                                        SharedPreferencesTools.getUserInfoValue(
                                                                                "uid"
                                                                        )
                                                                )
                                                        )
                                                )
                                            } else {
                                                val intent =
                                                        Intent().setClassName(requireContext(), LOGIN_ACTIVITY)
                                                intent.putExtra("isCallBack", true)
                                                startActivityForResult(intent, 10010)
                                            }
                                        },
                                contentScale = ContentScale.Crop
                        )
                        Column(modifier = Modifier.align(Alignment.CenterVertically)) {
                            Row(modifier = Modifier
                                    .noAnimateClick {
                                        if (SharedPreferencesTools.isLoggedIn()) {
                                            val intent = Intent().setClassName(requireContext(), USER_MANAGEMENT_ACTIVITY)
                                            intent.putExtra("isCallBack", true)
                                            startActivityForResult(intent, 10003)
                                            Monitor.getInstance().onEvent(
                                                    "personal_user",
                                                    Monitor.buildParams(
                                                            Pair<String, String>(
                                                                    "user_id",
                                                                    SharedPreferencesTools.getUserInfoValue(
                                                                            "uid"
                                                                    )
                                                            )
                                                    )
                                            )
                                        } else {
                                            val intent =
                                                    Intent().setClassName(requireContext(), LOGIN_ACTIVITY)
                                            intent.putExtra("isCallBack", true)
                                            startActivityForResult(intent, 10010)
                                        }
                                    }) {

                                VocText(
                                        text = nickname!!,
                                        modifier = Modifier
                                                .padding(start = 15.dimenDp)
                                                .align(Alignment.CenterVertically),
                                        color = Color.White,
                                        fontSize = 14.dimenSp,
                                        textAlign = TextAlign.Center
                                )
                                // The small arrow next to the label appears only while logged out.
                                // Its 100 end padding widens the tappable row.
                                if (!RefreshFlag) {
                                    VocAsyncImage(
                                            model = R.drawable.ic_login_arrow,
                                            modifier = Modifier
                                                    .padding(start = 10.dimenDp, end = 100.dimenDp)
                                                    .size(width = 6.dimenDp, height = 10.dimenDp)
                                                    .align(Alignment.CenterVertically),
                                            contentScale = ContentScale.Crop
                                    )
                                }
                            }

                            // Shown only when logged in and when getValidPoints is above -1. A
                            // balance of 0 shows "积分 0", while -1 hides the whole row. The value
                            // is read during composition, so it refreshes only when something
                            // recomposes this function, such as the counter bump in
                            // onPointsInfoUpdated.
                            if (RefreshFlag && UserPointsInfo.getValidPoints() > -1) {
                                Row(modifier = Modifier
                                        .padding(top = 4.dimenDp)
                                        .noAnimateClick {}) {
                                    VocAsyncImage(
                                            model = R.mipmap.pc_my_jifen,
                                            modifier = Modifier
                                                    .padding(start = 15.dimenDp)
                                                    .size(width = 11.dimenDp, height = 11.dimenDp)
                                                    .align(Alignment.CenterVertically),
                                            contentScale = ContentScale.Crop
                                    )
                                    VocText(
                                            text = "积分 " + UserPointsInfo.getValidPoints(),
                                            modifier = Modifier
                                                    .padding(start = 4.dimenDp)
                                                    .align(Alignment.CenterVertically),
                                            color = Color.White,
                                            fontSize = 10.dimenSp
                                    )
                                }
                            }
                        }
                    }
                    // Aligned to CenterEnd of the surrounding Box, so the 68 by 24 badge overlays
                    // the right end of the avatar row. It needs both a login and pointsVisible set
                    // to true.
                    if (RefreshFlag && AppInfoManager.pointsVisible.value) {
                        Box(modifier = Modifier
                                .size(width = 68.dimenDp, height = 24.dimenDp)
                                .align(Alignment.CenterEnd)
                                .noAnimateClick {}) {
                            // The badge image follows todaySignState: false shows the sign-in
                            // image and true shows the signed-in image.
                            if (!TodaySign.todaySignState.value) {
                                VocAsyncImage(
                                        model = R.mipmap.sign_in,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop
                                )
                            } else {
                                VocAsyncImage(
                                        model = R.mipmap.signed_in,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                }

                // The Box is 103 high and its top padding of 15 leaves 88 for its children, which
                // limits the tile row inside to that space.
                Box(
                        modifier = Modifier
                                .fillMaxWidth()
                                .height(103.dimenDp)
                                .padding(top = 15.dimenDp)
                ) {
                    // The end padding of 5 keeps the white background image slightly short of the
                    // right edge.
                    VocAsyncImage(
                            model = R.mipmap.pc_white_bg,
                            modifier = Modifier
                                    .fillMaxSize()
                                    .padding(end = 5.dimenDp), contentScale = ContentScale.Crop)
                    Row(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .height(103.dimenDp)
                                    .padding(horizontal = 15.dimenDp),
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each of the three tiles takes weight 1f, so they split the row width
                        // equally.
                        Column(
                                modifier = Modifier
                                        .weight(1f)
                                        .noAnimateClick {},
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            VocAsyncImage(
                                    model = R.mipmap.pc_shoucang,
                                    modifier = Modifier.size(24.dimenDp),
                                    contentScale = ContentScale.Crop
                            )
                            // The size starts from 11 and is scaled by the current font-size
                            // level, and !! throws if that level's value is null. The same pattern
                            // applies to the other tile labels and to FunctionRow.
                            VocText(
                                    text = "收藏",
                                    modifier = Modifier.padding(top = 9.dimenDp),
                                    color = Color.Black,
                                    fontSize = dimenSp(11, FontSizeUtil.fontSizeLevel.value!!.toInt())
                            )
                        }
                        Column(
                                modifier = Modifier
                                        .weight(1f)
                                        .noAnimateClick {
                                            // Comments need a logged-in user
                                            if (!RefreshFlag) {
                                                // Unlike the avatar, this check reads the Compose
                                                // flag RefreshFlag, and a logged-in user's tap does
                                                // nothing here.
                                                val intent = Intent().setClassName(requireContext(), LOGIN_ACTIVITY)
                                                intent.putExtra("isCallBack", true)
                                                startActivityForResult(intent, 10010)
                                            }
                                        },
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            VocAsyncImage(
                                    model = R.mipmap.pc_comment,
                                    modifier = Modifier.size(24.dimenDp),
                                    contentScale = ContentScale.Crop
                            )
                            VocText(
                                    text = "我的评论",
                                    modifier = Modifier.padding(top = 9.dimenDp),
                                    color = Color.Black,
                                    fontSize = dimenSp(11, FontSizeUtil.fontSizeLevel.value!!.toInt())
                            )
                        }
                        Column(
                                modifier = Modifier
                                        .weight(1f)
                                        .noAnimateClick {
                                            // Tip-offs need a logged-in user
                                            if (!RefreshFlag) {
                                                // Same login redirect as the comments tile, with the
                                                // same 10010 request code.
                                                val intent = Intent().setClassName(requireContext(), LOGIN_ACTIVITY)
                                                intent.putExtra("isCallBack", true)
                                                startActivityForResult(intent, 10010)
                                            }
                                        },
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            VocAsyncImage(
                                    model = R.mipmap.pc_baoliao,
                                    modifier = Modifier.size(24.dimenDp),
                                    contentScale = ContentScale.Crop
                            )
                            VocText(
                                    text = "我的报料",
                                    modifier = Modifier.padding(top = 9.dimenDp),
                                    color = Color.Black,
                                    fontSize = dimenSp(11, FontSizeUtil.fontSizeLevel.value!!.toInt())
                            )
                        }
                    }
                }

                // Only this list scrolls. The header and tiles above stay fixed.
                Column(modifier = Modifier.verticalScroll(rememberScrollState())){
                    // This row appears only when the application's id string equals "68".
                    if (ComposeBaseApplication.instance!!.getAppId() == "68") {
                        FunctionRow("学校码", R.mipmap.pc_xuexiaoma, showDivider = false) {
                        }
                    }
                    // This row appears only when AppInfoManager reports isPromote as 1.
                    if (AppInfoManager.data.isPromote == 1) {
                        FunctionRow("推广大使", R.mipmap.pc_tuiguangdashi, showDivider = false) {
                        }
                    }
                    FunctionRow("要闻推送", R.mipmap.pc_ywtuisong, showDivider = false) {
                    }
                    // Follows RefreshFlag, so this row appears and disappears as login events
                    // arrive, and it opens user management with request code 10003.
                    if (RefreshFlag) {
                        FunctionRow("修改资料", R.mipmap.pc_change_info, showDivider = false) {
                            val intent = Intent().setClassName(requireContext(), USER_MANAGEMENT_ACTIVITY)
                            intent.putExtra("isCallBack", true)
                            startActivityForResult(intent, 10003)
                        }
                    }
                    // With isPoints equal to 1, the row draws its own 8 band through showDivider =
                    // true. Otherwise a bare 8 spacer of the same colour keeps the same gap
                    // between sections.
                    if (AppInfoManager.data.isPoints == 1) {
                        FunctionRow("积分任务", R.mipmap.pc_jifen, showDivider = true) {
                        }
                    }else{
                        Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dimenDp)
                                .background(Color(0xFFF8F8F8)))
                    }

                    // Each policy URL is the concatenation of a base-URL string resource and the
                    // appid string resource.
                    FunctionRow("隐私政策", R.mipmap.pc_my_privacy, showDivider = false) {
                        SPIInstance.umengService.openWebPage(ComposeBaseApplication.instance!!, ComposeBaseApplication.instance!!.resources.getString(R.string.xhncloud_privacy_policy) + resources.getString(R.string.appid), "隐私政策")
                    }
                    FunctionRow("用户协议", R.mipmap.pc_agreement, showDivider = false) {
                        SPIInstance.umengService.openWebPage(ComposeBaseApplication.instance!!, ComposeBaseApplication.instance!!.resources.getString(R.string.xhncloud_user_agreement) + resources.getString(R.string.appid), "用户协议")
                    }
                    FunctionRow("个人信息收集清单", R.mipmap.pc_agreement, showDivider = false) {
                        // These two entries use openWebPageWithTitle, which passes an explicit
                        // title and a trailing true flag.
                        SPIInstance.umengService.openWebPageWithTitle(ComposeBaseApplication.instance!!, ComposeBaseApplication.instance!!.resources.getString(R.string.xhncloud_user_info_agreement_url) + resources.getString(R.string.appid), "个人信息收集清单", true)
                    }
                    FunctionRow("第三方信息共享清单", R.mipmap.pc_agreement, showDivider = false) {
                        SPIInstance.umengService.openWebPageWithTitle(ComposeBaseApplication.instance!!, ComposeBaseApplication.instance!!.resources.getString(R.string.xhncloud_third_info_list_url) + resources.getString(R.string.appid), "第三方信息共享清单", true)
                    }
                    FunctionRow("关于我们", R.mipmap.pc_about_us, showDivider = false) {
                        SPIInstance.umengService.openWebPage(ComposeBaseApplication.instance, getString(R.string.xhncloud_about_url) + resources.getString(R.string.appid), "关于我们")
                    }
                    FunctionRow("设置", R.mipmap.pc_my_privacy, showDivider = false) {
                        // Started without a request code, so no result comes back from the
                        // settings screen.
                        startActivity(Intent().setClassName(requireContext(), SETTING_ACTIVITY))
                        // The settings analytics event is sent with null params, unlike the user
                        // event, which carries user_id.
                        Monitor.getInstance().onEvent("personal_setting", null)
                    }

                    // A string resource is never null, so this check only skips the text when the
                    // resource is empty.
                    if (ComposeBaseApplication.instance!!.resources.getString(R.string.ICP_NUM).isNullOrEmpty().not()) {
                        VocText(
                                text = ComposeBaseApplication.instance!!.resources.getString(R.string.ICP_NUM),
                                modifier = Modifier
                                        .align(Alignment.CenterHorizontally)
                                        .padding(top = 20.dimenDp, bottom = 8.dimenDp),
                                color = Color.Gray,
                                fontSize = 10.dimenSp,
                                textAlign = TextAlign.Center
                        )
                    }
                    // When present, the licence number also opens its URL on tap, passing an empty
                    // page title.
                    if (ComposeBaseApplication.instance!!.resources.getString(R.string.XUKEZHENG_NUM).isNullOrEmpty().not()) {
                        VocText(
                                text = ComposeBaseApplication.instance!!.resources.getString(R.string.XUKEZHENG_NUM),
                                modifier = Modifier
                                        .align(Alignment.CenterHorizontally)
                                        .padding(bottom = 20.dimenDp)
                                        .noAnimateClick {
                                            SPIInstance.umengService.openWebPage(ComposeBaseApplication.instance, getString(R.string.XUKEZHENG_NUM_URL) + resources.getString(R.string.appid), "")
                                        },
                                color = Color.Gray,
                                fontSize = 10.dimenSp,
                                textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        // Refreshes the login state and nickname when a login change is posted on the bus
        val rxBusObject = object {
            // Login changes also bump the counter, because a switch from one account to another
            // leaves RefreshFlag true. Without the bump the nickname key would not change and the
            // old name would stay on screen.
            @Subscribe
            fun onLoginStatusChanged(event: LoginEvent) {
                RefreshFlag = SharedPreferencesTools.isLoggedIn()
                RefreshFlag2++
            }

            // 登录后积分余额晚于登录事件到达，到达时刷新积分行
            @Subscribe
            fun onPointsInfoUpdated(event: PointsInfoUpdateEvent) {
                // Only the counter changes, and that is enough to recompose PersonalContent. The
                // points row then re-reads UserPointsInfo during that recomposition.
                RefreshFlag2++
            }
        }
        // Registers the subscriber when this composable enters composition and unregisters it when
        // it leaves or lifecycleOwner changes. Writes from the registered object go through the
        // remembered state holders, so they still reach later recompositions.
        DisposableEffect(lifecycleOwner) {
            RxBus.getDefault().register(rxBusObject)
            onDispose {
                RxBus.getDefault().unregister(rxBusObject)
            }
        }
    }

    /**
     * Draws one clickable list entry: an icon, a label, a flexible spacer and a grey arrow. Below
     * it comes a divider whose style depends on showDivider.
     */
    @Composable
    fun FunctionRow(
            text: String,
            icon: Int,
            showDivider: Boolean = false,
            composableInvisibleAction: () -> Unit,
    ) {
        Column {
            Row(
                    modifier = Modifier
                            .padding(horizontal = 15.dimenDp)
                            .height(50.dimenDp)
                            .fillMaxWidth()
                            .noAnimateClick { composableInvisibleAction() },
                    verticalAlignment = Alignment.CenterVertically
            ){
                VocAsyncImage(
                        model = icon,
                        modifier = Modifier
                                .size(14.dimenDp),
                        contentScale = ContentScale.Crop)
                VocText(
                        text = text,
                        modifier = Modifier.padding(start = 7.dimenDp),
                        color = Color.Black,
                        fontSize = dimenSp(12, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                        textAlign = TextAlign.Center
                )
                // The weighted spacer takes the free width and pushes the arrow to the row's end.
                Spacer(modifier = Modifier.weight(1f))
                VocAsyncImage(
                        model = R.drawable.ic_pc_gray_arrow,
                        modifier = Modifier
                                .size(width = 20.dimenDp, height = 12.dimenDp),
                        contentScale = ContentScale.Fit
                )
            }
            // When showDivider is false, a 0.5 hairline is drawn. Its padding comes before the
            // background, so the colour starts 15 in from the left. When showDivider is true, a
            // full-width 8 band is drawn instead.
            if (!showDivider) {
                Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .padding(start = 15.dimenDp)
                        .background(Color(0xFFF8F8F8)))
            } else {
                Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dimenDp)
                        .background(Color(0xFFF8F8F8)))
            }
        }
    }
}

// 登录、用户管理、设置页
private val LOGIN_ACTIVITY = LoginActivity::class.java.name
/**
 * These are file-private top-level names. setClassName pairs them with the fragment's context to
 * build explicit intents.
 */
private val USER_MANAGEMENT_ACTIVITY = UserManagementActivity::class.java.name
private val SETTING_ACTIVITY = NewSettingActivity::class.java.name
