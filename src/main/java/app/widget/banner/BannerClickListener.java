/*
 * Click handler bound to one adapter position: on click it wraps the raw position into a data
 * index and forwards it to the adapter's page click listener, if one is set.
 */
package app.widget.banner;

import android.view.View;

import com.seldatra.android.widget.banner.BannerViewPager;
import com.seldatra.android.widget.banner.BaseBannerAdapter;

import app.widget.banner.util.BannerUtils;

public class BannerClickListener implements View.OnClickListener {
    public final int position;
    public final BaseBannerAdapter adapter;

    public BannerClickListener(BaseBannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BannerViewPager.OnPageClickListener listener = this.adapter.pageClickListener;
        if (listener != null) {
            // With 5 items, raw position 7 gives (7 + 5) % 5 = 2; with no items, the index is 0.
            listener.onPageClick(BannerUtils.wrapIndex(this.adapter.infinite, this.position, this.adapter.dataList.size()));
        }
    }
}
