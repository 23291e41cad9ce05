/*
 * Mutable settings for a banner carousel: paging, autoplay, card scaling, reveal widths and
 * indicator style. The constructor creates the IndicatorConfig, so the indicator size and
 * slider-width setters can write to it straight away.
 */
package app.widget.banner.config;

import app.widget.banner.util.BannerUtils;
import app.indicator.config.IndicatorConfig;

public class BannerConfig {
    public int offscreenLimit;
    public int pageMargin;
    public boolean autoPlay;
    public int intervalTime;

    public boolean infinite = false;//是否为无限轮播
    public int scrollPosition = 0;//开始轮播的位置
    public float minScale = 0.85f;//卡片缩放比
    public int dotsStyle = 0;//点状指示器的样式
    public int indicatorStyle;//指示器样式

    public IndicatorConfig indicatorOptions;//指示器配置

    /**
     * Converted once at construction with the system density, e.g. 20dp at density 3 gives 60px.
     */
    public int indicatorMargin = BannerUtils.dpToPx(20f);//点状指示器的间距
    public int startX = -1000;
    public int startY = -1000;
    public int indicatorGravity;

    public BannerConfig() {
        indicatorStyle = 0;
        indicatorOptions = new IndicatorConfig();
    }

    //指示器的宽高
    public void setIndicatorSize(int w, int h) {
        // Writes the size into the shared indicator options, so later readers of indicatorOptions
        // see it.
        indicatorOptions.width = w;
        indicatorOptions.height = h;
    }

    public int scrollDuration;
    public int leftRevealWidth;
    public int rightRevealWidth;
    public int pageStyle;
    public int indicatorVisibility;

    //指示器未选中/选中的宽度
    public void setIndicatorSliderWidth(int normalWidth, int selectedWidth) {
        // Both widths go to the same IndicatorConfig that setIndicatorSize writes to.
        indicatorOptions.setNormalWidth(normalWidth);
        indicatorOptions.setSelectedWidth(selectedWidth);
    }
}
