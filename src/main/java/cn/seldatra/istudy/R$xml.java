/*
 * Holds integer resource IDs for XML resource files, from 0x7f150000 to 0x7f150008, nine entries
 * in name order.
 */
package cn.seldatra.istudy;

public final class R$xml {
  /**
   * The private constructor prevents instantiation of this constant holder.
   */
  private R$xml() {}

  public static final int file_paths=0x7f150000;

  public static final int network_security_config=0x7f150001;

  public static final int picker_file_paths=0x7f150002;

  public static final int sobot_provider_paths=0x7f150003;

  public static final int standalone_badge=0x7f150004;

  public static final int standalone_badge_gravity_bottom_end=0x7f150005;

  public static final int standalone_badge_gravity_bottom_start=0x7f150006;

  public static final int standalone_badge_gravity_top_start=0x7f150007;

  public static final int standalone_badge_offset=0x7f150008;
}
