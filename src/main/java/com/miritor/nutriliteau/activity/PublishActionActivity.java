/*
 * Lets the user compose a new activity with a cover image, name, place, start and end time and
 * description, then publishes it in two network steps. The cover comes from the camera or gallery
 * through a bottom popup. It is cropped when a crop activity exists and is kept in the bitmap
 * field, which validation and submission read. On submit the bitmap is written to a file and
 * uploaded through UploadUtil; onUploadDone takes the server's reply, re-parses both time fields
 * and passes everything to requestData, which posts through ActionModel. The progress dialog
 * opened at submit is dismissed when that post answers or when the image upload reports failure.
 */
package com.miritor.nutriliteau.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.ActionModel;
import com.miritor.nutriliteau.utils.CustomFormatTimeUtil;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.FileUtils;
import com.miritor.nutriliteau.utils.UploadUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 发起活动
 */
public class PublishActionActivity extends BaseActivity implements
		View.OnClickListener, UploadUtil.OnUploadProcessListener {

	private SharedPreferences sharedPreferences;
	TextView aendout_tv_addimg;
	ImageView aendout_iv_addimg;
	EditText aendout_ed_name;// 活动名称
	EditText aendout_ed_addr;// 活动地点
	TextView aendout_tv_starttime, aendout_tv_endtime;// 活动开始.结束时间
	TextView aendout_ed_content;// 活动内容
	Button aendout_btn_submit;// 提交
	/**
	 * Rebuilt on every tap of the cover area by initphoto; the popup buttons and its background
	 * area dismiss it.
	 */
	private PopupWindow pop;
	/**
	 * Request codes that route results in onActivityResult: gallery pick, crop and camera capture;
	 * picks and captures both lead into the crop step.
	 */
	private final static int PICK_IMAGE = 100;
	private static final int CUT_IMAGE = 200;
	private static final int PHOTO_IMAGE = 300;
	/**
	 * Where the crop activity is told to write its result; read back into bitmap when CUT_IMAGE
	 * returns with data.
	 */
	private Uri outPutUri;
	/**
	 * tempFile is the crop output file and tempFile2 the camera capture file; both are deleted
	 * once the cropped bitmap is shown.
	 */
	private File tempFile, tempFile2;
	/**
	 * Current cover image; stays null until a pick or crop succeeds, and validate refuses to
	 * submit while it is null.
	 */
	Bitmap bitmap;
	private LinearLayout ll_popup;
	private View parentView;
	/**
	 * Set true when no crop activity could be started and the uncropped image was shown directly;
	 * the camera and gallery buttons reset it to false. While false, a CUT_IMAGE result without
	 * data reopens the gallery.
	 */
	private boolean flag;
	RelativeLayout aendou_rl_it;
	/**
	 * Progress dialog created at submit; null until the first submit, hence the null check in
	 * closemyDialog.
	 */
	private MyDialog myDialog;

	/**
	 * Camera output URI, kept so the PHOTO_IMAGE result can crop the file the camera wrote.
	 */
	private Uri fromFile;
	/**
	 * Shadows Activity.RESULT_OK everywhere in this class, so the START_TIME branch of
	 * onActivityResult expects result code 5.
	 */
	public static int RESULT_OK = 5;
	/**
	 * Tell showDateDialog which field to fill; START_TIME is also the request code whose result
	 * carries a title and a date extra.
	 */
	private final int START_TIME = 1, END_TIME = 2;
	/**
	 * Formats the current time into both fields on create, giving zero-padded text such as 09:05,
	 * unlike the unpadded text the date dialog writes.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(
				R.layout.activity_publish_action, null);
		setContentView(parentView);
		sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);

		// The shared title bar's send button is hidden and its title set; only back, the cover
		// area, both time fields and submit get this activity as click listener.
		Button bt = (Button) findViewById(R.id.include_send);
		bt.setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.inclued_tv_title);
		tv.setText("发起活动");
		tv.setVisibility(View.VISIBLE);

		ImageView back = (ImageView) findViewById(R.id.include_iv_back);
		back.setOnClickListener(this);

		aendout_tv_addimg = (TextView) findViewById(R.id.aendout_tv_addimg);// 添加图片
		aendout_iv_addimg = (ImageView) findViewById(R.id.aendout_iv_addimg);
		aendout_ed_name = (EditText) findViewById(R.id.aendout_ed_name);
		aendout_ed_addr = (EditText) findViewById(R.id.aendout_ed_addr);
		aendout_tv_starttime = (TextView) findViewById(R.id.aendout_tv_starttime);
		aendout_tv_endtime = (TextView) findViewById(R.id.aendout_tv_endtime);
		aendout_ed_content = (TextView) findViewById(R.id.aendout_ed_content);
		aendout_btn_submit = (Button) findViewById(R.id.aendout_btn_submit);
		aendou_rl_it = (RelativeLayout) findViewById(R.id.aendou_rl_it);
		aendou_rl_it.setOnClickListener(this);
		// Both fields normally show the same minute, so submitting them unchanged fails validate's
		// strict start-before-end check.
		aendout_tv_starttime.setText(sdf.format(new Date()));
		aendout_tv_endtime.setText(sdf.format(new Date()));
		aendout_tv_starttime.setOnClickListener(this);
		aendout_tv_endtime.setOnClickListener(this);
		aendout_btn_submit.setOnClickListener(this);
	}

	/**
	 * Does nothing before the first submit, when myDialog is still null.
	 */
	public void closemyDialog() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code START_TIME with result 5, the title extra picks the field: the start
		// text if it equals the start-time title, otherwise the end text.
		switch (requestCode) {
		case START_TIME:
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("title").equals("活动开始时间"))
					aendout_tv_starttime.setText(data.getStringExtra("date"));
				else
					aendout_tv_endtime.setText(data.getStringExtra("date"));
			}
			break;
		default:
			break;
		}
		// 图片相关的请求使用系统的 RESULT_OK
		if (requestCode == PHOTO_IMAGE && resultCode == Activity.RESULT_OK) {
			if (fromFile != null) {
				cutImage(fromFile);
			}
		} else if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				cutImage(uri);
			}
		} else if (requestCode == CUT_IMAGE && resultCode == Activity.RESULT_OK) {
			if (data == null) {
				if (!flag) {
					selectImage();
				}
			} else {
				bitmap = getBitmapFromBigImagByUri(outPutUri);
				aendout_iv_addimg.setImageBitmap(bitmap);
				aendout_tv_addimg.setText("");
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
				if (tempFile2 != null && tempFile2.exists()) {
					tempFile2.delete();
				}
			}

		}

	}

	/**
	 * Opens the system picker for images on external media; the result arrives as PICK_IMAGE.
	 */
	protected void selectImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	/**
	 * Starts the camera with a fixed output file under FileUtils.JIAN_MENG_BASE_PATH, so each
	 * capture overwrites temp.jpeg; the result arrives as PHOTO_IMAGE.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		tempFile2 = new File(FileUtils.JIAN_MENG_BASE_PATH + "temp.jpeg");
		fromFile = Uri.fromFile(tempFile2);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
		startActivityForResult(openCameraIntent, PHOTO_IMAGE);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 *            要裁剪的图片
	 */
	private void cutImage(Uri uri) {
		// A null URI is ignored and leaves the current cover unchanged.
		if (uri == null) {
			return;
		}
		try {
			tempFile = getTempFile();
			outPutUri = Uri.fromFile(tempFile);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX:aspectY of 12:5 matches the 600x250 output (600 / 250 = 12 / 5).
			intent.putExtra("aspectX", 12);
			intent.putExtra("aspectY", 5);
			intent.putExtra("outputX", 600);
			intent.putExtra("outputY", 250);
			// With return-data false the cropped image is not returned in the intent; it is
			// written to outPutUri and read back in onActivityResult.
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, CUT_IMAGE);
		} catch (ActivityNotFoundException anf) {
			System.out.println("9");
			flag = true;
			bitmap = getBitmapFromBigImagByUri(uri);
			aendout_iv_addimg.setImageBitmap(bitmap);
			aendout_tv_addimg.setText("");
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
		}
	}

	/**
	 * 获取保存图片的文件
	 * 
	 * @return File
	 */
	private File getTempFile() {
		// Always the same file at the root of external storage, so successive crops overwrite one
		// another.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/crop_image.jpg");
		return file;
	}

	/**
	 * 从Uri读取图片
	 */
	public Bitmap getBitmapFromBigImagByUri(Uri uri) {
		// Decodes the whole image at full size; returns null if the URI cannot be opened or the
		// data does not decode. The stream is closed in finally whether or not decoding succeeded.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 初始化popupwindow
	 */
	public void initphoto() {
		// A new popup is built on each call; the background drawable together with focusable and
		// outside-touchable lets taps outside close it.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(
				R.layout.activity_albumitem_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		// The inner layout's entry animation is started, then the popup is shown at the bottom of
		// the screen.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the popup's background area closes it like the cancel button does.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 拍照
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Camera and gallery both clear flag so that a later crop result without data
				// reopens the gallery.
				flag = false;
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 照片
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = false;
				selectImage();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 取消
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Routes clicks for the cover area, the two time fields, submit and back.
		switch (v.getId()) {
		case R.id.aendou_rl_it:
			initphoto();
			break;
		case R.id.aendout_tv_starttime:
			showDateDialog(START_TIME);
			break;
		case R.id.aendout_tv_endtime:
			showDateDialog(END_TIME);
			break;
		// Submit: once validate passes, the progress dialog opens, the cover is saved at quality
		// 100 under a millisecond-timestamp name and that file is uploaded; the rest continues in
		// onUploadDone.
		case R.id.aendout_btn_submit:
			if (validate()) {
				myDialog = DialogUtil.createMyDialog(PublishActionActivity.this,
						myDialog, "请稍后...");
				String fileName = String.valueOf(System.currentTimeMillis());
				FileUtils.saveBitmap(bitmap, fileName, 100);
				// The path rebuilds the name handed to saveBitmap plus .jpeg, so it must match
				// where FileUtils.saveBitmap writes.
				toUploadFile(FileUtils.JIAN_MENG_BASE_PATH + fileName + ".jpeg",
						"http://203.0.113.10:8088/upload");
			}
			break;
		case R.id.include_iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a dialog with a date picker set to today; changing the date flips the view to the time
	 * picker, and OK writes the result into the field chosen by timeType.
	 */
	private void showDateDialog(final int timeType) {
		final View dateTimeView = LayoutInflater.from(this).inflate(
				R.layout.layout_date_time, null);
		final DatePicker datePicker = (DatePicker) dateTimeView
				.findViewById(R.id.datePicker);
		final TimePicker timePicker = (TimePicker) dateTimeView
				.findViewById(R.id.timePicker);
		Calendar c = Calendar.getInstance();
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						rotateInToBack(dateTimeView, datePicker, timePicker);
					}
				});
		// Time changes are read only when OK is pressed, so this listener does nothing.
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {

			}
		});

		AlertDialog dialog;
		dialog = new AlertDialog.Builder(this)
				.setView(dateTimeView)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 获取选中的年月日
								String date = datePicker.getYear() + "-"
										+ (datePicker.getMonth() + 1) + "-"
										+ datePicker.getDayOfMonth();

								// 获取选中的的时分
								String time = timePicker.getCurrentHour() + ":"
										+ timePicker.getCurrentMinute();
								if (timeType == START_TIME)
									aendout_tv_starttime.setText(date + " "
											+ time);
								else
									aendout_tv_endtime.setText(date + " "
											+ time);
							}
						}).create();

		// 显示对话框
		dialog.show();
	}

	@TargetApi(11)
	private void rotateInToBack(final View dateTimeView,
			final DatePicker datePicker, final TimePicker timePicker) {
		// First half of the flip: turns the view edge-on, 0 to 90 degrees over 300 ms, then hides
		// it in 1 ms; when the set ends the second half swaps the pickers.
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator rotateIn = ObjectAnimator.ofFloat(dateTimeView,
				"rotationY", new float[] { 0.0F, 90.0F });
		ObjectAnimator hideFrontView = ObjectAnimator.ofFloat(dateTimeView,
				"alpha", new float[] { 1.0F, 0.0F });
		rotateIn.setInterpolator(new AccelerateDecelerateInterpolator());
		rotateIn.setDuration(300L);
		hideFrontView.setDuration(1L);

		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				rotateOutToBack(dateTimeView, datePicker, timePicker);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		set.play(hideFrontView).after(rotateIn);
		set.start();
	}

	@TargetApi(11)
	private void rotateOutToBack(final View dateTimeView,
			final DatePicker datePicker, final TimePicker timePicker) {
		// The pickers are swapped while the view is invisible and edge-on, then it is set to -90
		// so it turns back into view from the other side.
		datePicker.setVisibility(View.GONE);
		timePicker.setVisibility(View.VISIBLE);
		dateTimeView.setRotationY(-90);
		AnimatorSet backSet = new AnimatorSet();

		ObjectAnimator flipView = ObjectAnimator.ofInt(dateTimeView,
				"rotationY", new int[] { 90, -90 });
		ObjectAnimator rotateOut = ObjectAnimator.ofFloat(dateTimeView,
				"rotationY", new float[] { -90.0F, 0.0F });
		ObjectAnimator showBackView = ObjectAnimator.ofFloat(dateTimeView,
				"alpha", new float[] { 0.0F, 1.0F });
		flipView.setDuration(0L);
		showBackView.setDuration(1L);
		rotateOut.setDuration(300L);
		showBackView.setStartDelay(150L);
		rotateOut.setInterpolator(new AccelerateDecelerateInterpolator());

		// flipView, which is instant, and the fade-in, delayed 150 ms and lasting 1 ms, run
		// together; after both, rotateOut turns the view from -90 to 0 over 300 ms.
		backSet.play(flipView).with(showBackView).before(rotateOut);
		backSet.start();
	}

	/**
	 * Tries CustomFormatTimeUtil.ForLong first and falls back to ForLong2 only when it throws
	 * ParseException; if both fail, the second exception reaches the caller.
	 */
	private long parseTime(String text) throws ParseException {
		try {
			return CustomFormatTimeUtil.ForLong(text);
		} catch (ParseException e) {
			return CustomFormatTimeUtil.ForLong2(text);
		}
	}

	/**
	 * 验证需要的参数
	 */
	private boolean validate() {
		boolean result = false;
		String ststr = aendout_tv_starttime.getText().toString();
		String etstr = aendout_tv_endtime.getText().toString();
		// Start must be strictly before end; equal times are rejected. A time that cannot be
		// parsed also fails this check.
		try {
			long stl = parseTime(ststr);
			long etl = parseTime(etstr);
			if (stl >= etl) {
				Toast.makeText(this, "活动时间有误", Toast.LENGTH_SHORT).show();
				return result;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			System.out.println("活动时间转换异常");
			Toast.makeText(this, "活动时间有误", Toast.LENGTH_SHORT).show();
			return result;
		}

		// Checks run in the order name, place, cover image, and only the first failure is shown;
		// the description is not checked.
		if ("".equals(aendout_ed_name.getText().toString().trim())) {
			Toast.makeText(this, "活动名称不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(aendout_ed_addr.getText().toString().trim())) {
			Toast.makeText(this, "活动地点不能为空", Toast.LENGTH_SHORT).show();
		} else if (bitmap == null) {
			Toast.makeText(this, "请选择活动封面", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}

		return result;
	}

	// 首先上传图片到服务器，当得到服务器返回的url后，作为参数继续请求服务器
	private void toUploadFile(String picPath, String requestURL) {
		String fileKey = "updatefile";

		UploadUtil uploadUtil = UploadUtil.getInstance();
		// 设置监听器监听上传状态
		uploadUtil.setOnUploadProcessListener(this);
		uploadUtil.uploadFile(picPath, fileKey, requestURL, null);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		if (responseCode == 1) {// 上传服务器成功后便开始调我们服务器的接口
			System.out.println("msg:" + message);
			// The part after the first upload/ in the reply is used as the image URL sent on, e.g.
			// a reply x/upload/a.jpg yields a.jpg.
			String[] url = message.split("upload/");
			long starttime = 0, endtime = 0;
			// Each time field is parsed the same way as parseTime, but a failure here gets its own
			// toast naming the start or the end time.
			try {
				starttime = CustomFormatTimeUtil.ForLong(aendout_tv_starttime
						.getText().toString());
			} catch (ParseException e) {
				try {
					starttime = CustomFormatTimeUtil.ForLong2(aendout_tv_starttime
							.getText().toString());
				} catch (ParseException e1) {
					e1.printStackTrace();
					Toast.makeText(this, "开始时间格式有误", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			try {
				endtime = CustomFormatTimeUtil.ForLong(aendout_tv_endtime
						.getText().toString());
			} catch (ParseException e) {
				try {
					endtime = CustomFormatTimeUtil.ForLong2(aendout_tv_endtime
							.getText().toString());
				} catch (ParseException e1) {
					e1.printStackTrace();
					Toast.makeText(this, "结束时间格式有误", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			requestData(url[1], starttime, endtime);
		}
		// Code 3 is handled as failure: the progress dialog is closed and a toast shown; codes
		// other than 1 and 3 are ignored.
		if (responseCode == 3) {
			closemyDialog();
			Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 描述: 访问网络发布活动
	 * 
	 * @param url
	 */
	public void requestData(String url, long starttime, long endter) {
		// User ID and token come from the UserInfo preferences and fall back to "0" when absent.
		String UserId = sharedPreferences.getString("ID", "0");
		String AuthToken = sharedPreferences.getString("AuthToken", "0");
		Map<String, Object> map = new HashMap<>();
		String name = aendout_ed_name.getText().toString().trim();
		map.put("StartTime", starttime);
		map.put("EndTime", endter);
		String address = aendout_ed_addr.getText().toString().trim();
		String description = aendout_ed_content.getText().toString().trim();

		map.put("OriginId", UserId);
		map.put("ImageUrl", url);
		map.put("AuthToken", AuthToken);
		ActionModel mModel = new ActionModel();
		// The request sent is this publishAction call, built from the trimmed field texts, both
		// parsed times, the user ID, the image URL and the token.
		Call<Ret> call = mModel.publishAction(name, starttime, endter, address,
				description, UserId, url, AuthToken);
		call.enqueue(new retrofit.Callback<Ret>() {

			@Override
			public void onResponse(Response<Ret> response,
					Retrofit retrofitClient) {
				// Both outcomes close the progress dialog; the screen finishes only for a non-null
				// body whose ret is 200, otherwise it stays open with no message.
				myDialog.dismiss();
				Ret ret = response.body();
				if (ret != null && ret.getRet() == 200) {
					toast("提交成功，等待审核", Toast.LENGTH_SHORT);
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				myDialog.dismiss();
			}
		});

	}

}
