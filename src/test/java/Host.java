import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts GameMidlet in MicroEmulator in this JVM, stops its loop and steps its canvas a frame at a time. */
class Host {
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, F1 = -6, F2 = -7;
   static Image screen;
   
   static void start() throws Exception {
      // A resizable device at 320x240 gives the screen size the game draws for. The manifest
      // supplies the app properties, such as More-Games-URL.
      Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF",
         "--resizableDevice", "320", "240", "GameMidlet"});
      // The loop is stopped and joined, so only the tests step frames and no thread races them.
      GameCanvas.running = false;
      GameCanvas.loop.join();
      // paint draws into this image, so pixel tests can read it back.
      screen = Image.createImage(320, 240);
   }
   
   /** A key pressed through the canvas, then one frame as the loop runs it. */
   static void press(int keyCode) {
      GameMidlet.canvas.keyPressed(keyCode);
      frame();
   }
   
   static void frame() {
      GameMidlet.canvas.nextFrame();
      GameMidlet.canvas.paint(screen.getGraphics());
   }
   
   static void select(int entry) throws Exception {
      // Seven steps go round the whole menu; more means the menu is not there.
      for (int i = 0; i < 7 && get(MainMenu.class, "menuIndex") != entry; i++)
         press(DOWN);
      press(SELECT);
   }
   
   static int pixel(int x, int y) {
      int[] rgb = new int[1];
      screen.getRGB(rgb, 0, 1, x, y, 1, 1);
      return rgb[0] & 0xFFFFFF;
   }
   
   /** A private static number of the game's, read to see which state or entry it is on. */
   static int get(Class c, String name) throws Exception {
      Field f = c.getDeclaredField(name);
      f.setAccessible(true);
      // Number covers both byte and int fields, such as state and menuIndex.
      return ((Number) f.get(null)).intValue();
   }
}
