/*
 * Customizes the inherited barcode-capture screen with a translucent status bar set before
 * super.onCreate, its own layout, and a toolbar navigation button.
 */
package cn.seldatra.istudy.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import cn.seldatra.istudy.R
import com.seldatra.android.zxing.CaptureActivity
import app.cache.StatusBarUtil

class IStudyCaptureActivity : CaptureActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentStatusBar(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        // The toolbar's back button simply closes the scanner.
        findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_istudy_capture
    }
}
