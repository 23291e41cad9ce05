package cn.seldatra.istudy;

/**
 * Plural IDs; pass with a count to getQuantityString to pick the form.
 */
public final class R$plurals {
  private R$plurals() {}

  /**
   *  Content description for the badge when it contains a number. 
   */
  public static final int mtrl_badge_content_description=0x7f100000;
}
