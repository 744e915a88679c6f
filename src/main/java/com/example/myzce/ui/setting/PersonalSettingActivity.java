/*
 * Shows the signed-in user's profile as a list of labelled rows. Taps on those rows lead to
 * editing screens, the real-name flow or an avatar picker. initView builds a label-to-position map
 * and fills the inner adapter from the shared AppConfig.mUserBeans data, and refreshInfo later
 * re-copies the editable fields into the same rows. An avatar change runs as a chain: permission
 * request code 2, then the picker, then result code 188, then an upload whose success re-fetches
 * user info through handle, which stores the new data and calls refreshInfo. Rows are found by
 * their Chinese labels both when they are built and when clicks are handled.
 */
package com.example.myzce.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.myzce.R;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.data.UserBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.image.ImageSelectorUtils;
import com.example.myzce.library.image.XCRoundImageView;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心
 *
 * */
public class PersonalSettingActivity extends BaseActivity implements ImageSelectorUtils.HttpResult{

    private static final String TAG = "PersonalSettingActivity";
    /**
     * Icon font loaded in initView; the adapter applies it to the arrow glyph on navigable rows.
     */
    private Typeface tf = null;
    private CustomAdapter mCustomAdapter;
    /**
     * Avatar image view captured by the adapter when row 0 is bound, and passed to the upload on
     * result code 188, so it stays null until the list has drawn its first row.
     */
    private XCRoundImageView mHeadImage;
    /**
     * Maps each row label to its position. It is filled only in initView, so refreshInfo depends
     * on initView having run with non-null user data.
     */
    private HashMap<String,Integer> mHashMap = new HashMap<>();
    /**
     * Helper that shows the image picker and uploads the chosen avatar, reporting back through
     * OnSuccess and OnFail on this activity.
     */
    private ImageSelectorUtils mHeadImg = new ImageSelectorUtils();


    // 回调
    private Callback<UserBeans> handle = new Callback<UserBeans>() {
        // Only a body with code 0 counts as success: its data replaces the shared user data and
        // the rows are refreshed. Any other body is dropped without feedback.
        @Override
        public void onResponse(Call<UserBeans> call, Response<UserBeans> response) {
            if (response.body() != null && response.body().getCode() == 0) {
                AppConfig.mUserBeans.setData(response.body().getData());

                refreshInfo();
            }
        }

        // Network or parse failures only show an error dialog and leave the current rows as they
        // are.
        @Override
        public void onFailure(Call<UserBeans> call, Throwable t) {
            AppManager.getAppManager().showErrorDialog(PersonalSettingActivity.this, "提示", "获取用户信息失败", null);
        }
    };

    public PersonalSettingActivity() {
    }

    @Override
    public int getContentView() {
        return  R.layout.activity_personal_setting;
    }

    @Override
    public void initView() {
        tf = Typeface.createFromAsset(getAssets(), "iconfont_zenbenia.ttf");
        BaseWebToolBar mWebToolBar = (BaseWebToolBar)findViewById(R.id.simple_toolbar);
        mWebToolBar.setGoBack();
        mWebToolBar.setMainTitle("个人中心");
        mWebToolBar.SetBottomLine(true);

        ListView mListView = (ListView)findViewById(R.id.list_view);
        mCustomAdapter = new CustomAdapter(this);

        // Without user data this returns before the adapter is attached, so the list stays empty.
        if(AppConfig.mUserBeans.getData() == null)return;

        // Positions come from the post-incremented counter. With the department row they are
        // avatar 0, name 1, real-name 2, username 3, department 4, phone 5, email 6, password 7,
        // which is 8 rows. Without it, phone, email and password move up to 4, 5 and 6. Null
        // fields below are filled with "" so that each position still gets an entry.
        int count = 0;


        mHashMap.put("头像", count++);
        mHashMap.put("姓名", count++);
        mHashMap.put("实名认证", count++);
        mHashMap.put("用户名",count++);
        // The department row is added only when the exchange-user flag equals "Y", and the same
        // check is repeated below when the row is filled, so the two checks must change together.
        if(AppConfig.mUserBeans.getData().getExchangeUser()!=null)
        if(AppConfig.mUserBeans.getData().getExchangeUser().compareTo("Y") == 0){
            mHashMap.put("部门", count++);
        }
        mHashMap.put("电话", count++);
        mHashMap.put("邮箱", count++);
        mHashMap.put("修改密码", count++);



        //头像显示
        if(AppConfig.mUserBeans.getData().getHeadUrl()!=null)
        mCustomAdapter.setData(mHashMap.get("头像"),AppConfig.mUserBeans.getData().getHeadUrl(),"头像");
        else
        mCustomAdapter.setData(mHashMap.get("头像"),"","头像");

        //姓名显示
        if(AppConfig.mUserBeans.getData().getRealName()!=null)
        mCustomAdapter.setData(mHashMap.get("姓名"),AppConfig.mUserBeans.getData().getRealName(),"姓名");
        else
        mCustomAdapter.setData(mHashMap.get("姓名"),"","姓名");

        //实名认证
        mCustomAdapter.setData(mHashMap.get("实名认证"),"","实名认证");


        //用户名显示
        if(AppConfig.mUserBeans.getData().getUserName()!=null)
        mCustomAdapter.setData(mHashMap.get("用户名"),AppConfig.mUserBeans.getData().getUserName(),"用户名");
        else
        mCustomAdapter.setData(mHashMap.get("用户名"),"","用户名");


        //部门显示
        if(AppConfig.mUserBeans.getData().getExchangeUser()!=null)
        if(AppConfig.mUserBeans.getData().getExchangeUser().compareTo("Y") == 0) {
            // The department value is passed as it is, without the null-to-empty fallback the
            // other rows use.
            mCustomAdapter.setData(mHashMap.get("部门"),AppConfig.mUserBeans.getData().getDepartMent(),"部门");
        }

        //电话显示
        if(AppConfig.mUserBeans.getData().getMobile()!=null)
        mCustomAdapter.setData(mHashMap.get("电话"),AppConfig.mUserBeans.getData().getMobile(),"电话");
        else
        mCustomAdapter.setData(mHashMap.get("电话"),"","电话");

        //邮箱显示
        if(AppConfig.mUserBeans.getData().getEmail()!=null)
        mCustomAdapter.setData(mHashMap.get("邮箱"),AppConfig.mUserBeans.getData().getEmail(),"邮箱");
        else
        mCustomAdapter.setData(mHashMap.get("邮箱"),"","邮箱");

        //密码显示


        mCustomAdapter.setData(mHashMap.get("修改密码"),"******","修改密码");

        // The adapter is attached only after every row is filled, so the list's first layout
        // already sees the full row count.
        mListView.setAdapter(mCustomAdapter);

    }

