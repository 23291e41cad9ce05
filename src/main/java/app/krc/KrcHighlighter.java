/*
 * Highlights lyric rows on each ticker callback by checking which time ranges in the view's points
 * contain the current time.
 */
package app.krc;

import androidx.core.util.Pair;

import cn.seldatra.istudy.exam.widget.KrcView;

/**
 * Krc高亮
 * - 根据偏移量高亮当前行
 *
 * */
public final class KrcHighlighter implements KrcView.Ticker.Listener {

    public final KrcView view;

    public KrcHighlighter(KrcView v) {
        view = v;
    }

    /**
     * 定时器回调
     * */
    @Override
    public final void onTicker(int time) {
        view.duration = time;
        // 逐行匹配
        view.lightRows.clear();
        // Ranges are inclusive at both ends: with points[2] = (1000, 2500), times 1000 through
        // 2500 light group 2.
        for (int i = 0; i < view.points.size(); i++) {
            boolean ok = false;
            if (view.points.size() > i) {
                Pair<Integer, Integer> pair = view.points.get(i);
                if (pair != null && pair.first != null && pair.second != null) {
                    ok = view.duration >= pair.first && view.duration <= pair.second;
                }
            }
            if (ok) {
                // i是krc的分组
                // row是翻译的分组
                int row = view.textOffsets.get(i, -1);
                if (row < 0) {
                    row = i;
                }
                view.lightRows.add(row);
            }
        }

        // Scrolling and redraw happen only when at least one row is lit; otherwise the cleared
        // list stays empty.
        if (view.lightRows.size() != 0) {
            view.lightRows.toString();
            view.scrollToFocus();
            view.invalidate();
        }
    }

}
