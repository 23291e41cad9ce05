/*
 * Holds the integer resource ID that identifies the main menu resource.
 */
package cn.seldatra.istudy;

public final class R$menu {
  private R$menu() {}

  public static final int main=0x7f0e0000;
}
