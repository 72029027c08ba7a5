/*
 * Shows one guide-page image, selected by the integer "guide_image_flat" argument, in a fragment
 * with no other behavior.
 */
package com.miritor.nutriliteau.fragmets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.miritor.nutriliteau.R;

/**
 * 引导页fragment
 */
public class WelcomeFragment extends Fragment {

    private ImageView ivGuide;
    private Button btnLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the container passed in is not used.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_welcome, null);

        ivGuide = (ImageView) view.findViewById(R.id.guide_fragment_iv_image);

        setImage(ivGuide);

        return view;
    }

    private void setImage(ImageView ivGuide) {
        // Needs an arguments bundle; a missing key reads as 0 and shows the first image, and
        // values outside 0 to 3 leave the ImageView without an image.
        int flat = getArguments().getInt("guide_image_flat");
        switch (flat) {
            case 0:
                ivGuide.setImageResource(R.drawable.welcome1);
                break;
            case 1:
                ivGuide.setImageResource(R.drawable.welcome2);
                break;
            case 2:
                ivGuide.setImageResource(R.drawable.welcome3);
                break;
            case 3:
                ivGuide.setImageResource(R.drawable.welcome4);
                break;
        }
    }
}
