/*
 * Holds the login Room database file, built once from the application context when the object is
 * first accessed.
 */
package login.db

import androidx.room.Room
import cn.seldatra.istudy.login.repo.local.LoginDB
import app.core.AppConfigHolder

object LoginDbHolder {
    @JvmField
    var defaultDB: LoginDB = run {
        Room.databaseBuilder(AppConfigHolder.getApplication(), LoginDB::class.java, "idd_account.db").build()
    }
}
