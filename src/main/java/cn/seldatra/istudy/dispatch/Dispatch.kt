/*
 * Base for handlers that act on one parsed Scheme in a given Context.
 */
package cn.seldatra.istudy.dispatch

import android.content.Context

abstract class Dispatch(val scheme: Scheme) {

    abstract fun handle(context: Context)

}
