/*
 * Lets rows of a JIDE TreeTable be moved by drag and drop, re-parenting them inside the tree.
 * createTransferable gathers the topmost selected rows into a RowTransferable that carries the
 * list as a JVM-local object reference. canImport(TransferSupport) accepts only MOVE drops of that
 * flavor onto a TreeTable and checks every dragged row against the target that findDropTarget
 * picks. importData then calls insertRows, which detaches the rows from their current parents and
 * adds them to the target at a computed child index.
 */
package unnamed;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ITreeTableModel;
import com.jidesoft.grid.Node;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

public class TreeTableTransferHandler extends TransferHandler {
	private static class RowTransferable implements Transferable {
		private static final DataFlavor FLAVOR;

		static {
			// The JVM-local object reference type passes the row list itself between export and
			// import within one JVM rather than a serialized copy.
			FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=java.util.List", "List of TreeTable Rows");
		}

		private final List<Row> rows;

		public RowTransferable(List<Row> rows) {
			// The list is kept as given, and getTransferData hands back this same instance, so
			// insertRows copies it before filtering.
			this.rows = rows;
		}

		public List<Row> getRows() {
			return rows;
		}

		@SuppressWarnings("unchecked")
		@Override
		public List<Row> getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			if (!this.isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return getRows();
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {
					FLAVOR
			};
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return FLAVOR.equals(flavor);
		}
	}

	private static class TreeRowsTransferable implements Transferable {
		private static final DataFlavor FLAVOR;

		// Decodes the two DataFlavor constructor arguments from the encoded data.
		static {
			final String[] strings = new String[2];
			int index = 0;
			final String data = "";
			final int length = data.length();
			char chunkLength = ';';
			int offset = -1;
			while (true) {
				offset++;
				final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
				int k = 0;
				do {
					int key;
					switch (k % 7) {
					case 0:
						key = 127;
						break;
					case 1:
						key = 81;
						break;
					case 2:
						key = 25;
						break;
					case 3:
						key = 102;
						break;
					case 4:
						key = 5;
						break;
					case 5:
						key = 94;
						break;
					default:
						key = 2;
						break;
					}
					chars[k] = (char) (chars[k] ^ (14 ^ key));
					k++;
				} while (k < chars.length);
				strings[index++] = new String(chars).intern();
				if ((offset += chunkLength) < length) {
					chunkLength = data.charAt(offset);
				} else {
					break;
				}
			}
			FLAVOR = new DataFlavor(strings[0], strings[1]);
		}

		private final List<Row> rows;

		public TreeRowsTransferable(List<Row> rows) {
			this.rows = rows;
		}

		public List<Row> getRows() {
			return rows;
		}

		@Override
		public List<Row> getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			if (!this.isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return getRows();
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {
					FLAVOR
			};
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return FLAVOR.equals(flavor);
		}
	}

