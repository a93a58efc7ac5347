/*
 * Converts and summarizes numeric arrays: column-major vectors to row-indexed matrices and back,
 * ints to doubles, truncated averages, comma-separated hex text, single hex digits and half-up
 * rounding. toMatrix and flattenMatrix use the same column-major order, so they reverse each
 * other. Every method is static and keeps no state.
 */
package app.image;

import java.math.BigDecimal;

public class MatrixUtils
{

   /**
    * Reads the vector column by column. With x=2 and y=3, [a,b,c,d,e,f] becomes rows [a,d], [b,e],
    * [c,f]. The vector needs at least x*y elements.
    */
   public static int[][] toMatrix(int[] vectorMatrix, int xElementsCount, int yElementsCount)
   {
      int[][] intResults = new int[yElementsCount][xElementsCount];

      for (int i = 0; i < yElementsCount; i++)
      {
         for (int j = 0; j < xElementsCount; j++)
         {
            intResults[i][j] = vectorMatrix[j * yElementsCount + i];
         }
      }
      return intResults;
   }

   /**
    * The sum is kept in a float, and the int cast truncates toward zero: [1,2] gives 1, and -1.5
    * gives -1. An empty array gives 0f/0, which is NaN, and that casts to 0.
    */
   public static int averageDoubles(double[] array)
   {
      float total = 0;
      for (int i = 0; i < array.length; i++)
      {
         total += array[i];
      }
      int average = (int) (total / array.length);
      return average;
   }

   /**
    * Works like averageDoubles: an empty array returns 0, and a float total cannot hold every int
    * sum above 2^24 exactly.
    */
   public static int averageInts(int[] array)
   {
      float total = 0;
      for (int i = 0; i < array.length; i++)
      {
         total += array[i];
      }
      int average = (int) (total / array.length);
      return average;
   }

   /**
    * Converts only the first length bytes, so a length larger than the array throws. Adding 256
    * turns a negative byte into its unsigned value. Each byte becomes two uppercase digits
    * followed by a comma, so {0x0A, -1} gives "0A,FF,".
    */
   public static String bytesToHex(byte[] bytes, int length)
   {
      StringBuffer md5str = new StringBuffer();

      // 把数组每一字节换成16进制，以逗号连接
      int digital;
      for (int i = 0; i < length; i++)
      {
         digital = bytes[i];
         if (digital < 0)
         {
            digital += 256;
         }
         if (digital < 16)
         {
            md5str.append("0");
         }
         md5str.append(Integer.toHexString(digital));
         md5str.append(",");
      }
      // 转换为大写
      String hexVal = md5str.toString();
      hexVal = hexVal.toUpperCase();

      return hexVal;
   }

   /**
    * Passing each value through text gives the same double as a plain widening cast. An empty
    * input gives an empty result.
    */
   public static double[] intsToDoubles(int[] intArray)
   {
      int len = intArray.length;
      double[] doubleArray = new double[len];

      for (int i = 0; i < len; i++)
      {
         String intVal = String.valueOf(intArray[i]);
         Double dblVal = Double.valueOf(intVal);
         doubleArray[i] = dblVal.doubleValue();
      }
      return doubleArray;
   }

   /**
    * The width is taken from row 0, so an empty outer array throws. A shorter row also throws, and
    * a longer row is cut to that width.
    */
   public static double[][] intMatrixToDoubles(int[][] intMatrix)
   {
      int rowLen = intMatrix.length;
      int colLen = intMatrix[0].length;

      double[][] doubleArray = new double[rowLen][colLen];

      for (int i = 0; i < rowLen; i++)
      {
         for (int j = 0; j < colLen; j++)
         {
            String intVal = String.valueOf(intMatrix[i][j]);
            Double dblVal = Double.valueOf(intVal);
            doubleArray[i][j] = dblVal.doubleValue();
         }
      }
      return doubleArray;
   }

   /**
    * Writes in column-major order, so [[a,d],[b,e],[c,f]] becomes [a,b,c,d,e,f]. The size comes
    * from row 0, so a longer later row runs past the end and throws.
    */
   public static double[] flattenMatrix(double[][] doubleMatrix)
   {
      int rowCount = doubleMatrix.length;

      int colCount = doubleMatrix[0].length;

      double[] flatValues = new double[rowCount * colCount];

      for (int i = 0; i < rowCount; i++)
      {
         double[] rowVals = doubleMatrix[i];
         for (int j = 0; j < rowVals.length; j++)
         {
            double rowDoubleVal = rowVals[j];
            flatValues[i + j * rowCount] = rowDoubleVal;
         }
      }
      return flatValues;
   }

   /**
    * Hex digit as a character. Valid values are 0-F.
    * 
    * @param digit
    *           Must be between 0 and 15.
    * @return A character representation of the hex digit pass-in, 0 - f,
    *         or a space for any other value.
    */
   public static char hexDigit(int digit)
   {
      char response;
      // Returns lowercase letters, while bytesToHex returns uppercase.
      switch (digit)
      {
         case 0:
            response = '0';
            break;
         case 1:
            response = '1';
            break;
         case 2:
            response = '2';
            break;
         case 3:
            response = '3';
            break;
         case 4:
            response = '4';
            break;
         case 5:
            response = '5';
            break;
         case 6:
            response = '6';
            break;
         case 7:
            response = '7';
            break;
         case 8:
            response = '8';
            break;
         case 9:
            response = '9';
            break;
         case 10:
            response = 'a';
            break;
         case 11:
            response = 'b';
            break;
         case 12:
            response = 'c';
            break;
         case 13:
            response = 'd';
            break;
         case 14:
            response = 'e';
            break;
         case 15:
            response = 'f';
            break;
         default:
            response = ' ';

      }
      ;
      return response;
   }

   /**
    * Use java big decimal to round a double.
    * 
    * @param value
    *           The double value to be rounded.
    * @param precision
    *           The number of digits to the right of the decimal.
    * @return A BigDecimal value.
    */
   public static BigDecimal roundDecimal(double value, int precision)
   {
      // The BigDecimal keeps the exact binary value of the double. For example, 2.675 is stored
      // just below 2.675, so rounding to precision 2 gives 2.67, not 2.68.
      BigDecimal decimal = new BigDecimal(value);
      return decimal.setScale(precision, BigDecimal.ROUND_HALF_UP);
   }
}
