/*
 * Backs the square page. Four query methods read cached SquareBean lists from the App object by
 * fixed keys, and saveSquareToDB writes a list back under a key the caller chooses. Three request
 * methods wrap SquareApi calls for the banner with recommendations, the grid, and the articles.
 * Replies are described to the base model as Ret holding a List of SquareBean.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.SquareApi;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;

/**
 * 广场页面的Model
 *
 */
public class SquareModel extends BaseModel1<SquareApi> {

    @Override
    public Class getServiceClass() {
        return SquareApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<List<SquareBean>>>() {}.getType();
    }

    /**
     * 获取
     * 缓存数据
     */
    public ArrayList<SquareBean> queryBannerFromDB(App app) {
        // Each query method is tied to one fixed key, so a list saved through saveSquareToDB is
        // read back only by the query whose key matches the key it was saved under.
        return (ArrayList<SquareBean>) app.readObject("cache_square_banner");

    }
    public ArrayList<SquareBean> queryRecommendFromDB(App app) {
        return (ArrayList<SquareBean>) app.readObject("cache_square_recommed");
    }
    public ArrayList<SquareBean> queryGridFromDB(App app) {
        return (ArrayList<SquareBean>) app.readObject("cache_square_night");

    }
    public ArrayList<SquareBean> queryActionFromDB(App app) {
        return (ArrayList<SquareBean>) app.readObject("cache_square_read");

    }

    /**
     * 插入缓存数据
     *
     * @param  app
     * @param  squares
     * @param  key
     */
    public void saveSquareToDB(App app,ArrayList<SquareBean> squares,String key) {
        //设置进数据库
        app.saveObject(squares,key);
    }
    /**
     * 请求广场banner和推荐文
     */
    public Call<Ret>  requestBannerAndRecommend() {
        return getService().requestBannerAndRecommend();
    }
    /**
     * 请求广场九宫格
     */
    public Call<Ret> requestGrid(String str){
        return getService().requestGrid(str);
    }
    /**
     * 请求广场文章
     */
    public Call<Ret> requestAction(String endtime){
        // endtime is passed through as given; no parsing or validation happens here.
        return getService().requestAction(endtime);
    }
}
