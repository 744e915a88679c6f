/*
 * Displays account menu entries as icon-and-label cells and opens a web page, a calendar or an
 * ItoaScreen view when one is tapped. Entries come from a map keyed by adapter position, so its
 * keys must run from 0 to size - 1. Each bind stores the entry's target and type in the holder,
 * and the holder's click handler routes on that type.
 */
package com.example.myzce.ui.fragment.personalfragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.data.ItoaUrls;
import com.example.myzce.data.UserData;
import com.example.myzce.utils.AppRoutingTable;

import java.util.HashMap;

public class PersonItemAdapter extends RecyclerView.Adapter<PersonItemAdapter.ItemHolder> {

    private HashMap<Integer,UserData.AccountInfo> mData;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final Activity mActivity;

    public PersonItemAdapter(Context context, Activity activity,HashMap<Integer,UserData.AccountInfo> array) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = array;
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemHolder holder = new ItemHolder(mActivity, mLayoutInflater.inflate(R.layout.item_personal_list_item, viewGroup, false));
        int width = viewGroup.getWidth();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // With five entries or fewer each cell takes an equal share of the parent width, e.g.
        // 1080px over 4 entries gives 270px; with more, the layout's own width stays.
        if (mData.size() <= 5) {
            layoutParams.width =  width/mData.size();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder viewHolder, int i) {
        viewHolder.mTextView.setText(mData.get(i).getFunName());
        viewHolder.mTextView.getPaint().setFakeBoldText(true);//加粗
        Glide.with(mContext).load(mData.get(i).getImgUrl()).into(viewHolder.mImageView);
        // Stores the click target for this position; needed because holders are recycled across
        // positions.
        viewHolder.setItemData(i);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View mRootView;
        ImageView mImageView;
        TextView mTextView;
        /**
         * Relative path appended to AppConstant.BaseUrl for types 1 and 2; a null value disables
         * clicks for every type.
         */
        String mClickUrl;
        int type = 1;
        ItoaUrls itoaUrls;
        Activity mActivity;

        ItemHolder(Activity activity, View itemView) {
            super(itemView);
            mActivity = activity;
            mRootView = itemView;
            mImageView = itemView.findViewById(R.id.image);
            mTextView = itemView.findViewById(R.id.text);
            mRootView.setOnClickListener(this);
        }

        public void setItemData(final int pos) {
            mClickUrl = mData.get(pos).getFunUrl();
            // Reset on every bind so a recycled holder does not keep the previous entry's type or
            // URL pair; an empty type string means type 1.
            type = 1;
            itoaUrls = null;

            if (!TextUtils.isEmpty(mData.get(pos).getType())) {
                // A non-numeric type string makes parseInt throw NumberFormatException.
                type = Integer.parseInt(mData.get(pos).getType());
                // Type 3 carries two URLs, funUrl as portrait and secUrl as landscape, which
                // onClick sends on as JSON.
                if (type == 3) {
                    itoaUrls = new ItoaUrls();
                    itoaUrls.setUrlPortrait(mData.get(pos).getFunUrl());
                    itoaUrls.setUrlLand(mData.get(pos).getSecUrl());
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mClickUrl == null) {
                return;
            }
            switch (type) {
                case 1:
                    AppRoutingTable.startEsWebActivity(mActivity, AppConstant.BaseUrl + mClickUrl, 1);
                    break;
                case 2:
                    AppRoutingTable.startEsCalendarActivity(mActivity,  AppConstant.BaseUrl + mClickUrl);
                    break;
                case 3:
                    AppRoutingTable.startEsItoaScreenActivity(mActivity, JSON.toJSONString(itoaUrls));
                    break;
                // Any other type ignores the click.
                default:
                    break;
            }

        }
    }
}
