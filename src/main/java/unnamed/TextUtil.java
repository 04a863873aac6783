/*
 * Draws single lines in white with the small system fonts. The full form sets font and colour on g
 * and leaves them set for the caller.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the light text of the black menu screens.
 */
public final class TextUtil
{
   public static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
   public static Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

   /**
    * Uses the plain font and style 0.
    */
   public static void drawText(Graphics g, String text, int x, int y, int align)
   {
      drawText(g, text, x, y, align, 0, plainFont);
   }

   /**
    * align 20 centres the text on x and 0 starts it at x. Every caller passes style 0, plain
    * light text.
    */
   public static void drawText(Graphics g, String text, int x, int y, int align, int style, Font font)
   {
      g.setFont(font);
      g.setColor(255, 255, 255);
      g.drawString(text, x, y, align == 20 ? Graphics.HCENTER | Graphics.TOP : Graphics.LEFT | Graphics.TOP);
   }
}
