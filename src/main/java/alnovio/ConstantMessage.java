/*
 * A message carrying only the type given at construction, with no data of its own.
 */
package alnovio;

public class ConstantMessage extends GameMessage {

   public ConstantMessage(MessageType datatype) {
      setDatatype(datatype);
   }

   @Override
   public MessageType createDatatype() {
      return null;
   }

}
