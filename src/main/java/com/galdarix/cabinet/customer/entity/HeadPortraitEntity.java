package com.galdarix.cabinet.customer.entity;

/**
 * One preset avatar of the avatar grid: its drawable, the type sent to the server, and whether it
 * is the chosen one.
 */
public class HeadPortraitEntity {

    public int icon_resId;
    public String icon_type;
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
