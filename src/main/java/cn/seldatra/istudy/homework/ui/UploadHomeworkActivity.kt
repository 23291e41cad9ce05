/*
 * Lets the user answer one homework with text, images and a recorded voice clip, and submits the
 * result through SubmitHomeworkVM. Route extras give the homework and module ids and the flags
 * that choose which of the three inputs are shown. Picked images go into ImageAdapter's list with
 * a trailing "+" tile. updateSubmitEnabled rebuilds the submit state from the text box, that list
 * and mediaItem after every change, and enables the submit button only when every enabled input is
 * filled in. On submit, a recording first requests upload parameters; otherwise images are
 * uploaded, or, when there are none, the data is posted directly.
 */
package cn.seldatra.istudy.homework.ui

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.base.widget.GridSpacingItemDecoration
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.widget.RecordViewWithGuide
import cn.seldatra.istudy.homework.adapter.ImageAdapter
import cn.seldatra.istudy.homework.viewmodel.SubmitHomeworkVM

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.seldatra.android.imagepicker.activity.multi.MultiImagePickerActivity
import com.seldatra.android.imagepicker.bean.ImageItem
import com.seldatra.android.recorder.record.RecorderMediator
import com.seldatra.android.widget.view.QToolbar

import app.cache.ToastUtils
import app.cache.FileUtils
import app.cache.ScreenSize
import app.http.HttpRequest
import app.http.RequestHub
import app.auth.jwt.AuthHolder
import app.upload.UploadParamCallback
import app.upload.request.UploadParamRequest
import app.loading.tips.TipsLayoutHelper
import app.audio.AudioPlayer
import app.recorder.control.AudioRecorder
import app.picker.CameraHelper
import app.picker.CameraRequest
import app.picker.PickerErrorDispatcher
import app.picker.data.PickerError
import app.picker.data.config.MultiPickerConfig
import app.picker.data.config.SinglePickerConfig
import app.picker.listener.ImagePickCallback
import picker.ui.dialog.PickerUiImpl
import app.service.ServiceHolder
import app.res.ThrottleGuard
import app.homework.repo.model.HomeworkComment
import app.homework.repo.model.HomeworkFile
import app.homework.listener.ContentTextWatcher
import app.homework.listener.UploadCloseListener
import app.homework.listener.SubmitResultObserver
import app.homework.listener.UploadStateObserver
import homework.submit.HomeworkSubmitCallback
import homework.model.PickedImage
import homework.record.RecordFinishListener
import homework.record.RecordStateHandler
import homework.record.RecordPermissionRequester
import homework.record.RecorderDismissListener
import homework.record.DialogCloseClickListener
import homework.record.RecordFinishCallback
import homework.record.PictureSourceListener
import app.util.Strings as LoginUtils

import homework.record.PickerChoiceListener
import app.homework.listener.UploadCallback

import java.io.File

