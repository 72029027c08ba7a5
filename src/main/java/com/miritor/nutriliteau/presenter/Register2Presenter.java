/*
 * Drives the second registration step. It fills the profile fields from third-party login extras,
 * loads province and city names from local JSON through UserModel, and lets the user pick a
 * province and then a city. It also compresses a chosen avatar and forwards the collected profile
 * to RegisterActivity03. Call getIntentData before iniViews so the extras are present. Call
 * parseCityFromLocal before chooseProvince, chooseCity or the setters, because they index into
 * provinces and cityMap. Dialog selections come back through setCurrentProvince and
 * setCurrentCity, which keep currentProvince and currentCity in step with the labels shown.
 */
package com.miritor.nutriliteau.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.miritor.nutriliteau.activity.RegisterActivity03;
import com.miritor.nutriliteau.bean.City;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.utils.FileUtils;
import com.miritor.nutriliteau.utils.ImageUtils;
import com.miritor.nutriliteau.view.Register2View;

import java.util.HashMap;
import java.util.List;

public class Register2Presenter {

    /**
     * Intent extra keys that callers set and getIntentData reads; all of them are optional.
     */
    public static final String BUNDLE_ARG_THIRD_IMG_URL = "third_img_url";
    public static final String BUNDLE_ARG_THIRD_NICK_NAME = "third_nick_name";
    public static final String BUNDLE_ARG_THIRD_DESCRIPTION = "third_description";
    public static final String BUNDLE_ARG_THIRD_PROVINCE = "third_province";
    public static final String BUNDLE_ARG_THIRD_CITY = "third_city";

    private String thirdImgUrl;
    private String thirdNickName;
    private String thirdDescription;

    private String thirdProvince;
    private String thirdCity;



    /**
     * These labels are shown as placeholders and also mark "nothing chosen yet": chooseCity
     * compares currentProvince with the province label.
     */
    private final String DEFAULT_CITY_SELECTED = "选择城市";
    private final String DEFAULT_PROVINCE_SELECTED = "选择省份";
    private String[] provinces;
    /**
     * Maps each province name to its array of city names. It is filled by parseCityFromLocal and
     * read by chooseCity and setCurrentCity.
     */
    private HashMap<String,String[]> cityMap = new HashMap<String,String[]>();
    private String currentProvince = DEFAULT_PROVINCE_SELECTED;
    private String currentCity = DEFAULT_CITY_SELECTED;

    /**
     * Gender codes. sex starts as MEALE and is sent as the "Sex" extra by getUpdateUser.
     */
    public static final int MEALE = 1;
    public static final int FEMEALE = 2;
    private int sex = MEALE;

    Register2View mView;
    UserModel mModel;

    public Register2Presenter(Register2View view) {

        mModel = new UserModel();
        mView = view;
    }


    public void getIntentData(Intent intent) {

        // With a null intent every third-party field stays null, so iniViews falls back to its
        // defaults.
        if (intent != null) {

            thirdImgUrl = intent.getStringExtra(BUNDLE_ARG_THIRD_IMG_URL);
            thirdNickName = intent.getStringExtra(BUNDLE_ARG_THIRD_NICK_NAME);
            thirdDescription = intent.getStringExtra(BUNDLE_ARG_THIRD_DESCRIPTION);
            thirdProvince = intent.getStringExtra(BUNDLE_ARG_THIRD_PROVINCE);
            thirdCity = intent.getStringExtra(BUNDLE_ARG_THIRD_CITY);
        }
    }

    public void iniViews() {


        Uri avatarUri;

        // When there is no third-party image URL, a bundled resource URI is shown instead.
        if (!TextUtils.isEmpty(thirdImgUrl)) {

            avatarUri = Uri.parse(thirdImgUrl);
        } else {

            avatarUri = Uri.parse("res:///2130837945");
        }

        mView.updateAvatar(avatarUri);

        mView.updateNickTextView(thirdNickName);

        mView.updateDescription(thirdDescription);

        // A third-party province or city only sets the label. currentProvince stays at the
        // placeholder, so chooseCity still asks for a province to be picked from the dialog.
        String provinceName = TextUtils.isEmpty(thirdProvince) ? DEFAULT_PROVINCE_SELECTED : thirdProvince;
        mView.updateProvince(provinceName);
        String cityName = TextUtils.isEmpty(thirdCity) ? DEFAULT_CITY_SELECTED : thirdCity;
        mView.updateCity(cityName);

        // Male is drawn fully opaque and female dimmed, which matches the default sex.
        mView.updateFemale(0.4f);
        mView.updateMale(1.0f);


    }

