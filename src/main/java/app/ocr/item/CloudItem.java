package app.ocr.item;

import app.adapter.base.entity.multi.item.Typed;

public class CloudItem implements Typed {
    public int type = 0;
    public int index;
    public String text;

    public String extra;

    public CloudItem(int type, int index, String text, String extra, int no1) {
        this.index = index;
        this.text = text;
        this.extra = extra;
        this.type = no1;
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
