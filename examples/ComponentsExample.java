/*
 * Builds a demo window with four separate views in a two-by-two grid: two code documents with a
 * button that rewrites one word in both, a two-level tree table whose rows can be dragged, a
 * treemap of city populations and a three-segment 3-D pie. The views share no state, and each
 * create method returns a finished component.
 */
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.render.Pie3DRenderer;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorDocumentComponent;
import com.jidesoft.editor.CodeEditorDocumentPane;
import com.jidesoft.editor.CodeEditorDocumentPaneFindAndReplaceTarget;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.treemap.DefaultTreeMapModel;
import com.jidesoft.treemap.TreeMapView;

import unnamed.TreeTableTransferHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

/**
 * One window with the working parts of the library: a code-editor document pane with a find-and-replace of one
 * word, a tree table whose rows move by drag and drop, a treemap view and a 3-D pie.
 */
public class ComponentsExample {
    public static void main(String[] args) {
        // The window is built and shown on the event dispatch thread. GridLayout fills row by row,
        // so the editor is top left, the tree table top right, the treemap bottom left and the pie
        // bottom right.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Components example");
            JPanel panel = new JPanel(new GridLayout(2, 2));
            panel.add(createEditorPane());
            panel.add(new JScrollPane(createTreeTable()));
            panel.add(createTreeMap());
            panel.add(createPie());
            frame.add(panel);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(900, 700);
            frame.setVisible(true);
        });
    }

    private static JComponent createEditorPane() {
        CodeEditorDocumentPane pane = new CodeEditorDocumentPane();
        openDocument(pane, "Total", "int total = 0;\nfor (int value : values) {\n    total += value;\n}\n");
        openDocument(pane, "Max", "int max = 0;\nfor (int value : values) {\n    max = Math.max(max, value);\n}\n");
        JButton replace = new JButton("Replace \"value\" with \"item\" in both documents");
        replace.addActionListener(e -> {
            // A new target is made on each click. The loop edits the target's current document and
            // then advances with next() until hasNext() is false.
            CodeEditorDocumentPaneFindAndReplaceTarget target = new CodeEditorDocumentPaneFindAndReplaceTarget(pane);
            while (true) {
                target.replaceAllStarts();
                // The text is read only once, so its offsets stay valid only because matches are
                // replaced from the last one backwards. The shorter "item" then never shifts a
                // match that is still to come.
                String text = target.getCurrentText().toString();
                try {
                    // After a match at 0, lastIndexOf is called with -1 and returns -1, which ends
                    // the loop. It also matches inside longer words, so "values" becomes "items".
                    for (int index = text.lastIndexOf("value"); index != -1; index = text.lastIndexOf("value", index - 1)) {
                        target.replace(index, "value".length(), "item");
                    }
                }
                catch (BadLocationException ex) {
                    // The action listener cannot throw a checked exception, so this one is
                    // rethrown unchecked.
                    throw new IllegalStateException(ex);
                }
                target.replaceAllEnds();
                if (!target.hasNext()) {
                    break;
                }
                target.next();
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(pane);
        panel.add(replace, BorderLayout.SOUTH);
        return panel;
    }

    private static void openDocument(CodeEditorDocumentPane pane, String name, String text) {
        CodeEditor editor = new CodeEditor();
        try {
            editor.getDocument().insertString(0, text, null);
        }
        catch (BadLocationException e) {
            // The editor is new and its document is empty, so offset 0 is a valid place to insert;
            // the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        pane.openDocument(new CodeEditorDocumentComponent(editor, name, name + ".java"));
    }

    /**
     * A tree table row that holds only a display name. The constructor adds the given children and
     * expands the row, so the whole tree shows at start.
     */
    private static class NamedRow extends ExpandableRow {
        final String name;

        NamedRow(String name, NamedRow... children) {
            this.name = name;
            addChildren(0, Arrays.asList(children));
            setExpanded(true);
        }
    }

    private static TreeTable createTreeTable() {
        List<NamedRow> rows = Arrays.asList(new NamedRow("Fruit", new NamedRow("Apple"), new NamedRow("Pear")),
                new NamedRow("Vegetables", new NamedRow("Leek"), new NamedRow("Carrot")));
        TreeTable table = new TreeTable(new TreeTableModel<NamedRow>(rows) {
            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                NamedRow namedRow = getRowAt(row);
                // The single column ignores the column argument and shows depth only by indenting
                // four spaces per level, so a row at level 2 gets eight spaces before its name.
                return "    ".repeat(namedRow.getLevel()) + namedRow.name;
            }
        });
        table.setTransferHandler(new TreeTableTransferHandler());
        table.setDragEnabled(true);
        // A drop can land on a row or between rows; what the drop then does is left to the
        // transfer handler.
        table.setDropMode(DropMode.ON_OR_INSERT_ROWS);
        return table;
    }

    private static JComponent createTreeMap() {
        DefaultTableModel data = new DefaultTableModel(new Object[][]{{"Oslo", 700.0}, {"Bergen", 290.0},
                {"Trondheim", 210.0}, {"Stavanger", 145.0}}, new Object[]{"City", "People"}) {
            // DefaultTableModel reports Object for every column, so column 1 is declared Double to
            // have its populations treated as numbers.
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? String.class : Double.class;
            }
        };
        DefaultTreeMapModel model = new DefaultTreeMapModel(data, 0);
        model.getSettings().setSizeTreeMapField(model.getTreeMapField(1));
        return new TreeMapView<>(model);
    }

    private static JComponent createPie() {
        // The values 5, 3 and 2 total 10, so the renderer gives the segments 180, 108 and 72
        // degrees, coloured orange, cyan and magenta in that order.
        List<Chartable> items = Arrays.asList(() -> 5, () -> 3, () -> 2);
        Pie3DRenderer pie = new Pie3DRenderer(items, Arrays.asList(Color.ORANGE, Color.CYAN, Color.MAGENTA));
        JComponent view = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                pie.paint(g, getWidth(), getHeight());
            }
        };
        view.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // select returns the model index of the segment under the press, or -1 off the
                // pie, which then shows as "Segment -1".
                view.setToolTipText("Segment " + pie.select(e.getPoint()));
            }
        });
        return view;
    }
}
