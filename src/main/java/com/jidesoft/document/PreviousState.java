package com.jidesoft.document;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of a document's placement: the ordered names in its group, the names in every group,
 * whether it floated, and either its window bounds or the pane orientation. Later lookups use this
 * to place the document near its former neighbors.
 */
class PreviousState implements Serializable {
    private static final long serialVersionUID = -4488476371532805788L;
    boolean floating;
    List<String> documentNames;
    int orientation;
    List<List<String>> groupNames;
    Rectangle bounds;

    public static PreviousState createPreviousState(DocumentComponent component) {
        PreviousState previousState = new PreviousState();
        IDocumentPane documentPane = component.getDocumentPane();
        int indexOfDocument = documentPane.groupIndexOfDocument(component.getName());
        IDocumentGroup documentGroup = documentPane.getDocumentGroupAt(indexOfDocument);
        previousState.floating = documentPane.isDocumentFloating(component.getName());
        previousState.documentNames = listDocumentNames(documentPane, documentGroup);
        if (previousState.floating) {
            // Only a floating document records the bounds of its top-level window. A docked one
            // keeps the orientation, and only when the pane is a DocumentPane.
            previousState.bounds = component.getComponent().getTopLevelAncestor().getBounds();
        }
        else if (documentPane instanceof DocumentPane) {
            previousState.orientation = ((DocumentPane) documentPane).getOrientation();
        }
        previousState.groupNames = listGroupNames(documentPane);
        return previousState;
    }

    private static List<List<String>> listGroupNames(IDocumentPane documentPane) {
        List<List<String>> groups = new ArrayList<List<String>>();
        for (int groupIndex = 0; groupIndex < documentPane.getDocumentGroupCount(); groupIndex++) {
            IDocumentGroup group = documentPane.getDocumentGroupAt(groupIndex);
            groups.add(listDocumentNames(documentPane, group));
        }
        return groups;
    }

    private static List<String> listDocumentNames(IDocumentPane documentPane, IDocumentGroup group) {
        List<String> docNames = new ArrayList<String>();
        for (int docIndex = 0; docIndex < group.getDocumentCount(); docIndex++) {
            String name = documentPane.getNameOf(group.getDocumentAt(docIndex));
            docNames.add(name);
        }
        return docNames;
    }

    public static void disposePreviousState(PreviousState previousState) {
        if (previousState == null) {
            return;
        }
        // Clears the lists in place, so any other holder of the same list objects also sees them
        // empty. A null state is ignored.
        previousState.bounds = null;
        if (previousState.documentNames != null) {
            previousState.documentNames.clear();
        }
        if (previousState.groupNames == null) {
            return;
        }
        previousState.groupNames.clear();
    }

    public static IDocumentGroup findDocumentGroup(IDocumentPane documentPane, PreviousState previousState,
                                                   String documentName) {
        int index = previousState.documentNames.indexOf(documentName);
        // Tries neighbors nearest first, so the closest former neighbor still present decides the
        // group.
        int[] indexes = nearestIndexes(0, previousState.documentNames.size() - 1, index);
        for (int neighborIndex : indexes) {
            String previousName = previousState.documentNames.get(neighborIndex);
            if (!previousName.equals(documentName)) {
                IDocumentGroup previousGroup = findGroupContaining(documentPane, previousName);
                // A neighbor only counts if its floating state matches the state recorded for this
                // document.
                if (previousGroup != null && previousState.floating == documentPane.isDocumentFloating(previousName)) {
                    return previousGroup;
                }
            }
        }
        return null;
    }


