/*
 * Passes the title with a key, chooses entry 6 and runs one frame to reach the quit question; F1
 * there must end the midlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
   @Test
   public void f1OnTheQuestionEndsTheMidlet() throws Exception {
      Host.start();
      Host.press('1');
      Host.select(6);
      Host.frame();
      Host.press(Host.F1);
      assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
   }
}
