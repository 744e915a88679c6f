/*
 * Renders a list of message beans in three layouts, chosen from each item's one-letter type code.
 * typeMap turns the code into a view type, which getItemViewType returns. onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it. For video and text rows,
 * onBindViewHolder also installs a click handler that either opens a web page or asks the
 * registered OnItemDetailClick listener for a detail. setData replaces the list and addData
 * appends to it, and both redraw everything. Text rows other than courses show a countdown to the
 * item's deal time.
 */
package com.example.myzce.ui.fragment.personalfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.data.MyMsgRepBean;
import com.example.myzce.utils.AppRoutingTable;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MsgRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned copy: setData and addData copy elements from the caller's list rather than
     * keeping that list.
     */
    private final ArrayList<MyMsgRepBean.DataBean> mData = new ArrayList<>();
    private OnItemDetailClick onItemDetailClick;

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    /**
     * Maps the server type code to a view type: B → 1 (image layout), D → 2 (video layout), C → 3
     * and N → 4 (both the text layout). Every item's type must be one of these four keys, because
     * each lookup result is unboxed to an int.
     */
    private HashMap<String, Integer> typeMap = new HashMap<>();

    private final int Birthday = 1;
    private final int Live = 2;
    private final int Course = 3;
    private final int Article = 4;

    public MsgRecyclerViewAdapter(Context context) {

        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        typeMap.put("B", Birthday);
        typeMap.put("N", Article);
        typeMap.put("D", Live);
        typeMap.put("C", Course);
    }

    public void setData(ArrayList<MyMsgRepBean.DataBean> list) {
        mData.clear();
        mData.addAll(list);
        // Full redraw, so the RecyclerView keeps no per-row change information.
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mData.size();
    }

    public void addData(ArrayList<MyMsgRepBean.DataBean> list) {
        // Used for the next page in load-more: the new rows go after the existing ones.
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types 1 and 2 get their own layouts; 3, 4 and any other value fall through to the
        // text layout.
        if (viewType == Birthday) {
            View view = mLayoutInflater.inflate(R.layout.msg_img_item, parent, false);
            return new MyImgHolder(view);
        } else if (viewType == Live) {
            View view = mLayoutInflater.inflate(R.layout.msg_video_item, parent, false);
            return new MyVideoHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.msg_text_item, parent, false);
            return new MyTxtHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyMsgRepBean.DataBean itemData = mData.get(position);
        // Built on every bind and shared by both image branches: it center-crops first, then
        // rounds all four corners by 8 dp with no margin.
        MultiTransformation multiTransformation = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(ConvertUtils.dp2px(8), 0, RoundedCornersTransformation.CornerType.ALL));

        if (holder instanceof MyImgHolder) {
            MyImgHolder imgHolder = (MyImgHolder) holder;
            imgHolder.title.setText(itemData.getTitle());
            imgHolder.date.setText(itemData.getPublishTime());
            if (!TextUtils.isEmpty(itemData.getImg())) {
                Glide.with(mContext)
                        .load(itemData.getImg())
                        .apply(RequestOptions.bitmapTransform(multiTransformation))
                        .into(imgHolder.image);
            } else {
                // Clearing cancels any pending load and removes an image the recycled holder
                // showed for an earlier item.
                Glide.with(mContext).clear(imgHolder.image);
            }
            // Image rows show the source field in their content view and get no click handler.
            imgHolder.content.setText(itemData.getSource());
        } else if (holder instanceof MyVideoHolder) {
            MyVideoHolder videoHolder = (MyVideoHolder) holder;
            videoHolder.title.setText(itemData.getTitle());
            videoHolder.date.setText(itemData.getPublishTime());
            if (!TextUtils.isEmpty(itemData.getImg())) {
                Glide.with(mContext)
                        .load(itemData.getImg())
                        .apply(RequestOptions.bitmapTransform(multiTransformation))
                        .into(videoHolder.image);
            } else {
                Glide.with(mContext).clear(videoHolder.image);
            }
            videoHolder.content.setText(itemData.getSource());

            // Replaced on every bind so that a recycled holder opens the item it now shows. The id
            // is appended to ArticleUrl, and mContext must be an Activity for the cast.
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRoutingTable.startEsWebActivity((Activity) mContext, AppConstant.ArticleUrl + itemData.getId(), 1);
                }
            });
        } else if (holder instanceof MyTxtHolder) {

            MyTxtHolder docHolder = (MyTxtHolder) holder;
            docHolder.title.setText(itemData.getTitle());
            docHolder.date.setText(itemData.getPublishTime());

            // Course rows hide the deadline; all other text rows (type N) show a countdown to
            // getDealTime.
            if (typeMap.get(itemData.getType()) == Course) {
                docHolder.deadline.setVisibility(View.GONE);
            } else {
                // Milliseconds remaining until the deal time, parsed with TimeUtils' default date
                // pattern.
                long deadlineMills = TimeUtils.string2Millis(itemData.getDealTime());
                long nowMills = TimeUtils.getNowMills();
                long timeSpan = deadlineMills - nowMills;
                if (timeSpan > 0) {

                    // Whole days left, truncated. For example, 2.5 days is 216,000,000 ms, and
                    // dividing by 86,400,000 gives 2; 5 hours gives 0, which the else branch also
                    // shows as 0. In both cases the text turns red.
                    long dayLong = timeSpan / (1000 * 60 * 60 * 24);
                    if (dayLong >= 1) {
                        docHolder.deadline.setText(String.format(mContext.getResources().getString(R.string.deadline_last_text), "" + dayLong));
                    } else
                        docHolder.deadline.setText(String.format(mContext.getResources().getString(R.string.deadline_last_text), "" + 0));
                    docHolder.deadline.setTextColor(Color.parseColor("#FFFF3C38"));
                } else {
                    // A span of zero or less means the deal time has been reached or passed, so
                    // the row shows the out-of-date text in the search-content colour.
                    docHolder.deadline.setText(mContext.getString(R.string.msg_out_date_text));
                    docHolder.deadline.setTextColor(mContext.getColor(R.color.SearchContentColor));
                }

                // Set visible explicitly because a holder recycled from a course row may still
                // have it hidden.
                docHolder.deadline.setVisibility(View.VISIBLE);
            }

            docHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For article rows, content type H opens the article page by id. Any other
                    // content type passes the id as a string to the listener, which fetches the
                    // detail; with no listener set, the tap does nothing.
                    if (typeMap.get(itemData.getType()) == Article) {
                        if (itemData.getContentType().equals("H")) {//H：网页
                            AppRoutingTable.startEsWebActivity((Activity) mContext, AppConstant.ArticleUrl + itemData.getId(), 1);
                        } else {
                            if (onItemDetailClick != null) {
                                onItemDetailClick.OnGetDetailClick(itemData.getId() + "");
                            }
                        }
                    }

                    // Course rows open CourseUrl with the item's typeId, not its id.
                    if (typeMap.get(itemData.getType()) == Course) {
                        AppRoutingTable.startEsWebActivity((Activity) mContext, AppConstant.CourseUrl + itemData.getTypeId(), 1);
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same lookup as in onBindViewHolder, so the four known codes yield view types 1 to 4.
        return typeMap.get(mData.get(position).getType());
    }

    @Override
    public int getItemCount() {
        // Count of rows held; mData is assigned once at construction and only cleared or extended
        // afterwards.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holder for view type 2; its content view is the layout's description id.
     */
    class MyVideoHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView date;
        TextView content;
        ImageView image;

        MyVideoHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.image);
            content = itemView.findViewById(R.id.description);
        }
    }

    /**
     * Holder for view types 3 and 4, and for any unmatched view type.
     */
    class MyTxtHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView date;
        TextView deadline;

        MyTxtHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            deadline = itemView.findViewById(R.id.deadline);
        }
    }

    /**
     * Holder for view type 1.
     */
    class MyImgHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView date;
        TextView content;
        ImageView image;

        MyImgHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);
            image = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Only text rows of type N whose content type is not H call this listener.
     */
    public void setOnItemDetailClick(OnItemDetailClick click) {
        onItemDetailClick = click;
    }
}
