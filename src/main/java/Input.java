/**
 * The keys as bit masks. GameCanvas.keyPressed records a key as soon as it comes; each frame
 * begins with nextFrame, which makes the keys pressed since the previous frame readable for that
 * frame's update and its paint alike, since MainMenu.paint reads anyKeyPressed too.
 */
public final class Input {
   /**
    * The keys gathered by the event thread since the last frame.
    */
   private static int pressedKeys;
   /**
    * Written only in nextFrame, so one frame's update and its paint read the same value.
    */
   private static int frameKeys;
   
   
   
   public static synchronized void keyPressed(int keyCode) {
      pressedKeys |= maskOf(keyCode);
   }
   
   
   
   /**
    * A key pressed after this call waits for the next frame. A key pressed twice within one frame
    * counts once.
    */
   public static synchronized void nextFrame() {
      frameKeys = pressedKeys;
      pressedKeys = 0;
   }
   
   
   
   public static boolean isKeyPressed(int mask) {
      return (frameKeys & mask) != 0;
   }
   
   
   
   public static boolean anyKeyPressed() {
      return frameKeys != 0;
   }
   
   
   
   /**
    * Codes -1 to -7 are up, down, left, right, select and the two soft keys, numbered as in Host.
    */
   private static int maskOf(int keyCode) {
      switch (keyCode) {
         case -1:
            return 1;
         case -2:
            return 2;
         case -3:
            return 4;
         case -4:
            return 8;
         case -5:
            // The select key chooses (0x40000) and also skips the intro (16).
            return 0x40000 | 16;
         case -6:
            return 0x10000;
         case -7:
            return 0x20000;
         case '5':
            return 16;
      }
      // A key with no bit of its own still counts for anyKeyPressed, as on the title screen.
      return 0x100000;
   }
}