@Route(path = "/cos/homework/upload")
class UploadHomeworkActivity : BaseActivity(R.layout.cos_activity_homework_upload_layout),
    ImageAdapter.ImageActionListener, View.OnClickListener {

    /**
     * Required route extra. onCreate finishes the activity with a toast when it is null or empty,
     * and otherwise copies it into submitData.id.
     */
    @JvmField
    @Autowired(name = "homework_id")
    var homeworkId: String? = null
    @JvmField
    @Autowired(name = "module_id")
    var moduleId: String? = null
    /**
     * Created near the end of onCreate, after onAddClick may already have opened the picker
     * dialog. Its callbacks touch the VM only after a user tap, by which time it exists.
     */
    private lateinit var mSubmitHomeworkVM: SubmitHomeworkVM
    private lateinit var mImageAdapter: ImageAdapter

    /**
     * Minimum length of the trimmed text for submission when the text input is enabled. It is
     * separate from maxTxtSize, which only feeds the counter label.
     */
    private val maxTxtLength = 10
    var alertDialog: AlertDialog? = null
    var handler: Handler? = null
    // 初始化数据
    val submitData = HomeworkComment()
    /**
     * Built on first access and wrapped around the mContanier layout; the submit branch and the
     * companion getHelper both force it.
     */
    private val helperLazy = lazy {
        TipsLayoutHelper.Builder(getCachedView<LinearLayout>(R.id.mContanier))
            .build()
    }
    /**
     * Trimmed editor text, refreshed by each updateSubmitEnabled call and copied into submitData
     * when submitting.
     */
    private var contentText: String? = null
    /**
     * The recorded voice clip. It is set when a recording finishes and cleared by the delete
     * button. When it is non-null, submit goes through the upload-parameter request instead of the
     * image path.
     */
    var mediaItem: HomeworkFile? = null
    /**
     * HomeworkFile entries rebuilt from the adapter's real image items on every
     * updateSubmitEnabled call. This list is separate from the ImageItem list that
     * mSubmitHomeworkVM keeps.
     */
    var selectedImages: MutableList<HomeworkFile>? = null
    private lateinit var viewCache: HashMap<Int, View>
    /**
     * Looks up each view id once with findViewById and serves later calls from viewCache, which is
     * created on first use.
     */
    private fun <T : View> getCachedView(resId: Int): T {
        if (!::viewCache.isInitialized) {
            viewCache = HashMap()
        }
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache[resId] = view
        }
        // The cast is unchecked because T is not reified, so a wrong type parameter fails where
        // the caller uses the result, not here.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * 显示图片转换成PickedImage
     */
    private fun updateImages(imageItems: ArrayList<ImageItem>?, clearData: Boolean) {
        // Null or empty input leaves the grid untouched but still recomputes the submit state
        // below. Each picked item becomes a PickedImage whose maxCount of 10 marks it as a real
        // image; 11 marks the "+" add tile.
        if (!imageItems.isNullOrEmpty()) {
            val pickedImages = imageItems.map { item ->
                PickedImage().apply {
                    imageItem = item
                    maxCount = 10
                }
            }
            // The steps keep at most one "+" tile, always last. Example with clearData false
            // (camera) and items [a, b, +]: the tile is removed, c is appended, and a new tile is
            // added, giving [a, b, c, +].
            with(mImageAdapter) {
                // 先清空
                if (items.isNotEmpty()) {
                    if (clearData) {
                        items.clear()
                    } else if (items.last().maxCount == 11) {
                        // In append mode the old "+" tile is dropped first so new images go before
                        // it, not after it.
                        items.removeAt(items.size - 1)
                    }
                }
                // 再插入
                items.addAll(pickedImages)
                // 在末尾加入"+"图标
                if (items.isEmpty() || items.size < maxCount && items.last().maxCount == 10) {
                    // items cannot be empty after addAll here, so a tile is added only when the
                    // count is under the adapter's maxCount and the last entry is a real image.
                    // With clearData true and 3 picks, the result is [x, y, z, +].
                    items.add(PickedImage().apply {
                        maxCount = 11
                    })
                }

            }
            // The whole list is refreshed; onCreate turned off item animations, so this redraws
            // without animating.
            mImageAdapter.notifyDataSetChanged()
        }
        // Reached on every call, including null picks, so the button state follows the adapter
        // list.
        updateSubmitEnabled()
    }

    // 点击图片进入预览
    override fun onImagesChanged(position: Int, dataLists: List<PickedImage>) {
        // Only entries with maxCount 10 are collected. Because the "+" tile is always last, the
        // adapter position still indexes the right image in this list.
        val paths = arrayListOf<String>()
        for (item in dataLists) {
            if (item.maxCount == 10) {
                // Android 10 及以上优先使用Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later the Uri string is sent when present, falling back to the file
                    // path. updateSubmitEnabled applies the same rule.
                    paths.add(item.imageItem.uri?.toString() ?: item.imageItem.path)
                } else paths.add(item.imageItem.path)
            }
        }
        // 跳转至预览界面
        ARouter.getInstance().build("/cos/homework/preview")
            .withStringArrayList("images", paths)
            .withInt("position", position)
            .navigation()
    }

    // 点击添加按钮获取图片数据
    override fun onAddClick() {
        // Done before the bottom dialog opens so the dialog is not shown over the text editor's
        // input.
        LoginUtils.hideKeyboard(this)
        // Holds both picture sources; the dialog buttons below pass it to PickerChoiceListener
        // together with 0 for the camera and 1 for the album.
        val imageActionListener = object : PictureSourceListener {
            override fun selectFromAlbum() {
                // The album flow needs the storage permission (request code 1006). A denial only
                // shows a tip, and the user can tap "+" again.
                LoginUtils.requestPermissions(
                    this@UploadHomeworkActivity,
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    1006,
                    object : ActivityCompat.OnRequestPermissionsResultCallback {
                        override fun onRequestPermissionsResult(
                            requestCode: Int,
                            permissions: Array<out String>,
                            grantResults: IntArray
                        ) {
                            // Only the first result is checked. An empty grantResults array would
                            // throw here.
                            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                                val activity = this@UploadHomeworkActivity
                                LoginUtils.showPermissionTip(
                                    activity,
                                    activity.getString(R.string.cmm_alert_open_storage_permission)
                                )
                            } else {
                                val activity = this@UploadHomeworkActivity
                                val lastSelectList = mSubmitHomeworkVM.selectedImages
                                val pickListener = object : ImagePickCallback {
                                    // A non-null pick replaces the VM's ImageItem list, and
                                    // updateImages is called with clearData true, so the grid
                                    // shows only this pick plus the "+" tile.
                                    override fun onImagesPicked(items: ArrayList<ImageItem>?) {
                                        if (items != null) {
                                            mSubmitHomeworkVM.selectedImages = items
                                        }
                                        updateImages(items, true)
                                    }
                                }
                                // 多选图片配置
                                val mimeTypes = LoginUtils.pickerMimeTypes()
                                // Album settings: up to 9 items, 4 columns, a camera entry inside
                                // the picker, select mode 1, no preview step, and video preview
                                // allowed.
                                val selectConfig = MultiPickerConfig()
                                val presenter = PickerUiImpl()
                                selectConfig.setMaxCount(9)
                                selectConfig.setColumnCount(4)
                                selectConfig.setShowCamera(true)
                                // An empty MIME list from LoginUtils is not passed on, so the
                                // picker keeps whatever default the config holds.
                                if (mimeTypes.size != 0) {
                                    selectConfig.setMimeTypes(mimeTypes)
                                }
                                selectConfig.setSelectMode(1)
                                selectConfig.setPreview(false)
                                selectConfig.setCanPreviewVideo(true)
                                // The app's picker (the device's own) keeps no earlier selection,
                                // video limits or original-size option, so the previous selection
                                // is replaced by the new pick.
                                // The picker is opened only when at least one MIME type is left;
                                // otherwise the listener gets MIMETYPES_EMPTY and a tip is shown
                                // instead.
                                if (selectConfig.mimeTypes != null && selectConfig.mimeTypes.size != 0) {
                                    MultiImagePickerActivity.start(
                                        activity,
                                        selectConfig,
                                        presenter,
                                        pickListener
                                    )
                                } else {
                                    // The pick callback is still told about the failure through
                                    // PickerErrorDispatcher, so both paths end by notifying
                                    // pickListener.
                                    PickerErrorDispatcher.dispatch(pickListener, PickerError.MIMETYPES_EMPTY.code)
                                    presenter.showToast(
                                        activity,
                                        activity.getString(com.seldatra.android.imagepicker.R.string.picker_str_tip_mimeTypes_empty)
                                    )
                                }
                            }
                        }
                    }
                )
            }

            // The camera flow chains two requests, both with code 1005: the camera permission is
            // asked only after storage is granted. Each denial shows its own tip string.
            override fun takePhoto() {
                LoginUtils.requestPermissions(
                    this@UploadHomeworkActivity,
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    1005,
                    object : ActivityCompat.OnRequestPermissionsResultCallback {
                        override fun onRequestPermissionsResult(
                            requestCode: Int,
                            permissions: Array<out String>,
                            grantResults: IntArray
                        ) {
                            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                                val activity = this@UploadHomeworkActivity
                                LoginUtils.showPermissionTip(
                                    activity,
                                    activity.getString(R.string.cmm_alert_open_storage_permission)
                                )
                            } else {
                                LoginUtils.requestPermissions(
                                    this@UploadHomeworkActivity,
                                    arrayOf("android.permission.CAMERA"),
                                    1005,
                                    object : ActivityCompat.OnRequestPermissionsResultCallback {
                                        override fun onRequestPermissionsResult(
                                            requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray
                                        ) {
                                            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                                                val activity = this@UploadHomeworkActivity
                                                LoginUtils.showPermissionTip(
                                                    activity,
                                                    activity.getString(R.string.cmm_alert_open_takephoto_permission)
                                                )
                                            } else {
                                                val activity = this@UploadHomeworkActivity
                                                // Camera results are appended (clearData false),
                                                // unlike album picks, which replace the grid.
                                                val takePhotoListener = object : ImagePickCallback {
                                                    override fun onImagesPicked(items: ArrayList<ImageItem>?) {
                                                        // A null result returns before updateImages, so the
                                                        // submit state is not recomputed for it.
                                                        val it = items ?: return
                                                        updateImages(it, false)
                                                        if (it.isNotEmpty()) {
                                                            // Only the first captured item is added to the VM's
                                                            // ImageItem list, matching the single-picker config
                                                            // passed below.
                                                            mSubmitHomeworkVM.selectedImages.add(it[0])
                                                        }
                                                    }
                                                }
                                                // The current time in milliseconds, as a string,
                                                // names the capture, so each shot gets a distinct
                                                // name.
                                                CameraHelper.takePhoto(
                                                    activity,
                                                    "" + System.currentTimeMillis(),
                                                    true,
                                                    CameraRequest(activity, PickerUiImpl(), SinglePickerConfig(), takePhotoListener)
                                                )
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                )
            }
        }
        // Inflated against the content view for layout params but not attached (false); the dialog
        // becomes its parent.
        val root = layoutInflater.inflate(
            R.layout.cos_dialog_select_picture_layout,
            window.decorView.findViewById(android.R.id.content), false
        )
        // setContentView runs after show() because AlertDialog installs its own content the first
        // time it is shown; calling it earlier would be overwritten. Tapping outside does not
        // cancel, so only the buttons close it.
        val alertDialog =
            AlertDialog.Builder(this, R.style.BottomDialogStyle).create().apply {
                setCanceledOnTouchOutside(false)
                show()
                setContentView(root)
            }
        // Docks the dialog to the bottom edge at full width and content height, with the
        // contextMenuAnim animation.
        val win = alertDialog.window
        win?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.contextMenuAnim)
        }
        with(root) {
            findViewById<View>(R.id.take_picture_btn).setOnClickListener(
                PickerChoiceListener(
                    0,
                    alertDialog,
                    imageActionListener
                )
            )
            findViewById<View>(R.id.album_btn).setOnClickListener(
                PickerChoiceListener(
                    1,
                    alertDialog,
                    imageActionListener
                )
            )
            // The cancel button only closes the dialog; no picture source is called.
            findViewById<View>(R.id.cancel_btn).setOnClickListener(DialogCloseClickListener(alertDialog))
        }
    }

    override fun onImageClick(vo: PickedImage) {
        // Removes the tapped image's ImageItem from the VM list, then recomputes the submit state
        // from the adapter.
        mSubmitHomeworkVM.selectedImages.remove(vo.imageItem)
        updateSubmitEnabled()
    }

    // 点击事件
    override fun onClick(view: View?) {
        LoginUtils.hideKeyboard(this)
        // The view ids are the ones onCreate registers with this listener; clicks from any other
        // view do nothing here.
        when (view?.id) {
            // 录音
            R.id.mRecordCL -> {
                // Called once a recording completes. It swaps the record panel for the recorded
                // panel, shows the duration, and stores the clip as mediaItem with url "voice" and
                // the duration in size.
                val finishCallback = object : RecordFinishCallback {
                    override fun onRecordFinished(path: String, duration: Int) {
                        getCachedView<ConstraintLayout>(R.id.mRecordCL).visibility = View.GONE
                        getCachedView<ConstraintLayout>(R.id.mRecordedCL).visibility = View.VISIBLE
                        getCachedView<TextView>(R.id.mVoiceSecondTv).text =
                            String.format(getString(R.string.cos_voice_second), duration)
                        mediaItem = HomeworkFile().apply {
                            filePath = path
                            size = duration
                            url = "voice"
                        }
                        updateSubmitEnabled()
                    }
                }
                val root = layoutInflater.inflate(
                    R.layout.cos_dialog_homework_record_layout,
                    window.decorView.findViewById(android.R.id.content),
                    false
                )
                // The same bottom dialog setup as the picture dialog, hosting the recording view.
                val alertDialog =
                    AlertDialog.Builder(this, R.style.BottomDialogStyle).create().apply {
                        setCanceledOnTouchOutside(false)
                        show()
                        setContentView(root)
                    }
                val win = alertDialog.window
                win?.apply {
                    setGravity(Gravity.BOTTOM)
                    setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                    setWindowAnimations(R.style.contextMenuAnim)
                }
                // recordGuide wraps the inner recordView. The mediator ties an AudioRecorder to
                // that view, and the listeners below react to finish, state changes and the
                // permission request.
                val recordGuide = root.findViewById<RecordViewWithGuide>(R.id.mRecordView)
                val recordView = recordGuide.recordView
                // 录音封装
                val recorder = AudioRecorder()
                // 录音中介者
                val mediator = RecorderMediator(this)
                // 初始化录音视图
                recordView.loadCover(
                    ServiceHolder.userService?.getAvatar(),
                    R.drawable.ic_default_avatar,
                    ColorUtils.setAlphaComponent(
                        TypedValue().let {
                            // The circle tint is the theme's colorPrimary when it resolves,
                            // otherwise the fixed constant. setAlphaComponent then sets alpha to
                            // 77 out of 255, about 30% opacity.
                            if (theme.resolveAttribute(R.attr.colorPrimary, it, true)) it.data else -16777216
                        }, 77
                    )
                )
                recordView.setRecordStatus(5)
                recordGuide.updateGuide()
                // Set before the recorder and listeners are attached; the permission requester
                // below also receives the mediator.
                mediator.canRecord = false
                // 录音和UI绑定
                mediator.attachRecorder(recorder, recordView)
                // 录音完成监听
                mediator.setRecordListener(
                    RecordFinishListener(
                        finishCallback,
                        mediator,
                        alertDialog
                    )
                )
                // 录音状态监听
                mediator.mediaListener =
                    RecordStateHandler(recordGuide)
                // 动态权限申请
                mediator.recordCallback =
                    RecordPermissionRequester(
                        this,
                        mediator
                    )
                // Dialog销毁时回调
                alertDialog.setOnDismissListener(RecorderDismissListener(recorder))
            }
            // 试听
            R.id.mVoiceAuditionBtn -> {
                // Rapid repeated taps are ignored, so a burst of clicks queues one playback.
                if (!ThrottleGuard.isRapidRepeat()) {
                    val player = AudioPlayer
                    // The path comes from the stored recording; the task gets both the absolute
                    // path and the File, plus UploadCallback as its listener.
                    val file = File(mediaItem?.filePath ?: "")
                    val playListener = UploadCallback(this)
                    // Building and enqueueing the task hold the AudioPlayer object's lock, so they
                    // happen as one step with respect to other code locking it.
                    synchronized(player) {
                        val audioTask = AudioPlayer.AudioTask(
                            file.absolutePath, file,
                            1,
                            playListener
                        )
                        player.enqueue(audioTask)
                    }
                }
            }
            // 删除录音
            R.id.mDeleteBtn -> {
                // Returns the UI to the not-yet-recorded state. With mediaItem null, submit takes
                // the image or plain-post path.
                getCachedView<ConstraintLayout>(R.id.mRecordCL).visibility = View.VISIBLE
                getCachedView<ConstraintLayout>(R.id.mRecordedCL).visibility = View.GONE
                mediaItem = null
                updateSubmitEnabled()
            }
            // 提交
            R.id.mSubmitBtn -> {
                // Repeated taps within the throttle window return early, so one submission starts
                // per burst.
                if (ThrottleGuard.isRapidRepeat()) {
                    return
                }
                // Shows the helper's content state before the request starts.
                helperLazy.value.showContent()
                // 提交作业
                with(submitData) {
                    // submitData is reused across submissions, so fields from an earlier attempt
                    // are cleared first.
                    audioUrl = null
                    audioPath = null
                    duration = null
                    images = null
                }
                // 文字内容
                submitData.audioUrl = contentText
                // 发送语音参数
                mediaItem?.apply {
                    // Inside apply, this is the HomeworkFile. The Elvis branch runs only when
                    // mediaItem is null, because apply returns its non-null receiver.
                    val viewModel = mSubmitHomeworkVM
                    val fileSize = FileUtils.getFileSize(filePath)
                    val fileName = FileUtils.getFileName(filePath)
                    // The parameter-request result goes to HomeworkSubmitCallback, which gets the
                    // VM and this clip.
                    val uploader = UploadParamCallback(HomeworkSubmitCallback(viewModel, this))
                    val request = HttpRequest("https://api.upload.example", "inner4/fileUpload/params")
                    // AuthHolder.instance is the request's interceptor; the request then gets
                    // sys_id, file name, file type 1, size and the upload type.
                    request.interceptor = AuthHolder.instance
                    request.addParam("sys_id", "inner4.lesson")
                    request.addParam("file_name", fileName)
                    request.addIntParam("file_type", 1)
                    // file_size carries the size computed above.
                    request.addIntParam("file_size", fileSize.toInt())
                    request.addParam("note", null)
                    request.addParam("support_upload_type", "qiniu")
                    request.addParam("file_extra_info", null)
                    // Only the upload-parameter request is sent here; the clip's file is not sent
                    // in this method.
                    RequestHub.execute(request, UploadParamRequest(uploader))
                } ?: run {
                    // 有无图片
                    if (selectedImages.isNullOrEmpty()) {
                        // With no images, the text and ids already in submitData are posted as
                        // they are. Otherwise the rebuilt HomeworkFile list is handed to
                        // uploadFiles.
                        mSubmitHomeworkVM.postSubmitParams(submitData)
                    } else {
                        // 传入文件路径列表
                        mSubmitHomeworkVM.uploadFiles(selectedImages!!)
                    }
                }
            }
        }
    }

    // 创建时调用
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before any flag is read, so the route extras
        // replace the field defaults before use.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Each required id is checked in turn. The first missing one shows its toast, finishes the
        // activity and skips all view setup.
        if (homeworkId.isNullOrEmpty()) {
            ToastUtils.showToast(getString(R.string.cos_homework_empty))
            finish()
            return
        }
        if (moduleId.isNullOrEmpty()) {
            ToastUtils.showToast(getString(R.string.cos_module_id_empty))
            finish()
            return
        }
        // The non-null assertions hold because both ids passed the checks above.
        submitData.id = homeworkId!!
        submitData.text = moduleId!!
        // 初始化关闭
        getCachedView<QToolbar>(R.id.mToolbar).setNavigationOnClickListener(
            UploadCloseListener(this)
        )
        // The record panel, audition, delete and submit views all route to onClick.
        getCachedView<ConstraintLayout>(R.id.mRecordCL).setOnClickListener(this)
        // 试听
        getCachedView<LinearLayout>(R.id.mVoiceAuditionBtn).setOnClickListener(this)
        // 删除录音
        getCachedView<AppCompatImageView>(R.id.mDeleteBtn).setOnClickListener(this)
        // 提交
        getCachedView<AppCompatTextView>(R.id.mSubmitBtn).setOnClickListener(this)
        // Starts disabled; only updateSubmitEnabled turns it on.
        getCachedView<AppCompatTextView>(R.id.mSubmitBtn).isEnabled = false
        // Puts the voice animation on a fixed frame until it plays.
        getCachedView<LottieAnimationView>(R.id.mVoiceimg).frame = 10
        // Created before the RecyclerView is wired and before onAddClick, which may fill it.
        mImageAdapter = ImageAdapter(9, this)
        // 显示图片RecyclerView
        getCachedView<RecyclerView>(R.id.mPictureRv)
            .addItemDecoration(GridSpacingItemDecoration(3, ScreenSize.dpToPx(8f), false))
        // All item animation durations are zero and change animations are off, so grid refreshes
        // appear immediately.
        getCachedView<RecyclerView>(R.id.mPictureRv).itemAnimator?.apply {
            addDuration = 0
            changeDuration = 0
            moveDuration = 0
            removeDuration = 0
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }
        getCachedView<RecyclerView>(R.id.mPictureRv).adapter = this.mImageAdapter
        // A flag counts as enabled whenever its string contains "1". A disabled text input hides
        // the editor and counter, and updateSubmitEnabled then skips the text rule.
        if (!txtEnabled.contains("1")) {
            getCachedView<AppCompatEditText>(R.id.mContentEd).visibility = View.GONE
            getCachedView<TextView>(R.id.mIndexTv).visibility = View.GONE
        } else {
            getCachedView<TextView>(R.id.mIndexTv).text = "0/${maxTxtSize}"
            // 作业输入内容
            getCachedView<AppCompatEditText>(R.id.mContentEd).addTextChangedListener(
                ContentTextWatcher(this)
            )
        }
        // With images enabled, the picture-source dialog opens straight away on entry.
        if (!imageEnabled.contains("1")) {
            getCachedView<RecyclerView>(R.id.mPictureRv).visibility = View.GONE
        } else {
            // 直接弹出选择图片对话框
            onAddClick()
        }
        // A disabled sound input hides the record panel, and updateSubmitEnabled skips the
        // recording rule.
        if (!soundEnabled.contains("1")) {
            getCachedView<ConstraintLayout>(R.id.mRecordCL).visibility = View.GONE
        }
        // 创建ViewModel
        mSubmitHomeworkVM = ViewModelProvider(this).get(SubmitHomeworkVM::class.java)
        // 监听作业提交结果
        mSubmitHomeworkVM.submitResult.observe(this, SubmitResultObserver(this))
        // Upload progress and upload failure share one observer class, told apart by 0 and 1.
        mSubmitHomeworkVM.uploadState.observe(this, UploadStateObserver(0, this))
        mSubmitHomeworkVM.uploadFailure.observe(this, UploadStateObserver(1, this))
    }

    // 路由属性数据
    @JvmField
    @Autowired(name = "txt")
    var txtEnabled: String = "1"

    // 路由属性数据
    @JvmField
    @Autowired(name = "image")
    var imageEnabled: String = "1"

    // 路由属性数据
    @JvmField
    @Autowired(name = "sound")
    var soundEnabled: String = "1"

    /**
     * Only shown in the counter label as the limit; the enabling rule uses maxTxtLength instead.
     */
    @JvmField
    @Autowired(name = "max_txt_size")
    var maxTxtSize: Int = 160

    /**
     * Any queued callbacks on handler are removed and the reference is dropped before the activity
     * is destroyed.
     */
    override fun onDestroy() {
        handler?.apply {
            removeCallbacksAndMessages(null)
        }
        handler = null
        super.onDestroy()
    }

    // 停止
    override fun onStop() {
        super.onStop()
        // Stopping releases the shared AudioPlayer and stops the voice animation, so playback does
        // not continue while the screen is hidden.
        val audioPlayer = AudioPlayer
        audioPlayer.release()
        getCachedView<LottieAnimationView>(R.id.mVoiceimg).cancelAnimation()
    }

    // 提交按钮
    fun updateSubmitEnabled(): Boolean {
        // Re-reads the editor every time, so contentText always matches the text box when submit
        // runs.
        contentText = getCachedView<AppCompatEditText>(R.id.mContentEd).text?.toString()?.trim()
        // clear() returns Unit, which is non-null, so run creates the list only when
        // selectedImages is still null.
        selectedImages?.clear() ?: run {
            selectedImages = mutableListOf()
        }
        // Only entries with maxCount 10 become files; the "+" tile is skipped.
        mImageAdapter.items.forEach {
            if (it.maxCount == 10) {
                // Each image becomes a HomeworkFile tagged "img", taking the path the way
                // onImagesChanged does.
                selectedImages!!.add(HomeworkFile().apply {
                    // On Android 10+ the Uri is preferred; a picked file without one (the app's
                    // picker hands back file paths) falls back to its path, as in the preview.
                    filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        it.imageItem.uri?.toString() ?: it.imageItem.path
                    } else it.imageItem.path
                    url = "img"
                })
            }
        }
        // 文字
        var enabled: Boolean = if (txtEnabled.contains("1"))
            (!contentText.isNullOrEmpty() && contentText!!.length >= maxTxtLength) else true
        // 录音
        if (soundEnabled.contains("1"))
            // The rules combine with AND. Text needs at least 10 trimmed characters, and a
            // recording needs a file path. Example with all flags "1", 12 characters, a recording
            // and no images: the image rule makes the result false.
            enabled = enabled && !(mediaItem?.filePath).isNullOrEmpty()
        // 图片
        if (imageEnabled.contains("1"))
            // Example with text and sound off and two images picked: enabled starts true and stays
            // true.
            enabled = enabled && !selectedImages.isNullOrEmpty()

        // The button and the return value always agree.
        getCachedView<AppCompatTextView>(R.id.mSubmitBtn).isEnabled = enabled
        return enabled
    }

    /**
     * Give code holding an activity reference access to the private helper and VM.
     */
    companion object {
        /**
         * Calling this builds the helper if it does not exist yet.
         */
        fun getHelper(activity: UploadHomeworkActivity) = activity.helperLazy.value

        /**
         * Valid only after onCreate has created the VM; before that the lateinit field throws.
         */
        fun getSubmitVM(activity: UploadHomeworkActivity) = activity.mSubmitHomeworkVM
    }
}
