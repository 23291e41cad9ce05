/*
 * Maps each launcher and picker image name to an integer resource ID that Android calls accept in
 * place of the image itself. All IDs share the prefix 0x7f0f, and their low part counts up from
 * 0000 to 0013, one per constant in name order, so no two constants share a value.
 */
package cn.seldatra.istudy;

public final class R$mipmap {
  /**
   * The private constructor blocks instantiation, so the class serves only as a holder for static
   * constants.
   */
  private R$mipmap() {}

  public static final int ic_launcher=0x7f0f0000;

  public static final int ic_launcher_round=0x7f0f0001;

  public static final int picker_arrow_down=0x7f0f0002;

  public static final int picker_ic_camera=0x7f0f0003;

  public static final int picker_icon_back_black=0x7f0f0004;

  public static final int picker_icon_close_black=0x7f0f0005;

  public static final int picker_icon_fill=0x7f0f0006;

  public static final int picker_icon_fit=0x7f0f0007;

  public static final int picker_icon_full=0x7f0f0008;

  public static final int picker_icon_haswhite=0x7f0f0009;

  public static final int picker_icon_item_photo=0x7f0f000a;

  public static final int picker_icon_unselect=0x7f0f000b;

  public static final int picker_icon_video=0x7f0f000c;

  public static final int picker_item_video=0x7f0f000d;

  public static final int picker_item_video_mask=0x7f0f000e;

  public static final int picker_text_indicator=0x7f0f000f;

  public static final int picker_wechat_select=0x7f0f0010;

  public static final int picker_wechat_unselect=0x7f0f0011;

  public static final int pricker_drop_down_checked=0x7f0f0012;

  /**
   * This is the last entry, at 0x13, so the class holds twenty IDs.
   */
  public static final int video_play_small=0x7f0f0013;
}
