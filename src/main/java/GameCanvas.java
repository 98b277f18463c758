import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Runs the game on a thread of its own. The state picks which screen gets updated and painted each
 * frame.
 */
public final class GameCanvas extends Canvas implements Runnable {
   static final byte STATE_MENU = 0;
   static final byte STATE_INTRO = 1;
   static final byte STATE_SCENE = 2;
   /** MainMenu's 退出 hands over to this state. */
   static final byte STATE_QUIT = 100;
   /** The record store that holds the saved game: the number of the scene last started. */
   static final String SAVE_STORE = "save";
   /**
    * Sleep between frames, so a frame takes 50 ms plus its own work: under twenty frames a second.
    */
   private static final int FRAME_MILLIS = 50;
   
   /**
    * GameMidlet.destroyApp clears this. The loop then ends after the frame it is in.
    */
   public static boolean running;
   /** Off as it stands; when on, a game starts only on a real phone. */
   public static boolean deviceCheckEnabled = false;
   public static String[] textLines;
   public static String[] helpTexts = {"帮助\n方向键下或右：下一项\n方向键上或左：上一项\n确定键或左软键：进入所选的项\n帮助和关于中，方向键左、右翻页\n右软键：返回\n片头中按确定键或5键跳过\n游戏中按右软键回到主菜单\n退出时，左软键确认，右软键取消"};
   public static String[] aboutTexts = {"关于\n角色扮演游戏\n版本 1.0.0\n为320x240屏幕的MIDP 2.0手机所作"};
   public static Image dialogCover;
   public static Image sliderArrow;
   public static String sliderLabel;
   public static int sliderLabelColor;
   private static byte state = STATE_MENU;
   static Thread loop;
   
   
   
   public void start() {
      running = true;
      loop = new Thread(this);
      loop.start();
   }
   
   
   
   /**
    * serviceRepaints waits for paint to finish, so each frame's paint sees that frame's update and
    * keys before nextFrame runs again.
    */
   public void run() {
      while (running) {
         nextFrame();
         repaint();
         serviceRepaints();
         try {
            // An interrupt only cuts the wait short; the loop goes on while running holds.
            Thread.sleep(FRAME_MILLIS);
         } catch (InterruptedException e) {
         }
      }
   }
   
   
   
   /** One frame's update: the keys pressed since the last frame, then the state's own step. */
   void nextFrame() {
      Input.nextFrame();
      switch (state) {
         case STATE_MENU:
            MainMenu.update();
            break;
         case STATE_INTRO:
            MainMenu.updateIntro();
            break;
         case STATE_SCENE:
            // The right soft key (0x20000 in Input) leaves the scene for the menu.
            if (Input.isKeyPressed(0x20000)) {
               // loadResources puts the menu on its first entry, so returnToMenu comes after it.
               MainMenu.loadResources();
               MainMenu.returnToMenu();
               state = STATE_MENU;
            }
            break;
         case STATE_QUIT:
            // The left soft key confirms quitting, and the right soft key cancels back to the
            // menu.
            if (Input.isKeyPressed(0x10000))
               GameMidlet.exit();
            else if (Input.isKeyPressed(0x20000))
               state = STATE_MENU;
            break;
      }
   }
   
   
   
   protected void paint(Graphics graphics) {
      switch (state) {
         case STATE_MENU:
            MainMenu.paint(graphics);
            break;
         case STATE_INTRO:
            MainMenu.paintIntro(graphics);
            break;
         case STATE_SCENE:
            // The scenes' maps, scripts and art are not part of this code.
            clearScreen(graphics, 0);
            drawSoftKeys(graphics, "", "返回", 16777215, -1);
            break;
         case STATE_QUIT:
            clearScreen(graphics, 0);
            // Anchor 33 is HCENTER|BOTTOM, so the question sits centred just above the middle of
            // the 320x240 screen.
            TextRenderer.drawString(graphics, "确定退出游戏吗？", 160, 120, 33, 16777215);
            drawSoftKeys(graphics, "确定", "取消", 16777215, -1);
            break;
      }
   }
   
   
   
   /**
    * This is called on the event thread. Input only stores the key until the loop's next frame.
    */
   protected void keyPressed(int keyCode) {
      Input.keyPressed(keyCode);
   }
   
   
   
   public static void setState(byte newState) {
      state = newState;
   }
   
   
   
   public static void clearScreen(Graphics graphics, int color) {
      graphics.setColor(color);
      // The whole 320x240 screen the game is made for.
      graphics.fillRect(0, 0, 320, 240);
   }
   
   
   
   public static void drawSoftKeys(Graphics graphics, String left, String right, int color, int outlineColor) {
      // Anchors 36 (LEFT|BOTTOM) and 40 (RIGHT|BOTTOM) put the labels over the two soft keys, kept
      // a pixel or two inside the screen so an outline is not cut off.
      Utils.drawOutlinedString(graphics, left, 2, 238, 36, color, outlineColor);
      Utils.drawOutlinedString(graphics, right, 318, 238, 40, color, outlineColor);
   }
   
   
   
   public static boolean isEmulator() {
      String platform = System.getProperty("microedition.platform");
      // MicroEmulator reports "MicroEmulator..."; other emulators name themselves likewise.
      return platform != null && platform.toLowerCase().indexOf("emulator") >= 0;
   }
   
   
   
   public static void prepareGame() {
      // A game starts without the last one's entries.
      MainMenu.entryTable.clear();
      MainMenu.pendingEntries.clear();
   }
   
   
   
   public static void startScene(int scene) {
      // The scene started is the saved game that 继续游戏 reads back.
      try {
         // true creates the store on the first save.
         RecordStore store = RecordStore.openRecordStore(SAVE_STORE, true);
         byte[] data = String.valueOf(scene).getBytes();
         // The store holds a single record with id 1, the first id a new store gives out. Later
         // saves overwrite it.
         if (store.getNumRecords() == 0)
            store.addRecord(data, 0, data.length);
         else
            store.setRecord(1, data, 0, data.length);
         store.closeRecordStore();
      } catch (RecordStoreException e) {
         // A failed save is only printed; the scene still starts.
         System.out.println(e.toString());
      }
      state = STATE_SCENE;
   }
   
   
   
   /** The scene of the saved game, or -1 when none was saved. */
   static int savedScene() {
      try {
         // false makes a store that was never created throw, rather than creating an empty one.
         RecordStore store = RecordStore.openRecordStore(SAVE_STORE, false);
         int scene = store.getNumRecords() == 0 ? -1 : Integer.parseInt(new String(store.getRecord(1)));
         store.closeRecordStore();
         return scene;
      } catch (RecordStoreException e) {
         // RecordStoreNotFoundException: no game was ever saved.
         return -1;
      }
   }
}
