/*
 * Collects a complaint (title, content, type, department, optional location, contact details, up
 * to nine photos) and submits it. onCreate inflates the binding, loads the app id and contact
 * details from preferences, reads any preset department and type from the intent, then wires the
 * views. Department, type and location pickers return through onActivityResult under fixed request
 * codes. Photos from the picture selector go into selectedImages, a list the grid adapter shares.
 * On submit the fields are checked in order, the images are uploaded, and the returned URLs plus
 * form state become parameters handed to sendComplaint on a background dispatcher.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.Toast

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.dp2px
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.qiniuupload.MultiFileUploadWithPopupView
import cn.com.elrotor.composebase.qiniuupload.UploadCallback
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.CommonDialog
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.permission.DeclarationPermissionManager
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.ILocationService
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.GlideEngine
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.photo.GridAdapter
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.zhengwu.R
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi
import cn.com.elrotor.mobile.zhengwu.databinding.ActivityBaoLiaoBinding
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.GovDeptActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.SelectGovDeptActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.SelectTypeActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptListPackage
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypePackage

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.interfaces.OnSelectListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivityForResult

class BaoLiaoActivity : BaseSlideBackActivity(), View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Assigned in onCreate before any method that touches the views, so every other method must
     * run after that point.
     */
    lateinit var viewBinding: ActivityBaoLiaoBinding

    /**
     * Set to 1 when the first radio button is checked and back to 0 for the second; contact fields
     * are validated only while it is 0.
     */
    var anonymousFlag = 0      //默认非匿名
    var appId: String = ""
    var govId = ""
    var typeId = ""
    /**
     * Department id list from the intent; when non-empty, the department row opens the restricted
     * picker and passes this list along.
     */
    var govIds = ""
    var typeIds = ""
    var orgName = ""
    var typeName = ""
    var submitterPhone = ""
    var submitterName = ""
    var address = ""
    var locationLon = ""
    var locationLat = ""
    var title = ""
    var content = ""
    private var emptyText = ""

    // 上传的图片集
    var selectedImages = ArrayList<String>()
    /**
     * Lazy, and built on the same list object as selectedImages, so in-place edits to that list
     * are what the grid shows after setData.
     */
    private val imageAdapter by lazy { GridAdapter(mContext as Activity, selectedImages, true) }
    /**
     * Maps the bottom menu index (0 gallery, 1 camera) to a picker.
     */
    private val onSelectListener = OnSelectListener { position, text -> onImageSourceSelected(position, text) }

    companion object {
        /**
         * Marks the trailing "add photo" slot in selectedImages; the grid shows this slot only
         * while fewer than MAX_IMAGE_COUNT real paths are held.
         */
        const val EMPTY_STRING = ""
        const val REQUEST_CODE_GALLERY = 1000
        const val REQUEST_CODE_CAMERA = 1001
        const val REQUEST_CODE_DEPT = 1002
        const val REQUEST_CODE_TYPE = 1003
        /**
         * Each code ties a startActivityForResult call to its branch in onActivityResult.
         */
        const val REQUEST_CODE_LOCATION = 11111
        const val MAX_IMAGE_COUNT = 9
    }

    fun requestLocationPermission() {
        // On grant, loads ILocationService; if none is found the tap does nothing. Otherwise the
        // picker's result arrives under REQUEST_CODE_LOCATION.
        DeclarationPermissionManager.requestPermissions(
            this,
            "choice_location",
            DeclarationPermissionManager.permissionsOf(Manifest.permission.ACCESS_FINE_LOCATION),
            object : DeclarationPermissionManager.PermissionClickCallBack() {
                override fun onGranted() {
                    val service = VocServiceLoader.load(ILocationService::class.java)
                    service?.openLocationPicker(mContext as Activity, REQUEST_CODE_LOCATION)
                }
            }
        )
    }

    fun requestPhotoPermission() {
        // Below API 33 asks for WRITE_EXTERNAL_STORAGE and from 33 on for READ_MEDIA_IMAGES;
        // camera permission is requested in both cases.
        val permissions = listOf(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) Manifest.permission.WRITE_EXTERNAL_STORAGE
            else Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA
        )
        DeclarationPermissionManager.requestPermissions(
            mContext,
            "baoliao_photo",
            permissions,
            object : DeclarationPermissionManager.PermissionClickCallBack() {
                override fun onGranted() {
                    CommonDialog.showBottomMenuDialog(
                        mContext, arrayOf("照片", "拍照"), onSelectListener, null
                    )
                }
            }
        )
    }

    fun onImageSourceSelected(position: Int, text: String) {
        when (position) {
            0 -> openGalleryPicker()
            1 -> openCamera3()
        }
    }

    /**
     * Shared by gallery and camera. Paths are merged into selectedImages by replacing the trailing
     * placeholder, so the list must end with EMPTY_STRING when this runs.
     */
    private val mediaResultListener = object : OnResultCallbackListener<LocalMedia> {
        override fun onCancel() {
            Toast.makeText(mContext, "取消选择", Toast.LENGTH_SHORT).show()
        }

        override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
            result?.let { mediaList ->
                val imagePaths = mediaList.mapTo(ArrayList()) { it.realPath }

                // Entries with an empty realPath are dropped; hasInvalid picks which warning is
                // shown afterward.
                var hasInvalid = false
                val iterator = imagePaths.iterator()
                while (iterator.hasNext()) {
                    if (TextUtils.isEmpty(iterator.next())) {
                        iterator.remove()
                        hasInvalid = true
                    }
                }

                if (imagePaths.isNotEmpty()) {
                    // The "- 1" discounts the placeholder. With 3 photos plus placeholder (size
                    // 4), picking 6 gives 4-1+6 = 9 and is accepted; picking 7 gives 10 and the
                    // whole pick is rejected.
                    if (selectedImages.size - 1 + imagePaths.size > MAX_IMAGE_COUNT) {
                        MyToast.show(mContext, "最多选${MAX_IMAGE_COUNT}张照片，请重新选择")
                        return
                    }

                    selectedImages.removeAt(selectedImages.size - 1)
                    selectedImages.addAll(imagePaths)
                    // Re-adds the placeholder only while below the limit; at exactly 9 photos the
                    // grid has no add cell.
                    if (selectedImages.size < MAX_IMAGE_COUNT) {
                        selectedImages.add(EMPTY_STRING)
                    }

                    imageAdapter.setData(selectedImages)

                    // The hint shows only when the list holds nothing but the placeholder.
                    when {
                        selectedImages.size == 1 && EMPTY_STRING == selectedImages[0] ->
                            viewBinding.photoHint.visibility = View.VISIBLE
                        else -> viewBinding.photoHint.visibility = View.GONE
                    }

                    if (hasInvalid) {
                        MyToast.show(mContext, "您选择的部分照片无法获取")
                    }
                } else if (hasInvalid) {
                    MyToast.show(mContext, "您选择的照片无法获取")
                }
            }
        }
    }

    /**
     * Resolves a preset typeId to its title. On a match it fills the label and keeps the type row
     * disabled; if no entry matches, the row is re-enabled so the user can choose. An empty list
     * shows the empty state.
     */
    private val typeCallback = object : MvvmNetworkObserver<WenZhengTypePackage>() {
        override fun onSuccess(value: WenZhengTypePackage, isFromCache: Boolean) {
            val types = value.data.data
            if (types.isNotEmpty()) {
                for (type in types) {
                    if (type.id == typeId) {
                        typeName = type.title
                        viewBinding.tvTypeName.text = typeName
                        return
                    }
                }
                viewBinding.llTypeSelect.isEnabled = true
            } else {
                showEmpty()
            }
        }

        override fun onFailure(e: ResponseThrowable) {
            MyToast.show(mContext, e.message)
            showError(true, e.message)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A tap on the last cell while it is the placeholder starts photo selection; a tap on any
        // other cell offers deletion.
        if (selectedImages.size - 1 == position && TextUtils.isEmpty(selectedImages[position])) {
            requestPhotoPermission()
        } else {
            val dialog = AlertDialog.Builder(mContext)
            dialog.setItems(arrayOf("删除")) { dialogInterface, which -> onImageDeleteConfirmed(position, dialogInterface, which) }
            dialog.create().show()
        }
    }

    fun onImageDeleteConfirmed(position: Int, dialog: DialogInterface?, which: Int) {
        if (which == 0) {
            // When the list is full (9 real paths, no placeholder), a placeholder is appended
            // first. Deleting one then leaves 8 photos plus the add cell, restoring the list's
            // invariant.
            if (selectedImages.size == MAX_IMAGE_COUNT && !TextUtils.isEmpty(selectedImages[MAX_IMAGE_COUNT - 1])) {
                selectedImages.add(EMPTY_STRING)
            }
            selectedImages.removeAt(position)
            imageAdapter.setData(selectedImages)

            when {
                selectedImages.size == 1 && EMPTY_STRING == selectedImages[0] ->
                    viewBinding.photoHint.visibility = View.VISIBLE
                else -> viewBinding.photoHint.visibility = View.GONE
            }
        }
    }

    fun openCamera3() {
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .forResult(mediaResultListener)
    }

    fun openGalleryPicker() {
        PictureSelector.create(this@BaoLiaoActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.getInstance())
            .forResult(mediaResultListener)
    }

    private fun hideKeyboard() {
        val imm = mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun loadUserInfo() {
        appId = resources.getString(R.string.appid)
        submitterName = SharedPreferencesTools.getUserInfoValue("nickname")
        submitterPhone = SharedPreferencesTools.getUserInfoValue("mobile")

        initCommonTitleBar(resources.getString(R.string.zhengwu_tousu), 0, 0, 0, 4, this)
    }

    fun readIntentExtras() {
        // Missing extras become empty strings, so the later emptiness checks decide which rows are
        // locked.
        orgName = intent.getStringExtra("org_name") ?: ""
        govId = intent.getStringExtra("org_id") ?: ""
        typeId = intent.getStringExtra("type_id") ?: ""
        typeName = intent.getStringExtra("type_name") ?: ""
        govIds = intent.getStringExtra("gov_ids") ?: ""
        typeIds = intent.getStringExtra("type_ids") ?: ""

        // The department row is locked only when both a name and an id arrive.
        if (!orgName.isEmpty() && !govId.isEmpty()) {
            viewBinding.tvDeptName.text = orgName
            viewBinding.llDeptSelect.isEnabled = false
        }

        if (!typeId.isEmpty()) {
            // Uses appId, so loadUserInfo must have run first.
            ZhengWuApi.getWenZhengTypes(appId, BaseObserver(null, typeCallback))
            viewBinding.llTypeSelect.isEnabled = false
        }
    }

    fun setupImageGrid() {
        // Fits as many fixed-size cells as the width allows and spreads the leftover as gaps. With
        // a 1000 px usable width and 180 px items, columns = 5 and spacing = (1000 - 900) / 4 = 25
        // px.
        val columnWidth = (Tools.getScreenWidth(mContext as Activity) - dp2px(40))
        val itemSize = resources.getDimension(R.dimen.x60).toInt()
        val columns = columnWidth / itemSize
        val spacing = (columnWidth - itemSize * columns) / (columns - 1)
        viewBinding.gvPhotos.horizontalSpacing = spacing
        viewBinding.gvPhotos.verticalSpacing = spacing
        // Seeds the initial add cell that the photo callbacks expect at the list's end.
        selectedImages.add(EMPTY_STRING)
        viewBinding.gvPhotos.adapter = imageAdapter
        viewBinding.gvPhotos.onItemClickListener = this
    }

    fun initView() {
        viewBinding.llDeptSelect.setOnClickListener(this)
        viewBinding.llTypeSelect.setOnClickListener(this)
        viewBinding.tvAgreement.setOnClickListener(this)
        viewBinding.btnSubmit.setOnClickListener(this)
        viewBinding.locationVf.setOnClickListener(this)
        // These fields are filled again from submitterName and submitterPhone further down, which
        // loadUserInfo read from the same preference keys.
        viewBinding.etName.setText(SharedPreferencesTools.getUserInfoValue("nickname"))
        viewBinding.etPhone.setText(SharedPreferencesTools.getUserInfoValue("mobile"))

        // The checkbox gates submission: checked enables the submit button and its active
        // background, unchecked disables it.
        viewBinding.cbAgreement.setOnCheckedChangeListener { check, isChecked -> onAnonymousToggled(check, isChecked) }
        viewBinding.rgAnonymous.setOnCheckedChangeListener { radioGroup, i -> onDeptChoiceChanged(radioGroup, i) }

        // Submit starts disabled until the checkbox is ticked.
        viewBinding.btnSubmit.isEnabled = false
        viewBinding.btnSubmit.setBackgroundResource(R.drawable.wenzheng_button_bg_false)

        viewBinding.etPhone.setText(submitterPhone)
        viewBinding.etName.setText(submitterName)
        viewBinding.tvAreaName.text = resources.getString(R.string.areaName)
        setupImageGrid()
    }

    fun onAnonymousToggled(check: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            viewBinding.btnSubmit.isEnabled = true
            viewBinding.btnSubmit.setBackgroundResource(R.drawable.wenzheng_button_selector_bg)
        } else {
            viewBinding.btnSubmit.isEnabled = false
            viewBinding.btnSubmit.setBackgroundResource(R.drawable.wenzheng_button_bg_false)
        }
    }

    fun onDeptChoiceChanged(group: RadioGroup, checkedId: Int) {
        // Compares against the group's first two children; any other id leaves anonymousFlag
        // unchanged.
        if (checkedId == group.getChildAt(0).id) {
            anonymousFlag = 1
        } else if (checkedId == group.getChildAt(1).id) {
            anonymousFlag = 0
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_left -> finish()
            R.id.btn_submit -> {
                hideKeyboard()
                submitComplaint()
            }
            R.id.ll_dept_select -> {
                // With no id list, the full department screen opens; otherwise the selection
                // screen restricted to govIds. Both report back under REQUEST_CODE_DEPT.
                if (govIds.isEmpty()) {
                    startActivityForResult<GovDeptActivity>(REQUEST_CODE_DEPT, "isBaoLiao" to true)
                } else {
                    startActivityForResult<SelectGovDeptActivity>(REQUEST_CODE_DEPT, "isBaoLiao" to true, "gov_ids" to govIds)
                }
            }
            R.id.ll_type_select -> {
                startActivityForResult<SelectTypeActivity>(REQUEST_CODE_TYPE, "type_ids" to typeIds)
            }
            R.id.tv_agreement -> {
                val userNoticeUrl = "https://service.example/portal/WzPage/userNotice?appid=$appId"
                SPIInstance.umengService.openWebPage(ComposeBaseApplication.appContext, userNoticeUrl, null)
            }
            R.id.location_vf -> {
                requestLocationPermission()
            }
        }
        // Runs for every click, including ids not matched above.
        CommonTools.onViewClicked(v)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_DEPT && resultCode == RESULT_OK) {
            // Department and type results carry a serializable bean whose id replaces govId or
            // typeId, which is what submission sends.
            val dept: DeptListPackage.DataListBean = data?.getSerializableExtra("dept") as DeptListPackage.DataListBean
            viewBinding.tvDeptName.text = dept.gov_name
            govId = dept.gov_id
        } else if (requestCode == REQUEST_CODE_TYPE && resultCode == RESULT_OK) {
            val type = data?.getSerializableExtra("type") as WenZhengTypePackage.DataListBean
            viewBinding.tvTypeName.text = type.title
            typeId = type.id
        } else if (requestCode == REQUEST_CODE_LOCATION && resultCode == RESULT_OK) {
            val locationData = data!!
            // With a non-empty address, the stored address is "name，address"; otherwise it is the
            // name alone, or empty if the name is missing.
            if (!TextUtils.isEmpty(locationData.getStringExtra("address"))) {
                viewBinding.tvAddress.visibility = View.VISIBLE
                viewBinding.tvLocationName.text = locationData.getStringExtra("name")
                viewBinding.tvAddress.text = locationData.getStringExtra("address")
                address = locationData.getStringExtra("name") + "，" + locationData.getStringExtra("address")
            } else {
                viewBinding.tvLocationName.text = locationData.getStringExtra("name")
                viewBinding.tvAddress.visibility = View.GONE
                address = locationData.getStringExtra("name") ?: ""
            }
            locationLon = locationData.getStringExtra("location_lon") ?: ""
            locationLat = locationData.getStringExtra("location_lat") ?: ""
            // Flips the location view to its second child, the chosen-location display.
            viewBinding.locationVf.displayedChild = 1
            viewBinding.tvLocationHint.visibility = View.GONE
        }
    }

    /**
     * Checks stop at the first failure with a toast. A 4-character title fails before content is
     * checked; a 20-character content passes. A type of "0" counts as unselected. Phone numbers
     * shorter than 11 characters are rejected, but only when not anonymous.
     */
    fun submitComplaint() {
        title = viewBinding.etTitle.text.toString()
        content = viewBinding.etContent.text.toString()
        submitterName = viewBinding.etName.text.toString()
        submitterPhone = viewBinding.etPhone.text.toString()

        // 验证标题
        if (TextUtils.isEmpty(title) || title.length < 5) {
            Toast.makeText(mContext, "请填写5个字以上的标题", Toast.LENGTH_SHORT).show()
            return
        }

        // 验证内容
        if (TextUtils.isEmpty(content) || content.length < 20) {
            Toast.makeText(mContext, "请填写20个字以上的投诉内容", Toast.LENGTH_SHORT).show()
            return
        }

        // 验证类型
        if (TextUtils.isEmpty(typeId) || typeId == "0") {
            Toast.makeText(mContext, "请选择投诉类型", Toast.LENGTH_SHORT).show()
            return
        }

        // 非匿名时验证联系人信息
        if (anonymousFlag == 0) {
            if (TextUtils.isEmpty(submitterName)) {
                Toast.makeText(mContext, "请填写姓名", Toast.LENGTH_SHORT).show()
                return
            }
            if (TextUtils.isEmpty(submitterPhone) || submitterPhone.length < 11) {
                Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // selectedImages is passed as held, placeholder included. Parameters are built only in
        // onSuccess, from the uploaded image URLs serialized as JSON into pics_json.
        MultiFileUploadWithPopupView.upload(this, selectedImages, null, null,
            "wenzheng",
            object : UploadCallback {
                override fun onError(message: String?) {
                    MyToast.show(message)
                }

                override fun onSuccess(uploadedImageUrlList: List<String>, uploadedVideoUrlList: List<String>, uploadedAudioUrlList: List<String>) {
                    val params = ApixhncloudApi.getCommonParams()
                    params["uid"] = SharedPreferencesTools.getUserInfoValue("uid")
                    params["gov_id"] = govId
                    params["type_id"] = typeId
                    params["submitter_name"] = submitterName
                    params["submitter_phone"] = submitterPhone
                    params["title"] = title
                    params["device"] = "1"
                    params["content"] = content
                    params["anonymous"] = anonymousFlag.toString()
                    params["address"] = address
                    params["location_lon"] = locationLon
                    params["location_lat"] = locationLat
                    params["pics_json"] = GsonUtils.toJson(uploadedImageUrlList)
                    // The request runs in GlobalScope on Dispatchers.Default, so it is not tied to
                    // this activity's lifecycle.
                    GlobalScope.launch(Dispatchers.Default) {
                        sendComplaint(params,mContext,false)
                    }
                }
            })
        // Logged right after the upload starts, independent of the upload's outcome.
        Monitor.getInstance().onEvent("gov_complaints_success",
                Monitor.buildParams(Pair("complaints_title ", title),
                        Pair("complaints_type ", typeId)
                ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityBaoLiaoBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Named locals for the two boolean flags passed to the status bar helper.
        val statusBarDark = true
        val transparent = false
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, statusBarDark, transparent, findViewById<View>(R.id.top_bar))
        DeclarationPermissionManager.showDeclaration(mContext, "baoliao")
        // Order matters: appId must be set before readIntentExtras may request types, and initView
        // builds the photo grid last.
        loadUserInfo()
        readIntentExtras()
        initView()
        Monitor.getInstance().onPageView("gov_complaints_page")
    }
}
