/*
 * Declares a final type implementing ViewBinding, with getRoot as its lone member and no fields or
 * explicit constructor.
 */
package cn.seldatra.istudy.exam.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ExmQesChoiceFragmentBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }

    
}
