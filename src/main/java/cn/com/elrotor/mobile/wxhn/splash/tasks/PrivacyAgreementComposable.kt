/*
 * Shows the first-launch privacy agreement screen and, once the user has agreed, hands control to
 * the next splash task. A remembered boolean state, seeded from the shared preference key
 * privacy_policy_pref_key_v2, picks the branch. When it is false, the screen shows a full-screen
 * background, a welcome title, scrollable styled text whose tagged spans open the user-agreement
 * or privacy-policy page, optional registration lines and two buttons. When it is true,
 * viewModel.NextTask() is called instead. Tapping agree persists the preference, notifies the
 * application and flips the state, so the following recomposition takes the NextTask branch, while
 * tapping disagree only reports to the view model.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import android.content.Intent
import android.graphics.Color
import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.composebase.theme.VocTheme
import cn.com.elrotor.composebase.theme.defaultFontFamily
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.push.PushDeviceTokenUtil

/***
 * 首次安装应用隐私提示协议
 *
 * @param viewModel: [SplashViewModel]
 */
@Composable
fun PrivacyAgreementComposable(viewModel: SplashViewModel) {
    VocTheme {
        // remember keeps this state across recompositions, so the preference is read only when the
        // composable first enters composition. A later write to the preference alone would not
        // change what is shown, which is why the agree button writes the preference and also sets
        // this state.
        var setShowPrivacyAgreement = remember { mutableStateOf(SharedPreferencesTools.getCommonBoolean("privacy_policy_pref_key_v2", false)) }
        // False, whether no value is stored yet or false was stored, means agreement has not been
        // given, so the agreement screen is composed.
        if (!setShowPrivacyAgreement.value) {
            // Scroll position of the agreement text, kept across recompositions by
            // rememberScrollState and attached to the ClickableText below.
            var scrollState = rememberScrollState()
            // Box stacks its children in order, so the stretched image is the backdrop and the
            // Column is drawn over it.
            Box(modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()) {
                // FillBounds stretches the image to the whole box without keeping its aspect
                // ratio; a null contentDescription marks it as decorative for accessibility.
                Image(painter = painterResource(id = com.evnedor.wxhn.activity.R.mipmap.bg_privacy_policy),
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(), contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
                // The 35 horizontal padding applies to everything in the column, including the
                // text block and the button row.
                Column(modifier = Modifier.padding(horizontal = 35.dimenDp)) {
                    Row(modifier = Modifier.padding(top = 70.dimenDp)) {
                        VocText(text = "欢迎使用", fontSize = 17.dimenSp)
                        // The application name comes from a string resource with a full-width
                        // exclamation mark appended; instance!! throws a NullPointerException if
                        // the application instance has not been set.
                        VocText(text = ComposeBaseApplication.instance!!.getString(cn.com.elrotor.loginutil.R.string.application_name)+"！",
                            modifier = Modifier.padding(start = 9.dimenDp),
                            fontSize = 19.dimenSp,
                            fontWeight = FontWeight.Bold)
                    }
                    Spacer(modifier = Modifier
                        .height(8.dimenDp)
                        .fillMaxWidth())
                    // A 33 by 4 rounded bar in a fixed colour drawn under the title as an accent.
                    Box(modifier = Modifier
                        .size(33.dimenDp, 4.dimenDp)
                        .clip(RoundedCornerShape(5.dimenDp))
                        .background(ComposeColor(0xFFF76C54)))
                    Spacer(modifier = Modifier
                        .height(25.dimenDp)
                        .fillMaxWidth())
                    //文本链接部分 Start
                    val uykhxy = "《用户协议》"
                    // Each searched title is six characters long including its two brackets, which
                    // is where the fixed + 6 in the end offsets below comes from.
                    val uykhyszc = "《隐私政策》"
                    // All link and colour offsets are found by searching this text, so edits to it
                    // move the clickable regions with it, except for the fixed + 87 used in
                    // index_plain_end.
                    val str = "\u4e3a\u4e86\u66f4\u597d\u7684\u63d0\u4f9b\u9605\u8bfb\u65b0\u95fb\u548c\u53d1\u5e03\u4fe1\u606f\u7b49\u76f8\u5173\u670d\u52a1\uff0c\u6211\u4eec\u5c06\u901a\u8fc7\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u7528\u6237\u534f\u8bae\u300b\u8bf4\u660e\u6211\u4eec\u53ca\u7b2c\u4e09\u65b9SDK\u5982\u4f55\u6536\u96c6\u3001\u4f7f\u7528\u3001\u5b58\u50a8\u4e2a\u4eba\u4fe1\u606f\u4ee5\u53ca\u5bf9\u60a8\u4e2a\u4eba\u4fe1\u606f\u7684\u9690\u79c1\u4fdd\u62a4\u63aa\u65bd\u3002\n\n\u6211\u4eec\u6df1\u77e5\u4e2a\u4eba\u4fe1\u606f\u5bf9\u60a8\u7684\u91cd\u8981\u6027\uff0c\u6211\u4eec\u5c06\u4ee5\u6700\u9ad8\u6807\u51c6\u9075\u5b88\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\u3002\u5982\u60a8\u540c\u610f\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u7528\u6237\u534f\u8bae\u300b\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u548c\u670d\u52a1\uff0c\u6211\u4eec\u5c06\u5c3d\u5168\u529b\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u5b89\u5168\u3002"

                    // Span ends are exclusive in addStyle and addStringAnnotation, so the range
                    // from the match start to start + 6 covers exactly one title; indexOf gives
                    // the first match, or -1 if there is none.
                    val index_uykhxy =str.indexOf(uykhxy)
                    val index_uykhxy_end =  index_uykhxy + 6// 用户开头xxx  6 占位

                    val index_yszc = str.indexOf(uykhyszc)
                    val index_yszc_end = index_yszc + 6 // 用户开头xxx  6 占位

                    // Searching from the end of the first match finds the next occurrence of the
                    // same title, giving it a second, independent range.
                    val index_second_uykhxy = str.indexOf(uykhxy,index_uykhxy_end)
                    val index_second_uykhxy_end = index_second_uykhxy+6

                    // The same second-occurrence search for uykhyszc, starting after the end of
                    // its first match.
                    val index_second_uykhyszc = str.indexOf(uykhyszc,index_yszc_end)
                    val index_second_uykhyszc_end = index_second_uykhyszc+6

                    // 正文普通颜色的结束位置
                    val index_plain_end = str.indexOf("\u6211\u4eec\u6df1\u77e5\u4e2a\u4eba\u4fe1\u606f\u5bf9\u60a8\u7684\u91cd\u8981\u6027\uff0c\u6211\u4eec\u5c06\u4ee5\u6700\u9ad8\u6807\u51c6\u9075\u5b88\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\u3002\u5982\u60a8\u540c\u610f\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u7528\u6237\u534f\u8bae\u300b\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u548c\u670d\u52a1\uff0c\u6211\u4eec\u5c06\u5c3d\u5168\u529b\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u5b89\u5168\u3002") + 87
                    // The colour span below also covers the title ranges; the red underline styles
                    // are added after it, so they are layered on top within those ranges.
                    val annotatedString = buildAnnotatedString {
                        append(str)
                        // The colour resource is read as an ARGB int and wrapped in a Compose
                        // Color.
                        addStyle(
                            SpanStyle(color = ComposeColor(ComposeBaseApplication.instance!!.getResources().getColor(com.evnedor.wxhn.activity.R.color.privacy_policy_bottom_text_color))),
                            0, index_plain_end
                        )
                        // Each of the four title ranges gets the same red underline style; only
                        // the start and end offsets differ.
                        addStyle(
                            SpanStyle(
                                color = ComposeColor(Color.parseColor("#e93324")),
                                textDecoration = TextDecoration.Underline

                            ), index_uykhxy, index_uykhxy_end
                        )
                        addStyle(
                            SpanStyle(
                                color = ComposeColor(Color.parseColor("#e93324")),
                                textDecoration = TextDecoration.Underline
                            ), index_second_uykhxy, index_second_uykhxy_end
                        )
                        addStyle(
                            SpanStyle(
                                color = ComposeColor(Color.parseColor("#e93324")),
                                textDecoration = TextDecoration.Underline
                            ), index_yszc, index_yszc_end
                        )
                        addStyle(
                            SpanStyle(
                                color = ComposeColor(Color.parseColor("#e93324")),
                                textDecoration = TextDecoration.Underline
                            ), index_second_uykhyszc, index_second_uykhyszc_end
                        )
                        // Only the tag is read by the click handler, never this annotation string,
                        // so the opened address always comes from resources. Both ranges of this
                        // title share the tag yhxy.
                        addStringAnnotation(
                            tag = "yhxy",
                            annotation = "https://developer.android.com/jetpack/compose",
                            start = index_uykhxy,
                            end = index_uykhxy_end
                        )
                        addStringAnnotation(
                            tag = "yhxy",
                            annotation = "https://developer.android.com/jetpack/compose",
                            start = index_second_uykhxy,
                            end = index_second_uykhxy_end
                        )
                        // The yszc ranges are not matched by name in the click handler; they fall
                        // into its else branch.
                        addStringAnnotation(
                            tag = "yszc",
                            annotation = "https://developer.android.com/jetpack/compose",
                            start = index_yszc,
                            end = index_yszc_end
                        )
                        addStringAnnotation(
                            tag = "yszc",
                            annotation = "https://developer.android.com/jetpack/compose",
                            start = index_second_uykhyszc,
                            end = index_second_uykhyszc_end
                        )
                    }
                    // Tags checked on every tap. getStringAnnotations filters by tag, so a span
                    // whose tag is not listed here would never react to a tap.
                    val annotatedTypes = listOf<String>(
                        "yhxy",
                        "yszc"
                    )
                    // ClickableText reports the character offset of a tap, and for each tag the
                    // handler takes the first annotation covering that offset; taps outside every
                    // range match nothing. weight(1f) gives the text all the height left after the
                    // fixed items, and verticalScroll lets long text scroll within it so the lines
                    // and buttons below stay on screen.
                    ClickableText(
                        text = annotatedString,
                        style = TextStyle(
                            fontSize = 13.dimenSp,
                            fontFamily = defaultFontFamily,
                            lineHeight = 18.dimenSp,
                        ),
                        onClick = { offset ->
                            annotatedTypes.forEach { annotatedType ->
                                annotatedString.getStringAnnotations(annotatedType, offset, offset)
                                    .firstOrNull()?.let { tra ->
                                        if ("yhxy" == tra.tag) {
                                            // appType chooses between two sets of URL resources,
                                            // and in both the appid string is appended directly to
                                            // the base URL with no separator.
                                            val protocol = if (ComposeBaseApplication.appType) {
                                                ComposeBaseApplication.instance!!.getResources()
                                                    .getString(cn.com.elrotor.mobile.video.R.string.xhn_user_agreement_url) +
                                                        ComposeBaseApplication.instance!!.getResources()
                                                            .getString(cn.com.elrotor.mobile.video.R.string.appid)
                                            } else {
                                                ComposeBaseApplication.instance!!.getResources()
                                                    .getString(cn.com.elrotor.mobile.video.R.string.xhncloud_user_agreement) +
                                                        ComposeBaseApplication.instance!!.getResources()
                                                            .getString(cn.com.elrotor.mobile.video.R.string.appid)
                                            }
                                            // FLAG_ACTIVITY_NEW_TASK is required because the
                                            // activity is started from the application context
                                            // rather than an Activity. ACTION_VIEW hands the URI
                                            // to whichever app handles it, and startActivity
                                            // throws ActivityNotFoundException if none does.
                                            val intent = Intent()
                                            intent.action = Intent.ACTION_VIEW;
                                            intent.data =
                                                Uri.parse(protocol)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            ComposeBaseApplication.instance!!.startActivity(intent)
                                        } else {
                                            // Reached for any matched tag other than yhxy, which
                                            // here can only be yszc; the URL is assembled the same
                                            // way from the privacy-policy resources.
                                            val protocol = if (ComposeBaseApplication.appType) {
                                                ComposeBaseApplication.instance!!.getResources()
                                                    .getString(cn.com.elrotor.mobile.video.R.string.xhn_privacy_policy) +
                                                        ComposeBaseApplication.instance!!.getResources()
                                                            .getString(cn.com.elrotor.mobile.video.R.string.appid)
                                            } else {
                                                ComposeBaseApplication.instance!!.getResources()
                                                    .getString(cn.com.elrotor.mobile.video.R.string.xhncloud_privacy_policy) +
                                                        ComposeBaseApplication.instance!!.getResources()
                                                            .getString(cn.com.elrotor.mobile.video.R.string.appid)
                                            }
                                            val intent = Intent()
                                            intent.action = Intent.ACTION_VIEW;
                                            intent.data =
                                                Uri.parse(protocol)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            ComposeBaseApplication.instance!!.startActivity(intent)
                                        }
                                    }
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(scrollState)
                    )
                    // Resources.getString does not return null, so this check in effect hides the
                    // line when the resource is an empty string.
                    val icpNumShow = ComposeBaseApplication.instance!!.getResources().getString(cn.com.elrotor.mobile.video.R.string.ICP_NUM)
                    if (!icpNumShow.isNullOrEmpty()) {
                        VocText(text = ComposeBaseApplication.instance!!.getResources().getString(cn.com.elrotor.mobile.video.R.string.ICP_NUM),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = ComposeColor.LightGray,
                            fontSize = 10.dimenSp,
                            textAlign = TextAlign.Center)
                    }
                    // The same empty-string rule applies to the XUKEZHENG_NUM line, which is also
                    // tappable.
                    val xukezhengNum = ComposeBaseApplication.instance!!.getResources().getString(cn.com.elrotor.mobile.video.R.string.XUKEZHENG_NUM)
                    if (!xukezhengNum.isNullOrEmpty()) {
                        VocText(text = ComposeBaseApplication.instance!!.getResources().getString(cn.com.elrotor.mobile.video.R.string.XUKEZHENG_NUM),
                            modifier = Modifier.padding(top = 10.dimenDp).align(Alignment.CenterHorizontally).noAnimateClick {
                                // This address is built from XUKEZHENG_NUM_URL plus getAppId(),
                                // not from the appid string resource that the agreement links
                                // append.
                                val protocol = ComposeBaseApplication.instance!!.getResources().getString(cn.com.elrotor.mobile.video.R.string.XUKEZHENG_NUM_URL) + ComposeBaseApplication.instance!!.getAppId()
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW;
                                intent.data =
                                    Uri.parse(protocol)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                ComposeBaseApplication.instance!!.startActivity(intent)
                            },
                            color = ComposeColor.LightGray,
                            fontSize = 10.dimenSp,
                            textAlign = TextAlign.Center)
                    }

                    // Fixed gap between the registration lines, or the text if those are hidden,
                    // and the buttons.
                    Spacer(modifier = Modifier
                        .height(20.dimenDp)
                        .fillMaxWidth())
                    Row(horizontalArrangement = Arrangement.Center
                        , modifier = Modifier.fillMaxWidth()) {
                        // Disagree only calls onDisagreePrivacy(); the local state stays false, so
                        // this composable keeps showing the screen.
                        Button(
                            onClick = {
                                viewModel.onDisagreePrivacy()
                            },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ComposeColor(0xFFE8E8E8),
                                contentColor = ComposeColor(0xFF666666)
                            ),
                            shape = RoundedCornerShape(18.dimenDp),
                            modifier = Modifier.padding(0.dp).width(100.dimenDp),
                        ) {
                            Text(text = "我不同意")
                        }
                        // The weighted spacer takes all free width in the row, so the two
                        // fixed-width buttons sit at its two ends.
                        Spacer(modifier = Modifier.weight(1.0f))
                        // The preference is written first so that later launches start in the
                        // NextTask branch, and the application is notified next. Setting the state
                        // only schedules a recomposition, which runs after this lambda returns, so
                        // the version-skip flag and the push-token refresh still happen before
                        // NextTask is called.
                        Button(
                            onClick = {
                                SharedPreferencesTools.putCommonBoolean("privacy_policy_pref_key_v2", true)
                                ComposeBaseApplication.instance!!.onPrivacyAgreed()
                                setShowPrivacyAgreement.value = true
                                SharedPreferencesTools.setSkipCheckPrivacyPolicyVersion(true)
                                PushDeviceTokenUtil.refreshDeviceToken()
                            },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = ComposeColor(0xFFF76149),
                                contentColor = ComposeColor.White
                            ),
                            shape = RoundedCornerShape(18.dimenDp),
                            modifier = Modifier.padding(0.dp).width(100.dimenDp),
                        ) {
                            Text(text = "同意")
                        }
                    }
                    // Bottom margin below the buttons inside the column.
                    Spacer(modifier = Modifier
                        .height(40.dimenDp)
                        .fillMaxWidth())
                }
            }
        } else {
            // This branch is reached once agreement is stored, or right after tapping agree: the
            // chain moves on to the next task.
            viewModel.NextTask()
        }
    }
}
