/*
 * Concrete choice question fragment. It picks the list's layout manager from the activity's
 * requested orientation and selectKind. In portrait, kind 1 gets a one-column list and kinds 2 and
 * 3 a two-column grid. In landscape, kind 1 gets a list and kinds 2 and 3 a centered Flexbox row
 * that wraps. Any other orientation or kind leaves the layout manager unchanged.
 */
package cn.seldatra.istudy.exam.ui.choice

import android.content.pm.ActivityInfo
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.seldatra.istudy.exam.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class ExamChoiceQuesFragment: BaseExamChoiceQuesFragment(R.layout.exm_qes_choice_fragment) {

    // 根据屏幕方向设置列表管理器
    override fun applyStyle(selectKind: Int) {
        // This reads the orientation the activity requested, not the current one. Values such as
        // sensor or unspecified, or a null activity, match neither branch.
        when(activity?.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                // 竖屏
                when(selectKind) {
                    1 -> {
                        // 判断
                        recyclerView.layoutManager = LinearLayoutManager(context)
                    }
                    2, 3 -> {
                        // （多）选择
                        recyclerView.layoutManager = GridLayoutManager(context, 2)
                    }
                }
            }
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                // 横屏
                when(selectKind) {
                    1 -> {
                        // 判断
                        recyclerView.layoutManager = LinearLayoutManager(context)
                    }
                    2, 3 -> {
                        // （多）选择
                        val layoutManager = FlexboxLayoutManager(context).apply {
                            flexDirection = FlexDirection.ROW
                            // 设置排列方式，有变化时重新布局
                            if (justifyContent != JustifyContent.CENTER) {
                                justifyContent = JustifyContent.CENTER
                                requestLayout()
                            }
                        }
                        recyclerView.layoutManager = layoutManager
                    }
                }
            }
        }
    }

    //<editor-fold desc="复写">
    override fun resetData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //</editor-fold>
}
