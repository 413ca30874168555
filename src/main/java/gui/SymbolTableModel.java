/*
 * Shows a Symbol in a two-column Swing table, with each feature's value in column 0 and its name
 * in column 1, by keeping an editable ProtoSymbol copy of it. The copy is checked each time it is
 * replaced or edited. After each edit the table fires update events and asks the owning Pheatures
 * form to run its query again, and getSymbol turns the edited copy back into a Symbol.
 */
package gui;

import elterex.Misc;
import elterex.Symbol;

import javax.swing.table.AbstractTableModel;

/**
 * Models the table that holds an Symbol-object in
 * local, editable format, and provides AWT-compatible
 * access to it.   
 */
public class SymbolTableModel extends AbstractTableModel
{
    Pheatures
        querier;
    ProtoSymbol
        symbol;
    
    public SymbolTableModel(Symbol s, Pheatures q)
    {
		symbol = new ProtoSymbol(s);
        symbol.check();
        querier = q;
    }
    
    public void cleanUp()
    {
        symbol = new ProtoSymbol(new Symbol());
        symbol.check();
    }
    
    public void setSymbol(Symbol symb)
    {
        symbol = new ProtoSymbol(symb);
        symbol.check();
    }

    /**
     * The column index that getColumnName gets is used directly as an index here, so any column
     * other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    private String []
        columnNames = {"Value", "Feature"};    

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public int getRowCount() 
    {
        // There is one table row per feature of the current copy, so the row count follows each
        // setSymbol or cleanUp.
        return symbol.features.length;
    }
        
    public int getColumnCount() 
    {
        return columnNames.length;
    }

    public Object getValueAt(int row, int col) 
    { 
        if (col == 0) return symbol.values[row];
        if (col == 1) return symbol.features[row]; 
        return null;
    }
   
   public boolean isCellEditable(int row, int col)
    { 
        return true;
    }

    public void setValueAt(Object value, int row, int col) 
    {
        // Cells are cast to String, so the editor must hand back Strings; a column other than 0 or
        // 1 changes nothing but still triggers the check, the events and the query.
        if (col == 0) symbol.values[row]    = (String)value; 
        if (col == 1) symbol.features[row]  = (String)value; 
        symbol.check();
		fireTableCellUpdated(row, col);
        fireTableDataChanged();
        querier.runQuery();
    }

    public Symbol getSymbol()
    {
        return symbol.toSymbol();
    }
    
    public boolean nonVoid()
    {
        return symbol.nonVoid();
    }

    // the selectable values: '0', '+' and '-' in proto form, followed by all variables
    public static final String[]
		possibleValues()
    {
		String[]
			arr = {ProtoSymbol.translateToProto(Symbol.nul), ProtoSymbol.translateToProto(Symbol.plus),
                ProtoSymbol.translateToProto(Symbol.min)};
		// The three fixed values come first, so a value list built from this array starts with
		// '0', '+' and '-'.
		return Misc.appendStringList(arr, ProtoSymbol.allVariables());
    }

    public String toString()
    {
        return symbol.toString();
    }
    
}
