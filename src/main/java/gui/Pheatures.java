package gui;

import communication.Reporter;

import elterex.Contradictions;
import elterex.Dependencies;
import elterex.DetectNaturalClass;
import elterex.FeatureList;
import elterex.Symbol;

import inputoutput.FileReading;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The main window: the feature chart, the query on it, and the buttons that show the sounds that
 * match the query, look for the natural class of the selected sounds, and transform them.
 */
public final class Pheatures extends JFrame
                             implements ActionListener, ListSelectionListener, Reporter
{
    FeatureList chart;
    Contradictions contradictions;
    Dependencies dependencies;
    Font ipafont = getIPAFont(14);
    Symbol query = new Symbol(); // the query as last run, its shorthands resolved

    public Pheatures()
    {
        super("Pheatures - Exploring sound features");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        chart = FileReading.readFeatureList("japanesefeatures.csv");
        contradictions = new Contradictions();
        dependencies = new Dependencies();
        buildComponents(getContentPane());
        runQuery();
        pack();
        setSize(1100, 700);
        setLocationRelativeTo(null);
    }

    // VARIABLES
    JButton showB = new JButton("Show matches");
    JButton naturalB = new JButton("Natural class");
    JButton transformB = new JButton("Transform");
    JTextArea messageTA = new JTextArea(8, 40);
    JTable chartTable;
    JTable queryTable;
    SymbolTableModel queryModel;

    /**
     * The chart fills the window; below it stand the query, the messages and the buttons.
     */
    public void buildComponents(Container cp)
    {
        chartTable = new JTable(chart);
        pimpFeatureTable(chartTable, chart, contradictions);
        chartTable.getSelectionModel().addListSelectionListener(this);
        JPanel chartP = new JPanel(new BorderLayout());
        chartP.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        chartP.add(new JScrollPane(chartTable), BorderLayout.CENTER);

        queryModel = new SymbolTableModel(new Symbol(), this);
        queryTable = new JTable(queryModel);
        queryTable.setFont(ipafont);
        queryTable.setRowHeight(20);
        queryTable.getColumnModel().getColumn(0).setCellEditor(
                new MyComboBoxEditor(SymbolTableModel.possibleValues(), ipafont));
        MyComboBoxEditor featureEditor = new MyComboBoxEditor(chart.features, ipafont);
        // a feature may also be typed, as a shorthand or a name the chart lacks
        ((JComboBox) featureEditor.getComponent()).setEditable(true);
        queryTable.getColumnModel().getColumn(1).setCellEditor(featureEditor);
        JScrollPane queryP = new JScrollPane(queryTable);
        queryP.setPreferredSize(new Dimension(250, 160));

        messageTA.setFont(ipafont);
        messageTA.setEditable(false);
        messageTA.setLineWrap(true);
        JPanel buttonP = new JPanel(new GridLayout(3, 1, 5, 5));
        buttonP.add(showB);
        buttonP.add(naturalB);
        buttonP.add(transformB);
        showB.addActionListener(this);
        naturalB.addActionListener(this);
        transformB.addActionListener(this);

        JPanel bottomP = new JPanel(new BorderLayout(10, 0));
        bottomP.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        bottomP.add(queryP, BorderLayout.WEST);
        bottomP.add(new JScrollPane(messageTA), BorderLayout.CENTER);
        JPanel buttonsP = new JPanel(new BorderLayout());
        buttonsP.add(buttonP, BorderLayout.NORTH);
        bottomP.add(buttonsP, BorderLayout.EAST);

        JPanel mainP = new JPanel(new BorderLayout());
        mainP.add(chartP, BorderLayout.CENTER);
        mainP.add(bottomP, BorderLayout.SOUTH);
        cp.add(mainP);
    }

    /**
     * A font that draws the IPA letters, the Greek variables and the minus sign.
     */
    public static Font getIPAFont(int size)
    {
        String sample = "\u0255\u0278\u0274\u027e\u02d0\u03b1\u03b2\u2212";
        Font font = new Font("Dialog", Font.PLAIN, size);
        Font[] all = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        for (int i = 0; i < all.length && font.canDisplayUpTo(sample) != -1; i++)
            if (all[i].canDisplayUpTo(sample) == -1)
                font = all[i].deriveFont(Font.PLAIN, size);
        return font;
    }

    /**
     * Draws the table's cells in the IPA font, coloured by referent, transformation and
     * contradictions.
     */
    public static void pimpFeatureTable(JTable table, FeatureList fl, Contradictions c)
    {
        table.setDefaultRenderer(Object.class, new JTableFeatures(true, 14, fl, c));
        table.setRowHeight(20);
    }

    /**
     * Runs the query again after every edit: reports an unknown feature, or else the sounds that
     * match and the contradictions the query holds.
     */
    public void runQuery()
    {
        clearReport();
        query = queryModel.getSymbol();
        if (!query.checkAgainst(chart, this))
            return;
        report("Query " + query.toStringBare() + " matches: " + chart.query(query).toString());
        String contradiction = contradictions.getReport(query);
        if (contradiction != null)
            report(contradiction);
    }

    /**
     * The sounds selected in the chart; with none, asks for a selection and gives null.
     */
    FeatureList getSelection()
    {
        int[] rows = chartTable.getSelectedRows();
        if (rows.length == 0)
        {
            report("Please select some sounds in the chart first.");
            return null;
        }
        FeatureList selection = new FeatureList(chart.features);
        for (int i = 0; i < rows.length; i++)
            selection.addSymbol(chart.symbols[rows[i]]);
        return selection;
    }

    /**
     * Applies the query as a change to each selected sound, then the dependency rules, and names
     * each result after the chart sound that it equals.
     */
    FeatureList transform(FeatureList selection, StringBuffer message)
    {
        FeatureList results = new FeatureList(chart.features);
        results.setTransformed(true);
        for (int i = 0; i < selection.symbols.length; i++)
        {
            Symbol sound = selection.symbols[i];
            Symbol result = sound.applyTransformation(query, sound.matchByFeatures(query));
            result = dependencies.applyTo(result, sound);
            result.setAntecedent(sound.getLabel());
            for (int j = 0; j < chart.symbols.length && result.isUnknown(); j++)
                if (result.getDistanceTo(chart.symbols[j]) == 0)
                    result.setLabel(chart.symbols[j].getLabel());
            results.addSymbol(result);
            String contradiction = contradictions.getReport(result);
            if (contradiction != null)
                message.append(sound.getLabel() + " > " + result.getLabel() + ": " + contradiction);
        }
        return results;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == showB)
            new FrameFeatureList(chart.query(query), this, messageTA.getText());
        if (e.getSource() == naturalB)
        {
            FeatureList selection = getSelection();
            if (selection != null)
                new ShowReport(new DetectNaturalClass(chart, selection), ipafont, this);
        }
        if (e.getSource() == transformB)
        {
            FeatureList selection = getSelection();
            if (selection != null)
            {
                StringBuffer message = new StringBuffer("Transformation " + query.toStringBare() + "\n");
                FeatureList results = transform(selection, message);
                new FrameFeatureList(results, this, message.toString());
            }
        }
    }

    /**
     * The row last clicked becomes the referent, whose values are shaded in the other rows.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        int row = chartTable.getSelectionModel().getLeadSelectionIndex();
        if (row > -1)
            chart.setReferent(chart.symbols[row]);
        chartTable.repaint();
    }

    public void report(String message)
    {
        messageTA.append(message + "\n");
    }

    public void clearReport()
    {
        messageTA.setText("");
    }

    // there is no progress to show and no task to finish in the main window
    public void putProgress(int p) {}
    public void taskIsDone() {}

    public static void main(String[] args)
    {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {}
        Pheatures pheatures = new Pheatures();
        pheatures.show();
    }
}
