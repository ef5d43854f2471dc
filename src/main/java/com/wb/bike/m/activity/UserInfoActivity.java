/*
 * Shows the user's profile and lets them change their avatar. At creation it fills the phone
 * number and the saved avatar from shared preferences. On every resume it reads the app-wide user
 * object: for state "no" the name and state rows stay clickable and open EditInfoActivity, and for
 * "yes" they are locked and show the name and a masked ID number. Tapping the photo row starts
 * PhotoUtils picking. onActivityResult decodes the chosen or captured image, shows it round, and
 * posts it to the server, which on an accepted reply triggers a toast and a broadcast.
 */
package com.wb.bike.m.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.PhotoUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.wb.bike.m.R;
import com.wb.bike.m.manager.ApiManager;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.api.HttpMethod;
import com.wb.bike.m.application.App;
import com.wb.bike.m.base.BaseActivity;
import com.wb.bike.m.common.UserAccount;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 资料页面
public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.iv_use_icon)
    ImageView ivUseIcon;

    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.tv_use_name)
    TextView tvUseName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.tv_use_state)
    TextView tvUseState;
    @BindView(R.id.rl_use)
    RelativeLayout rlUse;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;

    /**
     * Holds the most recently decoded avatar. It is replaced on each successful pick or capture
     * and set to null when reading a captured photo fails.
     */
    private Bitmap avatar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must come after setContentView so the views exist, and before initViews, which uses the
        // bound tvBindPhone and ivUseIcon.
        ButterKnife.bind(this);
        initViews();

    }


    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText("个人信息");
        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(UserInfoActivity.this);
            }
        });
        tvBindPhone.setText(SpUtils.getString(UserAccount.getContext(), "phone"));


        // The avatar saved under the "head" key is turned back into a bitmap. When the result is
        // null, the layout's own image stays.
        Bitmap head = ImageUtils.base64ToBitmap(SpUtils.getString(getApplicationContext(), "head"));
        if (head != null) {
            ivUseIcon.setImageBitmap(ImageUtils.toRoundBitmap(head));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the rows are set again after returning from EditInfoActivity. A
        // state that is neither "no" nor "yes", including null, changes nothing.
        String userState = App.getInstance().getUseBean().getUserstate();
        if ("no".equals(userState)) {
            //未实名
            rlName.setClickable(true);
            rlUse.setClickable(true);

        } else if ("yes".equals(userState)) {
            // For a verified user, the drawables beside both texts are cleared and both rows are
            // made unclickable, so EditInfoActivity cannot be opened from here.
            tvUseName.setCompoundDrawables(null, null, null, null);
            tvUseState.setCompoundDrawables(null, null, null, null);
            //已实名
            rlName.setClickable(false);

            rlUse.setClickable(false);

            // Assumes an ID of at least 6 characters. For example, an 18-character ID keeps its
            // first 6 and last 4 characters around "******", which shows 16 characters.
            if (!App.getInstance().getUseBean().getIdcard().isEmpty()) {

                // 身份证号中间部分用*遮盖
                String first = App.getInstance().getUseBean().getIdcard().substring(0, 6);
                String second = "******";
                String last = App.getInstance().getUseBean().getIdcard().substring(App.getInstance().getUseBean().getIdcard().length() - 4);
                tvUseState.setText(first + second + last);

            }
            // The name is set even when the ID number is empty.
            tvUseName.setText(App.getInstance().getUseBean().getUsername());

        }


    }


    @OnClick(R.id.rl_photo)
    void setRlPhoto() {
        // The result arrives in onActivityResult with PhotoUtils.REQUEST_PICK or REQUEST_TAKE as
        // the request code.
        PhotoUtils.pickPhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave the avatar and the shown image unchanged.
        if (resultCode == RESULT_OK) {
            File file;
            switch (requestCode) {

                // The picked image is resolved to a file, decoded, then rotated by the angle that
                // readPictureDegree reads from that file.
                case PhotoUtils.REQUEST_PICK:
                    if (data != null) {
                        // 获取相册路径
                        file = ImageUtils.getFileFromUri(this, data.getData());
                        try {
                            // 生成新的bitmap
                            avatar = ImageUtils.rotateBitmap(ImageUtils.getBitmapFromUri(this, Uri.fromFile(file)), ImageUtils.readPictureDegree(file.getAbsolutePath()));
                            if (avatar != null) {
                                ivUseIcon.setImageBitmap(ImageUtils.toRoundBitmap(avatar));
                                // The unrounded bitmap is uploaded, because rounding is applied
                                // only for display.
                                uploadPicture(ImageUtils.bitmapToString(avatar));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.show("读取照片失败");
                        }

                    }

                    break;
                // A capture that returns data is handled the same way as a pick; without data, the
                // code falls back to PhotoUtils.photoUri.
                case PhotoUtils.REQUEST_TAKE:
                    if (data != null) {
                        // 获取相册路径
                        file = ImageUtils.getFileFromUri(this, data.getData());
                        try {
                            // 生成新的bitmap
                            avatar = ImageUtils.rotateBitmap(ImageUtils.getBitmapFromUri(this, Uri.fromFile(file)), ImageUtils.readPictureDegree(file.getAbsolutePath()));

                            if (avatar != null) {
                                ivUseIcon.setImageBitmap(ImageUtils.toRoundBitmap(avatar));
                                uploadPicture(ImageUtils.bitmapToString(avatar));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.show("读取照片失败");
                        }
                    } else {
                        if (PhotoUtils.photoUri != null) {
                            try {
                                // Unlike the other two paths, this one decodes the image without
                                // any rotation.
                                avatar = ImageUtils.getBitmapFromUri(this,PhotoUtils.photoUri);
                                if (avatar != null) {
                                    ivUseIcon.setImageBitmap(ImageUtils.toRoundBitmap(avatar));
                                    uploadPicture(ImageUtils.bitmapToString(avatar));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtils.show("读取照片失败");
                                // Cleared so that a failed read leaves no earlier image in avatar.
                                avatar = null;
                            }

                        }

                    }
                    break;
            }

        }
    }

    private void uploadPicture(final String picData) {
        try {
            // ApiManager builds the base request for the UP_PIC method. barcode and remark are
            // sent empty, and event marks this as a profile picture upload.
            JSONObject params = ApiManager.getInstance().createRequest(HttpMethod.UP_PIC.getValue());
            params.put("barcode", "");
            params.put("event", "infoPic");
            params.put("picdata", picData);
            params.put("remark", "");
            HttpClient.post(ApiConfig.SERVER_URL, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    // The toast and the broadcast happen only when checkResponse accepts the
                    // reply; a rejected reply shows nothing.
                    if (ApiManager.getInstance().checkResponse(result, HttpMethod.UP_PIC.getValue())) {
                        ToastUtils.show("上传照片成功");
                        // Sent after a successful upload; nothing in this activity registers for
                        // this action.
                        Intent intent = new Intent("com.sunshine.notelockbike.api.GET_INFO");
                        sendBroadcast(intent);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The view already shows the new avatar, so after a failed upload the screen
                    // differs from the server until the user tries again.
                    ToastUtils.show("上传照片失败");
                }
            }, params);
        } catch (JSONException e) {
            // A JSON error is only printed, so no request is sent and the user sees no message.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_use)
    void setRlUse() {
        // The same screen opens from both rows; they reach it only while the state is "no",
        // because onResume makes them unclickable for "yes".
        ActivityUtils.start(this, EditInfoActivity.class);
    }

    @OnClick(R.id.rl_name)
    void setTvUseName() {
        ActivityUtils.start(this, EditInfoActivity.class);
    }

}
