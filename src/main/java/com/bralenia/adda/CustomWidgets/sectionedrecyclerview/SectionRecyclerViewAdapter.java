/*
 * Shows a list of sections as one scrolling list by flattening each section into a header row
 * followed by its child rows. The constructor and every insert or remove method rebuild the flat
 * list from the sections and then call notifyDataSetChanged. RecyclerView reads positions and
 * types only from the flat list. Subclasses supply the header and child view holders and binding,
 * and the flat list and the section list share state. Any change made straight to the section data
 * needs a notifyDataChanged call before the next bind.
 */
package com.bralenia.adda.CustomWidgets.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionRecyclerViewAdapter<S extends Section<I>, I, HVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of truth for the sections. It is the caller's list itself, so changes made through
     * this adapter also change the caller's list.
     */
    private List<S> mSectionList;
    /**
     * Derived row list: one header wrapper per section, then one child wrapper per item. It must
     * be rebuilt after every change to mSectionList.
     */
    private List<ItemWrapper<S, I>> flatItemList;
    /**
     * Header rows report this type. Child rows report their section index, which is never
     * negative, so the two cannot clash.
     */
    private final int SECTION_HEADER_VIEW_TYPE = -1;

    public SectionRecyclerViewAdapter(List<S> data) {
        mSectionList = data;
        flatItemList = generateFlatItemList(data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A viewType from getItemViewType tells the kind of row: -1 means header, and anything
        // else is the section index of a child row.
        if (isSectionHeader(viewType)) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else {
            return onCreateChildViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reaching this means the flat list shrank without a notify call. The guard throws a clear
        // message instead of a plain index error.
        if (position >= flatItemList.size()) {
            throw new IllegalStateException("Trying to bind item out of bounds, size " + flatItemList.size() + " flatPosition " + position + ". Was the data changed without a call to notify...()?");
        }
        ItemWrapper<S, I> item = flatItemList.get(position);
        // The holder was created from this row's own view type, so the cast to HVH or CVH matches
        // the kind of row.
        if (item.isSection()) {
            onBindHeaderViewHolder((HVH) holder, item.getSectionPosition(), item.getSection());
        } else {
            onBindChildViewHolder((CVH) holder, item.getSectionPosition(), item.getChildPosition(), item.getChild());
        }
    }

    protected abstract void onBindHeaderViewHolder(HVH holder, int sectionPosition, S section);

    protected abstract void onBindChildViewHolder(CVH holder, int sectionPosition, int childPosition, I item);


    /**
     * Example: section 0 holds two items and section 1 holds none. The result is header0, (0,0),
     * (0,1), header1, so there are 4 rows. An empty section still gets its header.
     */
    private List<ItemWrapper<S, I>> generateFlatItemList(List<S> items) {
        List<ItemWrapper<S, I>> list = new ArrayList<>();
        for (int s = 0; s < items.size(); s++) {
            generateItemWrappers(list, items.get(s), s);
        }
        return list;
    }


    /**
     * The header is added before the children, so a section's children directly follow its header.
     */
    private void generateItemWrappers(List<ItemWrapper<S, I>> list, S s, int sPosition) {
        list.add(new ItemWrapper<S, I>(s, sPosition));
        List<I> items = s.getItemList();
        for (int i = 0; i < items.size(); i++) {
            list.add(new ItemWrapper<S, I>(items.get(i), sPosition, i));
        }
    }

    @Override
    public int getItemCount() {
        return flatItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the example rows header0, (0,0), (0,1), header1, the types are -1, 0, 0, -1.
        ItemWrapper<S, I> item = flatItemList.get(position);
        if (item.isSection()) {
            return SECTION_HEADER_VIEW_TYPE;
        }
        return item.getSectionPosition();
    }

    protected abstract HVH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * Takes a flat row position, which counts headers too, not a position inside a section.
     */
    public I getItem(int flatPosition) {
        ItemWrapper<S,I> wrapper = flatItemList.get(flatPosition);
        return wrapper.getChild();
    }

    /**
     * Appends the section at the end by passing the current size as the position.
     */
    public void insertNewSection(S section) {
        int size = mSectionList.size();
        insertNewSection(section, size);
    }

    /**
     * A position equal to the size is allowed and appends. Anything above the size or below 0
     * throws.
     */
    public void insertNewSection(S section, int sectionPosition) {
        if (sectionPosition > mSectionList.size() || sectionPosition < 0) {
            throw new IndexOutOfBoundsException("sectionPosition =  " + sectionPosition + " , Size is " + mSectionList.size());
        }
        // A null section is not added, but the list is still rebuilt and a refresh is still sent.
        if (section != null) {
            mSectionList.add(sectionPosition, section);
        }
        notifyDataChanged(mSectionList);
    }

    /**
     * Valid range is 0 to size-1, so calling this on an empty section list always throws.
     */
    public void removeSection(int sectionPosition) {
        if (sectionPosition > mSectionList.size() - 1 || sectionPosition < 0) {
            throw new IndexOutOfBoundsException("sectionPosition =  " + sectionPosition + " , Size is " + mSectionList.size());
        }
        mSectionList.remove(sectionPosition);
        notifyDataChanged(mSectionList);
    }

    /**
     * Uses the section's current item count as the position, so the child is appended at the end.
     */
    public void insertNewChild(I child, int sectionPosition) {
        if (sectionPosition > mSectionList.size() - 1 || sectionPosition < 0) {
            throw new IndexOutOfBoundsException("Invalid sectionPosition =  " + sectionPosition + " , Size is " + mSectionList.size());
        }
        // The section index is checked first, so this get cannot run out of bounds.
        int childPosition = mSectionList.get(sectionPosition).getItemList().size();
        insertNewChild(child, sectionPosition, childPosition);
    }

    public void insertNewChild(I child, int sectionPosition, int childPosition) {
        if (sectionPosition > mSectionList.size() - 1 || sectionPosition < 0) {
            throw new IndexOutOfBoundsException("Invalid sectionPosition =  " + sectionPosition + " , Size is " + mSectionList.size());
        }
        // A childPosition equal to the item count is accepted and appends.
        if (childPosition > mSectionList.get(sectionPosition).getItemList().size() || childPosition < 0) {
            throw new IndexOutOfBoundsException("Invalid childPosition =  " + childPosition + " , Size is " + mSectionList.get(sectionPosition).getItemList().size());
        }
        // Changes the list that getItemList returns in place, so that list must support add and
        // remove.
        mSectionList.get(sectionPosition).getItemList().add(childPosition, child);
        notifyDataChanged(mSectionList);
    }

    public void removeChild(int sectionPosition, int childPosition) {
        if (sectionPosition > mSectionList.size() - 1 || sectionPosition < 0) {
            throw new IndexOutOfBoundsException("Invalid sectionPosition =  " + sectionPosition + " , Size is " + mSectionList.size());
        }
        if (childPosition > mSectionList.get(sectionPosition).getItemList().size() - 1 || childPosition < 0) {
            throw new IndexOutOfBoundsException("Invalid childPosition =  " + childPosition + " , Size is " + mSectionList.get(sectionPosition).getItemList().size());
        }
        mSectionList.get(sectionPosition).getItemList().remove(childPosition);
        notifyDataChanged(mSectionList);
    }

    /**
     * Rebuilds the rows from newData and does not replace mSectionList.
     */
    public void notifyDataChanged(List<S> newData) {
        flatItemList = new ArrayList<>();
        flatItemList = generateFlatItemList(newData);
        // A full refresh, so RecyclerView rebinds every visible row and does no item animations.
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        flatItemList = new ArrayList<>();
        flatItemList = generateFlatItemList(mSectionList);
        notifyDataSetChanged();
    }


    /**
     * Meant for viewType values. Passing a position here gives a wrong answer.
     */
    public boolean isSectionHeader(int viewType) {
        return viewType == SECTION_HEADER_VIEW_TYPE;
    }
}