    @Override
    public void initListener() {

    }

    /**
     * Re-applies the editable fields; refreshInfo does nothing when no user data is loaded.
     */
    @Override
    public void initData() {
        refreshInfo();
    }

    /**
     * Re-copies the avatar, username, real name, phone and email into their rows, skipping null
     * fields so a missing value keeps the previous text. The real-name, department and password
     * rows are not touched. Each setData call triggers a redraw.
     */
    public void refreshInfo() {
        if(AppConfig.mUserBeans.getData() == null)return;
        if(AppConfig.mUserBeans.getData().getHeadUrl()!=null){
            mCustomAdapter.setData(mHashMap.get("头像"),AppConfig.mUserBeans.getData().getHeadUrl(),"头像");
            Log.i("refreshInfo",AppConfig.mUserBeans.getData().getHeadUrl());
        }


        if(AppConfig.mUserBeans.getData().getUserName()!=null)
            mCustomAdapter.setData(mHashMap.get("用户名"),AppConfig.mUserBeans.getData().getUserName(),"用户名");
        if(AppConfig.mUserBeans.getData().getRealName()!=null)
            mCustomAdapter.setData(mHashMap.get("姓名"),AppConfig.mUserBeans.getData().getRealName(),"姓名");
        if(AppConfig.mUserBeans.getData().getMobile()!=null)
            mCustomAdapter.setData(mHashMap.get("电话"),AppConfig.mUserBeans.getData().getMobile(),"电话");
        if(AppConfig.mUserBeans.getData().getEmail()!=null)
            mCustomAdapter.setData(mHashMap.get("邮箱"),AppConfig.mUserBeans.getData().getEmail(),"邮箱");
    }

    /**
     * Keeps two maps keyed by row position, one for each row's value and one for its label, and
     * getView chooses each row's look from the position and the label. getItem returns null, so
     * row data is read only through these maps.
     */
    public class CustomAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Position-to-value map; inside this class it hides the activity's label-to-position map
         * of the same name.
         */
        private HashMap<Integer,String> mHashMap;
        private HashMap<Integer,String> mNameHashMap;

        public CustomAdapter(Context context){
            mContext = context;
            mHashMap = new HashMap<Integer,String>();
            mNameHashMap = new HashMap<Integer,String>();
        }


