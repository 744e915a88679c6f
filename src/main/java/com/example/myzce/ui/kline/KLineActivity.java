/*
 * Shows the K-line chart screen for one contract, picked either from a list the caller names by
 * type and position or from a contract-number extra. getContentView reads the intent and sets up
 * the shared EsKLineData singleton before handing back the layout id. The toolbar arrows and
 * KLineEvent actions 17 and 18 step through that list with wrap-around via switchPager. onResume
 * and onPause mirror each other: EventBus registration, the quote subscription, the flipper view's
 * start and stop, and the orientation lock. Orientation changes go through setScreen, and other UI
 * updates arrive as KLineEvent messages filtered by sender and action code.
 */
package com.example.myzce.ui.kline;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.F10Content;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.EsBaseToolBar;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteListData;
import com.example.myzce.ui.kline.bean.KLineEvent;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.utils.EsOptionListData;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.ToastHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KLineActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_CONTRACT_KLINE = "contract";
	/** 合约列表类型 */
	public static final String KEY_INTENT_LIST_TYPE = "type";
	/** 合约在列表中的位置 */
	public static final String KEY_INTENT_LIST_POSITION = "position";

	/** 合约搜索来源 */
	private static final String KEY_SEARCH_SOURCE = "KLine";

	/**
	 * Assigned by KLineActivity_ViewBinding from the layout and set back to null by its unbind.
	 */
	@BindView(R.id.es_kline_toolbar)  KlineToolbar mToolbar;
	@BindView(R.id.kline_view)        FlipperAndScrollView mFlipperView;
	@BindView(R.id.es_kline_progressbar)  ProgressBar  mProgressBar;
	@BindView(R.id.toolbar)           View             mSimpleToolbar;

	/**
	 * Chosen by type in getIntentInfo; it stays null for any type other than 0, 3, 4 or 5, so
	 * switchPager then only shows the "too few contracts" toast.
	 */
	private List<Contract> mContractArrayList ;
	private int type;
	/**
	 * Index of the shown contract in mContractArrayList, -1 when the intent has none; switchPager
	 * moves it only after the view has switched.
	 */
	private int mPosition;

	private static final String TAG = "KLineActivity";

	private boolean isFront;    // 页面是否在前台显示

	@Override
	public void initView() {}

	@Override
	public int getContentView() {
		// Runs before EsKLineData.init and before the layout id is returned, so the contract is
		// already set on EsKLineData by the time the views exist.
		getIntentInfo();

		// K 线数据由 Activity 初始化
		EsKLineData.getInstance().init(this);

		return R.layout.es_kline_activity;
	}


	@Override
	public void initListener () {
		if(mToolbar!=null){
			// getIsDoubleTitle reads mFlipperView directly, so the bound flipper view must be
			// present here.
			mToolbar.updateContract(getIsDoubleTitle());
			mToolbar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
				@Override
				public void onClick(int id) {
					if (id == R.id.es_kline_toolbar_left) {
						// The timer is stopped before finish, as in onKeyDown and action 11.
						EsKLineData.getInstance().stopTimeCount();
						finish();

					} else if (id == R.id.es_kline_toolbar_left_arrow || id == R.id.es_kline_full_toolbar_left_arrow) {
						switchPager(false);

					} else if (id == R.id.es_kline_toolbar_right_arrow || id == R.id.es_kline_full_toolbar_right_arrow) {
						switchPager(true);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initData() {

	}

	/**
	 * Example: type 3 and position 2 with five call contracts give the third contract's number.
	 * Position -1, a position past the end, or type 1 falls back to the "contract" extra. A quote
	 * contract is looked up first, then a trade contract. If neither is found, the method returns
	 * and EsKLineData keeps whatever contract it already had.
	 */
	private void getIntentInfo() {
		Intent intent = getIntent();
		String contractNo = null;
		type = intent.getIntExtra(KEY_INTENT_LIST_TYPE, -1);
		mPosition = intent.getIntExtra(KEY_INTENT_LIST_POSITION, -1);
		if (type == 0) {
			//行情列表
			mContractArrayList = EsQuoteListData.getInstance().getAllContract();
		} else if (type == 3) {
			//期权认购合约表
			mContractArrayList = EsOptionListData.getInstance().getCallContractOfOption();
		} else if (type == 4) {
			//期权认沽合约表
			mContractArrayList = EsOptionListData.getInstance().getPutContractOfOption();
		} else if (type == 5) {
			//排序界面
			mContractArrayList = EsQuoteListData.getInstance().getSortQuote();
		}

		// The list is kept even when the position is invalid, so later switching starts from -1
		// (next gives 0).
		if(mContractArrayList != null && mContractArrayList.size() > mPosition && mPosition >= 0){
			Contract mContract = mContractArrayList.get(mPosition);
			if (mContract != null) {
				contractNo = mContract.getContractNo();
			}
		}else{
			//其它来源则使用传入的合约编码
			contractNo = intent.getStringExtra(KEY_CONTRACT_KLINE);
		}

		if (contractNo != null) {
			Contract contract = EsDataApi.getQuoteContract(contractNo);
			if (contract == null)
				contract = EsDataApi.getTradeContract(contractNo);
			if (contract == null)
				return;

			EsKLineData.getInstance().setContract(this, contract);
		}
	}

	private void judgeContractPermission() {
		EsKLineData.getInstance().getContract();
	}

	/**
	 * Does nothing in draw-line mode, and needs at least two contracts. Example with size 4:
	 * mPosition 3 going next gives 4, which wraps to 0; mPosition 0 going back gives -1, which
	 * wraps to 3. A null entry aborts without moving mPosition.
	 */
	private void switchPager ( boolean next ) {
		EsLog.d(TAG, "KLineView switchPager, next = " + next);
		if ( EsKLineData.getInstance().isDrawLineModel() ) {
			return;
		}

		if(mContractArrayList == null || mContractArrayList.size() < 2){
			ToastHelper.show(this,R.string.es_kline_view_flipper_less);
			return;
		}

		if (mFlipperView != null) {

			int position;
			if (next) {
				position = mPosition + 1;
				if (position >= mContractArrayList.size())
					position = 0;
			} else {
				position = mPosition - 1;
				if (position < 0)
					position = mContractArrayList.size() - 1;
			}
			Contract contract = mContractArrayList.get(position);

			if (contract == null) {
				return;
			}

			// Releases any orientation forced by klineFullScreen before the view changes.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			mFlipperView.switchView(contract, next);
			judgeContractPermission();
			mPosition = position;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Undoes the NOSENSOR lock set in onPause, then syncs the fullscreen flag and EsKLineData
		// with the current orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		boolean isLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		EsLog.d(TAG, "onResume, isLand = " + isLand);
		setScreen(isLand);

		// EventBus throws if a subscriber registers twice, so registration is checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		EsKLineData.getInstance().registerQuote(true);
		isFront = true;

		// 1 秒后判断合约权限
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				judgeContractPermission();
			}
		}, 1000);

		if (mFlipperView != null)
			mFlipperView.startView();

		updateContract();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFront = false;

		// Reverses each registration made in onResume. The orientation is then locked so it cannot
		// rotate while paused, and the chart settings are saved.
		EsKLineData.getInstance().unregisterQuote(true);

		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);

		if (mFlipperView != null)
			mFlipperView.stopView();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// save the kline view config
		EsKLineData.getInstance().saveChartVision(this);
	}

	/**
	 * Toggles by requesting the opposite fixed orientation; onResume and switchPager later reset
	 * it to UNSPECIFIED.
	 */
	private void klineFullScreen() {
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		if (isPortrait)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The flipper view adjusts before setScreen updates EsKLineData and the toolbar.
		if (mFlipperView != null)
			mFlipperView.changeScreen();

		boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		setScreen(isLand);
	}

	/**
	 * Landscape adds FLAG_FULLSCREEN to hide the status bar; portrait clears it.
	 */
	private void setScreen ( boolean isLand ) {
		EsKLineData.getInstance().setLand(isLand);

		if (mToolbar != null) {
			mToolbar.changeScreen();
		}

		if (isLand) {
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void updateToolbarColor() {
		QuoteBetData quoteBetData = EsKLineData.getInstance().getBetData();

		// 根据涨跌显示toolbar颜色
		if (quoteBetData != null) {
			// The sign of priceUpOrDown picks the color.
			int priceUpOrDown = quoteBetData.priceUpOrDown(EsSPHelper.getPriceCalculateMethod(this));
			mToolbar.setBackground(priceUpOrDown);
		}

		setWindowStatusBarColor();
	}

	/**
	 * A positive priceUpOrDown sets the up color, a negative one the down color, and zero sets
	 * gray. That only happens when EsSPHelper.getTheme is true; otherwise the default background
	 * is used. Null bet data makes the chained call throw, and that exception is caught and
	 * printed.
	 */
	private void setWindowStatusBarColor() {
		try {
			// Below Lollipop the bar color is left unchanged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				if (EsSPHelper.getTheme()) {
					int priceUpOrDown = EsKLineData.getInstance().getBetData()
							.priceUpOrDown(EsSPHelper.getPriceCalculateMethod(this));
					if (priceUpOrDown < 0) {
						mSimpleToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.es_priceDownColor));
					} else if (priceUpOrDown > 0) {
						mSimpleToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.es_priceUpColor));
					} else {
						mSimpleToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
					}
				}else{
					mSimpleToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.es_kline_activity_default_background));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updateContract() {
		boolean isDoubleTitle = getIsDoubleTitle();

		if (mToolbar != null) {
			mToolbar.updateContract(isDoubleTitle);
		}

		setWindowStatusBarColor();
	}

	public boolean getIsDoubleTitle() {
		return mFlipperView.getIsDoubleTitle();
	}

	/**
	 * Shows the bar only when starting and the current contract has permission. Every other case
	 * hides it, and a message of "no_data" also shows a toast.
	 */
	private void showProgress( boolean isStart, String msg ) {
		if(mProgressBar == null){
			return;
		}

		Contract myContract = EsKLineData.getInstance().getContract();
		if (isStart && EsDataApi.hasContractPermission(myContract)) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			if ("no_data".equals(msg)) {
				ToastHelper.show(this, R.string.es_kline_view_flipper_no_data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// Back stops the timer and closes the page.
		EsKLineData.getInstance().stopTimeCount();
		finish();
		return true;
	}

	/**
	 * 消息处理
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(KLineEvent messageEvent) {
		// Sender 6 with action 10 is a search result. It applies only when the data equals
		// "KLine", which sets the searched contract and puts mPosition at the last index. Example:
		// with a list of size 5, mPosition becomes 4, so "next" wraps to index 0. The event then
		// reaches the sender check below and returns there.
		if (messageEvent.getSender() == 6) {
			if (messageEvent.getAction() == 10) {
				try {
					if (KEY_SEARCH_SOURCE.equals(messageEvent.getData())) {
						String contractNo = messageEvent.getContent();
						Contract contract = EsDataApi.getQuoteContract(contractNo);
						EsKLineData.getInstance().setContract(this, contract);

						if (mContractArrayList != null) {
							mPosition = mContractArrayList.size() - 1;
						}
					}
				} catch (ClassCastException e) {
					EsLog.e(TAG, "onNotification", e);
				}
			}
		}

		// Every code below applies only to sender 2.
		if (messageEvent.getSender() != 2) {
			return;
		}

		int action = messageEvent.getAction();
		// 2000 refreshes titles and color, 2001 refreshes quote data, 2100 toggles orientation, 15
		// and 16 select a single or double title, 17 and 18 step contracts, 29 recolors the
		// toolbar, 11 closes the screen, and 2104 and 2105 show or hide progress.
		if (action == 2000) {
			updateContract();

		} else if (action == 2001) {
			if(mToolbar !=null){
				mToolbar.updateBetData();
			}
		} else if (action == 2100) {
			klineFullScreen();

		} else if (action == 2102) {
			if (mFlipperView != null) {
				// Scrolling is turned off while the historical minute chart is shown, and after
				// 2106 while in draw-line mode.
				mFlipperView.setScrollable( !EsKLineData.getInstance().isShowHisMin());
			}
		} else if (action == 2106) {
			if ( mFlipperView != null ) {
				mFlipperView.setScrollable( !EsKLineData.getInstance().isDrawLineModel());
			}
		} else if (action == 15){
			mToolbar.updateContract(false);
			mToolbar.setShowingQuoteTitleData();
		} else if (action == 16){
			mToolbar.updateContract(true);
			mToolbar.setShowingQuoteTitleData();
		} else if (action == 17) { // 下一个合约
			this.switchPager(true);

		} else if (action == 18) { // 上一个合约
			this.switchPager(false);

		} else if (action == 29) {   // 设置 toolbar 颜色
			updateToolbarColor();

		} else if (action == 11) {
			EsKLineData.getInstance().stopTimeCount();
			this.finish();

		} else if (action == 2104) {   // 显示进度条
			showProgress(true, messageEvent.getContent());

		} else if (action == 2105) {   // 隐藏进度条
			showProgress(false, messageEvent.getContent());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(MonitorEvent event) {
		event.getAction();
	}

	/**
	 * 新闻事件数据
	 *
	 * @param event 新闻事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void newsEvent(NewsEvent event) {
		// F10 资料数据
		if ( event.getAction() == 49 ) {
			// Action 49 carries F10 data; a null payload is ignored. Otherwise the data is stored
			// and startView is called again, as onResume does.
			F10Content f10Content = (F10Content)event.getData();
			if ( f10Content == null )
				return;

			EsKLineData.getInstance().setQtyContractData(f10Content);
			mFlipperView.startView();
		}
	}
}
