import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Utils {
   /** An image already loaded is kept; otherwise /name.png is read, and a missing one gives null. */
   public static Image loadImage(String name, Image current) {
      if (current != null)
         return current;
      try {
         return Image.createImage("/" + name + ".png");
      } catch (IOException e) {
         return null;
      }
   }
   
   
   
   public static void fillAlphaRect(Graphics graphics, int x, int y, int w, int h, int argb) {
      // MIDP has no translucent fill, and MicroEmulator's drawRGB overwrites pixels instead of
      // blending them. An image with alpha blends there as on phones: one row of the colour,
      // drawn once per line, keeps the buffer to a single row.
      int[] row = new int[w];
      for (int i = 0; i < w; i++)
         row[i] = argb;
      // processAlpha true keeps the alpha byte of argb in the image.
      Image line = Image.createRGBImage(row, w, 1, true);
      for (int j = 0; j < h; j++)
         graphics.drawImage(line, x, y + j, 20);
   }
   
   
   
   public static void drawOutlinedString(Graphics graphics, String s, int x, int y, int anchor, int color, int outlineColor) {
      // The outline is the text in outlineColor one pixel off on each side, under the text itself.
      if (outlineColor != -1) {
         // d takes -1 and then 1, giving four copies: left, up, right and down.
         for (int d = -1; d <= 1; d += 2) {
            TextRenderer.drawString(graphics, s, x + d, y, anchor, outlineColor);
            TextRenderer.drawString(graphics, s, x, y + d, anchor, outlineColor);
         }
      }
      TextRenderer.drawString(graphics, s, x, y, anchor, color);
   }
   
   
   
   public static String[] wrapText(String s, Font font, int width) {
      Vector lines = new Vector();
      int start = 0;
      for (int i = 0; i < s.length(); i++) {
         if (s.charAt(i) == '\n') {
            // A newline ends the line and is dropped. Two newlines in a row give an empty line.
            lines.addElement(s.substring(start, i));
            start = i + 1;
         } else if (i > start && font.substringWidth(s, start, i + 1 - start) > width) {
            // Chinese has no spaces, so a line may break between any two characters.
            lines.addElement(s.substring(start, i));
            start = i;
         }
      }
      // A trailing newline adds no empty last line, and an empty string gives no lines.
      if (start < s.length())
         lines.addElement(s.substring(start));
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }
   
   
   
   /** box is {-1, x, y, w, h}: the text is wrapped to w, drawn from y down and clipped to the box. */
   public static int drawScrollingText(Graphics graphics, String text, int y, short[] box, int anchor, int color) {
      String[] lines = wrapText(text, Fonts.defaultFont, box[3]);
      int lineHeight = Fonts.defaultFont.getHeight();
      // With HCENTER, each line is placed at the middle of the box's width.
      int x = (anchor & Graphics.HCENTER) != 0 ? box[1] + box[3] / 2 : box[1];
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipW = graphics.getClipWidth();
      int clipH = graphics.getClipHeight();
      // clipRect narrows the current clip, so text stays inside both the box and the caller's
      // clip.
      graphics.clipRect(box[1], box[2], box[3], box[4]);
      for (int i = 0; i < lines.length; i++)
         TextRenderer.drawString(graphics, lines[i], x, y + i * lineHeight, anchor, color);
      // The caller's clip comes back so that what it draws next is not cut to the box.
      graphics.setClip(clipX, clipY, clipW, clipH);
      // The height of all the lines together, which can be more than box[4].
      return lines.length * lineHeight;
   }
}
