/*
 * ARouter provider exposing the current kid id and the number of kids.
 */
package cn.seldatra.istudy.service

import com.alibaba.android.arouter.facade.template.IProvider

interface KidService : IProvider {
    val kidId: Int
    val kidCount: Int
}
