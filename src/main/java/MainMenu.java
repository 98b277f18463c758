/*
 * Runs the title screen as a state machine held in static fields. update reads keys and moves
 * screenState, and paint draws whatever state is current, so both work on the same shared state.
 * From a menu that shows one item at a time, it hands play to GameLoader, shows paged help or
 * about text or a two-image pager, or asks GameCanvas to quit. It also draws a growing dialog box
 * and a sliding label placed from a table keyed by codes 0x50000 to 0x50003, plays a scrolling
 * intro with a fade, and keeps two Hashtables of item entries keyed by their id. paint in state 0
 * draws the images that loadResources loads.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenu {
   /**
    * A null or empty entry is a gap that the up and down keys skip. An item's index is the case
    * that update's select switch runs.
    */
   public static String[] menuItems = {"开始游戏", "继续游戏", "更多游戏", null, "帮助", "关于", "退出"};
   /**
    * 0 is the menu, 1 is loading a new game, 3 is loading a continued game, 4 is help, 5 is about,
    * 6 is the image pager, and 7 quits on the next update.
    */
   private static byte screenState = 0;
   /**
    * The selected menu item. On the help and about screens it is reused as the page number, which
    * is why returnIndex keeps the item.
    */
   private static int menuIndex;
   /**
    * The menu item that is restored when a sub-screen goes back to state 0.
    */
   private static int returnIndex;
   private static Image coverImage;
   
   /**
    * The page shown in state 6. It only ever takes the values 0 and 1.
    */
   private static int pageIndex;
   private static Image[] wonderImages = new Image[2];
   
   private static Image menuBackground;
   private static Image figureImage;
   /**
    * The bottom edge of the menu background, which is anchored at its bottom. The item text is
    * placed relative to it.
    */
   private static int menuY = 210;
   /**
    * paint sets this on the first key press over the cover. Until then, update ignores the menu
    * keys.
    */
   private static boolean menuVisible = false;
   /**
    * Counts paint calls while the cover waits. When the byte wraps from 127 to -128, the hide
    * frames still fall on multiples of 8.
    */
   private static byte blinkTimer = (byte)0;
   
   /**
    * The page count of the help or about text. loadTextPages always leaves it at 1 or more.
    */
   private static int pageCount = 0;
   
   
   
   /**
    * paintBox sets this once the box reaches full height. Nothing in this class clears it.
    */
   public static boolean animationDone;
   /**
    * The current half height of the growing box, shared by every paintBox call. It is never reset
    * here, so the grow-in only plays again if it is set from outside.
    */
   public static int boxHalfHeight = 8;
   private static int fillColor = -485687252;
   private static int lightColor = 16777215;
   private static int darkColor = 2434103;
   /**
    * The slider offset, measured in half slot widths, where 0 is the resting place.
    */
   public static byte sliderPos = (byte)0;
   /**
    * This is not a position limit. paintSlider treats sliderPos equal to it as a request to
    * restart the slide-in.
    */
   public static byte sliderMax = (byte)100;
   
   /** Box layouts as {-1, x, y, width, height}; the second entry, where present, positions the slider. */
   private static int[][][] layoutTable = new int[][][]{{{-1, 8, 178, 304, 60}, {-1, 2, 160, 103, 16}},
   
                                         {{-1, 8, 178, 304, 60}, {-1, 215, 160, 103, 16}},
   
                                         {{-1, 0, 182, 320, 58}, {-1, 0, 166, 16, 16}},
   
                                         {{-1, 14, 80, 292, 80}}};
   
   
   
   
   public static void loadResources() {
      MainMenu.menuIndex = 0;
      MainMenu.coverImage = Utils.loadImage("fengmian", MainMenu.coverImage);
      MainMenu.menuBackground = Utils.loadImage("zibeijing_b", MainMenu.menuBackground);
      MainMenu.figureImage = Utils.loadImage("renyi", MainMenu.figureImage);
      System.gc();
   }
   
   
   
   public static void releaseResources() {
      MainMenu.coverImage = null;
      MainMenu.figureImage = null;
      MainMenu.menuBackground = null;
   }
   
   
   
   public static void update() {
      switch(screenState) {
         case 0:
            if (menuVisible) {
               int i = menuIndex;
               
               // Moving forward wraps and skips gaps. From item 2, index 3 is null, so the
               // selection lands on 4.
               if (Input.isKeyPressed(10)) {
                  i++;
                  i %= menuItems.length;
                  while(menuItems[i] == null || menuItems[i].equals("")) {
                     i++;
                     i %= menuItems.length;
                  }
               } else if (Input.isKeyPressed(5)) {
                  // Moving back from item 4 first hits null at 3, and the loop steps on to 2.
                  // Moving back from 0 wraps to the last item, 6.
                  i--;
                  if (i < 0)
                     i = menuItems.length - 1;
                  while(menuItems[i] == null || menuItems[i].equals("")) {
                     i--;
                     if (i > menuItems.length - 1)
                        i = 0;
                  }
               }
               menuIndex = i;
               
               if (Input.isKeyPressed(0x50000)) {
                  switch (menuIndex) {
                     case 0:
                        // Under the device check, the press is dropped and the menu stays in state
                        // 0 with nothing changed.
                        if (GameCanvas.deviceCheckEnabled && GameCanvas.isEmulator()) {
                           System.out.println("请在真机上运行！");
                           
                           return;
                        }
                        GameLoader.startMode = 0;
                        
                        // returnIndex is stored before loading, so returnToMenu can put the cursor
                        // back on this item.
                        returnIndex = 0;
                        screenState = (byte)1;
                        GameCanvas.prepareGame();
                        GameLoader.init();
                        break;
                     
                     case 1:
                        if (GameCanvas.deviceCheckEnabled && GameCanvas.isEmulator()) {
                           System.out.println("请在真机上运行！");
                           
                           return;
                        }
                        GameLoader.startMode = 1;
                        
                        returnIndex = 1;
                        screenState = (byte)3;
                        GameCanvas.prepareGame();
                        GameLoader.init();
                        break;
                     
                     case 2:
                        GameCanvas.running = false;
                        GameMidlet.openMoreGames();
                        break;
                     
                     case -6:
                        returnIndex = -6;
                        screenState = (byte)6;
                        
                        // A fresh array is made because closeWonderScreen sets the field to null.
                        wonderImages = new Image[2];
                        pageIndex = 0;
                        wonderImages[pageIndex] = Utils.loadImage("wonder" + (pageIndex + 1), wonderImages[pageIndex]);
                        break;
                     
                     case 4:
                        returnIndex = 4;
                        screenState = (byte)4;
                        // loadTextPages sets menuIndex to 0 as the first page. The menu item
                        // survives in returnIndex.
                        MainMenu.loadTextPages(GameCanvas.helpTexts[0]);
                        break;
                     
                     case 5:
                        returnIndex = 5;
                        screenState = (byte)5;
                        MainMenu.loadTextPages(GameCanvas.aboutTexts[0]);
                        break;
                     case 6:
                        returnIndex = 6;
                        // State 7 only acts on the next update, which restores the cursor and then
                        // asks GameCanvas to quit.
                        screenState = (byte)7;
                        break;
                  } 
               } 
            } 
            break;
         
         case 1:
         case 3:
            GameLoader.update();
            break;
         
         case 4:
         case 5:
            MainMenu.updateTextScreen();
            break;
            
         case 6:
            // While key 0x10000 is pressed, no other key is handled this frame.
            if (!Input.isKeyPressed(0x10000)) {
               if (Input.isKeyPressed(131072)) {
                  closeWonderScreen();
               } else {
                  if (Input.isKeyPressed(4)) {
                     // Both paging keys step forward. With two pages, forward and back reach the
                     // same image. The image left behind stays loaded.
                     ++pageIndex;
                     pageIndex %= 2;
                     wonderImages[pageIndex] = Utils.loadImage("wonder" + (pageIndex + 1), wonderImages[pageIndex]);
                     return;
                  }
                  
                  if (Input.isKeyPressed(8)) {
                     ++pageIndex;
                     pageIndex %= 2;
                     wonderImages[pageIndex] = Utils.loadImage("wonder" + (pageIndex + 1), wonderImages[pageIndex]);
                  } 
               } 
            }
            break;
         
         case 7:
            screenState = 0;
            menuIndex = returnIndex;
            GameCanvas.setState(GameCanvas.STATE_QUIT);
            break;
      } 
   }
   
   
   
   public static void paint(Graphics graphics) {
      switch (screenState) {
         case 0:
            GameCanvas.clearScreen(graphics, 0);
            
            // Anchor 20 is TOP|LEFT, so the cover fills the screen from its corner.
            graphics.drawImage(MainMenu.coverImage, 0, 0, 20);
            if (!menuVisible) {
               blinkTimer = (byte)(blinkTimer + 1);
               // The figure is hidden on one paint out of every eight, which makes it blink.
               if (blinkTimer % 8 != 0) {
                  graphics.drawImage(figureImage, 160, 235, 33);
               }
               // The key press that reveals the menu is read here in paint, not in update.
               if (Input.anyKeyPressed()) {
                  menuVisible = true;
               }
            } 
            
            if (menuVisible) {
               graphics.drawImage(MainMenu.menuBackground, 160, MainMenu.menuY, 33);
               int i = 16777215;
               // Item 2 is drawn in red, and every other item in white.
               if (menuIndex == 2) {
                  i = 16711680;
               }
               // Anchor 33 is BOTTOM|HCENTER, so the text's bottom sits 6 px below the middle of
               // the background.
               TextRenderer.drawString(graphics, menuItems[menuIndex], 160, MainMenu.menuY - MainMenu.menuBackground.getHeight() / 2 + 6, 33, i);
            } 
            break;
         
         case 1:
         case 3:
            GameCanvas.clearScreen(graphics, 0);
            graphics.drawImage(MainMenu.coverImage, 0, 0, 20);
            
            // Integer.MIN_VALUE is 0x80000000: a top byte of 0x80 with zero RGB, laid over the
            // cover while GameLoader draws.
            Utils.fillAlphaRect(graphics, 0, 0, 320, 240, Integer.MIN_VALUE);
            GameLoader.paint(graphics);
            break;
         
         case 4:
         case 5:
            MainMenu.paintTextScreen(graphics);
            break;
         
         case 6:
            GameCanvas.clearScreen(graphics, 0);
            
            // Anchor 17 is HCENTER|TOP. The image is centred one pixel below the top.
            graphics.drawImage(wonderImages[pageIndex], 160, 1, 17);
            
            GameCanvas.drawSoftKeys(graphics, "下载", "返回", 240895, -1);
            
            Utils.drawOutlinedString(graphics, "<<", 146, 200, 40, 8421504, 16777215);
            // The page number sits between the arrows. The "<<" is anchored at its bottom-right
            // and the ">>" at its bottom-left.
            Utils.drawOutlinedString(graphics, String.valueOf(pageIndex + 1), 160, 200, 33, 8421504, 16777215);
            Utils.drawOutlinedString(graphics, ">>", 174, 200, 36, 8421504, 16777215);
            break;
      } 
   }
   
   
   
   /**
    * Clears both slots and the array itself, then goes back to the menu without touching
    * menuIndex.
    */
   private static void closeWonderScreen() {
      for (byte b = 0; b < 2; b++)
         wonderImages[b] = null; 
      wonderImages = null;
      screenState = 0;
   }
   
   
   
   public static void returnToMenu() {
      menuIndex = returnIndex;
      screenState = 0;
   }
   
   
   
   /**
    * Wraps the text to a width of 300 px, and takes pageCount as the ceiling of lines over 6. For
    * example, 13 lines give 12/6+1 = 3 pages, and 0 lines give -1/6+1 = 1.
    */
   public static void loadTextPages(String s) {
      GameCanvas.textLines = null;
      GameCanvas.textLines = Utils.wrapText(s, Fonts.defaultFont, 300);
      pageCount = (GameCanvas.textLines.length - 1) / 6 + 1;
      menuIndex = 0;
   }
   
   
   
   public static void updateTextScreen() {
      // When the text was opened from the game, only the flag and lines are cleared and
      // screenState is left as is. Otherwise it goes back to the menu with the cursor restored.
      if (Input.isKeyPressed(131072)) {
         if (GameLoader.textFromGame) {
            GameLoader.textFromGame = false;
            GameCanvas.textLines = null;
         } else {
            screenState = 0;
            GameCanvas.textLines = null;
            menuIndex = returnIndex;
         } 
      }
      // The paging keys are still read on the same call as the back key. They are clamped to the
      // range 0 to pageCount-1.
      if (Input.isKeyPressed(8)) {
         if (menuIndex < pageCount - 1)
            menuIndex++; 
      } else if (Input.isKeyPressed(4)) {
         if (menuIndex > 0)
            menuIndex--; 
      } 
   }
   
   
   
   public static void paintTextScreen(Graphics graphics) {
      GameCanvas.clearScreen(graphics, 0);
      
      // Brings an out-of-range page back into range. For example, -1 with 3 pages gives 2.
      if (menuIndex >= pageCount || menuIndex < 0)
         menuIndex = (menuIndex + pageCount) % pageCount; 
      
      int i = menuIndex * 6;
      int startY = 50;
      for (byte b = 0; b < 6 && i + b < GameCanvas.textLines.length; b++)
         Utils.drawOutlinedString(graphics, GameCanvas.textLines[i + b], 160, startY + b * 23, 33, 16777215, -1); 
      if (menuIndex != 0)
        Utils.drawOutlinedString(graphics, "<<", 146, 200, 40, 8421504, 16777215); 
      if (menuIndex != pageCount - 1)
         Utils.drawOutlinedString(graphics, ">>", 174, 200, 36, 8421504, 16777215); 
      // Anchor 40 is BOTTOM|RIGHT, so the label sits in the screen's bottom-right corner.
      TextRenderer.drawString(graphics, "返回", 320, 240, 40, 16777215);
   }
   
   

   /**
    * Only codes 0x50000 to 0x50003 have a layout. Any other code makes getLayout return null.
    */
   public static final void paintLayoutBox(Graphics graphics, int i) {
      paintBox(graphics, (getLayout(i))[0]);
   }

   
   
   /**
    * Only layouts 0x50000 to 0x50002 have a second slot entry. Code 0x50000 slides in from the
    * left, 0x50001 slides in from the right, and 0x50002 leaves sliderPos as it is.
    */
   public static void paintSlider(Graphics graphics, int i) {
      int[] slot = getLayout(i)[1];
      switch(i) {
         case 0x50000:
            if (sliderPos == sliderMax) {
               // From -2, each call adds one until it stops at 0: -2, -1, 0.
               sliderPos = (byte)-2;
               break;
            }
            sliderPos = (byte)(++sliderPos < 0 ? sliderPos : 0);
            break;
         case 0x50001:
            // Mirror of the left case: 2, 1, 0.
            if (sliderPos == sliderMax)
               sliderPos = (byte)2;
            else
               sliderPos = (byte)(--sliderPos > 0 ? sliderPos : 0);
            break;
      } 
      
      // For layout 0, the slot is 103 wide, so half is 51. A pos of -2 puts the arrow at x 2-102 =
      // -100, -1 at -49, and 0 at 2. The label stays centred half a slot to the right of the
      // arrow.
      int half = slot[3] >> 1;
      graphics.drawImage(GameCanvas.sliderArrow, slot[1] + sliderPos * half, slot[2] + slot[4], 0x24);
      TextRenderer.drawString(graphics, GameCanvas.sliderLabel, slot[1] + half + sliderPos * half, slot[2], 17, GameCanvas.sliderLabelColor);
   }
   
   
   
   /**
    * Maps the codes 0x50000 to 0x50003 to the entries of layoutTable in order.
    */
   public static final int[][] getLayout(int i) {
      switch(i) {
         case 0x50000:
            return layoutTable[0];
         case 0x50001:
            return layoutTable[1];
         case 0x50002:
            return layoutTable[2];
         case 0x50003:
            return layoutTable[3];
      } 
      
      return null;
   }
   
   
   
   /**
    * Draws a box 4 px wider than the layout on each side, centred on the layout's vertical middle,
    * with a light outline just outside it and a dark outline on its edge.
    */
   public static final void paintBox(Graphics graphics, int[] layout) {
      Utils.fillAlphaRect(graphics, layout[1] - 4, layout[2] + layout[4] / 2 - boxHalfHeight - 2, layout[3] + 8, boxHalfHeight << 1, fillColor);
      graphics.setColor(lightColor);
      graphics.drawRect(layout[1] - 4 - 1, layout[2] + layout[4] / 2 - boxHalfHeight - 2 - 1, layout[3] + 8 + 1, (boxHalfHeight << 1) + 1);
      graphics.setColor(darkColor);
      graphics.drawRect(layout[1] - 4, layout[2] + layout[4] / 2 - boxHalfHeight - 2, layout[3] + 8 - 1, (boxHalfHeight << 1) - 1);
      // Each call grows the half height by 16, capped at half the layout height. For a layout 60
      // tall, heights of 16, 48 and 60 are drawn, and animationDone is set on the call after it
      // reaches 30.
      if (boxHalfHeight < layout[4] >> 1) {
         boxHalfHeight += 16;
         boxHalfHeight = (boxHalfHeight < layout[4] >> 1) ? boxHalfHeight : (layout[4] >> 1);
      } else {
         animationDone = true;
      } 
   }
   
   /**
    * 0 scrolls the story text. Any larger value starts scene 0.
    */
   private static byte introPhase;
   /**
    * The number of frames since the text began scrolling. It is also the scroll offset in pixels.
    */
   private static int textTick;
   /**
    * The alpha of the black fade overlay. It drops by 5 each paint while fadeState is 1.
    */
   private static short fadeAlpha = 255;
   private static byte fadeState = 0;
   /**
    * The height reported by drawScrollingText, used to tell when the text has scrolled fully past.
    */
   private static int textHeight;
   
   /**
    * Only the phase is reset. textTick and fadeState keep the values they had before.
    */
   public static void resetIntro() {
      introPhase = 0;
   }
   
   
   
   public static void loadDialogCover() {
      GameCanvas.dialogCover = Utils.loadImage("dialogCover", GameCanvas.dialogCover);
   }
   
   
   
   public static void updateIntro() {
      // Key 16 skips the intro. It arms the fade and moves to the next phase, after which scene 0
      // starts.
      if (Input.isKeyPressed(16)) {
         fadeAlpha = 255;
         fadeState = 1;
         textTick = 0;
         introPhase++;
      } 
      
      if (introPhase > 0) {
         GameCanvas.startScene(0);
      }
   }
   
   
   
   public static void paintIntro(Graphics graphics) {
      GameCanvas.clearScreen(graphics, 0);
      switch(introPhase) {
         case 0:
            // The text top starts at y 200 and rises 1 px per frame inside the box {-1, 20, 20,
            // 280, 210}.
            textHeight = Utils.drawScrollingText(graphics, "魔神被击败之后一直伺机侵占人间。而我们的小王子维尔也在成为英雄的道路上努力磨练自己.依仗赛菲尔对人类的背叛，魔神提前将黑暗再次降临。正义之战在伊洛镇悄然展开。面对艰巨的困境和无数的阴谋，维尔踏上了消灭魔神的坎坷道路。", 200 - ++textTick, new short[] { -1, 20, 20, 280, 210 }, 17, 16764536);
            graphics.drawImage(GameCanvas.dialogCover, 160, 20, 17);
            // Turned by TRANS_ROT180, the same cover is drawn upside down as the
            // bottom frame, anchored at HCENTER|BOTTOM.
            graphics.drawRegion(GameCanvas.dialogCover, 0, 0, GameCanvas.dialogCover.getWidth(), GameCanvas.dialogCover.getHeight(), Sprite.TRANS_ROT180, 160, 230, 33);
            
            // The intro ends 40 frames after the scroll distance passes the text height. For
            // example, text 300 high ends at tick 340.
            if (textTick - 40 >= textHeight) {
               textTick = 0;
               introPhase = 1;
               fadeState = 1;
            } 
            break;
         
         case 1:
            GameCanvas.startScene(0);
            break;
      } 
      
      switch(fadeState) {
         case 1:
            // Starting from 255, the overlay lightens over 52 frames until it reaches alpha 0. The
            // next frame goes below zero and ends the fade.
            fadeAlpha -= 5;
            if (fadeAlpha >= 0) {
               Utils.fillAlphaRect(graphics, 0, 0, 320, 240, fadeAlpha << 24);
               
               break;
            } 
            fadeState = -1;
            break;
      } 
   }
   /**
    * Stored entries, keyed by the string form of each entry's id.
    */
   public static Hashtable entryTable;
   /**
    * Entries set aside under the same id key, kept apart from entryTable.
    */
   public static Hashtable pendingEntries;
   static {
      entryTable = new Hashtable();
      
      pendingEntries = new Hashtable();
   }
   
   
   
   /**
    * Always returns true. If an equal entry is found, the first match in the unordered Hashtable
    * walk takes the amount. Otherwise the new entry is stored under its id with its count set to
    * amount.
    */
   public static boolean addEntry(ItemEntry memoryEntry, int amount) {
      Enumeration enumeration = entryTable.keys();
      
      // An equal entry already stored only has its count raised
      while (enumeration.hasMoreElements()) {
         String str = (String)enumeration.nextElement();
         ItemEntry existing = (ItemEntry)entryTable.get(str);
         if (ItemEntry.isSame(existing, memoryEntry)) {
            // The compound assignment narrows the sum to short, so counts above 32767 wrap around.
            existing.values[2] += amount;
            return true;
         } 
      } 
      memoryEntry.values[2] = (short)amount;
      entryTable.put(String.valueOf(memoryEntry.getId()), memoryEntry);
      
      return true;
   }
   
   
   
   /**
    * An entry with the same id replaces the one already there. Always returns true.
    */
   public static boolean putPendingEntry(ItemEntry memoryEntry) {
      pendingEntries.put(String.valueOf(memoryEntry.getId()), memoryEntry);
      
      return true;
   }
}
