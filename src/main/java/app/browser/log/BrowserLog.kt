package app.browser.log

import app.logging.core.Logger

object BrowserLog {
    var debug = false
    fun log(message:String,vararg args : Any?){
        if (!debug){
            return
        }
        Logger.log("BrowserLog",message,*args)
    }
}
