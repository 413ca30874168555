/*
 * Renders feature-table cells in an IPA font. It marks the referent's row and, in referential
 * mode, greys values equal to the referent's. Column 2 holds the label, and each column from 3
 * shows values[column - 3]. The row index goes straight into featureList.symbols, so table rows
 * must match symbol order.
 */
package gui;

import elterex.Contradictions;
import elterex.FeatureList;
import elterex.Misc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class JTableFeatures extends DefaultTableCellRenderer {
  Font font;

  FeatureList featureList;

  Contradictions contradictions;

  static final Color shaded = new Color((float) 0.7, (float) 0.7,
      (float) 0.7);

  static final Color black = new Color(0, 0, 0);

  static final Color referentMarker = new Color((float) 0.55,
      (float) 0.55, (float) 0.7);

  static final Color defaultBackground = new Color((float) 0.98,
      (float) 0.98, (float) 0.98);

  /**
   * centered centres cell text; size is the IPA font size.
   */
  public JTableFeatures(boolean centered, int size, FeatureList fl, Contradictions c) {
    super();
    this.featureList = fl;
    this.contradictions = c;
    if (centered)
      setHorizontalAlignment(SwingConstants.CENTER);
    this.font = Pheatures.getIPAFont(size);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row,
      int column) {

    Component cell =
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    cell.setFont(this.font);

    // Selected cells keep the selection background set by the superclass.
    if (!isSelected) {
      if (this.featureList.symbols[row] == this.featureList.getReferent())
        cell.setBackground(referentMarker);
      else
        cell.setBackground(defaultBackground);
    }

    // shade values equal to those of the referent
    if (this.featureList.getReferential()) {
      if (column > 2
          && this.featureList.symbols[row].values[column - 3] == this.featureList.getReferent().values[column - 3])
        cell.setForeground(shaded);
      else
        cell.setForeground(black);
    }

    if (this.featureList.getTransformed() && column == 2 && this.featureList.symbols[row].isUnknown()) {
      cell.setBackground(Misc.unknown);

    }

    // Checked last, so the contradiction colour overrides the unknown and referent colours, even
    // on selected cells.
    if (column == 2
        && this.contradictions.findContradictions(this.featureList.symbols[row]).length > 0)
      cell.setBackground(Misc.contradiction);

    return cell;
  }

}
