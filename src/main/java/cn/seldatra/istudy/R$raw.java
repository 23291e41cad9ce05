/*
 * Gives each raw resource file an integer ID that Android calls accept instead of a file path. The
 * IDs run from 0x7f110000 to 0x7f110018 in name order, one per constant, so the class holds
 * twenty-five entries.
 */
package cn.seldatra.istudy;

public final class R$raw {
  /**
   * The private constructor keeps the class from being instantiated, so callers only read its
   * static fields.
   */
  private R$raw() {}

  public static final int click=0x7f110000;

  public static final int cos_tab=0x7f110001;

  public static final int dacuo=0x7f110002;

  public static final int dadui=0x7f110003;

  public static final int loading=0x7f110004;

  public static final int part_yd_play=0x7f110005;

  /**
   * play1 to play7 take the consecutive IDs 0x7f110006 through 0x7f11000c.
   */
  public static final int play1=0x7f110006;

  public static final int play2=0x7f110007;

  public static final int play3=0x7f110008;

  public static final int play4=0x7f110009;

  public static final int play5=0x7f11000a;

  public static final int play6=0x7f11000b;

  public static final int play7=0x7f11000c;

  public static final int rec_record=0x7f11000d;

  public static final int record_end=0x7f11000e;

  public static final int record_start=0x7f11000f;

  public static final int report_mid=0x7f110010;

  public static final int right=0x7f110011;

  public static final int slide=0x7f110012;

  public static final int star=0x7f110013;

  public static final int tab_course=0x7f110014;

  public static final int tab_home=0x7f110015;

  public static final int tab_mine=0x7f110016;

  public static final int wrong=0x7f110017;

  /**
   * This is the final entry, at 0x18, the twenty-fifth ID.
   */
  public static final int zxl_beep=0x7f110018;
}
