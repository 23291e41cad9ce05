/*
 * Lets the user edit a child's avatar, nickname, birthday and gender, prefilled from route extras
 * that the injector copies into the @Autowired fields. onClick handles every control. Saving first
 * checks the form in order, then either posts a result straight to kidVM or fetches upload
 * parameters so the chosen avatar file can be uploaded. Choosing an avatar runs from a bottom
 * dialog through ImageSourceListener, a permission callback and a picker callback to
 * onAvatarPicked. onAvatarPicked shows the image and stores its path in kidVM.babyName. Save and
 * load results come back through LiveData observers on kidVM.
 */
package cn.seldatra.istudy.mine.ui

import android.app.AlertDialog
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Selection
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.ViewModelProvider
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.viewmodel.EditBabyInfoViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.google.android.material.imageview.ShapeableImageView
import com.seldatra.android.imagepicker.bean.ImageItem
import com.seldatra.android.widget.view.QToolbar
import app.account.AccountManager
import app.cache.DateUtils
import app.cache.FileUtils
import app.cache.ToastUtils
import app.core.AppExecutors.ThreadExecutor
import app.auth.jwt.AuthHolder
import app.http.HttpRequest
import app.http.RequestHub
import app.image.ImageRequest
import app.loading.tips.TipsLayoutHelper
import app.mine.listeners.BabyBackPressListener
import app.mine.listeners.BabyDialogLayoutBinder
import app.mine.listeners.BabyFocusListener
import app.mine.listeners.BabyInfoLoadObserver
import app.mine.listeners.BabyInfoResultObserver
import app.mine.listeners.BabyInfoTimeoutCallback
import app.mine.listeners.BirthdayPickListener
import app.mine.listeners.DialogDismissListener
import app.service.ServiceHolder
import app.upload.UploadManager
import app.upload.UploadParamCallback
import app.upload.request.UploadParamRequest
import app.util.Strings
import kotlinx.android.synthetic.main.min_activity_baby_info_edit_layout.*
import mine.babyinfo.edit.BabyInfoUpdateCallback
import java.util.Calendar

/**
 * 宝贝信息-编辑
 */
@Route(path = "/mine/edit/babyInfo")
class EditBabyInfoActivity: BaseActivity(R.layout.min_activity_baby_info_edit_layout), View.OnClickListener {
    /**
     * Filled from the kid_id extra. onBackPressed treats null or empty as having no child yet.
     */
    @JvmField
    @Autowired(name = "kid_id")
    var kidId: String? = null

    @JvmField
    @Autowired(name = "kid_nickName")
    var nickName: String? = null

    @JvmField
    @Autowired(name = "kid_birthday")
    var birthday: String? = null

    @JvmField
    @Autowired(name = "kid_gender")
    var gender: String? = null

    /**
     * When true and kidId is empty, going back logs the account out first.
     */
    @JvmField
    @Autowired(name = "force")
    var force: Boolean = false

    @JvmField
    @Autowired(name = "check_only")
    var checkOnly: Boolean = false

    @JvmField
    @Autowired(name = "action")
    var action: String? = null

    /**
     * Created on the first selectBirthday call and reused after that.
     */
    var birthdayPicker: TimePickerView? = null

    var avatarUrl: String? = null

    /**
     * Assigned in onCreate before any click or observer can use it; reading it earlier throws.
     */
    lateinit var kidVM: EditBabyInfoViewModel

    override fun onBackPressed() {
        val cache = kidId
        // Example: force = true with kidId = "" logs out and then goes back. Force = false goes
        // straight back whatever kidId holds.
        if (force && cache.isNullOrEmpty()) {
            AccountManager.logout {
                // The back action is sent from the logout callback to the main-thread executor, so
                // super.onBackPressed runs on the main thread.
                ThreadExecutor.mainThreadExecutor
                    .execute { super.onBackPressed() }
            }
        } else {
            // 返回上一页
            super.onBackPressed()
        }
    }

