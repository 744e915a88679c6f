package com.example.myzce.ui.fragment.personalfragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.data.MyVideoRepBean;
import com.example.myzce.utils.AppRoutingTable;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The user's videos, one video card each (msg_video_item); a tap plays the video page.
 */
public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.VideoHolder> {

    private final ArrayList<MyVideoRepBean.DataBean> mData = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    public VideoRecyclerViewAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(ArrayList<MyVideoRepBean.DataBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<MyVideoRepBean.DataBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mData.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(mLayoutInflater.inflate(R.layout.msg_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final MyVideoRepBean.DataBean itemData = mData.get(position);
        holder.title.setText(itemData.getTitle());
        holder.date.setText(itemData.getPublishTime());
        holder.description.setText(itemData.getSource());
        if (!TextUtils.isEmpty(itemData.getImg())) {
            Glide.with(mContext)
                    .load(itemData.getImg())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCornersTransformation(ConvertUtils.dp2px(8), 0, RoundedCornersTransformation.CornerType.ALL))))
                    .into(holder.image);
        } else {
            Glide.with(mContext).clear(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRoutingTable.startEsWebActivity((Activity) mContext, AppConstant.VideoUrl + itemData.getId(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        TextView description;
        ImageView image;

        VideoHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            description = itemView.findViewById(R.id.description);
            image = itemView.findViewById(R.id.image);
        }
    }
}
