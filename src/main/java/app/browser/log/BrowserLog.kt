/*
 * Forwards messages under the "BrowserLog" tag to Logger, only while debug is true.
 */
package app.browser.log

import app.log2.Logger

object BrowserLog {
    var debug = false
    fun log(message:String,vararg args : Any?){
        if (!debug){
            return
        }
        Logger.log("BrowserLog",message,*args)
    }
}
