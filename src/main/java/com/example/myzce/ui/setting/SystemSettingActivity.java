/*
 * Shows system settings as a fixed two-row list plus an exit button. Row 0 is a switch for
 * single-line quote display, read from and written back to EsSPHelper; row 1 opens the about
 * screen. The exit button clears the home fragment's saved data, switches the main activity to its
 * login fragment, marks the app as logged out, clears the stored token and closes this screen.
 */
package com.example.myzce.ui.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.myzce.R;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.ui.widget.SwitchButton;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;

/**
 * 系统设置activity
 */

public class SystemSettingActivity extends BaseActivity {
    /**
     * Icon font used for the arrow glyph on rows other than the switch row.
     */
    private Typeface tf = null;

    BaseWebToolBar mWebToolBar = null;
    private ListView mListView = null;
    private RelativeLayout mExit = null;

    private CustomAdapter mCustomAdapter;

    public SystemSettingActivity(){

    }


    @Override
    public int getContentView() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void initView() {
        tf = Typeface.createFromAsset(getAssets(), "iconfont_zenbenia.ttf");
        mWebToolBar = (BaseWebToolBar) findViewById(R.id.simple_toolbar);
        mWebToolBar.setGoBack();
        mWebToolBar.setMainTitle("设置");
        mWebToolBar.SetBottomLine(true);


        mListView = (ListView)findViewById(R.id.list_view);
        mCustomAdapter = new CustomAdapter(this);



        mListView.setAdapter(mCustomAdapter);

        mExit = (RelativeLayout) findViewById(R.id.exit);
        // Logout runs in a fixed order: saved home data is emptied and the login fragment is shown
        // first, then the login flag and the stored token are cleared, and this activity finishes
        // last.
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (FragmentFactory.getInstance().getHomeFragment()).saveData("");


                AppConfig.getMainActivity().JumpToLoginFragment();
                AppConfig.setLogin(false);
                EsSPHelper.setToken("");
                SystemSettingActivity.this.finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
    }



    /**
     * Row labels come from a fixed two-entry array, so getCount is always 2 and the position
     * indexes that array directly.
     */
    public class CustomAdapter extends BaseAdapter {

        private Context mContext;
        private String[] mArray;

        public CustomAdapter(Context context){
            mContext = context;
            mArray = new String[2];
            mArray[0] = "行情单行显示";
            mArray[1] = "关于";
        }

        @Override
        public int getCount() {

            return mArray.length;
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

        public void setData(int position,String data,String Name){
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_setting, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
                viewHolder.goback = (TextView)convertView.findViewById(R.id.go_back);
                viewHolder.mButton = (SwitchButton)convertView.findViewById(R.id.switch_button);


                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // Row 0 shows the switch instead of the arrow, and the switch is set from the stored
            // preference on every bind. Its listener is set again on each bind and saves every
            // change at once.
            if(position == 0){  //行情单行显示
                viewHolder.tips.setText(mArray[position]);
                viewHolder.goback.setVisibility(View.INVISIBLE);
                viewHolder.mButton.setVisibility(View.VISIBLE);
                viewHolder.mButton.initData(EsSPHelper.getIsShowSingle(SystemSettingActivity.this));

                viewHolder.mButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        EsSPHelper.setIsShowSingle(SystemSettingActivity.this,isChecked);
                    }
                });
            }else{
                // The other row hides the switch and draws the arrow glyph with the icon font.
                viewHolder.tips.setText(mArray[position]);
                viewHolder.mButton.setVisibility(View.INVISIBLE);
                viewHolder.goback.setTypeface(tf);
                viewHolder.goback.setText(R.string.action_bar_rightgoback);
            }


            // Only the "关于" label reacts to a row tap; row 0 is changed through its switch, not by
            // tapping the row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder view = (ViewHolder) v.getTag();
                    if(view.tips.getText().toString().compareTo("关于") == 0){
                         AppRoutingTable.startAboutActivity(SystemSettingActivity.this);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tips;
            TextView goback;
            SwitchButton mButton;
        }
    }

}
