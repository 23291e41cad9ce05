/*
 * Turns chat hyperlink clicks into the app's own web deep link and starts it from the application
 * context. Phone and email clicks return false and start nothing.
 */
package app.link

import android.content.Intent
import android.net.Uri
import app.core.AppConfigHolder
import com.sobot.chat.listener.NewHyperlinkListener

class LinkClickHandler : NewHyperlinkListener {

  override fun onUrlClick(url: String): Boolean {
    var u = url
    if (!u.contains(":")) {
      u = "http://$u"
    }
    u = "${LinkConfig.scheme}:///open/web?url=${Uri.encode(u)}"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(u))
    // NEW_TASK is needed because the Application context has no activity task.
    intent.flags = intent.flags + Intent.FLAG_ACTIVITY_NEW_TASK
    AppConfigHolder.application.startActivity(intent)
    return true
  }

  override fun onPhoneClick(phone: String): Boolean {
    return false
  }

  override fun onEmailClick(email: String): Boolean {
    return false
  }
}
