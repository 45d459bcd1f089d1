/*
 * Lets the signed-in user view and edit their profile name, sex and avatar, and save them to the
 * server or log out. init reads name, sex and avatar URL from the "login_state" preferences, shows
 * them, and starts DownloadTask so that an avatar file exists for a later save. The name comes
 * back from ModifyNameActivity, the sex from a bottom popup, and the avatar from a camera
 * thumbnail or an album pick, both behind a storage-and-camera permission check. The fields name,
 * sex and headImageFile are the shared state that doMemberInformationPost sends as one multipart
 * request. On a code 200 reply it stores the server's values in the same preferences and closes
 * the screen.
 */
package com.my.daonachi.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.my.daonachi.R;
import com.my.daonachi.bean.UpdateUserInformationBean;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.MemberInformation;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.PictureUtils;
import com.my.daonachi.util.ProgressBarUtils;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.widget.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserInformationActivity extends MyStatueBarActivity implements View.OnClickListener {
    /**
     * Request codes for the two image sources, which onActivityResult tells apart; they must
     * differ from GET_NAME_CODE (100) and from each other.
     */
    private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    private static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    private static final int GET_NAME_CODE =100 ;

    /**
     * Holds this activity so that callbacks and the inner task can reach Toasts, Glide and
     * preferences.
     */
    private Context context;

    @BindView(R.id.user_information_head_img)
    CircleImageView userInformationHeadImg;

    @BindView(R.id.user_information_head_img_btn)
    RelativeLayout userInformationHeadImgBtn;

    @BindView(R.id.user_information_name_btn)
    RelativeLayout userInformationNameBtn;
    @BindView(R.id.user_information_sex_tv)
    TextView userInformationSexTv;

    @BindView(R.id.user_information_sex_btn)
    RelativeLayout userInformationSexBtn;
    @BindView(R.id.exit_account)
    TextView exitAccount;
    @BindView(R.id.user_information_name_tv)
    TextView userInformationNameTv;
    @BindView(R.id.save_information)
    TextView saveInformation;
    /**
     * Both popups are built anew on each open; the dismiss calls in onClick use whichever instance
     * the matching show method created last.
     */
    private PopupWindow window;
    private PopupWindow chooseSexWindow;
    /**
     * Saving is refused while this is null. The background avatar download (only while this is still
     * null), a valid album pick and a camera result assign it.
     */
    private File headImageFile;                 //头像图片的文件
    private String headimg_url;                 //头像的Url
    /**
     * name and sex are what a save sends; they change through the name result and the sex popup.
     */
    private String name;
    private String sex;
    private Gson gson;
    /**
     * Decode options used only for the on-screen preview of an album pick, not for the uploaded
     * file.
     */
    private BitmapFactory.Options option;
    /**
     * Both are set by doPhoto from the album result; picPath becomes the uploaded file's path.
     */
    private Uri photoUri;   //图片的uri
    private String picPath; //图片路径


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        ButterKnife.bind(this);
        context=this;
        init();
    }

    /**
     * Must run after ButterKnife.bind in onCreate, since it writes straight into the bound views.
     */
    private void init() {
        gson =new Gson();
        SharedPreferences sharedPreferences = getSharedPreferences("login_state", MODE_PRIVATE);
        // A missing name or sex defaults to a single space, and the save check compares only with
        // "", so a missing value is not treated as empty.
        name = sharedPreferences.getString("name"," ");
        sex= sharedPreferences.getString("sex"," ");
        headimg_url=sharedPreferences.getString("headimg_url","");
        userInformationSexTv.setText(sex);
        userInformationNameTv.setText(name);
        Glide.with(context) .load(headimg_url).apply(Constant.options).into(userInformationHeadImg);

        userInformationHeadImgBtn.setOnClickListener(this);
        userInformationSexBtn.setOnClickListener(this);
        userInformationNameBtn.setOnClickListener(this);

        saveInformation.setOnClickListener(this);
        exitAccount.setOnClickListener(this);

        option = new BitmapFactory.Options();
        //表示长宽都缩小inSampleSize倍
        option.inSampleSize = 10;


        // With no stored URL, headImageFile stays null until the user picks or takes a photo, so
        // saving is refused until then.
        if (!"".equals(headimg_url)) {
            UserInformationActivity.DownloadTask downloadTask = new UserInformationActivity.DownloadTask();
            downloadTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the page rows and the popup items alike, because each show method registers this
        // activity as the items' listener.
        switch (v.getId()) {
            case R.id.save_information:

                // All three must be present: sex and name not equal to "", and an avatar file from
                // the download, the album or the camera.
                if ("".equals(sex)||"".equals(name)||headImageFile==null) {
                    Toast.makeText(context, "个人信息不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    doMemberInformationPost();
                }

                break;
            case R.id.user_information_head_img_btn:
                showHeadIvPopupWindow();
                break;
            case R.id.user_information_name_btn:
                // The edited name comes back in onActivityResult under GET_NAME_CODE.
                Intent intent =new Intent(this,ModifyNameActivity.class);
                startActivityForResult(intent,GET_NAME_CODE);

                break;
            case R.id.user_information_sex_btn:
                showChooseSexPopupWindow();
                break;
            case R.id.exit_account:
                   exitUserAccount();
                break;
            case R.id.take_photo:                           //拍照取图片
                // Runs the camera or the album at once when permissions are held, otherwise asks
                // for them; the popup closes either way.
                checkTakePhotoPermission(MY_TAKE_PERMISSION_REQUEST_CODE);
                window.dismiss();
                break;
            case R.id.choose_from_phone:         //从相册选取图片
                checkTakePhotoPermission(MY_TAKE_FROM_PERMISSION_REQUEST_CODE);
                window.dismiss();
                break;
            case R.id.choose_cancel:                         //取消选择照片对话框
                window.dismiss();
                break;
            case R.id.choose_man:                         //选择男
                // The field holds the value that gets sent; the label only shows it.
                userInformationSexTv.setText("男");
                sex="男";
                chooseSexWindow.dismiss();
                break;
            case R.id.choose_woman:                         //选择女
                sex="女";
                userInformationSexTv.setText("女");
                chooseSexWindow.dismiss();
                break;
            case R.id.choose_sex_cancel:                         //取消选择性别对话框
                chooseSexWindow.dismiss();
                break;
        }
    }

    /**
     * Does nothing when not logged in. Otherwise it clears user_id, token and code but keeps name,
     * sex, headimg_url and time, resets the session fields in Constant, and returns to
     * HomeActivity.
     */
    private void exitUserAccount() {
        if (Constant.IS_LOGIN) {
            SharedPreferences mySharedPreferences = getSharedPreferences("login_state", MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("user_id", "");
            editor.putString("token", "");
            editor.putString("code","");
            Constant.IS_LOGIN = false;
            Constant.TOKEN="";
            Constant.USER_ID="";
            // commit writes synchronously, so the cleared values are stored before the next screen
            // starts.
            editor.commit();
            Intent intent =new Intent(this,HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //入参 是请求权限时候的请求码
    private void checkTakePhotoPermission(int REQUEST_CODE){
        //check permission
        boolean isAllGranted = checkPermissionAllGranted(
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}
        );
        // The request code picks the action: 10000 opens the camera and 20000 opens the album.
        if (isAllGranted) {
            if (REQUEST_CODE==MY_TAKE_PERMISSION_REQUEST_CODE){
                takePhoto();//权限都开了，打开相机
            }else if (REQUEST_CODE==MY_TAKE_FROM_PERMISSION_REQUEST_CODE){
                pickPhoto();//权限都开了，从相册选照片
            }

            // Returning here skips the request below; otherwise all three permissions are asked
            // for together, and the answer comes back in onRequestPermissionsResult under the same
            // code.
            return;
        }
        //请求权限
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                REQUEST_CODE);
    }
    /**
     * 检查权限列表是否全部开了
     * @param permissions 权限列表
     * @return 全部授予时返回true
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Stops at the first permission not granted; an empty array would return true.
        boolean isAllGranted = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                return isAllGranted;
            }
        }
        isAllGranted = true;//走到这儿都没退出，那么都开了
        return isAllGranted;
    }

    private void showHeadIvPopupWindow() {
        // Inflated fresh on each call; its three items route their clicks into onClick by view ID.
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.popwindow_choose_head_img, null);
        TextView take_photos = (TextView) view.findViewById(R.id.take_photo);
        TextView albums = (TextView) view.findViewById(R.id.choose_from_phone);
        TextView cancel = (TextView) view.findViewById(R.id.choose_cancel);
        take_photos.setOnClickListener(this);
        albums.setOnClickListener(this);
        cancel.setOnClickListener(this);
        //设置弹窗显示的样式
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //使窗口拥有焦点，可以点击
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置动画的样式
        window.setAnimationStyle(R.style.mypopwindow_anim_style);  //在style配置文件中定义的样式

        //弹出窗口
        //在父布局的基础上，显示在底部
        window.showAtLocation((View) findViewById(R.id.user_information_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the page to alpha 0.7 while the popup shows; the dismiss listener restores it to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //设置监听事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * Same build, dim and restore steps as the avatar popup, for the man, woman and cancel items.
     */
    private void showChooseSexPopupWindow() {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.popwindow_choose_sex, null);
        TextView man = (TextView) view.findViewById(R.id.choose_man);
        TextView woman = (TextView) view.findViewById(R.id.choose_woman);
        TextView cancel = (TextView) view.findViewById(R.id.choose_sex_cancel);
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        cancel.setOnClickListener(this);
        //设置弹窗显示的样式
        chooseSexWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //使窗口拥有焦点，可以点击
        chooseSexWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置动画的样式
        chooseSexWindow.setAnimationStyle(R.style.mypopwindow_anim_style);  //在style配置文件中定义的样式

        //弹出窗口
        //在父布局的基础上，显示在底部
        chooseSexWindow.showAtLocation((View) findViewById(R.id.user_information_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //设置监听事件
        chooseSexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
    //拍照
    private void takePhoto() {
        //直接通过ACTION_IMAGE_CAPTURE，开启相机
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // No output URI is passed, so the result carries only a thumbnail bitmap in its "data"
            // extra.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast
                    .makeText(this, "内存卡不存在", Toast.LENGTH_LONG)
                    .show();
        }
    }
    private void pickPhoto() {
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_PICK);
        // Any image type can be picked here; doPhoto later accepts only certain file extensions.
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PIC_BY_PICK_PHOTO: // 调用相册后返回
                // A cancelled pick can return null data, which doPhoto ignores, so the current
                // avatar stays.
                doPhoto(requestCode, data);
                break;
            case SELECT_PIC_BY_TACK_PHOTO: // 调用相机后返回
                // The result intent is not read when the camera was cancelled.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(this, "取消了拍照", Toast.LENGTH_LONG).show();
                    return;
                }

                // The camera returns only a thumbnail in the "data" extra. It is shown and written to
                // headImageFile, so a save uploads it.
                Bitmap photo = data.getParcelableExtra("data"); // 返回的intent是一个缩略图,获取到bitmap
               userInformationHeadImg.setImageBitmap(photo);
                // The same cache file is overwritten on every shot, and from then on it is the
                // file a save uploads.
                headImageFile = new File(getCacheDir(), "camera.png");
                try (FileOutputStream out = new FileOutputStream(headImageFile)) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            // An empty name coming back leaves the current name unchanged.
            case GET_NAME_CODE:
                // A null result, such as after pressing back in ModifyNameActivity, keeps the
                // current name.
                if(data !=null){
                    if(!"".equals(data.getStringExtra("name"))){
                        name=data.getStringExtra("name");
                        userInformationNameTv.setText(name);
                    }
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Turns the picked URI into a file path, checks its type and size, and only then adopts it as
     * the avatar and shows a preview.
     */
    private void doPhoto(int requestCode, Intent data) {
        if (data != null) {
            // 得到图片的全路径
            photoUri = data.getData();
            // The SDK string is parsed as a number; KitKat and above use the document-URI path helper.
            if (Integer.valueOf(Build.VERSION.SDK)>=Build.VERSION_CODES.KITKAT) {
                picPath = photoUri.getPath();
                picPath = PictureUtils.getPath_above19(context, photoUri);
            }else{
                picPath = PictureUtils.getFilePath_below19(context,photoUri);
            }
            // Only .png, .PNG, .jpg and .JPG endings pass; for example ".jpeg" or ".Jpg" is
            // refused, as is a null path.
            if(picPath==null || !(picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))){
                Toast.makeText(context, "请选取正确的图片", Toast.LENGTH_SHORT).show();
            }else {
                headImageFile = new File(picPath);
                // Integer division twice: 3,040,870 bytes gives kb 2969 and mb 2, so it is
                // accepted; a file is refused only from 3 × 1,048,576 bytes up, where mb reaches
                // 3.
                long kb = headImageFile.length()/1024;
                long mb=kb/1024;

                if (mb>2){
                    // Clearing the field also drops any earlier avatar file, so saving is refused
                    // until a new picture is chosen.
                    headImageFile=null;
                    Toast.makeText(context, "上传图片过大请重新选择", Toast.LENGTH_SHORT).show();
                }else{
                    // Only the preview is downsampled with option; the file at picPath is uploaded
                    // unchanged.
                    Bitmap bm = BitmapFactory.decodeFile(picPath, option);
                    // Clearing Glide's request first keeps a pending URL load from later replacing
                    // this bitmap.
                    Glide.with(context).clear(userInformationHeadImg);
                    userInformationHeadImg.setImageBitmap(bm);
                }
            }
        }
    }

    //----------------------------------------处理相机的运行时权限--------------------------------------------------------//
    //请求码
    private static final int MY_TAKE_PERMISSION_REQUEST_CODE = 10000;
    /**
     * These are the codes given to requestPermissions; the result handler branches on them.
     */
    private static final int MY_TAKE_FROM_PERMISSION_REQUEST_CODE = 20000;
    /*
	 * 请求权限结果，对应于 checkTakePhotoPermission 中的 ActivityCompat.requestPermissions
	 *
	 * 通过grantResults中的权限结果，判断应用程序是否具有相应的权限
	 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch treats the request as granted only if every entry in grantResults is
        // granted; an empty grantResults array leaves isAllGranted true.
        if (requestCode == MY_TAKE_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了, 则执行拍照操作
                takePhoto();
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                openAppDetails();
            }
        } else if (requestCode==MY_TAKE_FROM_PERMISSION_REQUEST_CODE)//如果是判断的相册权限。。。
        {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了, 则从相册选取图片
                pickPhoto();
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                openAppDetails();
            }
        }

    }

    /**
     * 打开应用程序详情，引导用户自己开应用程序该权限
     */
    private void openAppDetails() {
        // Shown after any denial; the positive button opens this app's page in system settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("拍照需要访问“相机”和“外部存储器”，请到“应用信息 -> 权限”中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The flags start settings in its own task, keep it out of the back stack and out
                // of recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });

        // A null listener means cancel only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
    //上传用户信息的网络请求
    private void doMemberInformationPost() {
        // Each path below hides the progress bar again: onResponse does it first, and onFailure
        // does it too.
        ProgressBarUtils.showProgressBar(context);
        // A new Retrofit instance is built per save; Retrofit needs the base URL to end in "/",
        // hence the added slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Modify_User_Information+"/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        MemberInformation memberInformation=retrofit.create(MemberInformation.class);
        Map< String, String> map = new HashMap<>();
        map.put("sex",sex);
        map.put("name",name);
        // The avatar is always sent under form field "avatar" with filename "image.png", whatever
        // the real file type is.
        RequestBody avatar_img =RequestBody.create(MediaType.parse("image/*"), headImageFile);
        MultipartBody.Part avatar_img_post=MultipartBody.Part.createFormData("avatar", "image.png", avatar_img);
        Call< JSONObject > call =memberInformation.sendUserInformationPost(map,avatar_img_post);
        call.enqueue(new Callback< JSONObject >() {
            @Override
            public void onResponse(Call< JSONObject > call, Response< JSONObject > response) {
                // Hiding first means the bar is gone on every response path, including a non-200
                // code, which shows nothing and stays on this screen.
                ProgressBarUtils.hideProgressBar();
                Log.i("gl", "外层respone"+response.toString());
                // A null body (non-2xx or unparseable) hides the progress bar and says the update
                // failed.
                if (response.body()!=null){
                    Log.i("gl", "内层respone"+response.body().toString());
                    try {
                        // Only code 200 changes anything; a missing "code" key throws
                        // JSONException and shows the failure toast.
                        int code=response.body().getInt("code");
                        if(200==code){
                            Log.i("gl", "修改用户信息成功的"+response.body().toString());
                            // The whole body is parsed again by Gson, and the server's avatar URL,
                            // name and sex replace the stored values, so the next init shows them.
                            UpdateUserInformationBean bean= gson.fromJson(response.body().toString(),UpdateUserInformationBean.class);
                            SharedPreferences mySharedPreferences= context.getSharedPreferences("login_state",
                                    Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("headimg_url", bean.getData().getAvatar());
                            editor.putString("name", bean.getData().getName());
                            editor.putString("sex", bean.getData().getSex());
                            editor.commit();
                            Toast.makeText(UserInformationActivity.this.context, "个人信息更新成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressBarUtils.hideProgressBar();
                        Toast.makeText(UserInformationActivity.this.context, "个人信息更新失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UserInformationActivity.this.context, "个人信息更新失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call< JSONObject > call, Throwable t) {
                ProgressBarUtils.hideProgressBar();
                Toast.makeText(UserInformationActivity.this.context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * The execute parameters are ignored; the URL is read from the headimg_url field.
     */
    private class DownloadTask extends AsyncTask< String, File, File> {

        @Override
        protected File doInBackground(String... params) {
            try {
                // Glide's download-only request at original size blocks in get(), which is allowed
                // here because doInBackground runs off the main thread; it yields a local file of
                // the image.
                return Glide.with(context)
                        .load(headimg_url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Null here leads onPostExecute to show the download-failed toast and leave
            // headImageFile as it was.
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Set on the main thread, and only if no picture was chosen while the download ran.
            if (file == null) {
                Toast.makeText(context, "头像下载失败，请重新选择头像", Toast.LENGTH_SHORT).show();
            } else if (headImageFile == null) {
                headImageFile = file;
            }
        }
    }
}
