/*
 * Shows an update prompt whose text and download page come from the launching intent's extras. The
 * user can dismiss it or open the download page in whatever app handles ACTION_VIEW for that URI.
 * onCreate loads the layout, reads the extras into fields and then attaches the two button
 * listeners, which branch on isForceUpdating.
 */
package com.zalrofen.scong.login.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.scong.R;
import com.zalrofen.scong.home.activity.HomeActivity;

public class APKUpdataActivity extends Activity{

    private RelativeLayout update_all;
    private TextView apk_updata_des;
    private TextView apk_updata_no;
    private TextView apk_updata_yes;
    private int isForceUpdating=0;
    private String versionCode = "";
    private String content = "";
    private String platform = "";
    private String downloadPageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_apkupdata);
        initView();
        initData();
        setListener();
    }

    protected void initView(){
        update_all = (RelativeLayout) findViewById(R.id.update_all);
        apk_updata_des = (TextView) findViewById(R.id.apk_update_des);
        apk_updata_no = (TextView) findViewById(R.id.apk_update_no);
        apk_updata_yes = (TextView) findViewById(R.id.apk_update_yes);
    }

    protected void initData(){
        // The description text and the content field are both filled from the same content extra.
        apk_updata_des.setText(getIntent().getStringExtra("content"));
        content = getIntent().getStringExtra("content");
        downloadPageUrl = getIntent().getStringExtra("downloadPageUrl");
        // This defaults to 1 when the extra is absent. Only the value 2 changes either button's
        // behaviour, so every other number acts as an optional update.
        isForceUpdating =  getIntent().getIntExtra("isForceUpdating",1);
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }

    protected void setListener(){
        apk_updata_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a forced update closes the home screen as well
                if(isForceUpdating == 2){
                    APKUpdataActivity.this.finish();
                    // This finishes the home screen through HomeActivity's static homeActivity
                    // reference, so declining a forced update leaves neither screen open.
                    HomeActivity.homeActivity.finish();
                }else{
                    APKUpdataActivity.this.finish();
                }
            }
        });

        apk_updata_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // a forced update keeps this screen open
                if(isForceUpdating == 2){

                }else{

                    APKUpdataActivity.this.finish();
                }
                // This runs after both branches, so the view intent is fired whether or not this
                // screen has just finished.
                Uri uri = Uri.parse(downloadPageUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private NotificationManager notificationManager;
    private Notification notification;

}
