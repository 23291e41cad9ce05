/*
 * Handles work in a Context, optionally reporting a JSONObject result.
 */
package cn.seldatra.istudy.dispatch

import android.content.Context
import app.core.ResultCallback
import org.json.JSONObject

interface ICallback {
    fun handle(context: Context, callback: ResultCallback<JSONObject>?)
}
