package com.jidesoft.editor;

import com.jidesoft.editor.caret.CaretModel;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.selection.DefaultSelectionModel;
import com.jidesoft.editor.selection.SelectionModel;
import com.jidesoft.search.FindResultIntepreter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;

/**
 * A text editor for code. It shows its document in a painter with a monospaced font, one document line a line from
 * the first line on. There is no folding or wrapping, so a view position is the model position.
 */
public class CodeEditor extends JComponent implements FindResultIntepreter {
    private static final Color SELECTION_BACKGROUND = new Color(0xB8CFE5);

    /**
     * A segment to read a part of the document into, without copying it.
     */
    public Segment lineSegment = new Segment();

    private final CodeEditorDocument document = new CodeEditorDocument();

    private final JComponent painter = new Painter();

    private final SelectionModel selectionModel = new DefaultSelectionModel(this);

    private final CaretModel caretModel = new CaretModel(this);

    private int firstLine;

    public CodeEditor() {
        painter.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        painter.setBackground(Color.WHITE);
        painter.setForeground(Color.BLACK);
        painter.setOpaque(true);
        setLayout(new BorderLayout());
        add(painter, BorderLayout.CENTER);
        document.addUndoableEditListener(e -> painter.repaint());
    }

    public CodeEditorDocument getDocument() {
        return document;
    }