	private static final long serialVersionUID = 782232536379799089L;

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		boolean hasFlavor = false;
		for(DataFlavor flavor : transferFlavors) {
			if(RowTransferable.FLAVOR.equals(flavor)) {
				hasFlavor = true;
				break;
			}
		}
		return hasFlavor && (comp instanceof TreeTable);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean canImport(TransferSupport support) {
		final Component c = support.getComponent();
		if(!(c instanceof TreeTable)) {
			return false;
		}
		if(!canImport((JComponent) c, support.getDataFlavors())) {
			return false;
		}
		// Clipboard pastes are refused; only real drops with MOVE are accepted, because insertRows
		// always removes rows from their old parents.
		if(!support.isDrop()) {
			return false;
		}
		if(support.getDropAction() != TransferHandler.MOVE) {
			return false;
		}
		JTable.DropLocation dropLocation = (JTable.DropLocation) support.getDropLocation();
		int dropRow = dropLocation.getRow();
		boolean isInsertRow = dropLocation.isInsertRow();
		try {
			List<Row> rows = (List<Row>) support.getTransferable().getTransferData(RowTransferable.FLAVOR);
			final TreeTableModel<Row> model = (TreeTableModel<Row>) ((TreeTable) c).getModel();
			// One target is computed for all rows, and a single disallowed row rejects the whole
			// drop here, while insertRows would instead drop just the offending rows.
			Node target = findDropTarget(model, dropRow, isInsertRow);
			for(Row row : rows) {
				if (!isDropAllowed(model, target, row))
					return false;
			}
			return true;
		} catch (UnsupportedFlavorException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void exportDone(JComponent c, Transferable t, int act) {
	}

	@Override
	public int getSourceActions(JComponent comp) {
		final boolean isTreeTable = comp instanceof TreeTable;
		final boolean hasModel = isTreeTable && ((TreeTable)comp).getModel() != null;
		// MOVE is offered only for a TreeTable that has a model; anything else gets NONE, so no
		// drag starts.
		return hasModel?TransferHandler.MOVE:TransferHandler.NONE;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		boolean imported = false;
		if(comp instanceof TreeTable) {
			final TreeTable table = (TreeTable) comp;
			// The selected row stands in for the drop location; with no selection it is -1, and
			// findDropTarget then falls back to the root.
			final int dropLocationRow = table.getSelectedRow();
			// On a non-Expandable row the rows go into its parent before it; on an Expandable row
			// they become its children, appended at the end.
			boolean isInsertRow = (dropLocationRow != -1) ? !(((TreeTableModel) table.getModel()).getRowAt(dropLocationRow) instanceof Expandable) : false;
			imported = insertRows(table, t, dropLocationRow, isInsertRow);
		}
		return imported;
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		final Component c = support.getComponent();
		if(support.getDropAction() != MOVE) {
			return false;
		}
		if(c instanceof TreeTable) {
			final JTable.DropLocation dropLocation = (JTable.DropLocation) support.getDropLocation();
			final int dropLocationRow = dropLocation.getRow();
			final boolean isInsertRow = dropLocation.isInsertRow();
			return insertRows((TreeTable) c, support.getTransferable(), dropLocationRow, isInsertRow);
		}
		return false;
	}

	/**
	 * Returns false if the target cannot hold children, if no dragged row survives isDropAllowed,
	 * or if any step throws.
	 */
	private boolean insertRows(TreeTable table, Transferable transferable, int dropRow, boolean isInsert) {
		try {
			@SuppressWarnings("unchecked")
			final List<Row> fetchedTransferData = (List<Row>) transferable.getTransferData(RowTransferable.FLAVOR);
			// Filtering below edits this copy, leaving the transferable's own list untouched.
			final List<Row> toDrop = new ArrayList<Row>(fetchedTransferData);
			final ITreeTableModel<Row> model = (ITreeTableModel) table.getModel();
			final Node target = findDropTarget(model, dropRow, isInsert);
			if(!(target instanceof Expandable)) {
				return false;
			}
			Expandable expandable = (Expandable) target;
			// Appending at the end is the default; an insert between rows overrides it below when
			// the dropped-on row is a child of the target.
			int insertPosition = expandable.getChildrenCount();
			if(isInsert && dropRow >= 0 && dropRow < ((TableModel) model).getRowCount()) {
				int childIndex = expandable.getChildIndex(model.getRowAt(dropRow));
				if(childIndex != -1) {
					insertPosition = childIndex;
				}
			}
			for(Iterator<Row> i = toDrop.iterator(); i.hasNext();) {
				if(!isDropAllowed(model, expandable, i.next()))
					i.remove();
			}
			if(toDrop.isEmpty()) {
				return false;
			}
			// Rows are grouped per old parent, in first-seen order, so each parent gets one
			// removeChildren call.
			Map<Expandable, List<Row>> nodesToRemove = new LinkedHashMap<Expandable, List<Row>>();
			// rows moved from before the insert position shift it up by one each
			int adjustedPosition = insertPosition;
			for(Row row : toDrop) {
				Expandable parent = row.getParent();
				// Indexes are read before any removal. Example: children A,B,C,D, insert before D
				// (position 3), moving A and B: both are below 3, so the position becomes 1; after
				// removal C,D remain and adding at 1 yields C,A,B,D.
				if((expandable == parent) && (expandable.getChildIndex(row) < insertPosition)) {
					--adjustedPosition;
				}
				List<Row> nodes = nodesToRemove.get(parent);
				if(nodes == null) {
					nodes = new ArrayList<Row>();
					nodesToRemove.put(parent, nodes);
				}
				nodes.add(row);
			}
			for(Map.Entry<Expandable, List<Row>> e : nodesToRemove.entrySet()) {
				Expandable parent = e.getKey();
				parent.removeChildren(e.getValue());
			}
			// The rows are added in the order of toDrop, which follows the selection order.
			expandable.addChildren(adjustedPosition, toDrop);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Out-of-range rows, such as -1 or an insert after the last row where dropRow equals
	 * getRowCount(), target the root; dropping on a row targets that row, and inserting before it
	 * targets its parent.
	 */
	private Node findDropTarget(ITreeTableModel<Row> model, int dropRow, boolean isInsert) {
		Node target;
		if(dropRow < 0 || dropRow >= ((TableModel) model).getRowCount()) {
			target = (Node) model.getRoot();
		} else {
			target = model.getRowAt(dropRow);
			if(isInsert) {
				target = target.getParent();
			}
		}
		return target;
	}

	private boolean isDropAllowed(ITreeTableModel<Row> model, Node target, Row dragged) {
		// Each check runs only while the result is still true, so the cast of the root on the last
		// check is reached only after the root is known to be a Node.
		boolean isAllowed = dragged != target;
		// Rejects dropping a row onto itself or into one of its own descendants, which would cut
		// the subtree off from the tree.
		isAllowed = !isAllowed ? isAllowed : !isAncestor(dragged, target);
		isAllowed = !isAllowed ? isAllowed : (model.getRoot() instanceof Node);
		// The dragged row must sit somewhere below this model's root, so rows whose parent chain
		// does not reach it are refused.
		isAllowed = !isAllowed ? isAllowed : isAncestor((Node) model.getRoot(), dragged);
		return isAllowed;
	}

	/**
	 * Keeps only rows that no other selected row contains, so a subtree moves once with its
	 * parent. Example: selecting child C before parent P keeps C first, then P removes it, giving
	 * [P].
	 */
	private List<Row> selectTopmostRows(ITreeTableModel<? extends Row> model, int[] selectRows) {
		List<Row> topmostRows = new ArrayList<Row>();
		for(int i : selectRows) {
			Row row = model.getRowAt(i);
			boolean isTopmost = true;
			for(Iterator<Row> j = topmostRows.iterator(); j.hasNext();) {
				Row r = j.next();
				// Once a kept row is found to contain this one, the row is skipped and the loop
				// stops before any removal.
				if(isAncestor(r, row)) {
					isTopmost = false;
					break;
				}
				if(isAncestor(row, r)) {
					j.remove();
				}
			}
			if(isTopmost) {
				topmostRows.add(row);
			}
		}
		return topmostRows;
	}

	/**
	 * Walks the parent chain upward from node's parent, so a node is never its own ancestor;
	 * reaching a null node ends the walk with false.
	 */
	private boolean isAncestor(Node candidate, Node node) {
		if(node == null) {
			return false;
		}
		Node parent = node.getParent();
		if(parent == candidate) {
			return true;
		}
		return isAncestor(candidate, parent);
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if(!(c instanceof TreeTable)) {
			return null;
		}
		final TreeTable table = (TreeTable) c;
		final int[] selected = table.getSelectedRows();
		final List<Row> selectedRows = selectTopmostRows((TreeTableModel) table.getModel(), selected);
		// Returning null means nothing is transferred and no drag begins.
		if(selectedRows.isEmpty()) {
			return null;
		}
		return new RowTransferable(selectedRows);
	}
}
