package inputoutput;

import elterex.FeatureList;
import elterex.Misc;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Reads the chart and the corpus from text files in UTF-8.
 */
public class FileReading {

  /**
   * The lines of the file; a file that can't be read gives none, with the error on System.err.
   */
  static String[] readLines(String filename) {
    String[] lines = new String[0];
    try {
      BufferedReader in = new BufferedReader(
          new InputStreamReader(new FileInputStream(filename), "UTF8"));
      String line;
      while ((line = in.readLine()) != null)
        lines = Misc.suffixStringList(lines, line);
      in.close();
    } catch (Exception e) {
      System.err.println("File input error: " + e.toString());
    }
    return lines;
  }

  /**
   * The lines of the file, each after prefix, joined by separator.
   */
  public static String readAsString(String filename, String separator, String prefix) {
    String[] lines = readLines(filename);
    for (int i = 0; i < lines.length; i++)
      lines[i] = prefix + lines[i];
    return Misc.implode(lines, separator);
  }

  /**
   * Reads a chart: the first line holds the label column, the sound-file column and the feature
   * names; every further line is one sound. Fields are separated by ';'.
   */
  public static FeatureList readFeatureList(String filename) {
    String[] lines = readLines(filename);
    if (lines.length == 0)
      return new FeatureList(new String[0]);
    String[] header = lines[0].split(";");
    String[] features = new String[header.length - 2];
    for (int i = 0; i < features.length; i++)
      features[i] = header[i + 2].trim();
    FeatureList chart = new FeatureList(features);
    for (int i = 1; i < lines.length; i++)
      if (lines[i].trim().length() > 0)
        chart.addFromInput(lines[i].split(";"));
    return chart;
  }
}
