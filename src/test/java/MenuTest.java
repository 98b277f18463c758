/*
 * Steps the menu through the title, its entries, help and about, the quit question and the entry
 * tables, in one emulator started once for the class. The tests run in name order, and each one
 * starts where the last ended: test1 leaves the menu on entry 0, test2 comes back to 0, test3
 * leaves it on 5 and test4 on 6.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menu's own jobs, in the order a player meets them: the title only shows once a start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
   @BeforeClass
   public static void start() throws Exception {
      Host.start();
   }
   
   @Test
   public void test1TitleBlinksTheFigureUntilAKeyShowsTheMenu() throws Exception {
      int shown = 0;
      for (int i = 0; i < 8; i++) {
         Host.frame();
         // (10, 10) is taken as plain background; in a frame where the figure shows, the pixel at
         // (160, 200) differs from it.
         if (Host.pixel(160, 200) != Host.pixel(10, 10))
            shown++;
      }
      assertEquals("hidden one frame in eight", 7, shown);
      assertEquals("no menu yet", Host.pixel(10, 10), Host.pixel(100, 195));
      // '1' maps only to the catch-all bit, which still counts as a key press and so brings up the
      // menu.
      Host.press('1');
      assertNotEquals("the menu's background", Host.pixel(10, 10), Host.pixel(100, 195));
      assertEquals(0, Host.get(MainMenu.class, "menuIndex"));
   }
   
   @Test
   public void test2MenuStepsBothWaysWrapsAndSkipsTheEmptySlot() throws Exception {
      // DOWN and RIGHT step forward and UP and LEFT step back: forward, 2 goes to 4 and 6 wraps to
      // 0; back, 0 wraps to 6 and 4 goes to 2, so slot 3 is never landed on.
      int[] keys = {Host.DOWN, Host.RIGHT, Host.DOWN, Host.RIGHT, Host.DOWN, Host.DOWN, Host.UP, Host.LEFT, Host.UP, Host.UP, Host.LEFT, Host.UP};
      int[] entries = {1, 2, 4, 5, 6, 0, 6, 5, 4, 2, 1, 0};
      for (int i = 0; i < keys.length; i++) {
         Host.press(keys[i]);
         assertEquals("step " + i, entries[i], Host.get(MainMenu.class, "menuIndex"));
         assertEquals("更多游戏 alone is red", entries[i] == 2, labelHasRed());
      }
   }
   
   /**
    * Looks for any pixel in the label area, x 120 to 199 and y 184 to 209, whose red exceeds its
    * green by more than 0x80: 0xE03020 gives 0xE0 - 0x30 = 0xB0, so it counts.
    */
   private static boolean labelHasRed() {
      // The text is antialiased: red shows as pixels far redder than green.
      for (int x = 120; x < 200; x++)
         for (int y = 184; y < 210; y++)
            if ((Host.pixel(x, y) >> 16) - (Host.pixel(x, y) >> 8 & 0xFF) > 0x80)
               return true;
      return false;
   }
   
   @Test
   public void test3HelpAndAboutTurnPagesAndGoBackToTheirEntry() throws Exception {
      Host.select(4);
      int pages = Host.get(MainMenu.class, "pageCount");
      assertTrue("help needs a second page", pages >= 2);
      // In help, menuIndex counts the page, so one RIGHT is expected to move it to page 1.
      Host.press(Host.RIGHT);
      assertEquals(1, Host.get(MainMenu.class, "menuIndex"));
      // From page 1, this many presses would pass the end, so landing on pages - 1 shows the page
      // is held at the last one.
      for (int i = 0; i < pages; i++)
         Host.press(Host.RIGHT);
      assertEquals("stops at the last page", pages - 1, Host.get(MainMenu.class, "menuIndex"));
      for (int i = 0; i < pages; i++)
         Host.press(Host.LEFT);
      assertEquals("stops at the first page", 0, Host.get(MainMenu.class, "menuIndex"));
      Host.press(Host.F2);
      assertEquals(0, Host.get(MainMenu.class, "screenState"));
      assertEquals(4, Host.get(MainMenu.class, "menuIndex"));
      Host.select(5);
      // The about text's first line is 关于, and textLines is expected to start with it.
      assertEquals("关于", GameCanvas.textLines[0]);
      Host.press(Host.F2);
      assertEquals(5, Host.get(MainMenu.class, "menuIndex"));
   }
   
   @Test
   public void test4ExitAsksAndF2GoesBackToTheMenuOnExit() throws Exception {
      Host.select(6);
      // The chosen entry takes effect one frame later, and only then is the state read.
      Host.frame();
      assertEquals(100, Host.get(GameCanvas.class, "state"));
      // F2 sets bit 0x20000, which sends the quit state back to STATE_MENU.
      Host.press(Host.F2);
      assertEquals(0, Host.get(GameCanvas.class, "state"));
      assertEquals(6, Host.get(MainMenu.class, "menuIndex"));
   }
   
   @Test
   public void test5EntriesAddUpByEntryAndPendingOnesReplaceByID() {
      ItemEntry a = entry(1, 2);
      ItemEntry b = entry(1, 2);
      ItemEntry c = entry(2, 1);
      // a and b are the same entry, so b's 4 is expected to add onto a's count: 0 + 3 + 4 = 7, and
      // the table keeps two entries.
      MainMenu.addEntry(a, 3);
      MainMenu.addEntry(b, 4);
      MainMenu.addEntry(c, 5);
      assertEquals(7, a.values[2]);
      assertEquals(5, c.values[2]);
      assertEquals(2, MainMenu.entryTable.size());
      // Keys are ids in decimal: c is (2, 1), so its id is 2 << 16 | 1 = 131073 and its key is
      // "131073".
      assertSame(c, MainMenu.entryTable.get(String.valueOf(c.getId())));
      // Pending entries replace rather than add up: b has a's id, so it takes a's place and only
      // one remains.
      MainMenu.putPendingEntry(a);
      MainMenu.putPendingEntry(b);
      assertEquals(1, MainMenu.pendingEntries.size());
      assertSame(b, MainMenu.pendingEntries.get(String.valueOf(b.getId())));
   }
   
   /**
    * Builds an entry for the given pair, with its count left at 0.
    */
   private static ItemEntry entry(int kind, int number) {
      ItemEntry e = new ItemEntry();
      e.values[0] = (short) kind;
      e.values[1] = (short) number;
      return e;
   }
}
