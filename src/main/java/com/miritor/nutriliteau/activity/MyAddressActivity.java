/*
 * Lets the user pick a nearby place name and returns it to the caller. On creation it stops
 * GPSService, shows a progress dialog, reads the last saved coordinates and city code from shared
 * preferences and starts an AMap POI search around them. Results from onPoiSearched fill two
 * index-aligned lists of titles and descriptions behind a GPSAddressAdapter. Typing in the search
 * box replaces those lists with AMap input tips, while pulling up with an empty box fetches the
 * next POI page and appends it. Tapping a row sends its title back as the result and closes the
 * screen.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.GPSAddressAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.gps.AMapUtil;
import com.miritor.nutriliteau.service.GPSService;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.widget.ClearEditText;
import com.miritor.nutriliteau.widget.MyDialog;
import com.miritor.nutriliteau.widget.ligthlistview.LigthListView;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener, View.OnClickListener, AMapLocationListener, Runnable,
		PoiSearch.OnPoiSearchListener, LigthListView.ILigthListViewListener {
	private LigthListView listView;
	private ClearEditText etAddress;
	private Button btnSend;
	private ImageView ivBack;
	private String mCity;
	private double mWeiDu;
	private double mJindu;
	private GPSAddressAdapter gpsAdapter;

	/**
	 * Page number sent with each POI query; it starts at 1 and onLoadMore raises it before
	 * searching again, so the first load-more requests page 2.
	 */
	private int mIndex = 1;

	/**
	 * Non-null while AMap location updates are registered; stopLocation destroys it and clears it
	 * back to null.
	 */
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;// 用于判断定位超时
	private Handler handler = new Handler();
	private MyDialog myDialog;
	private String mCityCode;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress);
		// 停止定位
		stopService(new Intent(MyAddressActivity.this, GPSService.class));
		// 打开加载进度条
		myDialog = DialogUtil.createMyDialog(this, myDialog, "定位中...");
		// 初始化控件
		initalWidgets();
		// 获取经度和纬度

		try {
			// The coordinates are stored as strings. If wei_du or jin_du is missing, parsing the
			// empty default throws and the catch swallows it, so the later reads are skipped: the
			// coordinates stay 0 and mCity and mCityCode stay null for the first search.
			mWeiDu = Double.parseDouble(sharedPreferences.getString("wei_du",
					""));
			mJindu = Double.parseDouble(sharedPreferences.getString("jin_du",
					""));
			mCity = sharedPreferences.getString("gps_city", "");
			mCityCode = sharedPreferences.getString("gps_city_code", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 地址搜索
		searchArround();
	}

	private void initalWidgets() {
		ivBack = (ImageView) findViewById(R.id.include_iv_back);
		btnSend = (Button) findViewById(R.id.include_send);
		btnSend.setVisibility(View.GONE);
		etAddress = (ClearEditText) findViewById(R.id.search_address);
		listView = (LigthListView) findViewById(R.id.address_list);

		// 设置上拉下拉
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		etAddress.addTextChangedListener(this);
		setListen();
	}

	private void setListen() {
		ivBack.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// While the search box is empty, each load-more asks for the next page of 20. Results are
		// appended to the list, not swapped in.
		if (etAddress.getText().toString().trim().length() == 0) {
			mIndex += 1;

			searchArround();
		}
		// 刷新结束
		new FinishRefresh().execute();
	}

	// 开始定位
	private void initalGPS() {
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData("lbs",
				-1, 10, this);
		handler.postDelayed(this, 12000);
		/*
		 * 定位信息将通过onLocationChanged()方法回调
		 */
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A non-null fix replaces the coordinates, city and city code that searchArround uses, and
		// immediately runs a new search. It also sets aMapLocation, which run() checks to see
		// whether a fix arrived before the timeout.
		if (location != null) {
			aMapLocation = location;
			mWeiDu = location.getLatitude();
			mJindu = location.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String str = ("定位成功:(" + mWeiDu + "," + mJindu + ")\n精    度    :"
					+ location.getAccuracy() + "米\n定位方式:"
					+ location.getProvider() + "\n定位时间:"
					+ AMapUtil.convertToTime(location.getTime()) + "\n城市编码:"
					+ cityCode + "\n位置描述:" + desc + "\n省:"
					+ location.getProvince() + "\n市:" + location.getCity()
					+ "\n区(县):" + location.getDistrict() + "\n区域编码:" + location
					.getAdCode());
			mCity = location.getCity();
			mCityCode = cityCode;
			// 根据城市编号搜索
			searchArround();
		}

	}

	// 搜索地址
	private String searchString = "汽车服务,汽车销售,汽车维修,摩托车服务,餐饮服务,购物服务,生活服务,体育休闲服务,"
			+ "医疗保健服务,住宿服务,风景名胜,商务住宅,政府机构及社会团体,科教文化服务,交通设施服务,"
			+ "金融保险服务,公司企业,道路附属设施,地名地址信息,公共设施";

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	/**
	 * Parallel lists: entry i of mAddressArrayList is a place title and entry i of mAddressDesc is
	 * its description. The adapter reads both and onItemClick returns the title, so both writers
	 * add to them in pairs.
	 */
	private ArrayList<String> mAddressArrayList = new ArrayList<String>();
	private ArrayList<String> mAddressDesc = new ArrayList<String>();

	/**
	 * Asks AMap for places of the categories in searchString within mCityCode, inside a circle of
	 * radius 1000 centred on the current coordinates, 20 per page at page mIndex; the reply
	 * arrives later in onPoiSearched.
	 */
	private void searchArround() {
		query = new PoiSearch.Query("", searchString, mCityCode);
		LatLonPoint searchCirclePoint = new LatLonPoint(mWeiDu, mJindu);
		query.setPageSize(20);
		query.setPageNum(mIndex);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setBound(new PoiSearch.SearchBound(searchCirclePoint, 1000));

		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();

	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int mRcode) {
		// rCode 0 means success. The progress dialog is closed in both branches, and a failed page
		// leaves the lists as they were.
		if (mRcode == 0) {
			myDialog.dismiss();
			List<PoiItem> poiItems = poiResult.getPois();
			System.out.println("onPoiSearched:" + poiItems.size());
			// Results are appended, so page 2 adds up to 20 rows after the first 20 instead of
			// replacing them. The description joins province, city and snippet with no separator.
			for (int i = 0; i < poiItems.size(); i++) {
				mAddressArrayList.add(poiItems.get(i).getTitle());
				String strs = poiItems.get(i).getProvinceName()
						+ poiItems.get(i).getCityName()
						+ poiItems.get(i).getSnippet();
				mAddressDesc.add(strs);
			}
			if (gpsAdapter == null) {
				gpsAdapter = new GPSAddressAdapter(MyAddressActivity.this,
						mAddressArrayList, mAddressDesc);
				listView.setAdapter(gpsAdapter);
			} else {

				gpsAdapter.notifyDataSetChanged();
			}

		} else {
			// 搜索不到地址
			myDialog.dismiss();
			System.out.println("onPoiSearched:else" + mRcode);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each text change sends an input-tip request for the trimmed text within mCityCode. A
		// successful reply clears both lists, refills them with tip names and districts, and
		// attaches a new adapter, so any POI rows shown before are dropped.
		String newText = s.toString().trim();
		Inputtips inputTips = new Inputtips(MyAddressActivity.this,
				new Inputtips.InputtipsListener() {

					@Override
					public void onGetInputtips(List<Tip> tipList, int rCode) {
						if (rCode == 0) {// 正确返回
							if (mAddressArrayList.size() != 0) {
								mAddressArrayList.clear();
							}
							mAddressDesc.clear();
							for (int i = 0; i < tipList.size(); i++) {

								mAddressArrayList.add(tipList.get(i).getName());
								mAddressDesc.add(tipList.get(i).getDistrict());
							}
							gpsAdapter = new GPSAddressAdapter(
									MyAddressActivity.this, mAddressArrayList,
									mAddressDesc);
							listView.setAdapter(gpsAdapter);
							gpsAdapter.notifyDataSetChanged();
						}
					}
				});

		try {
			inputTips.requestInputtips(newText, mCityCode);// 第一个参数表示提示关键字，第二个参数为城市编码
		} catch (AMapException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	@Override
	public void run() {
		// aMapLocation stays null until onLocationChanged receives a fix, so a null here means
		// none arrived in time and location updates are stopped.
		if (aMapLocation == null) {
			Toast.makeText(MyAddressActivity.this, "12秒内还没有定位成功，停止定位",
					Toast.LENGTH_SHORT).show();
			stopLocation();// 销毁掉定位
		}
	}

	private void stopLocation() {
		// 停止定位
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	/**
	 * Waits one second off the UI thread, then hides the list's load-more footer in onPostExecute.
	 * The delay is fixed and does not wait for the POI search to answer.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listView.stopLoadMore();

		}
	}

	// 实现监听接口
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is reduced by one before indexing, so the row at position 1 returns entry 0.
		// The chosen title goes back under the extra addr with result code 88.
		String addr = mAddressArrayList.get(position - 1);
		Toast.makeText(MyAddressActivity.this, addr, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.putExtra("addr", addr);
		setResult(88, intent);
		finish();
	}
}
