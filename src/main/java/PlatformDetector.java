/*
 * Works out which handset family the MIDlet runs on and derives that family's raw key codes, so
 * key events can be translated into fixed app codes. The constructor calls detectPlatform first
 * and stores the result in the static platform field. Every key-code method then compares against
 * that field, so that order must be kept. Detection reads the microedition.platform property for
 * Nokia and Sony Ericsson, otherwise probes for vendor-specific classes, and falls back to "NA".
 * mapKeyCode turns the stored soft keys into -201 and -202, and turns game actions reported by
 * DisplayInfo.screen into 221 to 225.
 */
import javax.microedition.lcdui.Canvas;

public final class PlatformDetector {
  public String[] modelDetails;
  public final int rightSoftKey;
  public final int leftSoftKey;
  /**
   * Static, so the last constructed detector sets the family seen by every instance; it is empty
   * until a constructor runs.
   */
  public static String platform = "";
  public String motorolaName;
  public String nokiaName;
  public String sonyEricssonName;
  public String siemensName;
  public String samsungName;
  public String lgName;
  public String unknownName;
  String platformProperty;

  public PlatformDetector()
  {
    // Sony Ericsson model strings whose soft keys are swapped; each is searched as a substring of
    // the platform property.
    this.modelDetails = new String[] { "P900", "P910" };
    this.motorolaName = "motorola";
    this.nokiaName = "nokia";
    this.sonyEricssonName = "SE";
    this.siemensName = "siemens";
    this.samsungName = "samsung";
    this.lgName = "LG";
    this.unknownName = "NA";
    platform = detectPlatform();
    getFireKey();
    getUpKey();
    getDownKey();
     // Both soft-key methods read the static platform field, so these final fields must be
     // assigned after detectPlatform has run.
     this.leftSoftKey = getLeftSoftKey();
     this.rightSoftKey = getRightSoftKey();
    getClearKey();
    getBackKey();
    System.out.println(new StringBuffer().append("platform name ").append(platform).toString());
  }

  private String detectPlatform() // to detect the platform
  {
    try {
      // A null property makes indexOf throw, and the Throwable catch swallows it, so detection
      // falls through to the class probes; Sony Ericsson is only recognized through this property.
      this.platformProperty = System.getProperty("microedition.platform");
      System.out.println(new StringBuffer().append("current platform ").append(this.platformProperty).toString());
      if (this.platformProperty.indexOf("Nokia") != -1)
        return this.nokiaName;
      if (this.platformProperty.indexOf("SonyEricsson") != -1) {
        return this.sonyEricssonName;
      }
    } catch (Throwable t) {
    }
    // Each probe loads a vendor-specific class and Class.forName throws when it is absent; the
    // first class found decides the result, tried in the order Samsung, Motorola, Siemens, LG.
    try {
      Class.forName("com.samsung.util.Vibration");
      return this.samsungName;
    } catch (Throwable e1) {
    }
    try {
      Class.forName("com.motorola.multimedia.Vibrator");
      return this.motorolaName;
    } catch (Throwable t) {
    }
    try {
      Class.forName("com.motorola.graphics.j3d.Effect3D");
      return this.motorolaName;
    } catch (Throwable e4) {
    }
    try {
      Class.forName("com.motorola.multimedia.Lighting");
      return this.motorolaName;
    } catch (Throwable e2) {
    }
    try {
      Class.forName("com.motorola.multimedia.FunLight");
      return this.motorolaName;
    } catch (Throwable t) {
    }
    try {
      Class.forName("com.siemens.mp.io.File");
      return this.siemensName;
    } catch (Throwable e3) {
    }
    try {
      Class.forName("mmpp.media.MediaPlayer");
      return this.lgName;
    } catch (Throwable t) {
    }
    try {
      Class.forName("mmpp.phone.Phone");
      return this.lgName;
    } catch (Throwable t) {
    }
    try {
      Class.forName("mmpp.lang.MathFP");
      return this.lgName;
    } catch (Throwable t) {
    }
    try {
      Class.forName("mmpp.media.BackLight");
      return this.lgName;
    } catch (Throwable t) {
    }
    // Reached only when neither the property nor any probe matched.
    return this.unknownName;
  }

