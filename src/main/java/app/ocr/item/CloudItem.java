/*
 * Row model for a multi-type adapter list, carrying an index, text and an extra string. The
 * adapter chooses each row's layout from getItemType.
 */
package app.ocr.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CloudItem implements MultiItemEntity {
    public int type = 0;
    public int index;
    public String text;

    public String extra;

    /**
     * The first parameter is not stored. type takes itemType, and getItemType and getType both
     * return that value.
     */
    public CloudItem(int type, int index, String text, String extra, int itemType) {
        this.index = index;
        this.text = text;
        this.extra = extra;
        this.type = itemType;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getExtra() {
        return extra;
    }

    public int getIndex() {
        return index;
    }
}
