import javax.microedition.lcdui.Graphics;

/**
 * Loading is spread over frames, so the progress text is drawn between steps.
 */
public final class GameLoader {
   /** 0 starts a new game and 1 continues the saved one; MainMenu sets it before init. */
   public static int startMode;
   /** Set where text is opened from inside a game; nothing here does that, so it stays false. */
   public static boolean textFromGame;
   /** The images loaded one a frame; the step after them hands the game over. */
   private static final int STEPS = 2;
   private static int step;
   
   
   
   public static void init() {
      step = 0;
   }
   
   
   
   public static void update() {
      // step rises by one each frame. Steps 0 and 1 each load an image, and the call after them
      // runs finish.
      switch (step++) {
         case 0:
            MainMenu.loadDialogCover();
            break;
         case 1:
            GameCanvas.sliderArrow = Utils.loadImage("sliderArrow", GameCanvas.sliderArrow);
            break;
         default:
            finish();
            break;
      }
   }
   
   
   
   public static void paint(Graphics graphics) {
      // With STEPS at 2, step 1 reads 50% and step 2 reads 100%.
      TextRenderer.drawString(graphics, "正在加载 " + step * 100 / STEPS + "%", 160, 130, 33, 16777215);
   }
   
   
   
   private static void finish() {
      if (startMode == 0) {
         MainMenu.releaseResources();
         MainMenu.resetIntro();
         GameCanvas.setState(GameCanvas.STATE_INTRO);
         return;
      }
      // -1 covers both a store that was never made and an empty one.
      int scene = GameCanvas.savedScene();
      if (scene < 0) {
         // With no saved game the menu comes back on 继续游戏, and keeps its images.
         MainMenu.returnToMenu();
      } else {
         MainMenu.releaseResources();
         GameCanvas.startScene(scene);
      }
   }
}
