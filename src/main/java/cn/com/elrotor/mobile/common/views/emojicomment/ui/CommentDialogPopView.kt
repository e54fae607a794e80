/*
 * A bottom popup for writing a comment from text, inline emoji and at most one GIF, handing the
 * result to an IEmojiCommentCallback. The listener, hint and display flags are stored when the
 * view is built; W() wires the views, and the shared CommentDialogV2.pendingContent carries an
 * unsent draft from one dismissal to the next popup. Emoji and GIF taps come back from
 * EmojiPagerAdapter through onEmojiClick and onGifClick, and a text watcher rejects unsupported
 * two-character input. The submit button's look follows whether there is text or a GIF, and
 * showing the emoji panel hides the keyboard while hiding it brings the keyboard back.
 */
package cn.com.elrotor.mobile.common.views.emojicomment.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.composebase.utils.getNavigationBarHeight
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.beans.EmojiConfigBean
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.CommentDialog
import cn.com.elrotor.mobile.common.views.EmojiCallBack
import cn.com.elrotor.mobile.common.views.GifClickCallBack
import cn.com.elrotor.mobile.common.views.emojicomment.CommentDialogV2
import cn.com.elrotor.mobile.common.views.emojicomment.EmojiConfigInstance
import cn.com.elrotor.mobile.common.views.emojicomment.IEmojiCommentCallback
import cn.com.elrotor.mobile.common.views.emojicomment.adapter.EmojiPagerAdapter
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiConversionUtilsV2
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiEntry
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class CommentDialogPopView(
    context: Context,
    listener: IEmojiCommentCallback,
    hintContent: String,
    showEmoji: Boolean,
    showEmojiBtn: Boolean,
    isNeedCheckBottomLayout: Boolean
) :
    BottomPopupView(context), View.OnClickListener, GifClickCallBack, EmojiCallBack {
    private lateinit var btnOk: Button
    private lateinit var editLayout: LinearLayout
    private lateinit var editContent: EditText
    private lateinit var btnGifClose: ImageView
    private lateinit var btnEmoji: ViewFlipper
    private lateinit var btnBackspace: ImageView
    private lateinit var emojiLayout: LinearLayout
    private lateinit var viewPager: ViewPager
    private lateinit var gifFrame: FrameLayout
    private lateinit var gifImage: ImageView
    private lateinit var tabLayout: DslTabLayout
    private lateinit var bottomLayout: FrameLayout
    /**
     * Set just before the watcher restores rejected input, so the setText it triggers neither
     * overwrites lastText nor is checked again; the nested onTextChanged from that setText clears
     * it.
     */
    private var suppressTextChange: Boolean = false
    /**
     * Snapshot of the field taken before each user edit, used to undo an unsupported insertion.
     */
    private var lastText: String = ""
    /**
     * Path of the selected GIF; empty means no GIF is attached, and a non-empty value alone is
     * enough to submit.
     */
    private var gifUrl: String = ""
    private var hintText: String = ""
    private var showEmojiButton: Boolean = true
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (!suppressTextChange) {
                lastText = s.toString()
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!suppressTextChange) {
                // Only insertions of exactly two characters are checked. For example, with "ab" in
                // the field and a two-char unit inserted at start 2, substring(2, 4) is tested,
                // and if CommentDialog.isSupportedEmoji rejects it the field goes back to "ab".
                if (count == 2) {
                    val textNew = s.toString().substring(start, start + 2)
                    if (!CommentDialog.isSupportedEmoji(textNew)) {
                        suppressTextChange = true
                        editContent.setText(lastText)
                        editContent.invalidate()
                        // The cursor is moved to the end of the restored text only when it is
                        // longer than one character.
                        if ((editContent.text?.length ?: 0) > 1) {
                            Selection.setSelection(
                                editContent.text,
                                editContent.text?.length ?: 0
                            )
                        }
                        MyToast.show("\u4e0d\u652f\u6301\u5176\u4ed6\u8868\u60c5\u8f93\u5165")
                    }
                }
            } else {
                suppressTextChange = false
            }
        }
    }

    private var callback: IEmojiCommentCallback? = null
    /**
     * Whether the emoji panel starts open; it takes effect in initViews only when emoji config
     * data exists.
     */
    private var showEmojiPanel = false
    /**
     * When true, initViews shows bottom_layout if the activity reports a navigation bar height
     * above zero.
     */
    private var checkBottomLayout = false

    init {
        callback = listener
        showEmojiPanel = showEmoji
        hintText = hintContent
        checkBottomLayout = isNeedCheckBottomLayout
        showEmojiButton = showEmojiBtn
        G()
    }

    /**
     * Opening the keyboard on the field closes the emoji panel, so the two never show together.
     */
    private fun onEditFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (emojiLayout.visibility == View.VISIBLE) {
                emojiLayout.visibility = View.GONE
            }
        }
    }

    /**
     * All view lookups and listeners are set up here rather than in the constructor.
     */
    override fun W() {
        initViews()
    }

    /**
     * A non-empty draft is kept in the shared pendingContent so the next popup can restore it,
     * then the listener is told about the dismissal. After a submit the field is already empty, so
     * nothing is saved.
     */
    override fun X() {
        if (!TextUtils.isEmpty(editContent.text.toString())) {
            CommentDialogV2.pendingContent = editContent.text.toString()
        }
        callback?.dismiss()
    }

    override fun onEmojiClick(emoji: EmojiEntry) {
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            // The emoji's code and character are turned into a spannable and appended at the end
            // of the field, not at the cursor.
            val handler = EmojiConversionUtilsV2.createEmojiSpannable(context, emoji.getCode(), emoji.getCharacter())
            editContent.append(handler)
        }
    }

    /**
     * @param gif 动图路径
     */
    override fun onGifClick(pic: String, gif: String) {
        // Selecting a GIF replaces any earlier one and shows its preview, which lets the user
        // submit even with empty text.
        gifUrl = gif
        gifFrame.visibility = View.VISIBLE
        CommonTools.loadImage(context, gif, gifImage)
        updateSubmitButton()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_comment_v2

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                // 发布文本消息
                if (editContent.text.toString().isNotEmpty() || !TextUtils.isEmpty(gifUrl)) {
                    if (TextUtils.isEmpty(hintText)) {
                        callback?.onSubmit(editContent.text.toString(), gifUrl)
                    } else {
                        callback?.onSubmit("$hintText${editContent.text}", gifUrl)
                    }
                    // Both the field and the shared pending draft are cleared before dismiss(), so the
                    // dismissal path in X() finds empty text and does not save a draft again.
                    editContent.setText("")
                    CommentDialogV2.pendingContent = ""
                    dismiss()
                }
            }
            R.id.btnBackspace -> {
                // Backspace is simulated as a DEL key down and up, so the EditText's own delete
                // handling removes the character or span before the cursor.
                val onKeyDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                val onKeyUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                editContent.onKeyDown(KeyEvent.KEYCODE_DEL, onKeyDown)
                editContent.onKeyUp(KeyEvent.KEYCODE_DEL, onKeyUp)
            }
            // Tapping the field or its row closes the emoji panel and restores focus and the
            // keyboard, which hideKeyboard turned off.
            R.id.edit_content -> {
                setEmojiPanelVisible(false)
            }
            R.id.edit_ll -> {
                setEmojiPanelVisible(false)
            }
            R.id.btnEmoji -> {
                // The emoji button toggles the panel based on its current visibility.
                if (emojiLayout.getVisibility() == View.GONE) {
                    setEmojiPanelVisible(true)
                } else {
                    setEmojiPanelVisible(false)
                }
            }
            R.id.btnGifClose -> {
                // Removing the GIF clears its path so the submit button falls back to depending on
                // text alone.
                gifFrame.visibility = View.GONE
                gifUrl = ""
                updateSubmitButton()
            }
        }
    }

    fun setEmojiPanelVisible(showEmoji: Boolean) {
        if (showEmoji) {
            emojiLayout.visibility = View.VISIBLE
            // ViewFlipper child 1 is shown while the panel is open and child 0 while it is closed.
            btnEmoji.displayedChild = 1
            hideKeyboard()
        } else {
            emojiLayout.visibility = View.GONE
            // Closing the panel resets the pager so it reopens on the first page.
            viewPager.currentItem = 0 // 切换到第一页
            btnEmoji.displayedChild = 0
            showKeyboard()
        }
    }

    fun updateSubmitButton() {
        if (context != null) {
            //提交按钮的字体颜色更新
            if (TextUtils.isEmpty(gifUrl)) {
                if ((editContent.text?.length ?: 0) <= 0) {
                    btnOk.setTextColor(Color.parseColor("#9EA4A9"));
                    btnOk.setBackgroundResource(R.drawable.emoji_comment_submit_bg);
                } else {
                    btnOk.setTextColor(Color.parseColor("#FFFFFF"));
                    btnOk.setBackgroundResource(R.drawable.emoji_comment_submit_bg_on);
                }
            } else {
                btnOk.setTextColor(Color.parseColor("#FFFFFF"));
                btnOk.setBackgroundResource(R.drawable.emoji_comment_submit_bg_on);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // 设置软键盘不可用
        editContent.isFocusable = false
        editContent.isFocusableInTouchMode = false
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editContent.windowToken, 0)
    }

    /**
     * 初始化表情列表ViewPager
     */
    fun setupEmojiPager() {
        // Up to three pages on either side are kept alive, so switching between nearby emoji and
        // animated sets does not rebuild them.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Backspace is shown only on page 0 when the config has plain emoji, which matches
                // the tab order where the emoji tab comes first.
                if (position == 0 && EmojiConfigInstance.config
                        ?.getData()?.has_emoji == 1) {
                    btnBackspace.visibility = View.VISIBLE
                } else {
                    btnBackspace.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // This view is given to the adapter as both the emoji and GIF click callback.
        viewPager?.adapter = EmojiPagerAdapter(context, this, this)
    }

    /**
     * 初始化表情分类tab
     */
    fun setupEmojiTabs(emojiConfigData: EmojiConfigBean.DataBean) {
        // Tabs are rebuilt from scratch: one emoji tab if has_emoji is 1, then one tab per animoji
        // entry with its icon loaded from the entry's URL.
        tabLayout.removeAllViews()
        if (emojiConfigData.has_emoji == 1) {
            val tabEmojiView = View.inflate(context, R.layout.item_emoji_tablayout, null)
            (tabEmojiView.findViewById<View>(R.id.iv_cover) as ImageView).setImageResource(R.mipmap.icon_emoji)
            tabLayout.addView(tabEmojiView)
        }
        emojiConfigData.animoji.forEach {
            val tab = View.inflate(context, R.layout.item_emoji_tablayout, null)
            CommonTools.loadImage(
                context, it.icon,
                tab.findViewById<View?>(R.id.iv_cover) as ImageView
            )
            tabLayout.addView(tab)
        }
        // Links tab selection and pager paging, so tab i selects page i; this depends on tabs and
        // pages following the same order.
        ViewPager1Delegate.install(viewPager, tabLayout)
    }

    private fun initViews() {
        if (checkBottomLayout) {
            // The navigation bar height is read only when the activity is available; bottom_layout
            // is looked up and shown only when that height is positive.
            val bottomHeight: Int? =
                activity?.let { getNavigationBarHeight(it) }
            if (bottomHeight != null && bottomHeight > 0) {
                bottomLayout = findViewById(R.id.bottom_layout)
                bottomLayout.visibility = View.VISIBLE
            }
        }
        btnOk = findViewById(R.id.btn_ok)
        editLayout = findViewById(R.id.edit_ll)
        btnGifClose = findViewById(R.id.btnGifClose)
        editContent = findViewById(R.id.edit_content)
        btnEmoji = findViewById(R.id.btnEmoji)
        btnBackspace = findViewById(R.id.btnBackspace)
        emojiLayout = findViewById(R.id.ll_emoji)
        viewPager = findViewById(R.id.mViewPager)
        gifFrame = findViewById(R.id.gif_fl)
        gifImage = findViewById(R.id.iv_gif)
        tabLayout = findViewById(R.id.tabLayout)

        btnOk.setOnClickListener(this)
        editLayout.setOnClickListener(this)
        editContent.setOnClickListener(this)
        btnGifClose.setOnClickListener(this)
        btnEmoji.setOnClickListener(this)
        btnBackspace.setOnClickListener(this)

        editContent.setOnFocusChangeListener { v, hasFocus -> onEditFocusChanged(v, hasFocus) }

        //设置输入框的提示语
        if (!TextUtils.isEmpty(hintText)) {
            editContent.hint = hintText // 设置输入框提示语
        } else {
            editContent.hint = context.resources.getString(R.string.comment_sub_hint)
        }

        // Emoji controls are set up only if the config has plain emoji or at least one animoji
        // set; with showEmojiButton false the button is hidden.
        if (showEmojiButton) {
            val emojiConfigData = EmojiConfigInstance.config?.data?.takeIf { data ->
                data.has_emoji == 1 || !data.animoji.isNullOrEmpty()
            }
            emojiConfigData?.let {
                btnEmoji.visibility = View.VISIBLE
                if (showEmojiPanel) {
                    //设置表情面板默认显示状态
                    emojiLayout.visibility = View.VISIBLE
                }
                // Backspace starts visible when plain emoji exist, because the pager opens on page
                // 0.
                if (it.has_emoji == 1) {
                    btnBackspace.visibility = View.VISIBLE
                }
                setupEmojiPager()
                setupEmojiTabs(it)
            }
        } else {
            btnEmoji.visibility = View.GONE
        }

        // The watcher is added before the draft is restored, so the appended draft passes through
        // it and afterTextChanged updates the submit button.
        editContent.addTextChangedListener(textWatcher)

        // A saved draft is turned back into emoji spans and appended to the field.
        if (!TextUtils.isEmpty(CommentDialogV2.pendingContent)) {
            editContent.append(
                EmojiConversionUtilsV2.parseEmojiText(
                    context,
                    CommentDialogV2.pendingContent
                )
            )
        }

    }


    /**
     * 执行显示键盘
     */
    fun showKeyboard() {
        // 设置软键盘可用
        editContent.isFocusable = true
        editContent.isFocusableInTouchMode = true
        // Focusability is restored first, because requestFocus has no effect on an unfocusable
        // view, and then an implicit soft input request is made.
        editContent.requestFocus()
        editContent.requestFocusFromTouch()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editContent, InputMethodManager.SHOW_IMPLICIT)
    }
}
