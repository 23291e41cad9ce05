/*
 * Binds a dialog layout's views: a ConstraintLayout root and two ImageViews arrive once through
 * the constructor, live in public final fields, and getRoot hands back the root.
 */
package cn.seldatra.istudy.exam.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ExmQesMindDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView mindIcon;

  @NonNull
  public final ImageView mindImage;

  /**
   * Stores each argument unchanged; callers must pass non-null views, and none can be swapped
   * after construction.
   */
  public ExmQesMindDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mindIcon, @NonNull ImageView mindImage) {
    this.rootView = rootView;
    this.mindIcon = mindIcon;
    this.mindImage = mindImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
