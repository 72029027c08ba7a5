/*
 * Gathers three pictures and at least one fitness area for a trainer authentication request,
 * uploads the pictures, then posts the request. Each picture slot (1 to 3, held in serial while a
 * pick is in progress) gets its image from the camera or the gallery through a popup, and
 * onActivityResult records the slot's URI and source string in fromFileN and map before previewing
 * it. On submit, validate checks every slot and the area toggles, then each slot's image is shrunk
 * and uploaded. Upload results come back through onUploadDone and are passed to handler, which
 * collects the returned names in imgList and calls requestData once there are three.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.FileUtils;
import com.miritor.nutriliteau.utils.ImageUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.UploadUtil;
import com.miritor.nutriliteau.utils.UploadUtil.OnUploadProcessListener;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.utils.VolleyUtil.IData;
import com.miritor.nutriliteau.widget.MyDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyAuthSettingCoachActivity02 extends BaseActivity implements OnClickListener,OnUploadProcessListener {
	ImageView auth_iv1,auth_iv2,auth_iv3;
	/**
	 * Per-slot image URI: a file URI for the camera output after photo(), or the gallery's URI
	 * after a pick; getpath resolves the gallery form to a path at submit time.
	 */
	public Uri fromFile1,fromFile2,fromFile3;
	Button auth_btn1,auth_btn2,auth_btn3,auth_btn_submit;
	LinearLayout auth_ll1,auth_ll2,auth_ll3;
	public File tempFile1,tempFile2,tempFile3;
	/**
	 * Request codes that onActivityResult uses to tell gallery picks from camera shots.
	 */
	public static int SELECT_IMAGE =100;
	public static int PHOTO_IMAGE =200;
	/**
	 * flag1 to flag3 record which area buttons are toggled on and feed FitnessType; flag11 to
	 * flag33 record whether slot 1, 2 or 3 has a decoded preview, and validate needs all three.
	 */
	boolean flag1=false,flag2=false,flag3=false,flag11=false,flag22=false,flag33=false;
	/**
	 * Slot chosen by the last tap on auth_ll1..3; photo, onActivityResult and displayimg all read
	 * it, so it must stay unchanged between launching a picker and handling its result.
	 */
	int serial=0;
	String phone,code;
	/**
	 * Set to true on each submit so that onUploadDone reports only the first upload failure of
	 * that round.
	 */
	boolean flag=true;
	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	private View parentView;
	private MyDialog myDialog;
	private List<String> imgList;
	/**
	 * Maps slot number (1 to 3) to the image source: an absolute camera path or a gallery URI
	 * string; the submit loop reads keys 1 up to map.size().
	 */
	public Map<Integer, String> map;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second copy of the layout, inflated only to serve as the anchor passed to
		// showAtLocation in initphoto.
		parentView =getLayoutInflater().inflate(R.layout.activity_my_auth_setting_coach_activity02, null);
		setContentView(R.layout.activity_my_auth_setting_coach_activity02);
		ImageView include_iv_back=(ImageView)findViewById(R.id.back_iv_coach);
		include_iv_back.setOnClickListener(this);
		map=new HashMap<Integer, String>();
		// Phone number and verification code (extra "yzm") from the starting intent; requestData
		// sends them unchanged.
		phone=getIntent().getStringExtra("phone");
		code=getIntent().getStringExtra("yzm");
		auth_iv1=(ImageView)findViewById(R.id.auth_iv1);
		auth_iv2=(ImageView)findViewById(R.id.auth_iv2);
		auth_iv3=(ImageView)findViewById(R.id.auth_iv3);
		auth_btn1=(Button)findViewById(R.id.auth_btn1);
		auth_btn2=(Button)findViewById(R.id.auth_btn2);
		auth_btn3=(Button)findViewById(R.id.auth_btn3);
		auth_btn_submit=(Button)findViewById(R.id.auth_btn_submit);
		auth_ll1=(LinearLayout)findViewById(R.id.auth_ll1);
		auth_ll2=(LinearLayout)findViewById(R.id.auth_ll2);
		auth_ll3=(LinearLayout)findViewById(R.id.auth_ll3);
		auth_ll1.setOnClickListener(this);
		auth_ll2.setOnClickListener(this);
		auth_ll3.setOnClickListener(this);
		auth_btn1.setOnClickListener(this);
		auth_btn2.setOnClickListener(this);
		auth_btn3.setOnClickListener(this);
		auth_btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv_coach:
			finish();
			break;
		case R.id.auth_ll1:
			serial=1;
			initphoto();
			break;
		case R.id.auth_ll2:
			serial=2;
			initphoto();
			break;
		case R.id.auth_ll3:
			serial=3;
			initphoto();
			break;
		// Each area button toggles between the deep_colour and undertone backgrounds, and its flag
		// decides whether its number goes into FitnessType.
		case R.id.auth_btn1:
			if(flag1==false){
				auth_btn1.setBackgroundResource(R.drawable.deep_colour);
				flag1=true;
			}else{
				auth_btn1.setBackgroundResource(R.drawable.undertone);
			
				flag1=false;
			}
			break;
		case R.id.auth_btn2:
			if(flag2==false){
				auth_btn2.setBackgroundResource(R.drawable.deep_colour);
				flag2=true;
			}else{
				auth_btn2.setBackgroundResource(R.drawable.undertone);
			
				flag2=false;
			}
			break;
		case R.id.auth_btn3:
			if(flag3==false){
				auth_btn3.setBackgroundResource(R.drawable.deep_colour);
				flag3=true;
			}else{
				auth_btn3.setBackgroundResource(R.drawable.undertone);
			
				flag3=false;
			}
			break;
		case R.id.auth_btn_submit:
			if(validate()){
				myDialog = DialogUtil.createMyDialog(MyAuthSettingCoachActivity02.this, myDialog, "请稍后...");
				// A fresh list and a reset failure guard for each submit, so names from an earlier
				// round do not count toward the three required.
				imgList=new ArrayList<String>();
				flag=true;
				System.out.println(map.size());
				try {
					for(int i=0;i<map.size();i++){
						// The first character picks the source form: '/' is an absolute camera
						// path uploaded as is, 'c' a content URI resolved through getpath, and 'f'
						// a file URI with its scheme stripped. A '/' value then also reaches the
						// last else branch, which only prints.
						if(map.get(i+1).substring(0, 1).equals("/")){
							revitionImage(map.get(i+1));
						}
						if(map.get(i+1).substring(0, 1).equals("c")){
							String path="";
							if(i+1==1){
								path=getpath(fromFile1);
							}
							if(i+1==2){
								path=getpath(fromFile2);
							}
							if(i+1==3){
								path=getpath(fromFile3);
							}
							// getpath returns an empty string when its query throws and can return
							// null from an empty column; either ends the whole loop through the
							// catch below.
							if(path==null||path.length()==0){
								throw new IOException("图片路径无法解析");
							}
							revitionImage(path);
						}else if(map.get(i+1).substring(0, 1).equals("f")){
							revitionImage(map.get(i+1).split("file://")[1]);
						}else{
							if(i!=0){
								System.out.println("图片路径无法解析:"+map.get(i+1));
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Any IOException from resolving or compressing a slot stops the loop; closing
					// the wait dialog hands control back to the user.
					Toast.makeText(MyAuthSettingCoachActivity02.this,"上传图片异常", 0).show();
					closemyDialog();
				}
			}
			break;
		}
	}
	
	/**
	 * 图片按比例压缩
	 * @param path
	 * @throws IOException
	 */
	private void revitionImage(String path) throws IOException{
		// The shrunk bitmap is saved under the current millisecond timestamp, and the upload path
		// is rebuilt from FileUtils.JIAN_MENG_BASE_PATH, that name and the .jpeg extension.
		Bitmap bit = ImageUtils.revitionImageSize(path);			
		String fileName=String.valueOf(System.currentTimeMillis());
		FileUtils.saveBitmap(bit, fileName, 30);
		toUploadFile(FileUtils.JIAN_MENG_BASE_PATH+fileName+".jpeg","http://203.0.113.10:8088/upload");
	}
	
	   /**
	    * Does nothing when no dialog has been created.
	    */
	   public void closemyDialog(){
			if(myDialog!=null){
				myDialog.dismiss();
			}
	    }
	public void requestData(){
		// Missing preferences fall back to the string "0" for both user ID and token.
		String UserId = sharedPreferences.getString("ID", "0");
		String AuthToken = sharedPreferences.getString("AuthToken", "0");
		HashMap<String, Object> map = new HashMap<>();
		map.put("Phone", phone);
		map.put("Code", code);
		// The image fields take imgList in the order the upload successes arrived, not by slot
		// number; exactly three entries are needed, which the handler ensures before calling here.
		map.put("PersonImage1", imgList.get(0));
		map.put("PersonImage2", imgList.get(1));
		map.put("TrainerImage", imgList.get(2));
		String st1="";
		String st2="";
		String st3="";
		if(flag1){
			st1="1,";
		}
		if(flag2){
			st2="2,";
		}
		if(flag3){
			st3="3,";
		}
		// Joins the selected area numbers and drops the trailing comma: with areas 1 and 3 on,
		// "1,3," becomes "1,3". validate required at least one area before the uploads began.
		String ft=(st1+st2+st3).substring(0, (st1+st2+st3).length()-1);
		map.put("FitnessType",ft);
		map.put("Platform", "a");
		map.put("AuthToken", AuthToken);
		map.put("UserId", UserId);
		System.out.println(imgList.size());
		System.out.println("PersonImage1:"+imgList.get(0));
		System.out.println("PersonImage2:"+imgList.get(1));
		System.out.println("TrainerImage:"+imgList.get(2));
		System.out.println("FitnessType:"+ft);
		// Every callback dismisses the wait dialog; only Ret "200" finishes the activity, any
		// other result shows the server's Message.
		VolleyUtil.requestJSONObject(MyAuthSettingCoachActivity02.this, "http://203.0.113.10:8080/v1/person/authtrainernew", map, 1, new IData() {
					@Override
					public void success(JSONObject json) {
						myDialog.dismiss();
						String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
						String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
						if (ret.equals("200")) {
							Toast.makeText(MyAuthSettingCoachActivity02.this, "提交审核成功", 0).show();
							finish();
						} else {
							Toast.makeText(MyAuthSettingCoachActivity02.this, message, 0).show();
						}
					}

					@Override
					public void noData() {
						myDialog.dismiss();
					}

					@Override
					public void fail(String msg) {
						myDialog.dismiss();
					}
				});
	}
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Only codes 1 (success) and 3 (failure) are acted on, and both are passed to handler
		// instead of touching views or imgList here.
		if(responseCode==1){
			Message msg = Message.obtain();
			msg.what=1;
			msg.arg1=responseCode;
			msg.obj=message;
			handler.sendMessage(msg);
		}
		if(responseCode==3){
			// Lets only the first failure of a submit show a toast, even when several uploads
			// fail.
			if(flag){
				flag=false;
				Message msg = Message.obtain();
				msg.what=3;
				msg.arg1=responseCode;
				msg.obj=message;
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * Created as the activity is constructed, so it handles messages on that thread's looper;
	 * imgList and the dialog are changed only there.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:  //成功
				// The success message must contain "upload/"; the text after it is the stored name
				// sent to the server, so ".../upload/abc.jpeg" yields "abc.jpeg".
				String[] url=msg.obj.toString().split("upload/");
				imgList.add(url[1]);
				// Only the third success triggers the request; a failed upload adds nothing, so no
				// request is sent in that round.
				if(imgList.size()==3){
					urlResolve();
				}
				break;
			case 3:  //失败
				Toast.makeText(MyAuthSettingCoachActivity02.this,"上传图片失败", 0).show();
				closemyDialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}};
		
		public void urlResolve(){
			if(imgList.size()==3){
				requestData();
			}else{
				closemyDialog();
				Toast.makeText(MyAuthSettingCoachActivity02.this,"上传图片失败", 0).show();
			}
		}
		
		/**
		 * 上传服务器具体方法
		 * @param picPath
		 */
		private void toUploadFile(String picPath,String requestURL)
		{		
			// The listener is set on the shared UploadUtil instance before every upload, and the
			// file goes out under the form field "updatefile".
			String fileKey = "updatefile";
			UploadUtil uploadUtil = UploadUtil.getInstance();
			uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
			uploadUtil.uploadFile( picPath,fileKey, requestURL,null);

		}
		
		/**
		 * Checks in a fixed order and toasts only the first missing item: front ID image, back ID
		 * image, trainer certificate, then an area.
		 */
		public boolean validate(){
			boolean flag=false;
			if(!flag11){
				Toast.makeText(MyAuthSettingCoachActivity02.this, "请添加个人身份证(正面)", 0).show();
			}else if(!flag22){
				Toast.makeText(MyAuthSettingCoachActivity02.this, "请添加个人身份证(反面)", 0).show();
			}else if(!flag33){
				Toast.makeText(MyAuthSettingCoachActivity02.this, "请添加教练证件", 0).show();
			}else if(!(flag1||flag2||flag3)){
				Toast.makeText(MyAuthSettingCoachActivity02.this, "请选择上传领域", 0).show();
			}else{
				flag=true;	
			}
			return flag;
		}
		
		  /*
	     * 取消+拍照+相册
	     * */
	    public void initphoto() {
	    	// A new popup is built on every tap; each of its buttons dismisses it and clears the
	    	// slide-in animation.
	    	pop = new PopupWindow(MyAuthSettingCoachActivity02.this);
			View view = getLayoutInflater().inflate(R.layout.activity_albumitem_popupwindows, null);
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			pop.setWidth(LayoutParams.MATCH_PARENT);
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that the focusable, outside-touchable popup can be
			// dismissed by touching outside it.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setContentView(view);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(MyAuthSettingCoachActivity02.this, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			// Tapping the area around the button panel dismisses the popup like Cancel.
			parent.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					selectImage();
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
	    }
	    /*
	     *拍照
	     * */
	    public void photo() {
	    	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 照相
	    	// The camera writes to a fixed file per slot (auth1, auth2 or auth3.jpeg), so retaking
	    	// a slot overwrites the earlier shot, and map stores its absolute path.
	    	if(serial==1){
	    		tempFile1 = new File(FileUtils.JIAN_MENG_BASE_PATH+"auth1.jpeg");
				fromFile1 = Uri.fromFile(tempFile1);
				map.put(1, FileUtils.JIAN_MENG_BASE_PATH+"auth1.jpeg");
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,fromFile1);
	    	}
	    	if(serial==2){
	    		tempFile2 = new File(FileUtils.JIAN_MENG_BASE_PATH+"auth2.jpeg");
	    		fromFile2 = Uri.fromFile(tempFile2);
				map.put(2, FileUtils.JIAN_MENG_BASE_PATH+"auth2.jpeg");
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,fromFile2);
	    	}
	    	if(serial==3){
	    		tempFile3= new File(FileUtils.JIAN_MENG_BASE_PATH+"auth3.jpeg");
	    		fromFile3= Uri.fromFile(tempFile3);
				map.put(3, FileUtils.JIAN_MENG_BASE_PATH+"auth3.jpeg");
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,fromFile3);
	    	}
			startActivityForResult(openCameraIntent, PHOTO_IMAGE);
	    }
	    /*
	     * 从相册中选择
	     * */
	    public void selectImage() {
	    	Intent intent = new Intent(Intent.ACTION_PICK);
			// The picked image's content URI comes back in onActivityResult's data.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, SELECT_IMAGE);  
	    }
	    
	    @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	try {
		    	if (requestCode == PHOTO_IMAGE&& resultCode == RESULT_OK) {
		    		Uri uri = null;
		    		// Camera results are read from the slot's preset URI; if that URI is null the
		    		// result is ignored without a message.
		    		if(serial==1){
		    			if(fromFile1==null){
		    				return ;
		    			}
		    			uri=fromFile1;
		    		}
		    		if(serial==2){
		    			if(fromFile2==null){
		    				return ;
		    			}
		    			uri=fromFile2;
		    		}
		    		if(serial==3){
		    			if(fromFile3==null){
		    				return ;
		    			}
		    			uri=fromFile3;
		    		}
					displayimg(uri);
				}
				 else if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
					// A gallery pick replaces the slot's URI and map entry with the content URI
					// string; a later camera shot for the same slot replaces them again.
					Uri uri =  data.getData();
					if(serial==1){
						fromFile1=uri;
						map.put(1,uri.toString());
					}
					if(serial==2){
						fromFile2=uri;
						map.put(2,uri.toString());
					}
					if(serial==3){
						fromFile3=uri;
						map.put(3,uri.toString());
					}
					displayimg(uri);
				}
	    	} catch (Exception e) {
				// Any failure while handling the result, including a null data intent, ends in a
				// retry toast.
				e.printStackTrace();
				Toast.makeText(MyAuthSettingCoachActivity02.this, "选择图片异常,重新选择", 0).show();
			}
	    }
	    
	    /**
	     * Reads the MediaStore DATA column for the URI; returns "" if the query or cursor access
	     * throws, otherwise whatever the column holds, which can be null.
	     */
	    public String getpath(Uri uri){
	    	String picturePath="";
	    	try {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = MyAuthSettingCoachActivity02.this.getContentResolver().query(uri, filePathColumn, null, null, null);
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						 picturePath = cursor.getString(columnIndex);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return picturePath;
	    }
	    public void displayimg(Uri uri){
	    	// A failed decode still clears that slot's preview and sets its flag to false, so
	    	// validate asks for it again.
	    	Bitmap bitmap=getBitmapFromBigImagByUri(uri);
	    	if(bitmap==null){
	    		Toast.makeText(MyAuthSettingCoachActivity02.this, "选择图片异常,重新选择", 0).show();
	    	}
	    	if(serial==1){
	    		auth_iv1.setImageBitmap(bitmap);
	    		flag11=bitmap!=null;
	    	}
	    	if(serial==2){
	    		auth_iv2.setImageBitmap(bitmap);
	    		flag22=bitmap!=null;
	    	}
	    	if(serial==3){
	    		auth_iv3.setImageBitmap(bitmap);
	    		flag33=bitmap!=null;
	    	}
	     }
	    
	    /**
	     * Decodes on two streams because the first, bounds-only pass consumes its stream; any
	     * failure is swallowed and returns null.
	     */
	    public Bitmap getBitmapFromBigImagByUri(Uri uri) {
			Bitmap result = null;
			InputStream is1 = null;
			InputStream is2 = null;
			try {
				is1 = getContentResolver().openInputStream(uri);
				is2 = getContentResolver().openInputStream(uri);
				BitmapFactory.Options opts1 = new BitmapFactory.Options();
				opts1.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is1, null, opts1);
				int bmpWidth = opts1.outWidth;
				int bmpHeight = opts1.outHeight;
				// Keeps the longer side near 600 pixels: a 3000 x 2000 image gives max(5, 3) = 5;
				// images under 600 pixels give 0, which BitmapFactory treats as 1.
				int scale = Math.max(bmpWidth / 600, bmpHeight / 600);
				BitmapFactory.Options opts2 = new BitmapFactory.Options();
				opts2.inSampleSize = scale;
				opts2.inPurgeable = true;
				opts2.inJustDecodeBounds = false;
				result = BitmapFactory.decodeStream(is2, null, opts2);
			} catch (Exception e) {
			} finally {
				if (is1 != null) {
					try {
						is1.close();
					} catch (IOException e) {
					}
				}
				if (is2 != null) {
					try {
						is2.close();
					} catch (IOException e) {
					}
				}
			}
			return result;
		}

}