    public CaretModel getCaretModel() {
        return caretModel;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    public int getSelectionStart() {
        return selectionModel.getSelectionStart();
    }

    public int getSelectionEnd() {
        return selectionModel.getSelectionEnd();
    }

    /**
     * Selects the text from <code>start</code> to <code>end</code> and puts the caret at <code>end</code>.
     *
     * @param start           the start offset
     * @param end             the end offset
     * @param scrollToVisible whether to scroll so that the caret line is visible
     */
    public void select(int start, int end, boolean scrollToVisible) {
        selectionModel.setSelection(start, end);
        caretModel.setOffset(end);
        if (scrollToVisible) {
            int line = caretModel.getViewPosition().line;
            int visibleLines = Math.max(1, getVisibleLines());
            if (line < firstLine) {
                setFirstLine(line);
            }
            else if (line >= firstLine + visibleLines) {
                setFirstLine(line - visibleLines + 1);
            }
        }
    }

    /**
     * Shows a found range: selects it as {@link #select(int, int, boolean)} does.
     *
     * @param start           the start offset
     * @param end             the end offset
     * @param scrollToVisible whether to scroll so that the end of the range is visible
     * @param requestFocus    whether to move the focus to the painter
     */
    public void highlightRange(int start, int end, boolean scrollToVisible, boolean requestFocus) {
        select(start, end, scrollToVisible);
        if (requestFocus) {
            painter.requestFocusInWindow();
        }
    }

    /**
     * @return the zero-based line of the offset
     */
    public int getLineNumber(int offset) {
        return document.getDefaultRootElement().getElementIndex(offset);
    }

    public int getLineStartOffset(int line) {
        return document.getDefaultRootElement().getElement(line).getStartOffset();
    }

    public String getText(int offset, int length) {
        Segment segment = new Segment();
        getText(offset, length, segment);
        return segment.toString();
    }

    public void getText(int offset, int length, Segment segment) {
        try {
            document.getText(offset, length, segment);
        }
        catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getDocumentLength() {
        return document.getLength();
    }

    public CharSequence getRawText() {
        return getText(0, getDocumentLength());
    }

    public CaretPosition offsetToViewPosition(int offset) {
        int line = getLineNumber(offset);
        return new CaretPosition(line, offset - getLineStartOffset(line));
    }

    public CaretPosition viewToModelPosition(CaretPosition viewPosition) {
        return viewPosition;
    }

    /**
     * @return the offset of the position; a column past the end of its line gives the end of the line
     */
    public int modelPositionToOffset(CaretPosition modelPosition) {
        Element line = document.getDefaultRootElement().getElement(modelPosition.line);
        return Math.min(line.getStartOffset() + modelPosition.column, line.getEndOffset() - 1);
    }

    /**
     * @return a new point at the top of the caret, in painter coordinates
     */
    public Point getCaretLocation() {
        CaretPosition position = caretModel.getViewPosition();
        return new Point(position.column * getPainterMetrics().charWidth('m'), lineToY(position.line));
    }

    public JComponent getPainter() {
        return painter;
    }

    /**
     * @return the y of the top of the line in the painter
     */
    public int lineToY(int line) {
        return (line - firstLine) * getPainterMetrics().getHeight();
    }

    public int getFirstLine() {
        return firstLine;
    }

    /**
     * Scrolls so that the line is the first one the painter shows.
     *
     * @param firstLine the first visible line
     */
    public void setFirstLine(int firstLine) {
        this.firstLine = Math.max(0, firstLine);
        painter.repaint();
    }

    /**
     * @return the number of whole lines the painter has room for
     */
    public int getVisibleLines() {
        return painter.getHeight() / getPainterMetrics().getHeight();
    }

    /**
     * @return true: the find and replace prompt is placed near the caret
     */
    public boolean isChangePromptDialogPosition() {
        return true;
    }

    public void showMessage(String message) {
        JOptionPane.showMessageDialog(this, message);
    }

    /**
     * @return an event telling that the whole document changed
     */
    public DocumentEvent createDocumentEvent() {
        return document.new DefaultDocumentEvent(0, document.getLength(), DocumentEvent.EventType.CHANGE);
    }

    /**
     * @return the string of the key in the UI defaults for the editor's locale, else the key itself
     */
    public String getResourceString(String key) {
        String value = UIManager.getString(key, getLocale());
        return value != null ? value : key;
    }

    private FontMetrics getPainterMetrics() {
        return painter.getFontMetrics(painter.getFont());
    }

    /**
     * Paints the visible lines with the selection and the caret.
     */
    private class Painter extends JComponent {
        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            FontMetrics metrics = getPainterMetrics();
            int charWidth = metrics.charWidth('m');
            CaretPosition start = selectionModel.getSelectionStartViewPosition();
            CaretPosition end = selectionModel.getSelectionEndViewPosition();
            if (start == null || end == null) {
                start = offsetToViewPosition(selectionModel.getSelectionStart());
                end = offsetToViewPosition(selectionModel.getSelectionEnd());
            }
            if (start.line > end.line || start.line == end.line && start.column > end.column) {
                CaretPosition t = start;
                start = end;
                end = t;
            }
            boolean columnSelection = selectionModel.isColumnSelectionMode();
            Element root = document.getDefaultRootElement();
            int lastLine = Math.min(root.getElementCount() - 1, firstLine + getVisibleLines());
            for (int line = firstLine; line <= lastLine; line++) {
                Element element = root.getElement(line);
                int lineLength = element.getEndOffset() - element.getStartOffset();
                int y = lineToY(line);
                if (selectionModel.hasSelection() && line >= start.line && line <= end.line) {
                    int column1 = columnSelection ? Math.min(start.column, end.column) : line == start.line ? start.column : 0;
                    int column2 = columnSelection ? Math.max(start.column, end.column) : line == end.line ? end.column : lineLength;
                    g.setColor(SELECTION_BACKGROUND);
                    g.fillRect(column1 * charWidth, y, (column2 - column1) * charWidth, metrics.getHeight());
                }
                getText(element.getStartOffset(), lineLength - 1, lineSegment);
                g.setColor(getForeground());
                g.drawChars(lineSegment.array, lineSegment.offset, lineSegment.count, 0, y + metrics.getAscent());
            }
            Point caret = getCaretLocation();
            g.drawLine(caret.x, caret.y, caret.x, caret.y + metrics.getHeight() - 1);
        }
    }
}
