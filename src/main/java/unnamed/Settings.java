/*
 * Reads the Transition-Screens JAD property and loads the transition image once, at start. release
 * drops the image reference so its memory can be reclaimed.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * What a distributor sets in the JAD. Transition-Screens 1 shows transitionImage after the loading
 * bar and before each new game; it is 0 when absent.
 */
public final class Settings
{
   public int transitionScreens;
   public Image transitionImage;
   public int transitionCount;

   public Settings(MIDlet midlet)
   {
      String value = midlet.getAppProperty("Transition-Screens");
      if (value != null)
      {
         // trim lets the property carry spaces around the number.
         this.transitionScreens = Integer.parseInt(value.trim());
      }
      try
      {
         this.transitionImage = Image.createImage("/transition.png");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public void release()
   {
      this.transitionImage = null;
   }
}
