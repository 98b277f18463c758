/*
 * Chooses entry 2 and expects the midlet to stop its loop and end, handing the manifest's link to
 * the emulator, which reports the link in a message.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MoreGamesTest {
   private final StringBuffer messages = new StringBuffer();
   
   @Test
   public void moreGamesHandsTheLinkToThePhoneAndEnds() throws Exception {
      // MicroEmulator answers platformRequest with a message from a thread of its own.
      Message.addListener(new MessageListener() {
         public void showMessage(int level, String title, String text, Throwable throwable) {
            synchronized (messages) {
               messages.append(text);
               messages.notifyAll();
            }
         }
      });
      Host.start();
      // Host.start stopped the loop, so running is set again to let the test see destroyApp clear
      // it.
      GameCanvas.running = true;
      Host.press('1');
      Host.select(2);
      assertFalse(GameCanvas.running);
      assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
      // The message can come before or after this point, so the buffer is checked first and waited
      // on, for up to five seconds, only when the link is not yet in it.
      synchronized (messages) {
         if (messages.indexOf("http://localhost/") < 0)
            messages.wait(5000);
      }
      assertTrue(messages.toString(), messages.indexOf("http://localhost/") >= 0);
   }
}
