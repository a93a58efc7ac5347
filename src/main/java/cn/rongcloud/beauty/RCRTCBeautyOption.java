/*
 * Mutable holder for four beauty levels: smoothing, whitening, ruddiness and target brightness.
 * The engine keeps and returns this same object, so setter changes reach the beauty manager only
 * when the engine next runs updateBeautyOption, from init, reset or setBeautyOption.
 */
package cn.rongcloud.beauty;

public class RCRTCBeautyOption {
  // 磨皮等级
  private int smoothLevel;
  // 美白等级
  private int whitenessLevel;
  // 红润等级
  private int ruddyLevel;
  // 目标亮度
  private int brightLevel;

  /**
   * Parameter order is whiteness, smooth, ruddy, bright, which differs from the field order, so
   * callers must match arguments by position carefully.
   */
  public RCRTCBeautyOption(int whitenessLevel, int smoothLevel, int ruddyLevel, int brightLevel) {
    this.whitenessLevel = whitenessLevel;
    this.smoothLevel = smoothLevel;
    this.ruddyLevel = ruddyLevel;
    this.brightLevel = brightLevel;
  }

  public int getBrightLevel() {
    return brightLevel;
  }

  public int getRuddyLevel() {
    return ruddyLevel;
  }

  public int getSmoothLevel() {
    return smoothLevel;
  }

  public int getWhitenessLevel() {
    return whitenessLevel;
  }

  /**
   * The engine multiplies this level by 10 before applying it, so 5 becomes 50.
   */
  public void setBrightLevel(int brightLevel) {
    this.brightLevel = brightLevel;
  }

  public void setRuddyLevel(int ruddyLevel) {
    this.ruddyLevel = ruddyLevel;
  }

  public void setSmoothLevel(int smoothLevel) {
    this.smoothLevel = smoothLevel;
  }

  public void setWhitenessLevel(int whitenessLevel) {
    this.whitenessLevel = whitenessLevel;
  }

  @Override
  public String toString() {
    return "RCRTCBeautyOption{" +
            "whitenessLevel=" + whitenessLevel +
            ", smoothLevel=" + smoothLevel +
            ", ruddyLevel=" + ruddyLevel +
            ", brightLevel=" + brightLevel +
            '}';
  }
}