    public void parseCityFromLocal(Context context) {


        City city = mModel.parseCityJsonFromLocal(context);

        if (city != null) {
            List<City.ProvinceEntity> provinceEntities = city.getProvince();
            // The arrays are built only when the list has more than one province. Otherwise
            // provinces and cityMap are left as they were.
            if (provinceEntities != null && provinceEntities.size() > 1) {
                provinces = new String[provinceEntities.size()];
                for (int i = 0; i < provinceEntities.size(); i++) {
                    City.ProvinceEntity provinceEntity = provinceEntities.get(i);
                    String provinceName = provinceEntity.getProvince();
                    provinces[i] = provinceName;

                    List<City.ProvinceEntity.CityEntity> cityEntities = provinceEntity.getCity();
                    // Each province gets its own array of city names, stored in cityMap under that
                    // province's name.
                    String strCitys[] = new String[cityEntities.size()];
                    for (int j = 0; j < cityEntities.size(); j++) {
                        strCitys[j] = cityEntities.get(j).getCityName();
                        cityMap.put(provinceName, strCitys);
                    }
                }
            }
        }
    }

    public void chooseProvince() {


        mView.showProvinceDialog(provinces, "省/直辖市");
    }


    public void chooseCity() {


        if (DEFAULT_PROVINCE_SELECTED.equals(currentProvince)) {
            mView.showToast("请先选择省份", Toast.LENGTH_SHORT);
            return;
        }

        mView.showCityDialog(cityMap.get(currentProvince), "市/区");

    }


    public void setCurrentProvince(int which) {

        // which is the index chosen in the province dialog. Picking a different province resets
        // the city label to the placeholder; picking the same one again keeps it.
        String selectedProvince = provinces[which];
        if (!selectedProvince.equals(currentProvince)) {
            mView.updateCity(DEFAULT_CITY_SELECTED);
        }
        currentProvince = selectedProvince;
        mView.updateProvince(currentProvince);
    }

    public void setCurrentCity(int which) {


        // which indexes the city array of the province currently selected, which is the same array
        // chooseCity passed to the dialog.
        currentCity = cityMap.get(currentProvince)[which];
        mView.updateCity(currentCity);
    }

    public void setSex(int sex) {

        this.sex = sex;
    }

    public void takePhotoByCamera() {

    }

    public void takePhotoByGallery() {

    }

    public void compressAndSaveBitmapByPath(String path) {

        // The path is unique per call: at 1000 ms it is the base path plus "1000_avatar.jpeg". The
        // image is compressed within 800 by 800 before saving.
        String compressPath = FileUtils.JIAN_MENG_BASE_PATH
                + System.currentTimeMillis()+ "_avatar.jpeg";
        boolean compressed = ImageUtils.compressBigBitmap2LocalFromFile(path, compressPath, 800, 800);
        if (compressed) {

            mView.updateAvatar(Uri.parse("file://" + compressPath));
        } else {
            mView.showToast("图片错误，请重试", Toast.LENGTH_SHORT);
        }
    }

    public void getUpdateUser(Context context,String nickname,String description,
                              String province,String city,String fileName) {

        Intent intent=new Intent(context,RegisterActivity03.class);
        intent.putExtra("Nickname",nickname);
        intent.putExtra("Description",description);
        intent.putExtra("Provice",province);
        intent.putExtra("City",city);
        intent.putExtra("Sex", sex);
        // The path is rebuilt from fileName: "1000_avatar" becomes the base path plus
        // "1000_avatar.jpeg". It points at the compressed avatar only when the caller passes that
        // name.
        intent.putExtra("ImagePath",FileUtils.JIAN_MENG_BASE_PATH+fileName+".jpeg");
        context.startActivity(intent);
    }
}
