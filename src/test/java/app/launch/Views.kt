/*
 * Depth-first search by class. A matching view is returned on its own, so matches nested inside it
 * are never reached.
 */
package app.launch

import android.view.View
import android.view.ViewGroup

/** Every view of [type] under [root], [root] included, in layout order. */
fun <T : View> views(root: View, type: Class<T>): List<T> = when {
    type.isInstance(root) -> listOf(type.cast(root)!!)
    root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), type) }
    else -> emptyList()
}
