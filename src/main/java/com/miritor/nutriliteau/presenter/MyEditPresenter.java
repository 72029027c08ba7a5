/*
 * Holds the state of a profile-edit screen and moves data between UserModel and MyEditView.
 * requestUserInfo fills the view from the server and records the sex and fitness type that
 * updateUser later sends back, so it should finish before an update is submitted.
 * parseCityFromLocal builds the province list and the province-to-city map that the choose and
 * setCurrent methods index into, so it has to run before any of them. Server and compression
 * results reach the view through its update, toast and loading methods.
 */
package com.miritor.nutriliteau.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.bean.City;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.eventbus.MyFragmentEvent;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.utils.FileUtils;
import com.miritor.nutriliteau.utils.ImageUtils;
import com.miritor.nutriliteau.view.MyEditView;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyEditPresenter {
    /**
     * Sex codes as sent to and read from the server; requestUserInfo shows any code other than
     * MEALE as female.
     */
    public final static int MEALE = 1;
    public final static int FEMEALE = 2;
    // provice数组
    private String[] provinces;
    // 完整的省市的map
    private HashMap<String, String[]> cityMap = new HashMap<>();
    // 定义默认选择的市和省的文字
    private final String DEFAULT_CITY_SELECTED = "选择城市";
    private final String DEFAULT_PROVINCE_SELECTED = "选择省份";
    // 定义选择后需要展现的城市和省
    private String currentProvince = DEFAULT_PROVINCE_SELECTED;
    private String currentCity = DEFAULT_CITY_SELECTED;
    // 设置默认为男性
    private int sex = MEALE;
    /**
     * Set only from the server's user record in requestUserInfo and sent back unchanged by
     * updateUser; it stays null until that request succeeds.
     */
    private String fitnessType;
    UserModel mModel;
    MyEditView mView;

    public MyEditPresenter(MyEditView view) {
        mModel = new UserModel();
        mView = view;
    }

    /*
    *向服务器请求用户信息数据
    */
    public void requestUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // An empty ID is sent when no ID has been stored under this key.
        String userID = preferences.getString("ID", "");
        Call<Ret> call = mModel.requestUserInfo(userID);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                // The loading indicator is hidden in both callbacks whatever the outcome; only a
                // body with code 200 and non-null data updates the fields.
                mView.hideLoading();
                Ret ret = response.body();
                if (ret != null && ret.getRet() == 200) {
                    UserBean userBean = (UserBean) ret.getData();
                    if (userBean != null) {
                        // 更新头像地址
                        String image_url = "http://203.0.113.10:8088/upload/" + userBean.getImageUrl();
                        fitnessType = userBean.getFitnessType(); // 记录健身类型
                        sex = userBean.getSex(); // 记录性别
                        // 根据服务器传回来的用户性别，进行性别选择更新
                        float male = 0.4f;
                        // The chosen sex gets 1f and the other keeps 0.4f; for example, a record
                        // with sex 2 yields male 0.4f and female 1f.
                        float female = 0.4f;
                        if (userBean.getSex() == MEALE) {
                            male = 1f;
                        } else {
                            female = 1f;
                        }
                        // The avatar address is the server's upload path followed by the image
                        // name from the record.
                        mView.updateAvatar(Uri.parse(image_url));
                        mView.updateNickTextView(userBean.getNickname());
                        mView.updateProvince(userBean.getProvice());
                        mView.updateCity(userBean.getCity());
                        mView.updateFemale(female);
                        mView.updateMale(male);
                        String des = userBean.getDescription();
                        // An absent or empty description is replaced with placeholder text before
                        // display.
                        if (des == null || "".equals(des)) {
                            des = "这家伙很懒，什么也没留下!";
                        }
                        mView.updateDescription(des);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mView.hideLoading();
            }
        });
    }

    /*
   *从本地读取city json字符串
   */
    public void parseCityFromLocal(Context context) {
        // Nothing is stored when the local JSON cannot be turned into a City, and provinces then
        // stays null.
        City city = mModel.parseCityJsonFromLocal(context);
        // 如果返回的City为null，就直接返回
        if (city == null)
            return;
        // 存储city数据
        List<City.ProvinceEntity> ps = city.getProvince();
        // 如果能够读取到省/直辖市的数据，解析JSON，将每个市，区的数据存入map中
        if (ps != null && ps.size() > 1) {
            // provinces keeps the JSON order, so the dialog index passed to setCurrentProvince
            // maps straight back to a name here.
            provinces = new String[ps.size()];
            for (int i = 0; i < ps.size(); i++) {
                City.ProvinceEntity provinceEntity = ps.get(i);
                String provinceName = provinceEntity.getProvince();
                provinces[i] = provinceName;
                List<City.ProvinceEntity.CityEntity> cityEntities = provinceEntity.getCity();
                // 存储
                String[] strCitys = new String[cityEntities.size()];
                for (int j = 0; j < cityEntities.size(); j++) {
                    strCitys[j] = cityEntities.get(j).getCityName();
                    // Each province name maps to the array of its city names; a later duplicate
                    // province name replaces the earlier entry.
                    cityMap.put(provinceName, strCitys);
                }
            }
        }
    }

    /*
  *选择省
  */
    public void chooseProvince() {
        mView.showProvinceDialog(provinces, "省/直辖市");
    }

    /*
    *选择市
    */
    public void chooseCity() {
        // currentProvince equals the default prompt until setCurrentProvince runs, so the city
        // dialog is refused until a province is chosen.
        if (DEFAULT_PROVINCE_SELECTED.equals(currentProvince)) {
            mView.showToast("请先选择省份", Toast.LENGTH_SHORT);
        } else {
            mView.showCityDialog(cityMap.get(currentProvince), "市/区");
        }

    }

    /*
    *设置当前选择的省份
    */
    public void setCurrentProvince(int which) {
        // which is an index into provinces as built by parseCityFromLocal. Picking a different
        // province resets the city label to the default prompt, because the old city need not
        // belong to the new province; picking the same one keeps it.
        String selectedProvince = provinces[which];
        if (!selectedProvince.equals(currentProvince)) {
            mView.updateCity(DEFAULT_CITY_SELECTED);
        }
        currentProvince = selectedProvince;
        mView.updateProvince(currentProvince);
    }

    /*
    *设置当前选择市
    */
    public void setCurrentCity(int which) {
        // which indexes the city array of the currently selected province, in the order it had in
        // the JSON.
        String[] cityArray = cityMap.get(currentProvince);
        currentCity = cityArray[which];
        mView.updateCity(currentCity);
    }

    /*
    *设置用户性别
    */
    public void setSex(int sex) {
        // Only stored here; the value goes out with the next updateUser.
        this.sex = sex;
    }


    /*
   *使用相机进行拍照
   */
    public void takePhotoByCamera() {

    }

    /*
    *从相册中获取图片
    */
    public void takePhotoByGallery() {
    }

    /*
    * 根据文件路径，压缩图片，并返回压缩过的文件名
    */
    public String compressAndSaveBitmapByPath(String path) {
        // The file name carries the current time in milliseconds, so each compression writes a new
        // file; the image is limited to 800 by 800.
        final String compressPath = FileUtils.JIAN_MENG_BASE_PATH
                + System.currentTimeMillis() + "_avatar.jpeg";
        final int MAX_WIDTH = 800;
        final int MAX_HEIGHT = 800;
        boolean is = ImageUtils.compressBigBitmap2LocalFromFile
                (path,
                        compressPath, MAX_WIDTH, MAX_HEIGHT);
        // On success the new file is previewed through a file URI and its path is returned; on
        // failure a toast is shown and null is returned.
        if (is) {
            //显示压缩好的图片
            mView.updateAvatar(Uri.parse("file://" + compressPath));
        } else {
            mView.showToast("图片错误，请重试", Toast.LENGTH_SHORT);
            return null;
        }
        return compressPath;
    }

    /*
    *向服务提交用户修改的个人信息
    */
    public void updateUser(String id, String authToken, String nickName, String description ,String province,String city,String imageUrl) {
        // Sex and fitness type come from presenter state rather than from parameters; the other
        // fields are sent as given.
        mView.showLoading();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Id", id);
        map.put("AuthToken", authToken);
        map.put("Nickname", nickName);
        map.put("Sex",sex);
        map.put("Provice", province);
        map.put("City", city);
        map.put("Description", description);
        map.put("FitnessType", fitnessType);
        map.put("ImageUrl", imageUrl);
        // The model is told to parse the response data as a JsonObject, which makes the cast of
        // getData below valid.
        Type type = new TypeToken<Ret<JsonObject>>() {
        }.getType();
        mModel.setType(type);
        Call<Ret> call = mModel.updateUser(map);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                mView.hideLoading();
                Ret ret = response.body();
                if (ret == null) {
                    return;
                }
                // On code 200 a MyFragmentEvent tagged "myedit" is posted on the default EventBus
                // for its subscribers, and the view then returns to the home page; other codes
                // show the server's message. Either way, any returned data is logged as JSON.
                if (ret.getRet() == 200) {
                    //发送订阅事件
                    MyFragmentEvent trainData = new MyFragmentEvent("myedit");
                    EventBus.getDefault().post(trainData);
                    //返回主页面
                   mView.intentToHome();
                    mView.showToast("编辑成功!", Toast.LENGTH_SHORT);
                } else {
                    mView.showToast(ret.getMessage(), Toast.LENGTH_SHORT);
                }
                JsonObject jsonObject = (JsonObject) ret.getData();
                if (jsonObject != null) {
                    Logger.json(jsonObject.toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure only the loading indicator is hidden, and no message is
                // shown.
                mView.hideLoading();
            }
        });

    }
}
