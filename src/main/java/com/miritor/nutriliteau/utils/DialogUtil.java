/*
 * Builds and shows a loading dialog with the given message that a touch outside does not cancel,
 * and returns it.
 */
package com.miritor.nutriliteau.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.widget.MyDialog;

/**
 * Dialog工具类
 */
public class DialogUtil {

    /**
     * 显示Diaog
     * @param mContext context
     * @param message 提示的内容
     * @return MyDialog
     */
    public static MyDialog createMyDialog(Context mContext, MyDialog myDialog, String message){
        // The myDialog argument is overwritten with a new instance, so callers must keep the
        // returned dialog to dismiss it later.
        myDialog = new MyDialog(mContext, R.style.my_dialog);
        // 得到加载view
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_login_loading, null);
        TextView tvMsg = (TextView) v.findViewById(R.id.loading_login_msg);
        tvMsg.setText(message);
        // 加载布局
        myDialog.setContentView(v);
        // 点击外部不取消
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        return myDialog;
    }
}
