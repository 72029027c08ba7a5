/*
 * Shows one ticket's details and its pass code as a QR image. onCreate builds the views, reads the
 * ticket id from the intent extra "card_id", and asks a MyTicketPresenter built with the base
 * class's user_id and auth_token to load it. The result comes back through refreshData, which
 * fills the text views and draws the code. closeDialog and showToast are the other MyTicketView
 * callbacks used here, while refreshListData is left empty because this screen holds no list.
 */
package com.miritor.nutriliteau.view.myself;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyTicketDetailBean;
import com.miritor.nutriliteau.presenter.MyTicketPresenter;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.view.myself.interfaces.MyTicketView;
import com.miritor.nutriliteau.widget.MyDialog;
import com.zxing.encoding.EncodingHandler;

public class MyTicketDetailActivity extends BaseActivity implements MyTicketView {

    private ImageView ivBack;
    private TextView topTitle;
    private TextView tvTitle;
    private TextView tvName;
    private ImageView ivCode;
    private TextView tvNumber;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvDesc;
    private MyTicketPresenter myTicketPresenter;
    private String mCarID;
    private MyTicketDetailBean beanl;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myt_tcket);
        initalWidget();
        setLisTen();
        // The key must match the one MyTicketListActivity puts; if the extra is absent, mCarID is
        // null and is passed on as it is.
        mCarID = getIntent().getStringExtra("card_id");
        myTicketPresenter = new MyTicketPresenter(this, user_id, auth_token);
        // The loaded ticket reaches the screen through the refreshData callback, not through
        // anything this call returns.
        myTicketPresenter.refreshData(beanl, mCarID);
    }

    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        topTitle = (TextView) findViewById(R.id.inclued_title);
        // setTextSize with a bare number uses scaled pixels and overrides the size given in the
        // layout.
        topTitle.setTextSize(16);
        tvTitle = (TextView) findViewById(R.id.title);
        tvName = (TextView) findViewById(R.id.title_name);
        ivCode = (ImageView) findViewById(R.id.code_car1);
        tvNumber = (TextView) findViewById(R.id.car_nomber);
        tvTime = (TextView) findViewById(R.id.car_time);
        tvAddress = (TextView) findViewById(R.id.car_address);
        tvDesc = (TextView) findViewById(R.id.car_desc);

    }

    private void setLisTen() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void refreshListData() {

    }

    @Override
    public void refreshData(MyTicketDetailBean data) {
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        topTitle.setText("" + data.getTittle());
        tvTitle.setText("" + data.getTittle1());
        tvName.setText("" + data.getTittle2());
        // Pads the ticket number to five digits: 7 gives "No.00007", 42 gives "No.00042", 512
        // gives "No.00512". Negative numbers take the first branch. A number of five or more
        // digits is shown without padding.
        if (data.getNumber() < 10) {
            tvNumber.setText("No.0000" + data.getNumber());
        }
        if (data.getNumber() >= 10 && data.getNumber() < 100) {
            tvNumber.setText("No.000" + data.getNumber());
        }
        if (data.getNumber() >= 100 && data.getNumber() < 1000) {
            tvNumber.setText("No.00" + data.getNumber());
        }
        if (data.getNumber() >= 1000 && data.getNumber() < 10000) {
            tvNumber.setText("No.0" + data.getNumber());
        }
        if (data.getNumber() >= 10000) {
            tvNumber.setText("No." + data.getNumber());
        }
        tvTime.setText("" + data.getActivityTime());
        tvAddress.setText("" + data.getAddress());
        // The description is parsed as HTML so its tags render as styled text rather than as raw
        // markup.
        Spanned span = Html.fromHtml("" + data.getDescription());
        tvDesc.setText(span);
        // The pass code is turned into text the same way, so createCar's empty check only catches
        // a code whose text is empty.
        createCar(data.getPasscode() + "");
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeDialog(boolean flat) {
        // The dialog is fetched through DialogUtil on each call, with the current field passed in;
        // it is dismissed only when flat is true, so false leaves it as DialogUtil returned it.
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍候...");
        if (flat) {
            myDialog.dismiss();
        }
    }

    /**
     * Encodes str into a QR bitmap via EncodingHandler and shows it in ivCode. An empty string
     * shows a toast instead and leaves the image unchanged, and a WriterException is only printed.
     */
    private void createCar(String str) {
        String contentString = str;
        try {
            //判断内容是否为空
            if (!contentString.equals("")) {
                //生成二维码图片，并且将它显示在ImageView上
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, 400);
                ivCode.setImageBitmap(qrCodeBitmap);
            } else {
                Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
