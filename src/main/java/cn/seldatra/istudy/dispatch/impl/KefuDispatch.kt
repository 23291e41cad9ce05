/*
 * Starts the Sobot customer-service chat. It first ensures SobotInitializer has run, then fills an
 * Information object with the current user's id, nickname and avatar. Next it builds a map of app
 * and device details: version, channel, OS level, device id and network type. Finally it opens the
 * chat with the application context instead of the passed one.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

import androidx.startup.AppInitializer

import app.core.AppConfigHolder
import app.link.LinkConfig

import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme
import cn.seldatra.istudy.initializer.SobotInitializer

import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information

import java.util.HashMap

import app.service.ServiceHolder

/**
 * 在线客服
 */
class KefuDispatch(scheme: Scheme) : Dispatch(scheme) {

    override fun handle(activity: Context) {
        // 初始化
        AppInitializer.getInstance(AppConfigHolder.app).initializeComponent(SobotInitializer::class.java)

        // userProvider may be null; then partnerid falls back to "" while the name and avatar stay
        // null.
        val userInfo = ServiceHolder.userProvider
        val partnerId = userInfo?.getUserId() ?: ""
        val nickName = userInfo?.getUserNick()
        val photo = userInfo?.getAvatar()

        //初始化数据
        val info = Information()
        //请配置自己的appkey
        info.app_key = LinkConfig.host
        //用户的id
        info.partnerid = partnerId
        //请输入用户名称
        info.user_name = nickName
        // 请输入用户头像地址
        info.face = photo
        // 扩展字段
        val customInfo = HashMap<String, String?>()
        // These values become Sobot extension parameters; the map allows null values, such as an
        // unset device id.
        customInfo["app_version"] = AppConfigHolder.verName
        customInfo["app_channel"] = AppConfigHolder.platform
        customInfo["device_os"] = "Android - ${Build.VERSION.SDK_INT}"
        customInfo["device_id"] = AppConfigHolder.deviceId
        val cm = AppConfigHolder.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // The network entry is the ConnectivityManager type constant of a connected active
        // network, and -1 when there is none or it is not connected.
        val netType = if (activeNetwork != null && activeNetwork.isConnected) activeNetwork.type else -1
        customInfo["network"] = netType.toString()
        info.params = customInfo
        SobotApi.startSobotChat(AppConfigHolder.app, info)
    }
}
