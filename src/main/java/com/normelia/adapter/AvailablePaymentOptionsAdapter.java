/*
 * Feeds a list view with one row per bank installment option, showing bank name, group name and a
 * trimmed installment count. The caller's list is held directly, so changes to it show up once the
 * adapter is notified. Rows are recycled through a ViewHolder kept in each row's tag, so the three
 * findViewById lookups run only when a row is first inflated.
 */
package com.normelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelia.WSDLClasses.Classes;
import com.obvevex.normelia.R;

import java.util.ArrayList;

public class AvailablePaymentOptionsAdapter extends BaseAdapter {


    public Context context;
    ArrayList<Classes.BankInstallmentModel> bankItemArray;
    private LayoutInflater mInflater;


    public AvailablePaymentOptionsAdapter(Context c, ArrayList<Classes.BankInstallmentModel> bankItemArray) {
        this.context = c;
        mInflater = LayoutInflater.from(context);
        this.bankItemArray = bankItemArray;
    }


    @Override
    public int getCount() {
        return bankItemArray.size();

    }

    @Override
    public Object getItem(int position) {
        return bankItemArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no row can be reused, so a new one is inflated and its views
        // are cached in the tag; otherwise the cached holder is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.all_installment_listview_row, null);
            holder = new ViewHolder();
            holder.installmentBankNameTv = (TextView) convertView
                    .findViewById(R.id.installmentBankTv);
            holder.installmentGroupNameTv = (TextView) convertView
                    .findViewById(R.id.installmentGroupTv);
            holder.installmentBankTvPrice = (TextView) convertView
                    .findViewById(R.id.installmentBankTvPrice);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        holder.installmentBankNameTv.setText((bankItemArray.get(position).bankName));
        holder.installmentGroupNameTv.setText((bankItemArray.get(position).groupName));
        // Drops the last two characters of installmentCount, e.g. "1250" becomes "12"; the string
        // needs at least two characters or substring throws.
        holder.installmentBankTvPrice.setText((bankItemArray.get(position).installmentCount.substring(0, bankItemArray.get(position).installmentCount.length() - 2)));

        return convertView;
    }


    static class ViewHolder {
        TextView installmentGroupNameTv;
        TextView installmentBankNameTv;

        TextView installmentBankTvPrice;

    }

}
