/*
 * Base for parsed messages placed in result lists, carrying a type, a timestamp, a scope
 * defaulting to INTERNAL and a public payload holder. The type comes from the subclass's
 * createDatatype at construction unless passed in, and is asked for again on each read while still
 * null. Static helpers write arrays into a StringBuffer for debugging output.
 */
package alnovio;

public abstract class GameMessage implements TransporterItem {

   private long timestamp;

   public final BooleanHolder payload = new BooleanHolder();

   /**
    * Set on demand; when null, {@link #createDatatype()} supplies it.
    */
   private MessageType datatype = null;

   private DataScope scope = DataScope.INTERNAL;

   protected abstract MessageType createDatatype();

   public GameMessage() {
      // The subclass hook runs from the constructor, before subclass fields are initialized;
      // ConstantMessage's hook returns null and its constructor sets the type afterwards.
      datatype = createDatatype();
   }

   public GameMessage(MessageType datatype) {
      // A null type here makes getDatatype fall back to createDatatype on each call.
      this.datatype = datatype;
   }

   public void setScope(DataScope scope) {
      this.scope = scope;
   }

   public DataScope getScope() {
      return scope;
   }

   public void setDatatype(MessageType datatype) {
      this.datatype = datatype;
   }

   public final MessageType getDatatype() {
      // The fallback result is not stored, so while datatype is null the hook runs on every read.
      return (datatype != null ? datatype : this.createDatatype());
   }

   public static void appendIntArray(StringBuffer sb, String name, int[] array) {
      // Null and empty arrays write one note line instead of elements; e.g. name "ids" with {4, 7}
      // writes "ids[0] = 4" and "ids[1] = 7", each followed by a newline.
      if (array == null || array.length <= 0) {
         if (array == null)
            sb.append(name + " array is null");
         else if (array.length == 0)
            sb.append(name + " array lenght is 0");
      } else {
         for (int i = 0; i < array.length; i++) {
            sb.append(name + "[" + i + "] = " + array[i]);
            sb.append("\n");
         }
      }
      // Ends the note line in the null or empty case, and leaves a blank line after the elements
      // otherwise.
      sb.append("\n");
   }

   /**
    * Same layout as appendIntArray, for long values.
    */
   public static void appendLongArray(StringBuffer sb, String name, long[] array) {
      if (array == null || array.length <= 0) {
         if (array == null)
            sb.append(name + " array is null");
         else if (array.length == 0)
            sb.append(name + " array lenght is 0");
      } else {
         for (int i = 0; i < array.length; i++) {
            sb.append(name + "[" + i + "] = " + array[i]);
            sb.append("\n");
         }
      }
      sb.append("\n");
   }

   public static void appendMessageArray(StringBuffer sb, String name, GameMessage[] array) {
      if (array == null || array.length <= 0) {
         if (array == null)
            sb.append(name + " array is null");
         else if (array.length == 0)
            sb.append(name + " array lenght is 0");
      } else {
         for (int i = 0; i < array.length; i++) {
            // Null elements are skipped, leaving gaps in the printed indexes; each element writes
            // itself through appendTo, and no newline is added after it here.
            if (array[i] != null) {
               sb.append(name + "[" + i + "] = ");
               array[i].appendTo(sb);
            }
         }
      }
      sb.append("\n");
   }

   /**
    * Same layout as appendIntArray, for strings; null elements print as "null".
    */
   public static void appendStringArray(StringBuffer sb, String name, String[] array) {
      if (array == null || array.length <= 0) {
         if (array == null)
            sb.append(name + " array is null");
         else if (array.length == 0)
            sb.append(name + " array lenght is 0");
      } else {
         for (int i = 0; i < array.length; i++) {
            sb.append(name + "[" + i + "] = " + array[i]);
            sb.append("\n");
         }
      }
      sb.append("\n");
   }

   /**
    * Same layout as appendIntArray, for float values.
    */
   public static void appendFloatArray(StringBuffer sb, String name, float[] array) {
      if (array == null || array.length <= 0) {
         if (array == null)
            sb.append(name + " array is null");
         else if (array.length == 0)
            sb.append(name + " array lenght is 0");
      } else {
         for (int i = 0; i < array.length; i++) {
            sb.append(name + "[" + i + "] = " + array[i]);
            sb.append("\n");
         }
      }
      sb.append("\n");
   }

   /**
    * Hook for subclasses to append their contents.
    */
   public void appendTo(StringBuffer sb) {
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public long getTimestamp() {
      return timestamp;
   }

   @Override
   public String toString() {
      // Prints the type, or "null" when neither the field nor createDatatype supplies one.
      return (this.getDatatype()) + "";
   }
}
