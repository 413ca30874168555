/*
 * Cell editor that edits values through a combo box of the given items, drawn in font f.
 */
package gui;

import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class MyComboBoxEditor extends DefaultCellEditor {
  public MyComboBoxEditor(Object[] items, Font f) {
    super(new JComboBox(items));
    this.getComponent().setFont(f);
  }

}
