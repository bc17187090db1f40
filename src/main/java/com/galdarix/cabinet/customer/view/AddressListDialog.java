package com.galdarix.cabinet.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.adapter.UserRecomAddressAdapter;
import com.galdarix.cabinet.customer.entity.UserRecomAddressInfo;

import java.util.ArrayList;

/**
 * Lists the user's current location and delivery addresses to pick a community from; the button
 * below the list searches for another one. Like CommonDialog, its views exist once show() has run.
 */
public class AddressListDialog extends Dialog {

    private ListView mListView;
    private Button mSearchBtn;

    public AddressListDialog(Context context) {
        super(context, R.style.SinaDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_dialog);
        mListView = (ListView) findViewById(R.id.address_list);
        mSearchBtn = (Button) findViewById(R.id.address_search_btn);
    }

    public void setListDate(ArrayList<UserRecomAddressInfo> data) {
        mListView.setAdapter(new UserRecomAddressAdapter(getContext(), data));
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setBtnClick(View.OnClickListener listener) {
        mSearchBtn.setOnClickListener(listener);
    }
}
