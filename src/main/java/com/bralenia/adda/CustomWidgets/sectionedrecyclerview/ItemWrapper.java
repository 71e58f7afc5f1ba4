package com.bralenia.adda.CustomWidgets.sectionedrecyclerview;

/**
 * One row of the flattened section list: either a section header or one child of a section.
 */
public class ItemWrapper<S, I> {
    private final S section;
    private final I child;
    private final int sectionPosition;
    private final int childPosition;
    private final boolean isSection;

    public ItemWrapper(S section, int sectionPosition) {
        this.section = section;
        this.child = null;
        this.sectionPosition = sectionPosition;
        this.childPosition = -1;
        this.isSection = true;
    }

    public ItemWrapper(I child, int sectionPosition, int childPosition) {
        this.section = null;
        this.child = child;
        this.sectionPosition = sectionPosition;
        this.childPosition = childPosition;
        this.isSection = false;
    }

    public boolean isSection() {
        return isSection;
    }

    public S getSection() {
        return section;
    }

    public I getChild() {
        return child;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    /**
     * -1 for a section header.
     */
    public int getChildPosition() {
        return childPosition;
    }
}
