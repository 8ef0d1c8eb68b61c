package com.norlaza.itp.view.draggridview;

/**
 * An {@link BaseAdapter} implemented this {@link DragGridBaseAdapter} interface. {@link DragGridView} use the method
 * in {@link DragGridBaseAdapter} interface. when the method for reordering item on adapter will called
 * when drag GridView.
 */
public interface DragGridBaseAdapter {


    /**
     * reorder items on adapter when dragging
     *
     * @param oldPosition: the position of the item before dragging
     * @param newPosition: the position of the item after dragging
     */
    public void reorderItems(int oldPosition, int newPosition);

    /**
     * hide item
     *
     * @param hidePosition: the position of the item which will be hide
     */
    public void setHideItem(int hidePosition);

    /**
     * remove item
     *
     * @param removePosition: the position of the item which will be removed
     */
    public void removeItem(int removePosition);
}
