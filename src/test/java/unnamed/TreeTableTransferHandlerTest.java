/*
 * Tests a transfer handler that moves tree-table rows through a clipboard. Each test builds a
 * small two-branch tree, exports a selection with MOVE, and then either imports it at a selected
 * row or asks the handler what it accepts. Results are checked through parent links and the
 * flattened row order the model shows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.Test;

public class TreeTableTransferHandlerTest {
	private final ExpandableRow a = new ExpandableRow(), a1 = new ExpandableRow(), a2 = new ExpandableRow(),
			a3 = new ExpandableRow(), b = new ExpandableRow(), b1 = new ExpandableRow();
	private TreeTableModel<Row> model;
	private TreeTable table;
	private final TreeTableTransferHandler handler = new TreeTableTransferHandler();
	private final Clipboard clipboard = new Clipboard("test");

	@Before
	public void setUp() {
		// With both parents expanded, the shown order is a, a1, a2, a3, b, b1, at indices 0 to 5.
		a.addChildren(0, Arrays.asList(a1, a2, a3));
		b.addChildren(0, Arrays.asList(b1));
		a.setExpanded(true);
		b.setExpanded(true);
		// The model has one column, and its cell value is the row object itself.
		model = new TreeTableModel<Row>(Arrays.asList(a, b)) {
			public int getColumnCount() {
				return 1;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				return getRowAt(rowIndex);
			}
		};
		table = new TreeTable(model);
		table.setTransferHandler(handler);
	}

	/**
	 * Selection is cleared first, so the exported rows are exactly the given indices, whatever
	 * their order.
	 */
	private Transferable export(int... rows) {
		table.clearSelection();
		for(int row : rows) {
			table.addRowSelectionInterval(row, row);
		}
		handler.exportToClipboard(table, clipboard, TransferHandler.MOVE);
		return clipboard.getContents(null);
	}

	/**
	 * Only rows under expanded parents are listed, in display order, so the array mirrors the
	 * tree's visible shape.
	 */
	private Row[] shownRows() {
		Row[] rows = new Row[model.getRowCount()];
		for(int i = 0; i < rows.length; i++) {
			rows[i] = model.getRowAt(i);
		}
		return rows;
	}

	@Test
	public void selectedRowsMoveUnderTheSelectedExpandableRowInOrder() {
		// Rows 1 and 3 are a1 and a3, and row 4 is b, so both are appended after b1 in their
		// selection order.
		Transferable rows = export(1, 3);
		table.setRowSelectionInterval(4, 4);
		assertTrue(handler.importData(table, rows));
		assertEquals(1, a.getChildrenCount());
		assertSame(a2, a.getChildAt(0));
		assertSame(b, a1.getParent());
		assertArrayEquals(new Row[] { a, a2, b, b1, a1, a3 }, shownRows());
	}

	@Test
	public void topmostSelectedRowsAreExported() throws Exception {
		Transferable rows = export(1, 0, 3); // a1 and a3 go with a
		assertEquals(Arrays.asList(a), rows.getTransferData(rows.getTransferDataFlavors()[0]));
	}

	@Test
	public void rowDroppedIntoItsOwnDescendantIsRefused() {
		Transferable rows = export(0);
		// Row 2 is a2, a child of a, so the drop is refused and the tree keeps its shape.
		table.setRowSelectionInterval(2, 2);
		assertFalse(handler.importData(table, rows));
		assertSame(model.getRoot(), a.getParent());
		assertArrayEquals(new Row[] { a, a1, a2, a3, b, b1 }, shownRows());
	}

	@Test
	public void canImportRowsOnTreeTableOnly() {
		DataFlavor[] flavors = export(0).getTransferDataFlavors();
		assertTrue(handler.canImport(table, flavors));
		// The row flavor alone is not enough: the target must be a tree table, and a string flavor
		// is refused even there.
		assertFalse(handler.canImport(new JTable(), flavors));
		assertFalse(handler.canImport(table, new DataFlavor[] { DataFlavor.stringFlavor }));
	}

	@Test
	public void sourceActionsAreMoveForTreeTableOnly() {
		assertEquals(TransferHandler.MOVE, handler.getSourceActions(table));
		assertEquals(TransferHandler.NONE, handler.getSourceActions(new JTable()));
	}
}
