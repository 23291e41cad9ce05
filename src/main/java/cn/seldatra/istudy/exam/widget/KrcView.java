/*
 * Shows multi-line text in a scrollable view and recolours chosen characters on top of it, for
 * timed highlighting. onMeasure wraps each newline-separated paragraph to the content width into
 * rows, then builds per-row and per-character rectangles. onDraw paints every visible row in
 * textColor. It then clips to the rectangles of the character indices in lightRows and repaints
 * only their rows in highlightColor. A Ticker passes a growing time value to a KrcHighlighter
 * while playing. scrollToFocus animates through the Scroller so the first highlighted row stays
 * near focusRow, but it pauses while the user drags and resumes 500 ms after the finger lifts.
 */
package cn.seldatra.istudy.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.krc.KrcHighlighter;
import app.res.TypefaceCache;

import java.util.ArrayList;
import java.util.Set;

public class KrcView extends View {
    public enum Align {LEFT, CENTER, RIGHT}
    // 0: 空闲, 1: 播放中, 2: 暂停
    public int state = 0;

    public String text = "";
    /**
     * Wrapped display rows rebuilt by every onMeasure; stays empty from setText until the next
     * measure, so nothing is drawn in between.
     */
    public final ArrayList<String> rows = new ArrayList<>();
    /**
     * Set only for LEFT gravity: maps a character index, counted without newlines, to that index
     * plus two for every line up to and including its own, e.g. lines "ab","c" give 0→2, 1→3, 2→6.
     */
    public final SparseIntArray textOffsets = new SparseIntArray();
    /**
     * Per character index, in row order without newlines: {left, top, right, bottom}, filled by
     * onMeasure; sized to text.length(), which is never smaller than the count of row characters.
     */
    public float[][] charRects;
    public final ArrayList<Pair<Integer, Integer>> points = new ArrayList<Pair<Integer, Integer>>();

    /**
     * Tick interval in milliseconds handed to the Ticker; each tick also advances its time value
     * by this amount.
     */
    public int rate = 250;
    /**
     * Start time that startAutoScroll feeds to the Ticker; reset sets it back to 0.
     */
    public int duration;

    //记录每一个字符的所在行
    public final ArrayMap<Integer, Integer> charRows = new ArrayMap<Integer, Integer>();
    //需要高亮的字符索引
    public final ArrayList<Integer> lightRows = new ArrayList<Integer>();

    public int textSize;
    public float lineSpacing;
    public int textColor;
    public int highlightColor;

    public Align gravity = Align.LEFT;

    //绘图
    public TextPaint textPaint;
    /**
     * Scratch set of row indices touched by highlighted characters, cleared and refilled in each
     * onDraw.
     */
    public final Set<Integer> highlightedRows = new ArraySet<>();
    public final Rect textBounds = new Rect();
    public final Path clipPath = new Path();

    public KrcView(Context context) {
        super(context);
        init();
    }

    public KrcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KrcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Per row {left, bottom, right, top}; only the left and right entries are read, by getRowX.
     */
    public float[][] rowRects;

    /**
     * Row index the highlighted row is kept on while scrolling; rows at or above it cause no
     * scroll.
     */
    public int focusRow = 1;

    /**
     * Returns the drawText x anchor matching the paint's text align: left padding edge, content
     * centre, or right padding edge.
     */
    private float getDrawTextX() {
        float textX = 0;
        switch (this.gravity) {
            case LEFT:
                textX = getPaddingLeft();
                break;
            case CENTER:
                // Centre of the content box, e.g. width 500 with 20 padding each side gives
                // 460/2+20 = 250.
                textX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
                break;
            default:
                textX = getMeasuredWidth() - getPaddingRight();
                break;
        }
        return textX;
    }
    /**
     * Row of the first index in lightRows, found through charRows; 0 when nothing is highlighted
     * or the index has no row.
     */
    private int getLightRow() {
        int rowLight = 0;
        if(this.lightRows.size() > 0 && this.charRows.size() > 0) {
            Integer rowIdx = this.charRows.get(this.lightRows.get(0));
            if(rowIdx != null) {
                rowLight = rowIdx;
            }
        }
        return rowLight;
    }
    /**
     * Baseline of row 0: the font's ascent sits below the top padding so the glyphs are not cut
     * off.
     */
    public final float getTextBaseline() {
        return -textPaint.ascent() + getPaddingTop();
    }
    private float getLineHeight() {
        return textPaint.getFontSpacing();
    }
    /**
     * Vertical step between rows: font spacing plus the extra lineSpacing; every y position and
     * maxScroll is built from this.
     */
    private float getRowHeight() {
        return getLineHeight() + lineSpacing;
    }

