/*
 * Draws a string in the shared font and a given colour, and leaves both set on the Graphics
 * afterwards.
 */
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
   public static void drawString(Graphics graphics, String s, int x, int y, int anchor, int color) {
      graphics.setFont(Fonts.defaultFont);
      graphics.setColor(color);
      graphics.drawString(s, x, y, anchor);
   }
}
