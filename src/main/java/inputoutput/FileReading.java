package inputoutput;

import elterex.FeatureList;
import elterex.Misc;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Reads the chart and the corpus from text files in UTF-8.
 */
public class FileReading {

  /**
   * The lines of the file; a file that can't be read gives none, with the error on System.err.
   */
  static String[] readLines(String filename) {
    // The array doubles when full, so a corpus of a word a line is read in linear time.
    String[] lines = new String[16];
    int count = 0;
    try {
      BufferedReader in = new BufferedReader(
          new InputStreamReader(new FileInputStream(filename), "UTF8"));
      String line;
      while ((line = in.readLine()) != null) {
        if (count == lines.length)
          lines = Arrays.copyOf(lines, 2 * count);
        lines[count++] = line;
      }
      in.close();
    } catch (Exception e) {
      System.err.println("File input error: " + e.toString());
    }
    return Arrays.copyOf(lines, count);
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