  /**
   * In this and the other key getters, Nokia, Sony Ericsson and every other family share one code,
   * and only Motorola differs; Siemens, Samsung and LG fall through to the same defaults as Nokia.
   */
  private int getBackKey() {
    if ((platform.equals(this.nokiaName)) || (platform.equals(this.sonyEricssonName)))
      return -4;
    if (platform.equals(this.motorolaName)) {
      return -5;
    }

    return -4;
  }

  private int getClearKey()
  {
    if ((platform.equals(this.nokiaName)) || (platform.equals(this.sonyEricssonName)))
      return -3;
    if (platform.equals(this.motorolaName)) {
      return -2;
    }

    return -3;
  }

  /**
   * On Sony Ericsson P900/P910 the soft keys are the reverse of other models: left -7, right -6.
   * platformProperty is non-null here because the SE result came from it.
   */
  private int getRightSoftKey()
  {
    if (platform.equals(this.nokiaName))
      return -7;
    if (platform.equals(this.sonyEricssonName)) {
      for (int i = 0; i < this.modelDetails.length; ++i) {
        if (this.platformProperty.indexOf(this.modelDetails[i]) != -1) {
          System.out.println("Index found -6");
          return -6; // Sony Ericsson P900/P910
        }
      }

      return -7; // other Sony Ericsson models
    }

    if (platform.equals(this.motorolaName))
      return -22;

    return -7;
  }

  private int getLeftSoftKey()
  {
    // The P900/P910 check mirrors getRightSoftKey, so the two soft keys swap on those models; for
    // example, a property containing "P910" gives left -7 and right -6.
    if (platform.equals(this.nokiaName))
      return -6;
    if (platform.equals(this.sonyEricssonName)) {
      for (int i = 0; i < this.modelDetails.length; ++i) {
        if (this.platformProperty.indexOf(this.modelDetails[i]) != -1) {
          System.out.println("Index found -7");
          return -7;
        }
      }

      return -6; // other Sony Ericsson models
    }

    if (platform.equals(this.motorolaName)) {
      return -21;
    }
    return -6; // the others
  }

  private int getDownKey()
  {
    if ((platform.equals(this.nokiaName)) || (platform.equals(this.sonyEricssonName)))
      return -2;
    if (platform.equals(this.motorolaName)) {
      return -6;
    }

    return -2;
  }
  private int getUpKey() {
    if ((platform.equals(this.nokiaName)) || (platform.equals(this.sonyEricssonName)))
      return -1;
    if (platform.equals(this.motorolaName)) {
      return -1;
    }
    return -1;
  }

  private int getFireKey() {
    if ((platform.equals(this.nokiaName)) || (platform.equals(this.sonyEricssonName)))
      return -5;
    if (platform.equals(this.motorolaName)) {
      return -20;
    }

    return -5;
  }

  /**
   * Soft keys are compared first on the raw code; for example, on Motorola a keycode of -21
   * returns -201. Other codes go through the screen's getGameAction, and any code that is not a
   * direction or fire comes back unchanged.
   */
  public final int mapKeyCode(int keycode) {
    int gameAction;
    if (keycode == this.leftSoftKey)
      return -201;
    if (keycode == this.rightSoftKey)
      return -202;
    try
    {
      if ((gameAction = DisplayInfo.screen.getGameAction(keycode)) == Canvas.UP)
        return 221; // Up
      if (gameAction == Canvas.DOWN)
        return 222; // Down
      if (gameAction == Canvas.LEFT)
        return 223; // Left
      if (gameAction == Canvas.RIGHT)
        return 224; // Right
      if (gameAction == Canvas.FIRE) {
        return 225; // FIRE
      }
      return keycode;
    }
    catch (IllegalArgumentException e)
    {
    }
    // getGameAction throws IllegalArgumentException for a code that is not a valid key, and then
    // the raw code is returned as well.
    return keycode;
  }
}
