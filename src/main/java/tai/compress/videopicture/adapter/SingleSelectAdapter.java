/*
 * Adds a single selected index to BaseQuickAdapter, which subclasses read in convert by comparing
 * getItemPosition(item) with selectedPosition. Changing it through setSelectedPosition rebinds the
 * old and new rows so both redraw.
 */
package tai.compress.videopicture.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, VH> {

    /**
     * Index of the selected row. Subclasses set their starting value in the constructor, and it
     * stays 0 when they don't.
     */
    protected int selectedPosition;

    public SingleSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public T getSelectedItem() {
        // An index outside the list yields null instead of calling getItem.
        return selectedPosition < 0 || selectedPosition >= getItemCount() ? null : getItem(selectedPosition);
    }

    /**
     * Get selection index
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Same bounds check and result as getSelectedItem.
     */
    public T getSelectedData() {
        return selectedPosition < 0 || selectedPosition >= getItemCount() ? null : getItem(selectedPosition);
    }

    /**
     * Set selection index
     */
    public boolean setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return false;
        }
        // Positions past the end are refused: with 5 items, position 5 returns false and nothing
        // changes.
        if (position > getItemCount() - 1) {
            return false;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // Both rows are notified. For example, moving from 1 to 3 rebinds row 1 to clear its mark
        // and row 3 to show it.
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
        return true;
    }

    /**
     * Judge if a particular position can be selected
     */
    public boolean canSelect(int position) {
        if (selectedPosition == position) {
            return false;
        }
        // Applies the same two checks as setSelectedPosition without changing anything, so true
        // means a call with this position would succeed.
        return position <= getItemCount() - 1;
    }

}
