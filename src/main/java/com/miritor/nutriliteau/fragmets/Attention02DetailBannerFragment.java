/*
 * One image page of a pager. newInstance stores the comma-separated file names and an index in the
 * arguments bundle. onCreateView splits the names and loads the chosen file from the upload
 * directory into a SimpleDraweeView.
 */
package com.miritor.nutriliteau.fragmets;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;

/**
 * 动态详情图片轮播的一页: imgUrls是逗号分隔的上传文件名, 显示第position张
 */
public class Attention02DetailBannerFragment extends Fragment {

    public static final String EXTRA_ARG_IMG_URLS = "img_urls";
    public static final String EXTRA_ARG_POSITION = "position";

    /**
     * Pages must be created through this factory: the plain constructor leaves the arguments null,
     * and onCreateView would then fail. Arguments also survive fragment recreation.
     */
    public static Attention02DetailBannerFragment newInstance(String imgUrls, int position) {
        Attention02DetailBannerFragment fragment = new Attention02DetailBannerFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ARG_IMG_URLS, imgUrls);
        args.putInt(EXTRA_ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention02_detail_banner, container, false);
        SimpleDraweeView ivBanner = (SimpleDraweeView) view.findViewById(R.id.iv_attention02_banner);

        Bundle args = getArguments();
        // String.split drops trailing empty entries, so "a.jpg,b.jpg," yields two names. Position
        // 1 then picks b.jpg, and any position at or past the count throws.
        String[] names = args.getString(EXTRA_ARG_IMG_URLS).split(",");
        String name = names[args.getInt(EXTRA_ARG_POSITION)];
        ivBanner.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/" + name));
        return view;
    }
}
