/*
 * Holds one row's text view and image view for reuse.
 */
package com.galdarix.cabinet.customer.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    public TextView company_item;

    public ImageView image;

}
