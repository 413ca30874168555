package elterex;

import java.awt.Color;

/**
 * Helpers for lists of strings, which grow by copying, and the colours that mark labels in a
 * feature table.
 */
public class Misc {

  // background of a label that no sound of the chart has
  public static final Color unknown = new Color((float) 1.0, (float) 0.9, (float) 0.5);

  // background of a label whose sound holds a contradiction
  public static final Color contradiction = new Color((float) 1.0, (float) 0.55, (float) 0.55);

  /**
   * @return the index of the first entry equal to s, or -1 when there is none
   */
  public static int indexOf(String s, String[] list) {
    for (int i = 0; i < list.length; i++)
      if (list[i].equals(s))
        return i;
    return -1;
  }

  /**
   * A new list holding the entries of list, then s.
   */
  public static String[] suffixStringList(String[] list, String s) {
    String[] suffix = { s };
    return appendStringList(list, suffix);
  }

  /**
   * A new list holding the entries of first, then those of second.
   */
  public static String[] appendStringList(String[] first, String[] second) {
    String[] newList = new String[first.length + second.length];
    for (int i = 0; i < first.length; i++)
      newList[i] = first[i];
    for (int i = 0; i < second.length; i++)
      newList[first.length + i] = second[i];
    return newList;
  }

  /**
   * Joins the entries, with glue between each two of them.
   */
  public static String implode(String[] list, String glue) {
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < list.length; i++) {
      if (i > 0)
        out.append(glue);
      out.append(list[i]);
    }
    return out.toString();
  }

  /**
   * n entries picked at random from list; the same entry may be picked more than once.
   */
  public static String[] chooseFromStrings(String[] list, int n) {
    String[] chosen = new String[n];
    for (int i = 0; i < n; i++)
      chosen[i] = list[(int) (Math.random() * list.length)];
    return chosen;
  }
}
