/*
 * Shows login accounts in a RecyclerView, one card per account with avatar, id, name, registration
 * time and VIP state. onCreateViewHolder inflates a card and caches its views in AccountHolder.
 * onBindViewHolder fills them from the account at that position. It draws valid accounts green
 * with enabled text and the others gray with disabled text, and records the last valid position
 * bound in selectedPosition. Card clicks go to AccountItemClickListener along with the holder, the
 * account and this adapter.
 */
package cn.seldatra.istudy.login.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.login.callback.AccountItemClickListener
import app.login.model.LoginAccount
import cn.seldatra.istudy.login.R
import app.core.AppConfigHolder
import app.image.ImageRequest

class AccountAdapter(
    val activity: Activity,
    val accounts: List<LoginAccount>,
    val listener: AccountClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays -1 until a valid account is bound. It is only written during binding, so it holds the
     * last valid row bound, and this adapter never resets it.
     */
    var selectedPosition = -1
    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates AccountHolder instances.
        val holder = viewHolder as AccountHolder
        val account = accounts[position]
        holder.userNameTv.text = account.userName
        holder.userIdTv.text = String.format(
            AppConfigHolder.getApplication().getString(R.string.log_user_id),
            account.userId
        )
        // A null avatar is passed as an empty URL, and errorResId gives the image to show if
        // loading fails.
        val url = account.avatar ?: ""
        val imageBuilder = ImageRequest.Builder(url)
        imageBuilder.errorResId = R.drawable.log_ic_default_avatar
        imageBuilder.into(holder.avatarIv)
        // Both branches set the tag visibility and vipValidTv, so a recycled card never keeps the
        // previous account's VIP state.
        if (account.isVip) {
            holder.vipTagIv.visibility = View.VISIBLE
            holder.vipValidTv.text = String.format(
                AppConfigHolder.getApplication().getString(R.string.log_vip_valid_time),
                account.vipValidTime
            )
        } else {
            holder.vipTagIv.visibility = View.GONE
            holder.vipValidTv.text = AppConfigHolder.getApplication().getString(R.string.log_is_not_vip)
        }
        holder.registerTimeTv.text = String.format(
            AppConfigHolder.getApplication().getString(R.string.log_register_time),
            account.registerTime
        )
        // The background and the enabled flags below are set for both cases for the same recycling
        // reason.
        if (account.valid) {
            holder.itemView.background = ContextCompat.getDrawable(
                activity,
                R.drawable.log_green_rectangle_8dp
            )
            // With valid accounts at 0 and 3, the value is 3 after both are bound, but scrolling
            // back to row 0 rebinds it and sets 0.
            selectedPosition = position
        } else {
            holder.itemView.background = ContextCompat.getDrawable(
                activity,
                R.drawable.log_gray_rectangle_8dp
            )
        }
        holder.userIdTv.isEnabled = account.valid
        holder.userNameTv.isEnabled = account.valid
        holder.registerTimeTv.isEnabled = account.valid
        holder.vipValidTv.isEnabled = account.valid
        // A new listener is attached on every bind, which replaces the one from the card's
        // previous account.
        holder.itemView.setOnClickListener(AccountItemClickListener(holder, account, this))
    }

    /**
     * viewType is ignored and every row uses one layout. attachToRoot is false because
     * RecyclerView attaches the card itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.log_item_check_account_layout, parent, false)
        return AccountHolder(itemView)
    }

    // below is ViewHolder
    inner class AccountHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder, so binding does not repeat findViewById.
         */
        val avatarIv = itemView.findViewById<ImageView>(R.id.avatar_iv)
        val userIdTv = itemView.findViewById<TextView>(R.id.user_id_tv)
        val vipTagIv = itemView.findViewById<ImageView>(R.id.vip_tag_iv)
        val userNameTv = itemView.findViewById<TextView>(R.id.user_name_tv)
        val registerTimeTv = itemView.findViewById<TextView>(R.id.user_register_time_tv)
        val vipValidTv = itemView.findViewById<TextView>(R.id.user_vip_valid_tv)
    }

    // call back interface
    interface AccountClickListener {
        /**
         * Takes no arguments, so the chosen account is not passed through it.
         */
        fun onAccountClick()
    }
}
