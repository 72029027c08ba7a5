/*
 * Runs a post composer screen where the user attaches photos, picks a tag and an address, and
 * types text, then publishes it all to a server. Text, tag number and address are written to the
 * "UserInfo" preferences as they change, so a draft survives leaving and reopening the screen.
 * Selected photos live in the static list Bimp.tempSelectBitmap, which the camera result here and
 * the album screen both add to. On send, each photo with a path is compressed on its own thread.
 * compressHandler passes each compressed file to UploadUtil, and onUploadDone posts to handler,
 * which gathers the server paths in imgList until urlResolve can join them for requestData.
 */
package com.miritor.nutriliteau.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.AlbumLabelAdapter;
import com.miritor.nutriliteau.adapter.AlbumToPlayCardAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.photo.util.Bimp;
import com.miritor.nutriliteau.photo.util.ImageItem;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.FileUtils;
import com.miritor.nutriliteau.utils.GetJson;
import com.miritor.nutriliteau.utils.ImageUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.UploadUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumToPlayCardActivity extends BaseActivity implements
		View.OnClickListener, UploadUtil.OnUploadProcessListener {

	private View parentView;
	private PopupWindow pop = null;
	private PopupWindow pop2 = null;
	private LinearLayout ll_popup;
	private LinearLayout ll_popup2;
	private GridView noScrollgridview;
	private ImageView back;
	private GridView labelgridview;
	private AlbumToPlayCardAdapter adapter;
	private AlbumLabelAdapter labeladapter;
	private SharedPreferences sharedPreferences;
	/**
	 * Bounds handed to the compressor for each photo; the height has 60 subtracted in onCreate.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Tag names from the bundled JSON in file order; entry i is shown for tag number i + 1.
	 */
	List<String> list;
	/**
	 * Zero means no tag is chosen; otherwise it is a one-based position in list, saved under
	 * preferenceLabelId and sent as CardTag.
	 */
	private Integer labelNumber = 0;
	private EditText ed;
	TextView display;
	TextView label;
	protected static final int UPLOAD_FILE_DONE = 2;
	private static final int TAKE_PICTURE = 1;
	/**
	 * Reset to true on each send so that only the first upload failure (code 3) of that send posts
	 * a failure message.
	 */
	boolean flag = true;
	public static final int TAKE_AddR = 88;
	String addr;
	String talk;
	private MyDialog myDialog;
	/**
	 * Server paths gathered for the current send; recreated on every send that has photos.
	 */
	List<String> imgList;
	final String preferenceAddress = "addr";
	final String preferenceLabelId = "labelId";
	final String preferenceTalk = "talk";
	/**
	 * Camera output Uri; kept in the saved state because the activity can be recreated while the
	 * camera is in front, and onActivityResult reads its path.
	 */
	Uri fromFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera target so a photo taken before recreation can still be added.
			fromFile = savedInstanceState.getParcelable("fromFile");
		}
		parentView = getLayoutInflater().inflate(
				R.layout.activity_album_to_playcard, null);
		setContentView(parentView);

		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight() - 60;

		sharedPreferences = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE); // 实例化SharedPreferences对象（参数２：本地依赖文件名称；参数３：读写方式）
		// Builds the picker popup and the photo grid; it must run before anything notifies the
		// grid adapter.
		initphoto();

		back = (ImageView) findViewById(R.id.include_iv_back);
		ed = (EditText) parentView.findViewById(R.id.album_ed);
		back.setOnClickListener(this);
		label = (TextView) parentView.findViewById(R.id.album_tv_label);
		display = (TextView) parentView
				.findViewById(R.id.album_tv_display_position);
		label.setOnClickListener(this);
		display.setOnClickListener(this);
		findViewById(R.id.include_send).setOnClickListener(this);

		// initlabel must run before initshare, which indexes list with the saved tag number.
		initlabel();

		initshare();
		// Attached after initshare, so restoring the saved text causes no extra write; after that,
		// every edit saves the trimmed text as the draft.
		ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				sharedPreferences
						.edit() // 获取Editor对象
						.putString(preferenceTalk,
								ed.getText().toString().trim()).apply();
			}
		});
	}

	public void initshare() {
		// Example: a saved tag number of 3 shows list.get(2); a 0 or missing value leaves the
		// label text unchanged.
		labelNumber = sharedPreferences.getInt(preferenceLabelId, 0);
		addr = sharedPreferences.getString(preferenceAddress, null);
		talk = sharedPreferences.getString(preferenceTalk, null);

		if (labelNumber > 0) {
			label.setText(list.get(labelNumber - 1));
		}
		if (!TextUtils.isEmpty(addr)) {
			display.setText(addr);
		}
		if (!TextUtils.isEmpty(talk)) {
			ed.setText(talk);
		}
	}

	public void initother() {
		// Builds a new tag popup and adapter on every tag click rather than reusing the old one.
		pop2 = new PopupWindow(this);

		View view = this.getLayoutInflater().inflate(
				R.layout.activity_albumitem_label_popwindow, null);

		ll_popup2 = (LinearLayout) view.findViewById(R.id.label_popup);

		pop2.setWidth(LayoutParams.MATCH_PARENT);
		pop2.setHeight(LayoutParams.WRAP_CONTENT);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.setFocusable(true);
		pop2.setOutsideTouchable(true);
		pop2.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.label_parent);

		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop2.dismiss();
				ll_popup2.clearAnimation();
			}
		});
		labelgridview = (GridView) view.findViewById(R.id.label_gv);
		labelgridview
				.setSelector(new ColorDrawable(Color.TRANSPARENT));

		labeladapter = new AlbumLabelAdapter(this, list);
		labelgridview.setAdapter(labeladapter);
		labelgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				label.setText(list.get(arg2));
				// Stored one-based, so tapping the first cell saves 1 and 0 stays reserved for no
				// tag.
				labelNumber = arg2 + 1;

				sharedPreferences
						.edit() // 获取Editor对象
						.putInt(preferenceLabelId, labelNumber).apply();

				pop2.dismiss();
				ll_popup2.clearAnimation();

			}

		});
	}

	private void initlabel() {
		list = new ArrayList<String>();

		// 本地解析json
		try {
			// Collects each element's "name" in order; on a JSON error, list keeps whatever was
			// parsed before the failure.
			String json = GetJson.getJson("map_image_card_tag.json",
					this);
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				String value = object.getString("name");
				list.add(value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("albumtoplaycardactivityjson解析异常");
		}

	}

	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// A timestamp names the file the camera writes the full-size image into; onActivityResult
		// later reads this path.
		String fileName = String.valueOf(System.currentTimeMillis());
		fromFile = Uri.fromFile(new File(
				FileUtils.JIAN_MENG_BASE_PATH + fileName + ".jpeg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public void initphoto() {
		pop = new PopupWindow(this);

		View view = this.getLayoutInflater().inflate(
				R.layout.activity_albumitem_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AlbumToPlayCardActivity.this,
						AlbumActivity.class);
				// AlbumActivity comes back with this intent: back to this screen, not a second one
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview
				.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new AlbumToPlayCardAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tap one position past the last selected photo opens the source picker; any
				// other position opens the gallery at that index.
				if (arg2 == Bimp.tempSelectBitmap.size()) {

					key();// 隐藏虚拟键盘
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							AlbumToPlayCardActivity.this,
							R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

				} else {
					Intent intent = new Intent(AlbumToPlayCardActivity.this,
							com.miritor.nutriliteau.activity.AlbumGalleryActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:

			// -1 is Activity.RESULT_OK; the camera photo is added only while fewer than 8 photos
			// are held.
			if (Bimp.tempSelectBitmap.size() < 8 && resultCode == -1) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(fromFile.getPath());
				Bimp.tempSelectBitmap.add(takePhoto);
			}

			break;
		case TAKE_AddR:
			try {
				// Only a non-empty address is shown and saved; an empty or missing one leaves the
				// current text. Any exception here, such as a null result intent, is printed and
				// ignored.
				if (data.getStringExtra("addr") != null) {
					if (!(data.getStringExtra("addr").equals(""))) {
						String displayaddr = data.getStringExtra("addr");
						display.setText(displayaddr);
						sharedPreferences
								.edit() // 获取Editor对象
								.putString(preferenceAddress, displayaddr)
								.apply();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onRestart() {
		// Photos may have changed on another screen, so the grid is refreshed whenever the
		// activity returns to the front.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fromFile", fromFile);
	}

	/**
	 * 监听返回键
	 */
	public void onBackPressed() {
		// Back goes through the same confirmation as the back icon instead of closing at once.
		this.closethis();
	}

	public void key() {
		// 隐藏虚拟键盘
		if(getWindow().peekDecorView() != null){
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
		}
	}

	public void closethis() {
		// Cancel only closes the dialog; confirming clears the shared photo list and the draft
		// keys and then finishes.
		new AlertDialog.Builder(this)
				.setTitle("放弃此次编辑")
				.setMessage(" ")
				.setNegativeButton("取消", null)
				.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Bimp.tempSelectBitmap.clear();
								removeSharedData();
							}
						}).show();
	}

	private void removeSharedData() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(preferenceAddress);
		editor.remove(preferenceLabelId);
		editor.remove(preferenceTalk);
		editor.apply();

		// Both exit paths, abandoning and a successful publish, end here, so the draft is always
		// cleared before the screen closes.
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_tv_label:
			key();// 隐藏虚拟键盘
				// 必须再次赋值，不然每次打开后，保留上次选择结果
			initother();
			ll_popup2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop2.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.album_tv_display_position:
			Intent ii = new Intent(AlbumToPlayCardActivity.this,
					MyAddressActivity.class);
			startActivityForResult(ii, TAKE_AddR);
			break;
		case R.id.include_iv_back:
			this.closethis();
			break;
		case R.id.include_send:
			// validate only checks the text; sending with no photos skips compression and upload
			// entirely.
			if (validate()) {
				myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
				flag = true;
				if (Bimp.tempSelectBitmap.size() > 0) {
					imgList = new ArrayList<>();
					for (ImageItem image : Bimp.tempSelectBitmap) {
						if (image.getImagePath() != null) {
							// Each photo with a path gets its own compression thread, so several
							// results may arrive in any order.
							compressThread(image);
						}else{
							System.out.println("空路径:"+image.toString());
						}
					}

				} else {
					// An empty url makes requestData leave out ImageUrl.
					requestData("");
				}
			}
			break;
		}
	}

	/**
	 * 赋值给线程，handler抛出结果
	 */
	private void compressThread(final ImageItem image) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A timestamp plus a random UUID keeps the parallel threads from writing to the
				// same output file.
				String compressPath = FileUtils.JIAN_MENG_BASE_PATH
						+ System.currentTimeMillis() + "_"
						+ UUID.randomUUID().toString() + "_small.jpeg";
				boolean isCompress = ImageUtils
						.compressBigBitmap2LocalFromFile(image.imagePath,
								compressPath, screenWidth, screenHeight);

				Message message = new Message();
				// what 1 carries the compressed path and what 0 signals failure; both go through
				// compressHandler to reach the main thread.
				if (isCompress) {
					message.what = 1;
					message.obj = compressPath;
				} else {
					message.what = 0;
				}
				compressHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 经过handler抛转图片压缩结果
	 */
	private Handler compressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				String compressPath = (String) msg.obj;// 压缩图片的绝对路径
				// Each compressed file is uploaded on its own; the returned paths build up in
				// imgList through handler.
				toUploadFile(compressPath, "http://203.0.113.10:8088/upload");
			} else if (msg.what == 0) {
				// A compression failure shows the error and closes the progress dialog.
				toast("图片出错了，请重试", Toast.LENGTH_SHORT);
				closemyDialog();
			}
		}
	};

	/**
	 * 检验发布内容
	 */
	public boolean validate() {
		boolean flag = false;
		String content = ed.getText().toString().trim();
		System.out.println("imgsize:" + Bimp.tempSelectBitmap.size());
		// Because of trim(), text of only spaces counts as empty and is rejected.
		if (content == null || content.equals("")) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * 关闭进度条
	 */
	public void closemyDialog() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}

	/**
	 * 解析图片路径
	 */
	public void urlResolve() {
		System.out.println(imgList.size());
		// Publishes only when every photo has a returned path. Example: ".../upload/a.jpg" and
		// ".../upload/b.jpg" build "a.jpg,b.jpg,", and the substring removes the trailing comma.
		if (imgList.size() == Bimp.tempSelectBitmap.size()) {
			String url = "";
			for (int i = 0; i < imgList.size(); i++) {
				System.out.println("imgList" + i + ":" + imgList.get(i));
				String str[] = imgList.get(i).split("upload/");
				url += str[1] + ",";
			}
			String url2 = url.substring(0, url.length() - 1);
			System.out.println("url2:" + url2);
			requestData(url2);
		} else {
			closemyDialog();
			Toast.makeText(this, "上传图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 图片上传成功后再请求后台发布
	 */
	public void requestData(String url) {
		// Credentials come from the same preferences file, with "0" as the default for each.
		String UserId = sharedPreferences.getString("ID", "0");
		String AuthToken = sharedPreferences.getString("AuthToken", "0");

		HashMap<String, Object> map = new HashMap<>();
		map.put("UserId", UserId);
		map.put("AuthToken", AuthToken);
		map.put("Content", ed.getText().toString().trim());
		// Tag, address and images are optional fields; each is sent only when set.
		if (labelNumber > 0) {
			map.put("CardTag", labelNumber);
		}
		// Address is sent only when the label no longer shows its default text, meaning an address
		// was picked or restored.
		if (!display.getText().equals("显示位置")) {
			map.put("Address", display.getText());
		}
		if (!"".equals(url)) {
			map.put("ImageUrl", url);
		}

		VolleyUtil.requestJSONObject(this, "http://203.0.113.10:8080/v1/publish", map, 1, new VolleyUtil.IData() {
			@Override
			public void noData() {
				myDialog.dismiss();
			}

			@Override
			public void fail(String msg) {
				myDialog.dismiss();
			}

			@Override
			public void success(JSONObject json) {
				myDialog.dismiss();
				String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
				String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
				// Only Ret "200" clears the photos and draft and closes the screen; any other code
				// shows the server message and keeps the draft for a retry.
				if (ret.equals("200")) {
					Toast.makeText(AlbumToPlayCardActivity.this, message, Toast.LENGTH_SHORT).show();
					Bimp.tempSelectBitmap.clear();
					removeSharedData();
				} else {
					Toast.makeText(AlbumToPlayCardActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void toUploadFile(String picPath, String requestURL) {
		// Form field name under which UploadUtil sends the file.
		String fileKey = "updatefile";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// The activity is the upload listener, so results come back through onUploadDone.
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

		uploadUtil.uploadFile(picPath, fileKey, requestURL, null);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_FILE_DONE:
				// Adds one server path per finished upload; after the last one, urlResolve
				// publishes the post.
				imgList.add(msg.obj.toString());
				if (Bimp.tempSelectBitmap.size() == imgList.size()) {
					urlResolve();
				}
				break;
			// Code 3 is the upload failure posted by onUploadDone; it shows the error and closes
			// the progress dialog.
			case 3:
				Toast.makeText(AlbumToPlayCardActivity.this, "上传图片失败",
						Toast.LENGTH_SHORT).show();
				closemyDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Code 1 is a finished upload whose message holds the server path. It is forwarded to
		// handler so the list update and the later publish run on the main thread.
		if (responseCode == 1) {
			Message msg = Message.obtain();
			msg.what = UPLOAD_FILE_DONE;
			msg.arg1 = responseCode;
			msg.obj = message;
			handler.sendMessage(msg);

		}

		// flag limits failures to one message per send, so several failed uploads give one toast.
		if (responseCode == 3 && flag) {
			flag = false;
			Message msg = Message.obtain();
			msg.what = 3;
			msg.arg1 = responseCode;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}
}
