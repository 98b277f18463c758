/*
 * Drives a game's start through the menu one frame at a time, in one emulator started once for the
 * class. The tests run in name order, and each begins where the last one left off: test1 ends on
 * entry 2, test2 ends in scene 0 with "0" saved, and test3 ends on the menu at entry 1. The record
 * store is read and written as the game does it, so a save left from before would change test1's
 * outcome.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A game's start from the menu; the first test needs the record store still empty. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
   @BeforeClass
   public static void start() throws Exception {
      // '1' has no key bit of its own, but its catch-all bit still counts as a key press, which
      // takes the title to the menu.
      Host.start();
      Host.press('1');
   }
   
   /** The loading frames after a menu entry was chosen: 0%, 50%, 100%, then the hand-over. */
   private static void load() {
      // Three frames match GameLoader's two image steps and then the step that calls finish.
      for (int i = 0; i < 3; i++)
         Host.frame();
   }
   
   /**
    * Opens the store without creating it, so this throws when nothing was saved; record 1 holds
    * the scene as decimal text, as startScene writes it.
    */
   private static String saved() throws Exception {
      RecordStore store = RecordStore.openRecordStore(GameCanvas.SAVE_STORE, false);
      return new String(store.getRecord(1));
   }
   
   @Test
   public void test1ContinueWithoutASavedGameComesBackOnContinue() throws Exception {
      // With no save, savedScene returns -1, so finish sends the game back to the menu on entry 1.
      Host.select(1);
      load();
      assertEquals(0, Host.get(MainMenu.class, "screenState"));
      assertEquals(1, Host.get(MainMenu.class, "menuIndex"));
      Host.press(Host.DOWN);
      assertEquals(2, Host.get(MainMenu.class, "menuIndex"));
   }
   
   @Test
   public void test2NewGameLoadsOverTheDimmedCoverThenTheIntroEndsInScene0() throws Exception {
      MainMenu.entryTable.put("1", new ItemEntry());
      int cover = Host.pixel(10, 10);
      Host.select(0);
      assertTrue("the last game's entries are gone", MainMenu.entryTable.isEmpty());
      // Each channel is halved: 0x818181 shifts to 0x40C0C0, and the mask, which clears the bit
      // each channel takes from the one above, leaves 0x404040.
      assertEquals("the cover at half strength", cover >> 1 & 0x7F7F7F, Host.pixel(10, 10));
      load();
      assertEquals(GameCanvas.STATE_INTRO, Host.get(GameCanvas.class, "state"));
      assertNotNull(GameCanvas.dialogCover);
      assertNotNull(GameCanvas.sliderArrow);
      // Frames are counted up to 1000, so an intro that never ends fails the test instead of
      // hanging it.
      int frames = 0;
      while (Host.get(GameCanvas.class, "state") == GameCanvas.STATE_INTRO && frames++ < 1000)
         Host.frame();
      assertTrue("the scroll ends by itself", frames > 100 && frames < 1000);
      assertEquals(GameCanvas.STATE_SCENE, Host.get(GameCanvas.class, "state"));
      assertEquals("0", saved());
   }
   
   @Test
   public void test3SkipKeyEndsTheIntroAndF2ReturnsToTheEntryThatStartedTheGame() throws Exception {
      Host.press(Host.F2);
      assertEquals(GameCanvas.STATE_MENU, Host.get(GameCanvas.class, "state"));
      assertEquals(0, Host.get(MainMenu.class, "menuIndex"));
      Host.select(0);
      load();
      // '5' sets only the skip bit 16, so the intro ends at once and scene 0 starts.
      Host.press('5');
      assertEquals(GameCanvas.STATE_SCENE, Host.get(GameCanvas.class, "state"));
      Host.press(Host.F2);
      Host.select(1);
      load();
      assertEquals("the saved scene", GameCanvas.STATE_SCENE, Host.get(GameCanvas.class, "state"));
      Host.press(Host.F2);
      assertEquals(1, Host.get(MainMenu.class, "menuIndex"));
   }
   
   @Test
   public void test4DeviceCheckOnAnEmulatorPrintsAndStaysOnTheMenu() throws Exception {
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      // The flag is on only inside the try; finally turns it off and restores System.out, so later
      // tests neither check the device nor print into this buffer.
      GameCanvas.deviceCheckEnabled = true;
      try {
         System.setOut(new PrintStream(printed, true, "UTF-8"));
         Host.select(0);
      } finally {
         System.setOut(out);
         GameCanvas.deviceCheckEnabled = false;
      }
      assertTrue(printed.toString("UTF-8").contains("请在真机上运行！"));
      assertEquals(0, Host.get(MainMenu.class, "screenState"));
      assertEquals(0, Host.get(MainMenu.class, "menuIndex"));
   }
   
   @Test
   public void test5DialogBoxOpensAndTheSliderComesInFromEitherSide() {
      javax.microedition.lcdui.Graphics g = Host.screen.getGraphics();
      int[] heights = new int[3];
      for (int i = 0; i < 3; i++) {
         // Each half height is read before its call, so 8, 24 and 30 are the first three sizes;
         // animationDone must stay false until the third call has run.
         heights[i] = MainMenu.boxHalfHeight;
         assertFalse(MainMenu.animationDone);
         MainMenu.paintLayoutBox(g, 0x50000);
      }
      assertArrayEquals(new int[] {8, 24, 30}, heights);
      assertTrue(MainMenu.animationDone);
      GameCanvas.sliderLabel = "维尔";
      // Each row is a layout code followed by the positions expected after one, two and three
      // paints; starting from sliderMax, 0x50000 reaches 0 from below and 0x50001 reaches it from
      // above.
      int[][] steps = {{0x50000, -2, -1, 0}, {0x50001, 2, 1, 0}};
      for (int s = 0; s < 2; s++) {
         MainMenu.sliderPos = MainMenu.sliderMax;
         for (int i = 1; i < 4; i++) {
            MainMenu.paintSlider(g, steps[s][0]);
            assertEquals(steps[s][i], MainMenu.sliderPos);
         }
      }
      assertNull(MainMenu.getLayout(0x40000));
   }
}
