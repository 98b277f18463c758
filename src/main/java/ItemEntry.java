/** One entry of MainMenu's tables: values[0] and values[1] say which entry it is, values[2] is its count. */
public class ItemEntry {
   public short[] values = new short[3];
   
   
   
   public int getId() {
      // Both shorts fit side by side in the int, so two different entries never share an id.
      return values[0] << 16 | values[1] & 0xFFFF;
   }
   
   
   
   /**
    * Compares values[0] and values[1] only, leaving out the count in values[2].
    */
   public static boolean isSame(ItemEntry a, ItemEntry b) {
      return a.values[0] == b.values[0] && a.values[1] == b.values[1];
   }
}
