/*
 * Prints a fixed banner to standard output the first time Check is called; the static printed
 * flag, set after the last banner line, turns every later call into a no-op.
 */
package ElroTia;

public final class InformationABACore
{

  /**
   * Static, so it is shared by every caller of Check; it starts false so that the first call
   * prints.
   */
  private static boolean printed = false;

  public static void Check()
  {
    if (!printed)
    {
      System.out.println("");
      System.out.println("*******************************");
      System.out.println("**      © UNI XY 2023        **");
      System.out.println("**       ABACore 2.4         **");
      System.out.println("** Knižnica môže byť použitá **");
      System.out.println("** iba pre výučbu na UNI XY. **");
      System.out.println("**                           **");
      System.out.println("** Vývoj: Adam Príklad       **");
      System.out.println("**        Boris Vzorový      **");
      System.out.println("**        Cyril Testový      **");
      System.out.println("**        Dávid Ukážka       **");
      System.out.println("*******************************");
      System.out.println("");
      printed = true;
    }
  }

}