    /**
     * Built on first use over mContainer, with its retry action going to BabyInfoTimeoutCallback.
     * Other classes reach it through progressOf.
     */
    private val tipsHelper by lazy {
        val builder = TipsLayoutHelper.Builder(findViewById(R.id.mContainer))
        builder.setRetryListener(BabyInfoTimeoutCallback(this))
        builder.build()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mRootView -> Strings.hideKeyboard(this)
            // The avatar image and the tip text both open the same image-source dialog.
            R.id.mUpdateAvatarBtn, R.id.mUploadTipsTv -> showSelectImageDialog()
            R.id.mBirthdayBtn -> selectBirthday()
            R.id.mBoyBtn -> selectGender(true)
            R.id.mGirlBtn -> selectGender(false)
            R.id.mSaveBtn -> {
                // 1. 昵称检测
                var nameCorrect = true
                // The nickname is checked after trimming, so surrounding spaces count neither for
                // length nor for format.
                val trimName = mNickNameEditorView.text.toString().trim()
                if (trimName.isEmpty()) {
                    nameCorrect = false
                    ToastUtils.showToast(R.string.min_tip_nick_name_empty)
                } else if (trimName.length !in 2 .. 10) {
                    nameCorrect = false
                    ToastUtils.showToast(R.string.min_tip_nick_name_lenth_limit)
                } else {
                    // 判断昵称格式
                    if (!Regex("[\u4e00-\u9fa5A-Za-z0-9]+").matches(trimName)) {
                        nameCorrect = false
                        ToastUtils.showToast(R.string.min_tip_nick_name_format)
                    }
                }
                // 2. 生日检测
                var birCorrect = nameCorrect
                if (nameCorrect) {
                    // Only blank birthday text is rejected; its date format is not checked here.
                    val date = findViewById<EditText>(R.id.mBirthdayBtn).text.toString()
                    if (date.trim().isEmpty()) {
                        birCorrect = false
                        ToastUtils.showToast(R.string.min_tip_set_baby_birtyday)
                    }
                }
                // 3. 性别检测
                var genCorrect = birCorrect
                if (birCorrect) {
                    val checkedRadioButtonId =
                        findViewById<RadioGroup>(R.id.render_radio_grp).checkedRadioButtonId

                    // RadioGroup reports -1 when no button is checked.
                    if (checkedRadioButtonId < 0) {
                        genCorrect = false
                        ToastUtils.showToast(R.string.min_tip_set_baby_gender)
                    }
                }
                // 4. 信息保存
                if (genCorrect) {
                    // Loading is shown for both save paths, and this method never hides it.
                    tipsHelper.showLoading()
                    val file = kidVM.babyName
                    // babyName holds the local path of a newly picked avatar. Without one,
                    // saveResult gets (200, null) at once, and BabyInfoResultObserver receives it
                    // with no upload.
                    if (file.isNullOrEmpty()) {
                        kidVM.saveResult.postValue(Pair(200, null))
                    } else {
                        // The file's size and name go into the parameter request, and the size is
                        // narrowed to Int for file_size.
                        val extra = FileUtils.getFileSize(file)
                        val fileName = FileUtils.getFileName(file)
                        val uploadManager = UploadManager()
                        // BabyInfoUpdateCallback receives kidVM, the file path, the "img" tag and
                        // the upload manager. UploadParamCallback wraps it, and UploadParamRequest
                        // gets that wrapper for the parameter response.
                        val callback = BabyInfoUpdateCallback(kidVM, file, "img", uploadManager)
                        val iCallback = UploadParamCallback(callback)
                        // 获取上传参数
                        val request = HttpRequest("https://api.kidsapp.example", "inner4/fileUpload/params")
                        request.interceptor = AuthHolder.instance
                        request.addParam("sys_id", "inner4.avatar")
                        request.addParam("file_name", fileName)
                        request.addIntParam("file_type", 2)
                        request.addIntParam("file_size", extra.toInt())
                        request.addParam("note", null)
                        request.addParam("support_upload_type", "qiniu")
                        request.addParam("file_extra_info", null)
                        RequestHub.execute(request, UploadParamRequest(iCallback))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every tappable control shares this activity's onClick. Tapping the root view only hides
        // the keyboard.
        findViewById<QToolbar>(R.id.mQToolbar).setNavigationOnClickListener(BabyBackPressListener(this))
        findViewById<TextView>(R.id.mUploadTipsTv).setOnClickListener(this)
        findViewById<ShapeableImageView>(R.id.mUpdateAvatarBtn).setOnClickListener(this)
        findViewById<EditText>(R.id.mBirthdayBtn).setOnClickListener(this)
        findViewById<AppCompatRadioButton>(R.id.mBoyBtn).setOnClickListener(this)
        findViewById<AppCompatRadioButton>(R.id.mGirlBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.mSaveBtn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mRootView).setOnClickListener(this)

        // Both observers are bound to this activity's lifecycle, so LiveData delivers to them only
        // while it is at least started.
        kidVM = ViewModelProvider(this).get(EditBabyInfoViewModel::class.java)
        kidVM.saveResult.observe(this, BabyInfoResultObserver(this))
        kidVM.kidInfoResult.observe(this, BabyInfoLoadObserver(this))

        // Shows the account's current avatar if the service provider returns one. A null provider
        // or a null URL leaves the layout's default image.
        val avatarUrl = ServiceHolder.provider?.getAvatar()
        if (avatarUrl != null) {
            val ib = ImageRequest.Builder(avatarUrl)
            ib.errorResId = R.drawable.min_ic_upload_avatar
            ib.into(findViewById(R.id.mUpdateAvatarBtn))
        }

        // An empty nickname extra is ignored and the field stays blank.
        nickName?.let {
            if (it.isNotEmpty()) {
                fillNickName(it)
            }
        }

        findViewById<EditText>(R.id.mNickNameEditorView).onFocusChangeListener = BabyFocusListener(this)
        if (!birthday.isNullOrEmpty()) findViewById<EditText>(R.id.mBirthdayBtn).setText(birthday)
        // Any gender text that contains "1" selects boy and anything else selects girl: "1" and
        // "10" give boy, "0" gives girl.
        if (!gender.isNullOrEmpty()) selectGender(gender!!.contains("1"))
        // Set last, after both observers are attached.
        kidVM.kidIdTrigger.value = 1
    }

    /**
     * Hides the keyboard, then shows a dialog anchored to the bottom of the screen with photo,
     * album and cancel buttons.
     */
    fun showSelectImageDialog() {
        Strings.hideKeyboard(this)
        val callback = ImageSourceListener(this)
        // The content view is passed only for layout parameters and the view is not attached
        // (attachToRoot false); the dialog becomes its parent.
        val dialogView = layoutInflater.inflate(
            R.layout.min_dialog_select_picture_layout,
            window.decorView.findViewById<ViewGroup>(android.R.id.content),
            false
        )

        val dialogTmp = AlertDialog.Builder(this, R.style.BottomDialogStyle).create()
        dialogTmp.setCanceledOnTouchOutside(true)
        dialogTmp.show()
        // The content and window settings come after show(), because an AlertDialog installs its
        // own layout when first shown and would replace a view set earlier.
        dialogTmp.setContentView(dialogView)
        dialogTmp.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setWindowAnimations(R.style.contextMenuAnim)
        }

        // 拍照
        dialogView.findViewById<View>(R.id.take_picture_btn)
            .setOnClickListener {
                dialogTmp.dismiss()
                // The photo button calls onFailure, which requests the camera permission. The
                // album button calls onSuccess, which requests storage.
                callback.onFailure()
            }
        // 相册
        dialogView.findViewById<View>(R.id.album_btn)
            .setOnClickListener {
                dialogTmp.dismiss()
                callback.onSuccess()
            }
        // 取消
        dialogView.findViewById<View>(R.id.cancel_btn).setOnClickListener(DialogDismissListener(dialogTmp))
    }

    /**
     * Opens the wheel date picker. It starts at the birthday extra when that parses as yyyy-MM-dd,
     * and otherwise at the current date.
     */
    fun selectBirthday() {
        Strings.hideKeyboard(this)
        val ob = birthday?.let {
            if (it.isNotEmpty()) DateUtils.parseDateObject(it, "yyyy-MM-dd") else null
        }
        val selectedDate = Calendar.getInstance()
        if (ob != null) {
            selectedDate.time = ob
        }
        // 可选日期范围
        val startDate = Calendar.getInstance()
        // Months are zero-based, so this is 1 January 1990.
        startDate.set(1990, 0, 1)
        val endDate = Calendar.getInstance()
        // Sets today's year, month and day again and keeps the current time of day. At 15:20, the
        // end bound is today at 15:20.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))
        // The picker is built only once. Later calls show the same instance, with the start date
        // and range taken from the first call.
        if (birthdayPicker == null) {
            val config = PickerOptions(2)
            with(config) {
                context = this@EditBabyInfoActivity
                timeSelectListener = BirthdayPickListener(this@EditBabyInfoActivity)
                layoutRes = R.layout.min_select_birthday_dialog_layout
                customListener = BabyDialogLayoutBinder(this@EditBabyInfoActivity)
                // Only the year, month and day wheels are shown, and the empty labels remove the
                // unit text beside each wheel.
                type = booleanArrayOf(true, true, true, false, false, false)
                label_year = ""
                label_month = ""
                label_day = ""
                label_hours = ""
                label_minutes = ""
                label_seconds = ""
                val lineColor = TypedValue()
                // Each colour comes from a theme attribute and falls back to black when that
                // attribute does not resolve.
                dividerColor = if (theme.resolveAttribute(R.attr.colorLineLight, lineColor, true)) lineColor.data else Color.BLACK
                val primaryColor = TypedValue()
                textColorCenter = if (theme.resolveAttribute(R.attr.textColorPrimary, primaryColor, true)) primaryColor.data else Color.BLACK
                val secondaryColor = TypedValue()
                textColorOut = if (theme.resolveAttribute(R.attr.textColorSecondary, secondaryColor, true)) secondaryColor.data else Color.BLACK
                textSizeContent = 16
                dividerType = WheelView.DividerType.FILL
                date = selectedDate
                this.startDate = startDate
                this.endDate = endDate
            }

            birthdayPicker = TimePickerView(config)
        }

        birthdayPicker?.show()
    }

    /**
     * Loads url into the avatar view and shows the upload placeholder if loading fails.
     */
    fun showAvatar(url: String) {
        val ib = ImageRequest.Builder(url)
        ib.errorResId = R.drawable.min_ic_upload_avatar
        ib.into(mUpdateAvatarBtn)
    }

    fun fillNickName(name: String?) {
        mNickNameEditorView.setText(name)
        // Moves the cursor to the end of the new text.
        mNickNameEditorView.text?.let { Selection.setSelection(it, it.length) }
    }

    fun selectGender(isBoy: Boolean) {
        if (isBoy) {
            findViewById<RadioGroup>(R.id.render_radio_grp).check(R.id.mBoyBtn)
        } else {
            findViewById<RadioGroup>(R.id.render_radio_grp).check(R.id.mGirlBtn)
        }
    }

    companion object {
        /**
         * Uses only the first picked item; a null or empty list changes nothing. A non-empty
         * cropUrl is shown and stored in kidVM.babyName. Otherwise the view loads the item's uri,
         * or its path parsed as a Uri, and babyName stores the path. The save step uploads
         * whatever babyName holds.
         */
        fun onAvatarPicked(activity: EditBabyInfoActivity, datas: ArrayList<ImageItem>?) {
            if (!datas.isNullOrEmpty()) {
                val imageData = datas[0]
                val url = imageData.cropUrl
                if (url != null && url.isNotEmpty()) {
                    val ib = ImageRequest.Builder(url)
                    ib.errorResId = R.drawable.min_ic_upload_avatar
                    ib.into(activity.mUpdateAvatarBtn)
                    activity.kidVM.babyName = url
                } else {
                    if (imageData.uri != null) {
                        val uri = imageData.uri
                        val ib = ImageRequest.Builder(uri)
                        ib.errorResId = R.drawable.min_ic_upload_avatar
                        ib.into(activity.mUpdateAvatarBtn)
                    } else {
                        val path = imageData.path
                        val uri = Uri.parse(path)
                        val ib = ImageRequest.Builder(uri)
                        ib.errorResId = R.drawable.min_ic_upload_avatar
                        ib.into(activity.mUpdateAvatarBtn)
                    }
                    activity.kidVM.babyName = imageData.path
                }
            }
        }

        /**
         * Exposes the private lazy tipsHelper and creates it on the first call.
         */
        fun progressOf(activity: EditBabyInfoActivity): TipsLayoutHelper {
            return activity.tipsHelper
        }
    }
}
