/*
 * Holds one page's layout result in package-visible fields that the layout code fills in directly,
 * with read-only getters for everyone else; nothing here computes or checks the values.
 */
package com.aldalix.buo.view.read.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out page of a chapter: the title lines first (titleLines of them), then the text
 * lines. A text line that ends a paragraph keeps its '\n'. start/end are the offsets of the
 * chapter text the page holds.
 */
public class TxtPage {
    int position;
    String title;
    int titleLines;
    /**
     * Starts empty rather than null, so a page with no text lines still returns a list.
     */
    List<String> lines = new ArrayList<>();
    int start;
    int end;
    /** The page of a locked chapter: a preview and the buy panel. */
    boolean isLock;

    public int getPosition() {
        return position;
    }

    public int getTitleLines() {
        return titleLines;
    }

    public List<String> getLines() {
        return lines;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isLock() {
        return isLock;
    }
}