        /**
         * Overwrites both the value and the label for a position and redraws. Calling it again for
         * the same position replaces the entry rather than adding one, so getCount grows only with
         * new positions.
         */
        public void setData(int position,String data,String Name){
            mHashMap.put(position,data);
            mNameHashMap.put(position,Name);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // Number of distinct positions set, for example 8 when the department row is present.
            return mHashMap.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void clear(){
            notifyDataSetChanged();
        }

        /**
         * Asks for storage and camera permissions with request code 2; onRequestPermissionsResult
         * opens the picker only after all of them are granted.
         */
        public void showPicSelect(){
            String[] perms2 = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
            PermissionChecker.requestPermissions(PersonalSettingActivity.this, perms2, 2);
        }


        /**
         * A recycled row view keeps its ViewHolder in the view tag, and the click listener reads
         * that tag back to find the row's label.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_setting, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.goback = (TextView)convertView.findViewById(R.id.go_back);
                viewHolder.image = (XCRoundImageView)convertView.findViewById(R.id.image);
                viewHolder.authState = (TextView)convertView.findViewById(R.id.auth_mask);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The mask and arrow are reset first because a recycled view may still show them from
            // another row.
            viewHolder.authState.setVisibility(View.GONE);
            viewHolder.goback.setText("");
            // Read at each bind, so the notifyDataSetChanged in onResume picks up a state that
            // changed while the activity was paused.
            String authState = AppConfig.mUserBeans.getData().getRealNameState();

            // Position 0 is the avatar row because initView puts it first. Its image view is kept
            // in mHeadImage for the upload, and a null or empty URL falls back to the bundled
            // default picture.
            if(position == 0){  //头像
                viewHolder.tips.setText(mNameHashMap.get(position));
                mHeadImage = viewHolder.image;
                viewHolder.name.setVisibility(View.INVISIBLE);
                viewHolder.image.setVisibility(View.VISIBLE);
                if(mHashMap.get(0) == null || mHashMap.get(0).length() == 0){
                    viewHolder.image.setImageResource(R.drawable.me);
                }else{
                    Glide.with(PersonalSettingActivity.this).load(mHashMap.get(0)).into(viewHolder.image);
                }
            }else{
                viewHolder.tips.setText(mNameHashMap.get(position));
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.image.setVisibility(View.INVISIBLE);
                viewHolder.name.setText(mHashMap.get(position));

                // The name and department rows are display-only and get no arrow. The real-name
                // row shows the verified mask when the state is "Y" and otherwise an arrow, like
                // the editable rows.
                if(mNameHashMap.get(position).compareTo("姓名") == 0
                        || mNameHashMap.get(position).compareTo("部门")== 0){

                }else {
                    //实名认证
                    if(mNameHashMap.get(position).compareTo("实名认证")== 0
                            && !TextUtils.isEmpty(authState)
                            && authState.equals("Y")){
                        viewHolder.authState.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.goback.setTypeface(tf);
                        viewHolder.goback.setText(R.string.action_bar_rightgoback);
                    }



                }
            }


            // Clicks are dispatched by label text rather than by position, so the rows after the
            // optional department row still match. A real-name tap opens verification only when
            // the user is not yet verified. Edit rows open the detail screen with a title, a
            // button text, a flag that is true only for the password row, and the value currently
            // shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder view = (ViewHolder) v.getTag();

                    if(view.tips.getText().toString().compareTo("头像") == 0) {
                        showPicSelect();
                    }else if(view.tips.getText().toString().compareTo("实名认证") == 0){
                        if(!TextUtils.isEmpty(authState) && AppConfig.mUserBeans.getData().getRealNameState().equals("Y")){
                            
                        }else {
                            AppRoutingTable.startAuthenticationActivity(PersonalSettingActivity.this);
                        }

                    }else if(view.tips.getText().toString().compareTo("用户名") == 0){
                        AppRoutingTable.startDetialActivity(PersonalSettingActivity.this,getString(R.string.change_user_name),"完成",false,
                                view.name.getText().toString());
                    }else if(view.tips.getText().toString().compareTo("邮箱") == 0){
                        AppRoutingTable.startDetialActivity(PersonalSettingActivity.this,getString(R.string.change_mail),"完成",false,
                                view.name.getText().toString());
                    }else if(view.tips.getText().toString().compareTo("电话") == 0){
                        AppRoutingTable.startDetialActivity(PersonalSettingActivity.this,getString(R.string.change_phone),"完成",false,
                                view.name.getText().toString());
                    }else if(view.tips.getText().toString().compareTo("修改密码") == 0){
                        AppRoutingTable.startDetialActivity(PersonalSettingActivity.this,getString(R.string.change_pass),"提交",true,
                                view.name.getText().toString());
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tips;
            TextView name;
            TextView goback;
            XCRoundImageView image;
            TextView authState;
        }
    }

    /**
     * Request code 1 re-fetches user info with the stored token. Code 188 is the picker result:
     * only the first item's compressed path is uploaded, into the image view captured from row 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList = new ArrayList<>();

        switch (requestCode) {
            case 1:
                HttpInterface.getInstance().requestUserInfo(
                        "Bearer " + EsSPHelper.getToken(), handle);
                break;
            case 188:
                // 图片选择结果
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                    mHeadImg.updateHeadImg(this, selectList.get(0).getCompressPath(),mHeadImage,this);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The picker opens only when the result array is non-empty and every permission was
            // granted. An empty array or any denial returns without doing anything.
            case 2:
                // 相册
                if (grantResults.length == 0) {
                    return;
                }
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                mHeadImg.showPop(this, this, true, 1, 0, null);

                break;
        }
    }

    /**
     * After a successful avatar upload, user info is re-fetched so that handle stores the new
     * avatar URL and refreshInfo redraws row 0.
     */
    @Override
    public void OnSuccess() {
        HttpInterface.getInstance().requestUserInfo(
                "Bearer " + EsSPHelper.getToken(), handle);
    }

    @Override
    public void OnFail() {

    }

    /**
     * Redraws the rows when the screen returns so that getView re-reads the real-name state from
     * the shared user data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mCustomAdapter) {
            mCustomAdapter.notifyDataSetChanged();
        }
    }
}