    /**
     * Left edge of a row for the current gravity, using that row's width from rowRects; e.g. RIGHT
     * with width 500, row width 200 and 20 right padding gives 280.
     */
    public final float getRowX(int row) {
        switch (this.gravity) {
            case LEFT:
                return getPaddingLeft();
            case CENTER:
                float rowWidth0 = this.rowRects[row][2] - this.rowRects[row][0];
                return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - rowWidth0) / 2f + getPaddingLeft();
        }
        float rowWidth1 = this.rowRects[row][2] - this.rowRects[row][0];
        return getMeasuredWidth() - rowWidth1 - getPaddingRight();
    }

    public final void scrollToFocus() {
        if(this.touching) {
            return;
        }
        //编辑区域第二行开始移动
        int rowLight = getLightRow();
        // Scroll just enough to put the light row on focusRow, e.g. focusRow 1, light row 4 and
        // row height 100 give 300.
        float offY = rowLight > this.focusRow ? (rowLight - this.focusRow) * getRowHeight() : 0;
        // Nothing to do when already at the top and the target is the top, when already at the
        // target, or when pinned at maxScroll with a target at or beyond it.
        if(getScrollY() == 0 && offY== 0) {
            return;
        }
        if(offY == getScrollY()) {
            return;
        }
        if(offY >= maxScroll && getScrollY() == maxScroll) {
            return;
        }

        // Clamp so the animation never passes the measured scroll limit.
        offY = offY > maxScroll ? this.maxScroll : offY;
        // Starts a new animation only when the Scroller has finished, so a running scroll is not
        // restarted on every highlight change.
        if(!this.scroller.computeScrollOffset()) {
            smoothScrollTo(0, (int)offY);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each frame moves to the Scroller's current position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();//invoke the super.draw(canvas)method
            int cy = scroller.getCurrY();
        }
    }

    public long lastDrawTime;

    /**
     * Runs once from every constructor; the paint must exist before setGravity, which sets its
     * text align.
     */
    public final void init() {
        // 使用软件渲染，关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        textSize = 64;
        lineSpacing = 30;
        textColor = Color.BLACK;
        highlightColor = Color.RED;
        scroller = new Scroller(this.getContext());
        //初始化文本画笔对象
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(this.textSize);
        Typeface typeface = TypefaceCache.INSTANCE.loadTypeface(getContext(), "");
        if(typeface != null) {
            this.textPaint.setTypeface(typeface);
        }
        setGravity(gravity);
    }

    //触摸位置
    public float touchY;
    public float touchX;
    /**
     * Watches the gesture before onTouchEvent so a mostly vertical drag keeps scrolling this view
     * instead of a RecyclerView ancestor.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchY = event.getY();
                touchX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float envX = event.getX() - touchX;
                float envY = event.getY() - touchY;
                // 纵向滑动时阻止外层 RecyclerView 拦截
                if (Math.abs(envX) - Math.abs(envY) < 0) {
                    // Walks every ancestor, since the RecyclerView may sit several levels up.
                    ViewParent p = this.getParent();
                    while (p != null) {
                        if(p instanceof RecyclerView) {
                            p.requestDisallowInterceptTouchEvent(true);//通知父控件不要干扰
                        }
                        p = p.getParent();
                    }
                }
                // Storing the latest point makes the next comparison use only the newest step's
                // movement.
                touchY = event.getY();
                touchX = event.getX();

                break;
            }
            // On lift, every RecyclerView ancestor is allowed to intercept again.
            case MotionEvent.ACTION_UP: {
                ViewParent p = this.getParent();
                while (p != null) {
                    if(p instanceof RecyclerView) {
                        p.requestDisallowInterceptTouchEvent(false);
                    }
                    p = p.getParent();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    //判断是否正在滚动
    public boolean touching;
    public float lastTouchY = 0;

    /**
     * Runs 500 ms after the finger lifts and returns control to automatic focus scrolling.
     */
    public final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            touching = false;
            if(lightRows.size() > 0) {
                scroller.setFinalX(0);

                // smoothScrollTo starts from the Scroller's final position, so it is moved to
                // where the drag left the view.
                scroller.setFinalY(getScrollY());
                //定位到需要高亮的位置
                scrollToFocus();
            }
        }
    };

    /**
     * Returns true for every event so this view receives the whole gesture, including the moves
     * and the lift.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending return to focus scrolling.
                removeCallbacks(scrollRunnable);
                touching = true;
                this.lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger's movement becomes a scroll offset: dragging up 40 px scrolls 40 px
                // further down, clamped to 0..maxScroll.
                scrollToOffset(this.lastTouchY - event.getY(), false);
                int scrY = getScrollY();
                this.lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Waits 500 ms before resuming automatic focus scrolling.
                postDelayed(scrollRunnable, 500);
                break;
        }
        return true;
    }

    /**
     * Moves the scroll position by offset, clamped between 0 and maxScroll, either at once or
     * animated over a second.
     */
    public final void scrollToOffset(float offset, boolean withAnim) {
        float toOffY = getScrollY() + offset;
        toOffY =  toOffY < 0 ? 0 : toOffY;
        toOffY = toOffY > maxScroll ? maxScroll : toOffY;
        if(withAnim) {
            smoothScrollTo(0, (int)toOffY);
        } else {
            scrollTo(0, (int)toOffY);
        }
    }

    public Scroller scroller;

    /**
     * Animates from the Scroller's previous end point to (fx, fy) over 1000 ms; computeScroll
     * applies each frame after invalidate.
     */
    public final void smoothScrollTo(int fx, int fy) {
        int dx = fx - scroller.getFinalX();
        int dy = fy - scroller.getFinalY();
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
        invalidate();
    }

    /**
     * How far the content may scroll: the overflow beyond the view height plus one extra row,
     * recomputed in onMeasure.
     */
    public int maxScroll = 0;

    public Ticker timer;

    /**
     * Stops the ticker, returns to idle, animates back to the top and clears all highlights.
     */
    public void reset() {
        //取消动画
        if (timer != null) {
            timer.stop();
            timer = null;
        }

        state = 0;

        //重置高亮
        scrollToOffset(-getScrollY(), true);
        duration = 0;
        lightRows.clear();
        invalidate();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Negative rows are clamped to 0.
     */
    public void setFocusRow(Integer focusRow) {
        this.focusRow = focusRow < 0 ? 0 : focusRow;
    }

    public void setGravity(Align gravity) {
        this.gravity = gravity;
        if(this.gravity == Align.CENTER) {
            this.textPaint.setTextAlign(Paint.Align.CENTER);
        } else if(this.gravity == Align.RIGHT) {
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            this.textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /**
     * getRowHeight uses the new value at once, but row and character rectangles and maxScroll only
     * change at the next measure.
     */
    public void setLineSpacingExtra(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * A null list is ignored; otherwise the view's own list is replaced with copies of the given
     * entries.
     */
    public void setPoints(ArrayList<Pair<Integer, Integer>> points) {
        if(points == null) {
            return;
        }
        int iLen = points.size();
        this.points.clear();
        if(iLen > 0) {
            this.points.addAll(points);
        }
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * For LEFT gravity the text is rejoined from its split lines while textOffsets is filled;
     * since split drops trailing empty strings, trailing newlines are lost.
     */
    public void setText(String text) {
        if(gravity == Align.LEFT) {
            String[] split = text.split("\n");
            StringBuilder sb = new StringBuilder();
            //记录第一个歌词字符的偏移位置
            int offset = 0;
            //歌词索引
            int iLrcEx = 0;
            for (int i = 0; i < split.length; i++) {
                sb.append(split[i]);
                if (i != split.length - 1) {
                    sb.append("\n");
                }
                //补上偏移字符
                offset += 2;
                // Each character of the line gets the running offset; the two added per line keep
                // later lines shifted further.
                for (int j = 0; j < split[i].length(); j++) {
                    textOffsets.put(iLrcEx, offset);
                    offset++;
                    iLrcEx++;
                }
            }
            this.text = sb.toString();
        }
        else {
            this.text = text;
        }

        // Character rectangles are reallocated for the new length and rows cleared; requestLayout
        // makes onMeasure rebuild both.
        charRects = new float[this.text.length()][4];
        this.rows.clear();
        requestLayout();
    }

    /**
     * Row wrapping and row heights depend on the text size, hence the new layout pass.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        this.textPaint.setTextSize(this.textSize);
        requestLayout();
    }

    /**
     * Does nothing while already playing. Otherwise creates a Ticker starting at duration, reports
     * that start time right away, and schedules the first tick one step later.
     */
    public void startAutoScroll() {
        if(1 == state) {
            return;
        }

        final int from = duration;
        final KrcView _this = this;
        timer = new Ticker();
        timer.step = rate;
        timer.current = from;
        timer.listener = new KrcHighlighter(_this);
        timer.listener.onTicker(from);
        // 定时
        timer.handler.postDelayed(timer.tick, timer.step);

        state = 1;

    }

    /**
     * Only acts while playing with rows present; stopping drops the timer, and a later
     * startAutoScroll begins again from duration.
     */
    public void pauseAutoScroll() {
        if(this.rows.size() == 0) {
            return;
        }

        if(state == 1 && this.timer != null) {
            this.timer.stop();
            this.timer = null;
            state = 2;
        }
    }

    /**
     * Stops the ticker so its handler stops reposting after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //取消动画
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * Repeating clock: once its tick is posted, it adds step to current, reports it, and reposts
     * itself every step milliseconds until stop removes it. For example, step 250 from 0 reports
     * 250, 500, 750 and so on.
     */
    public static class Ticker {

        public int current;
        public int step;
        public Listener listener;
        /**
         * A Handler created without arguments runs on the looper of the thread that constructs the
         * Ticker.
         */
        public Handler handler = new Handler();
        public Runnable tick = new Runnable() {
            @Override
            public void run() {
                current += step;
                listener.onTicker(current);
                handler.postDelayed(this, step);
            }
        };

        public void stop() {
            handler.removeCallbacks(tick);
        }

        public interface Listener {
            void onTicker(int time);
        }

    }

    /**
     * Draws in two passes: all visible rows in textColor, then only the highlighted rows in
     * highlightColor, clipped to the highlighted characters' rectangles.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.lastDrawTime = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();

        this.textPaint.setColor(this.textColor);
        //text drawing
        float baseline = getTextBaseline();
        for (int i = 0; i < this.rows.size(); i++) {
            float y = baseline + i * getRowHeight();

            float ryRow = getTextBaseline() + i * getRowHeight();
            ryRow = ryRow - getScrollY();
            // Draws a row only if its baseline, relative to the scroll position, lies within one
            // row height above the top or below the bottom; e.g. with row height 100 and scrollY
            // 500, row 0 at baseline 60 becomes -440 and is skipped.
            boolean isVisible = ryRow >= -getRowHeight() && ryRow <= getHeight() + getRowHeight();

            if(isVisible){
                canvas.drawText(this.rows.get(i), getDrawTextX(), y, this.textPaint);
            }
        }

        t1 = System.currentTimeMillis();
        //draw highlights
        if(this.lightRows.size() <= 0) {
            return;
        }
        t1 = System.currentTimeMillis();
        // The clip is the union of every highlighted character's rectangle. Rows holding those
        // characters are collected so that only they are redrawn.
        this.highlightedRows.clear();
        canvas.save();
        this.clipPath.reset();
        long t5 = System.currentTimeMillis();
        for (Integer charIndex: this.lightRows) {
            if(charIndex < 0 || charIndex >= this.text.length()) {
                continue;
            }
            this.clipPath.addRect(this.charRects[charIndex][0], this.charRects[charIndex][1],
                    this.charRects[charIndex][2], this.charRects[charIndex][3], Path.Direction.CW);

            this.highlightedRows.add(this.charRows.get(charIndex));
        }
        // Clipping makes the second pass recolour only the highlighted characters, not the whole
        // row.
        canvas.clipPath(this.clipPath);
        t1 = System.currentTimeMillis();
        this.textPaint.setColor(this.highlightColor);
        baseline = getTextBaseline();
        for (int i = 0; i < this.rows.size(); i++) {
            float y = baseline + i * getRowHeight();

            if(this.highlightedRows.contains(i)){
                canvas.drawText(this.rows.get(i), getDrawTextX(), y, this.textPaint);
            }
        }
        canvas.restore();
        t1 = System.currentTimeMillis();
    }

    /**
     * Wraps the text into rows and sets the size and maxScroll. It then fills rowRects and
     * charRects, which the drawing and scrolling code read.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        String[] texts = this.text.split("\n");
        this.rows.clear();
        //提前换行
        for(String sub : texts) {
            // 计算可以绘制文字的宽度
            int measuredTextWidth = width - getPaddingLeft() - getPaddingRight();
            ArrayList<String> measuredLines = new ArrayList<>();

            // An empty paragraph never enters this loop, so blank lines produce no row.
            while (sub.length() > 0) {
                // at least one character a row, so a width too small for any still ends the loop
                int size = Math.max(1, this.textPaint.breakText(sub, 0, sub.length(), true, measuredTextWidth, null));
                boolean isContinue = true;
                while(isContinue) {
                    if(size < sub.length()) {
                        String testStr = String.valueOf(sub.charAt(size));
                        String newStr = testStr.replaceAll("", "");
                        if(testStr.length() == newStr.length()) {
                            isContinue = false;
                        }
                        else {
                            size--;
                        }
                    } else {
                        isContinue = false;
                    }
                }

                // Either the rest of the paragraph fits, or the first size characters become a row
                // and the rest is wrapped again.
                if(sub.length() == size) {
                    //如果文本刚好结束，就不用特殊处理
                    measuredLines.add(sub);
                    //正文字追加偏移
                    sub = "";
                } else {
                    String line = sub.substring(0, size);
                    measuredLines.add(line);

                    //正文字追加偏移
                    sub = sub.substring(size);
                }
            }

            if(measuredLines.size() > 0) {
                this.rows.addAll(measuredLines);
            }
        }

        // Without an exact width, a single-row text shrinks the width to its bounds plus padding.
        if(widthMode != MeasureSpec.EXACTLY && this.rows.size() == 1) {
            this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
            width = getPaddingLeft() + this.textBounds.width() + getPaddingRight();
        }

        // Height of all rows plus padding, e.g. padding 0, 10 rows of 100 and a 600 px view give
        // 1000, so maxScroll = 400 + 100 = 500.
        int frameHeight = (int) (getPaddingTop() + getRowHeight() * this.rows.size()
                + getPaddingBottom());
        maxScroll = 0;
        if (frameHeight > height) {
            maxScroll = frameHeight - height;
            maxScroll += getRowHeight();
        }
        int realHeight = frameHeight;
        // An exact height is kept; otherwise the view takes the full content height.
        if (heightMode == MeasureSpec.EXACTLY) {
            realHeight = height;
        }
        setMeasuredDimension(width, realHeight);

        // 测量行矩形
        this.rowRects = new float[this.rows.size()][4];
        for (int i = 0; i < this.rows.size(); i++) {
            // top y of rect
            int top = (int) (getPaddingTop() + i * getRowHeight());
            float rowWidth = textPaint.measureText(this.rows.get(i));
            float left = getRowX(i);
            this.rowRects[i][0] = left;
            this.rowRects[i][1] = top + getRowHeight();
            this.rowRects[i][2] = left + rowWidth;
            this.rowRects[i][3] = top;
        }
        //测量字符区域
        this.charRows.clear();
        int iLrcEx = 0;
        // Character indices run on across rows, matching the newline-free numbering used by
        // lightRows and textOffsets.
        for (int i = 0; i < this.rows.size(); i++) {
            // top y of rect
            int top = (int) (getPaddingTop() + i * getRowHeight());
            char[] cs = rows.get(i).toCharArray();
            for(int j=0; j<cs.length; j++){
                this.charRows.put(iLrcEx, i);
                // Width of the row's first j+1 characters, so the right edge includes kerning and
                // spacing of everything before.
                float charWidth = textPaint.measureText(cs, 0, j+1);
                //为了获得正确的宽度（能覆盖中间的空格），需要用前一个字符的右边位置
                float left = j-1 < 0 ? getRowX(i) : this.charRects[iLrcEx-1][2];
                // Each rectangle spans from the previous character's right edge to its own,
                // covering the full row height.
                float right = getRowX(i) + charWidth;
                this.charRects[iLrcEx][0] = left;
                this.charRects[iLrcEx][1] = top;
                this.charRects[iLrcEx][2] = right;
                this.charRects[iLrcEx][3] = top + getRowHeight();

                iLrcEx++;
            }
        }
    }
}
