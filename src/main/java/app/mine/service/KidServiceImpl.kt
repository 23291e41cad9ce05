/*
 * Serves a gender code and an age in whole years through the routed KidService path. Both are
 * computed again from default PrefsStore strings on every read, and init keeps no state.
 */
package app.mine.service

import android.content.Context
import app.cache.DateUtils
import app.cache.PrefsStore
import cn.seldatra.istudy.service.KidService
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.Calendar

@Route(path = "/mine/kid/service")
class KidServiceImpl : KidService {

    override fun init(context: Context) {}

    override val kidId: Int
        get() {
            // Maps the stored kid_gender string to 1 or 2; a missing value or any other value
            // gives 0.
            val sex = PrefsStore.Factory.getDefault().getString("kid_gender")
            if (sex != null) {
                when (sex) {
                    "1" -> return 1
                    "2" -> return 2
                }
            }
            return 0
        }

    /**
     * 获取小朋友年龄
     */
    override val kidCount: Int
        get() {
            // Stays 5 when kid_birthday is absent or does not parse as yyyy-MM-dd.
            var age = 5
            val sBirthday = PrefsStore.Factory.getDefault().getString("kid_birthday")
            val birthday = DateUtils.parseDateObject(sBirthday, "yyyy-MM-dd")
            if (birthday != null) {
                val cal = Calendar.getInstance()
                cal.time = birthday
                val nowTime = Calendar.getInstance()
                val birthTime = Calendar.getInstance()
                birthTime.time = cal.time
                var r: Int
                // Counts whole months between the birthday and now; equal instants give 0.
                if (nowTime.compareTo(birthTime) != 0) {
                    val b = nowTime.after(birthTime)
                    if (b) {
                        val day1 = nowTime[Calendar.DATE]
                        val day2 = birthTime[Calendar.DATE]
                        var m = nowTime[Calendar.MONTH] - birthTime[Calendar.MONTH]
                        val y = nowTime[Calendar.YEAR] - birthTime[Calendar.YEAR]
                        if (y == 0 && m == 0) {
                            if (day1 == day2) m++
                        } else if (m == 0) {
                            // Same calendar month in different years: a later day of month adds a
                            // month, and an earlier day subtracts one.
                            if (day1 > day2) m++ else if (day1 < day2) m--
                        }
                        r = y * 12
                        // 总月数恰为 168（14 年）且 m 不为 0 或日期已过时，多计一个月
                        r = Math.abs(r + if (Math.abs(r + m) == 168 && (m != 0 || day1 > day2)) m + 1 else m)
                    } else {
                        val b2 = nowTime.before(birthTime)
                        // A birthday in the future gives a negative month count, so the age comes
                        // out negative.
                        if (b2) {
                            val m: Int = birthTime[Calendar.MONTH] - nowTime[Calendar.MONTH]
                            val y = birthTime[Calendar.YEAR] - nowTime[Calendar.YEAR]
                            r = -(m + y * 12)
                        } else {
                            r = 0
                        }
                    }
                } else {
                    r = 0
                }
                val abs = Math.abs(r)
                val y = abs / 12
                val m = abs % 12
                // Only the integer part survives toInt, so the result is whole years. For example,
                // y=6 and m=-2 give r=70, which is 5 years 10 months, the string "5.10", and age
                // 5.
                val f = (y.toString() + "." + m).toFloat()
                age = if (r < 0) -f.toInt() else f.toInt()
            }
            return age
        }
}
