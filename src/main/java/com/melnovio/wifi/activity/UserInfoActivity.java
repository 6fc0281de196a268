/*
 * Shows the user profile screen with a title bar and a head image. Tapping the image opens a
 * chooser through openFileChooseProcess. The picked picture is compressed, shown in the head image
 * and passed to whichever of uploadFile and uploadFiles is waiting.
 */
package com.melnovio.wifi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.BitmapUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.views.MyTitleBar;

public class UserInfoActivity extends BaseActivity {

    private MyTitleBar titlebar;
    private ImageView image_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        titlebar = findViewById(R.id.titlebar);
        titlebar.setTitleText("个人信息");
        image_head = findViewById(R.id.image_head);
        image_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tap is dropped whenever AppUtil.isFastClick() returns true.
        if(AppUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.image_head:
                openFileChooseProcess();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 36865:// 选择图片
                    Uri imgUri = null;
                    try {
                        // Resolves the picked URI to a file path, compresses the bitmap and
                        // inserts it into MediaStore to get a content URI, then shows the bitmap.
                        Bitmap biPic = BitmapUtil.getCompressBimage(
                                BitmapUtil.getImagePathFromURI(this, data.getData()));
                        imgUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), biPic, null, null));
                        image_head.setImageBitmap(biPic);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.e("hyw", "onActivityResult CHOOSE_REQUEST_CODE Exception:" + e.getMessage());
                        // On any failure the URI returned by the chooser is passed on as is, or
                        // null when there is no data.
                        imgUri = (data == null || resultCode != RESULT_OK ? null : data.getData());
                    }
                    // Each callback is answered once and then cleared so a later result cannot
                    // reach it again; uploadFiles gets a one-element array or null.
                    if (uploadFile != null) {
                        uploadFile.onReceiveValue(imgUri);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        uploadFiles.onReceiveValue(imgUri == null ? null : new Uri[]{imgUri});
                        uploadFiles = null;
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled pick answers both waiting callbacks with null and clears them.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }
}
