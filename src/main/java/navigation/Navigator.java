/*
 * Keeps the started MIDlet in a static field so any screen can switch the display or end the
 * program; midlet must be set before exitApp is called.
 */
package navigation;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Switches screens and ends the program. The MIDlet hands itself over when it starts, since
 * exitApp takes no argument.
 */
public final class Navigator
{
   public static MIDlet midlet;

   public static void show(Display display, Displayable screen)
   {
      display.setCurrent(screen);
   }

   public static void exitApp()
   {
      midlet.notifyDestroyed();
   }
}
