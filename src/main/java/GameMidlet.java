import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
   /** The manifest attribute that holds the more-games link, a setting of each build. */
   private static final String MORE_GAMES_URL = "More-Games-URL";
   /**
    * Set on the first startApp. openMoreGames and exit use it, so they need startApp to have run.
    */
   static GameMidlet instance;
   static GameCanvas canvas;
   
   
   
   protected void startApp() {
      // startApp runs again after a pause; the canvas and its loop are made only once.
      if (canvas == null) {
         instance = this;
         canvas = new GameCanvas();
         // Without full screen mode MicroEmulator leaves the canvas 176x176.
         canvas.setFullScreenMode(true);
         MainMenu.loadResources();
         Display.getDisplay(this).setCurrent(canvas);
         canvas.start();
      }
   }
   
   
   
   protected void pauseApp() {
   }
   
   
   
   protected void destroyApp(boolean unconditional) {
      // This only stops the loop; the thread ends after its current frame.
      GameCanvas.running = false;
   }
   
   
   
   public static void openMoreGames() {
      try {
         // Whether or not the link is handed over, the game ends right after.
         instance.platformRequest(instance.getAppProperty(MORE_GAMES_URL));
      } catch (ConnectionNotFoundException e) {
         System.out.println(e.toString());
      }
      exit();
   }
   
   
   
   static void exit() {
      // destroyApp stops the loop first, then notifyDestroyed tells the platform the MIDlet is
      // done.
      instance.destroyApp(true);
      instance.notifyDestroyed();
   }
}
