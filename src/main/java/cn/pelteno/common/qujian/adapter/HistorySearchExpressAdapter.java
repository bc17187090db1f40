/*
 * Supplies rows of saved express searches to a list widget, showing the last element of the list
 * in the first row. Each row shows the tracking number, the company name when present, and a
 * delete icon. The icon removes that entry from the list passed in, refreshes the adapter and
 * sends message 1001 to the caller's handler. The list is held by reference, so the caller sees
 * these deletions.
 */
package cn.pelteno.common.qujian.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.entity.SearchExpressKeyWord;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class HistorySearchExpressAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<SearchExpressKeyWord> item = new ArrayList<>();
    private Handler mHandler;
    public HistorySearchExpressAdapter(Context context,ArrayList<SearchExpressKeyWord> item,Handler mHandler) {
        this.context = context;
        this.item = item;
        this.mHandler = mHandler;
    }
    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // Rows are inflated only when no recycled view is given; the holder stored as the tag
        // avoids repeated findViewById calls on reuse.
        if (convertView == null){
            holder = new ViewHolder();
            view =LayoutInflater.from(context).inflate(R.layout.adapter_history_search_express,null,false);
            holder.tv_company_num = (TextView) view.findViewById(R.id.tv_company_num);
            holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        SearchExpressKeyWord searchExpressKeyWord = (SearchExpressKeyWord) getItem(position);
        holder.tv_company_num.setText(searchExpressKeyWord.expressNum);
        // Empty or null company names hide the name view; the else branch sets it visible again
        // because a recycled row may have been hidden for an earlier entry.
        if (TextUtils.isEmpty(searchExpressKeyWord.companyName) || searchExpressKeyWord.companyName == null){
            holder.tv_company_name.setVisibility(View.GONE);
        }else{
            holder.tv_company_name.setVisibility(View.VISIBLE);
            holder.tv_company_name.setText(searchExpressKeyWord.companyName);
        }
        // A new listener is attached on every bind because a recycled row may now show a different
        // position.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Converts the display position back to a list index the same way getItem does:
                // with 5 entries, tapping row 0 deletes index 4.
                item.remove(item.size() - 1 - position);
                notifyDataSetChanged();
                // Tells the handler's owner that an entry was removed, using what code 1001 and no
                // extra data.
                mHandler.sendEmptyMessage(1001);
            }
        });
        return view;
    }
    class ViewHolder{
        TextView tv_company_num,tv_company_name;
        ImageView iv_delete;
    }

    // Items are shown in reverse order, newest first
    @Override
    public Object getItem(int position) {
        // Position equal to the size yields null; any other position maps to index
        // size-1-position, e.g. with 3 entries position 0 reads index 2.
        if (position == item.size()){
            return null;
        }
        return item.get(item.size() - 1 - position);
    }
}
