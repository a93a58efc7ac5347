/*
 * Pairs an int code with a string label; both are set in the constructor and only read afterwards.
 */
package app.util;

public class TaggedValue
{
   private int code;
   private String label;

   public TaggedValue(int newCode, String newLabel)
   {
      code = newCode;
      label = newLabel;
   }

   public int getCode()
   {
      return code;
   }

   public String getLabel()
   {
      return label;
   }

}
