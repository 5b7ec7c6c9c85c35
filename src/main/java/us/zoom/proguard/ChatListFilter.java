package us.zoom.proguard;

import androidx.annotation.StringRes;

/**
 * One filter of the chat list, as its filter menu offers it: a label, and whether it is the
 * active one. The menu keeps at most one selected.
 */
public abstract class ChatListFilter {
    private boolean selected = false;

    @StringRes
    public abstract int getLabelRes();

    public boolean isSelected() {
        return selected;
    }

    /**
     * This does not clear the other filters; keeping only one selected is up to the menu.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