    public static int findDocumentIndex(IDocumentPane documentPane, IDocumentGroup group, PreviousState previousState, String documentName) {
        int index = previousState.documentNames.indexOf(documentName);
        List<String> groupNames = listDocumentNames(documentPane, group);
        int[] indexes = nearestIndexes(0, previousState.documentNames.size() - 1, index);
        for (int neighborIndex : indexes) {
            String previousName = previousState.documentNames.get(neighborIndex);
            if (!previousName.equals(documentName)) {
                int newIndex = groupNames.indexOf(previousName);
                if (newIndex != -1) {
                    // A neighbor that was after the document means inserting before it, and one
                    // that was before means inserting after it. For example, with previous names
                    // [A,B,C] and B restored: if C is now at 3, this returns 3; if only A remains,
                    // at 0, it returns 1.
                    return newIndex + (neighborIndex > index ? 0 : 1);
                }
            }
        }
        return -1;
    }

    /**
     * Given a continuous range and an index value, this method returns the indices of the range except the given
     * index, ordered by closeness to the given index. e.g. start = 1, end = 5, index = 3, it will return
     * {4, 2, 5, 1}.
     *
     * @param start the starting index of the index range.
     * @param end   the ending index of the index range. An empty array is returned if end is less than start.
     * @param index the centered index.
     * @return an array of indices sorted by the closeness to the centered index.
     */
    static int[] nearestIndexes(int start, int end, int index) {
        int length = end - start + 1;
        if (length <= 0) {
            return new int[]{};
        }
        // The centered index is excluded, so one slot fewer than the range length.
        int[] indexes = new int[length - 1];

        // Covers the farther side of the range so every in-range index is generated. Indices past
        // the nearer end fall outside the range and are dropped below. For example, with start 0,
        // end 4 and index 1, dist is 3 and the result is {2, 0, 3, 4}.
        int dist = Math.max(index - start, end - index);
        int[] distances = new int[dist * 2];
        for (int i = 0; i < dist; i++) {
            distances[2 * i] = index + i + 1;
            distances[2 * i + 1] = index - (i + 1);
        }

        int count = 0;
        for (int distanceIndex = 0; distanceIndex < dist * 2; distanceIndex++) {
            if (distances[distanceIndex] >= start && distances[distanceIndex] <= end) {
                indexes[count++] = distances[distanceIndex];
            }
        }

        return indexes;
    }

    private static IDocumentGroup findGroupContaining(IDocumentPane documentPane, String documentName) {
        for (int groupIndex = 0; groupIndex < documentPane.getDocumentGroupCount(); groupIndex++) {
            IDocumentGroup group = documentPane.getDocumentGroupAt(groupIndex);
            List<String> docNames = listDocumentNames(documentPane, group);
            int docIndex = docNames.indexOf(documentName);
            if (docIndex != -1) {
                return group;
            }
        }
        return null;
    }

    public static int findDocumentGroupIndex(IDocumentPane documentPane, PreviousState previousState, String documentName) {
        // Stays 0 when no recorded group contains the document.
        int previousGroupIndex = 0;

        // first find the previous group index that contains that document
        for (int groupIndex = 0; groupIndex < previousState.groupNames.size(); groupIndex++) {
            boolean found = previousState.groupNames.get(groupIndex).indexOf(documentName) != -1;
            if (found) {
                previousGroupIndex = groupIndex;
                break;
            }
        }

        // calculate the index of all previous groups based on the difference from this index.
        int[] indexes = nearestIndexes(0, previousState.groupNames.size() - 1, previousGroupIndex);

        // go through the groups till we find a group that contains one of the documents from a previous group.
        for (int index : indexes) {
            if (index == previousGroupIndex) { // skip the group of the document itself.
                continue;
            }

            List<String> documentNameList = previousState.groupNames.get(index);
            for (String previousDocumentName : documentNameList) {
                // Floating documents are skipped, so only docked groups can serve as anchors.
                if (!documentPane.isDocumentFloating(previousDocumentName)) {
                    int currentGroupIndex = documentPane.groupIndexOfDocument(previousDocumentName);
                    if (currentGroupIndex != -1) {
                        // Same before/after rule as for document indexes: a later former group
                        // means inserting at its current index, and an earlier one means inserting
                        // just after it.
                        return currentGroupIndex + (index > previousGroupIndex ? 0 : 1);
                    }
                }
            }
        }

        // no current group contains any document from the previous groups.
        return -1;
    }
}
