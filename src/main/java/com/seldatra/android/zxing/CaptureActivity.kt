/*
 * Opens the camera once the preview surface exists and decodes the preview one frame at a time on
 * the camera's callback. A failed decode asks for the next frame; a successful one sets the result
 * and finishes. Subclasses supply the layout. The camera is released when the surface goes away or
 * the activity is destroyed, so it is opened again when a surface is created anew.
 */
package com.seldatra.android.zxing

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * The scan screen: shows the back camera's preview and decodes its frames (NV21, whose first
 * width*height bytes are the luminance) until one holds a QR code; its text goes back to the
 * caller as the "SCAN_RESULT" extra with RESULT_OK.
 */
@Suppress("DEPRECATION")
abstract class CaptureActivity : AppCompatActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Only QR codes are looked for, and TRY_HARDER spends more time searching each frame.
     */
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(
            DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
            DecodeHintType.TRY_HARDER to true
        ))
    }
    private var camera: Camera? = null

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which looks up its root.
        setContentView(getLayoutId())
        initView()
    }

    /** Adds the camera preview below the subclass's own views. */
    open fun initView() {
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? ViewGroup ?: return
        val preview = SurfaceView(this)
        preview.holder.addCallback(this)
        // The preview is appended as the last child and fills the root. When the root is not a
        // ViewGroup, no preview is added.
        root.addView(preview, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            // Camera.open returns null when there is no back-facing camera; apply is then skipped
            // and nothing starts.
            camera = Camera.open()
            camera?.apply {
                // The 90-degree turn applies to the on-screen preview only; the bytes handed to
                // onPreviewFrame keep the sensor's orientation.
                setDisplayOrientation(90)
                setPreviewDisplay(holder)
                startPreview()
                setOneShotPreviewCallback(this@CaptureActivity)
            }
        } catch (e: Exception) {
            // no camera, or it is in use: the screen stays open without a preview
            releaseCamera()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        if (!decodeFrame(data, size.width, size.height)) {
            // Each one-shot callback delivers a single frame, so only a failed decode asks for
            // another. After a success the activity is finishing and no more frames are requested.
            camera.setOneShotPreviewCallback(this)
        }
    }

    /**
     * Decodes one frame as the camera hands it; true when it held a QR code, whose text is then
     * returned to the caller and the screen closes.
     */
    fun decodeFrame(data: ByteArray, width: Int, height: Int): Boolean {
        // The whole frame is used as the crop, unmirrored. For a 1280x720 frame, the first 921600
        // bytes are read as luminance.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val text = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            // reset runs after every attempt, found or not, so the reader carries no state from
            // one frame to the next.
            reader.reset()
        }
        if (text == null) {
            return false
        }
        setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        finish()
        return true
    }

    override fun onDestroy() {
        releaseCamera()
        super.onDestroy()
    }

    private fun releaseCamera() {
        camera?.apply {
            // The callback is cleared before stopping and releasing, so frame delivery ends before
            // the camera is freed. With no camera open, only the field is cleared.
            setOneShotPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }
}
