/*
 * Lets the user write a review for a shop, attach up to three gallery pictures and post both in
 * one multipart request. The grid adapter calls checkTakePhotoPermission when a picture is wanted.
 * That path runs through the runtime permission request, the system picker and doPhoto, which
 * appends the chosen file path to the list the adapter shows. The confirm button reads the text
 * and the adapter's files, and doContentPost sends them with the shop id from the launching
 * intent. On a 200 code the screen opens CanteenOrderActivity and closes itself.
 */
package com.my.daonachi.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;
import com.my.daonachi.adapter.EvaluateAddImgGridViewAdapter;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.PostContentService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.PictureUtils;
import com.my.daonachi.util.ProgressBarUtils;
import com.my.daonachi.util.SetIntercepter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the adapter's permission callback, so the grid can ask this screen to start picking a
 * picture.
 */
public class CanteenOrderDetailEvaluateActivity extends MyStatueBarActivity implements EvaluateAddImgGridViewAdapter.GetPermissionCallBack{
    @BindView(R.id.canteen_order_evaluate_gridView)
    GridView canteenOrderEvaluateGridView;
    @BindView(R.id.content_edt)
    EditText contentEdt;
    @BindView(R.id.confirm_comment_btn)
    Button confirmCommentBtn;
    private Context context;
    /**
     * Request code for the picker started in pickPhoto and matched in onActivityResult.
     */
    private static final int SELECT_PIC_BY_PICK_PHOTO = 1;
    private EvaluateAddImgGridViewAdapter addAdapter;
    /**
     * Backing list shared with the adapter. It starts with one "1" entry, and picked file paths
     * follow it.
     */
    private List<String> list;
    private String picPath;
    private Uri photoUri;
    /**
     * Shop the review is posted for, read once in init.
     */
    private int shop_id;
    private String content;
    /**
     * Files taken from the adapter at submit time. Entries may be null, and null entries are
     * skipped when the request is built.
     */
    private File[] image;
    private TextView tv;
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in
     * checkTakePhotoPermission.
     */
    private static final int MY_TAKE_FROM_PERMISSION_REQUEST_CODE = 20000;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_canteen_order_evaluate);
        // Binding must happen before init, which uses the bound grid and button.
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        if (getIntent()!= null){
            // Falls back to shop id 1 when the extra is absent.
            shop_id = getIntent().getIntExtra("shop_id",1);
        }
        list = new ArrayList<>();
        // The seed entry counts toward the size limit in doPhoto. The size starts at 1, so three
        // picks bring it to 4 and a fourth pick is refused.
        list.add("1");
        addAdapter = new EvaluateAddImgGridViewAdapter(this,list,this);
        canteenOrderEvaluateGridView.setAdapter(addAdapter);
        canteenOrderEvaluateGridView.setNumColumns(4);
        confirmCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initContentData();
            }
        });
    }

    /**
     * Whitespace-only input trims to "", so it shows the prompt toast instead of posting.
     */
    private void initContentData() {
        content = contentEdt.getText().toString().trim();
        image = addAdapter.getImages();
        if (!"".equals(content)){
            doContentPost();
        }else {
            Toast.makeText(context,"请输入评论内容",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one multipart part per non-null file, keyed by its absolute path and typed image/png
     * whatever its extension. It then posts the shop id, text and parts through a Retrofit
     * instance made for this call. For example, an image array of length 3 with only index 0 set
     * gives a map with a single part.
     */
    private void doContentPost() {
        ProgressBarUtils.showProgressBar(context,"上传评论中");
        Map<String,RequestBody> imageBody = new HashMap<>();
        for (int i=0;i<image.length;i++){
            if (image[i] != null){
                imageBody.put(image[i].getAbsolutePath(), RequestBody.create(MediaType.parse("image/png"),image[i]));
            }
        }
        // The base URL gets a trailing slash so Retrofit can resolve relative endpoint paths
        // against it.
        Retrofit retrofit  = new Retrofit.Builder()
                .baseUrl(Constant.Post_Content+"/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        PostContentService postContentService = retrofit.create(PostContentService.class);
        Call<JSONObject> call = postContentService.postContent(shop_id,content,imageBody);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                ProgressBarUtils.hideProgressBar();
                try {
                    // A null body, such as on a non-2xx status, ends here silently: the spinner is
                    // already hidden and no toast is shown.
                    if (response.body() != null){
                        int code = response.body().getInt("code");
                        if (200 == code){
                            Toast.makeText(context,"上传评论成功",Toast.LENGTH_SHORT).show();
                            // On success this opens the order screen and finishes, so going back
                            // does not return to the submitted form.
                            Intent intent = new Intent(context,CanteenOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Toast.makeText(context,"上传评论失败",Toast.LENGTH_SHORT).show();
                        }
                        ProgressBarUtils.hideProgressBar();
                    }
                } catch (JSONException e) {
                    ProgressBarUtils.hideProgressBar();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Toast.makeText(context,"请检查网络",Toast.LENGTH_SHORT).show();
                ProgressBarUtils.hideProgressBar();
            }
        });
    }


    @Override
    public void checkTakePhotoPermission() {
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            pickPhoto();
        }else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},MY_TAKE_FROM_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Picking goes ahead only if every requested permission is granted, and any single denial
        // shows the settings dialog. An empty grantResults array leaves the flag true and also
        // opens the picker.
        if (requestCode == MY_TAKE_FROM_PERMISSION_REQUEST_CODE){
            boolean isAllGranted = true;
            for (int grant : grantResults){
                if (grant != PackageManager.PERMISSION_GRANTED){
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted){
                pickPhoto();
            }else {
                openAppDetails();
            }
        }
    }

    /**
     * 打开 APP 的详情设置
     */
    private void openAppDetails() {
        // Builds a dialog whose positive button opens this app's system details page by package
        // name. The negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(CanteenOrderDetailEvaluateActivity.this);
        builder.setMessage("上传图片需要访问“外部存储器”，请到“应用信息 -> 权限”中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // These flags start the settings page in a new task and keep it out of history and
                // the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
    /**
     * Opens the system picker for any image type. The result comes back to onActivityResult under
     * SELECT_PIC_BY_PICK_PHOTO.
     */
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and resultCode is not examined, so a
        // cancelled pick is stopped only by data being null.
        switch(requestCode){
            case SELECT_PIC_BY_PICK_PHOTO:
                doPhoto(requestCode,data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Resolves the picked URI to a file path, then adds it if the extension is accepted, the path
     * is not already listed and the list has room.
     */
    private void doPhoto(int requestCode,Intent data){
        if(data!=null){
            photoUri = data.getData();
            // SDK is a numeric string. From KitKat the picker can return document URIs, which need
            // a different path lookup.
            if (Integer.valueOf(android.os.Build.VERSION.SDK)>= android.os.Build.VERSION_CODES.KITKAT) {
                picPath = photoUri.getPath();
                picPath = PictureUtils.getPath_above19(context, photoUri);
            }
            else {
                picPath = PictureUtils.getFilePath_below19(context, photoUri);
            }
            // Only exact lower- or upper-case .png, .jpg and .gif endings pass. For example,
            // "a.jpg" is accepted, while "a.jpeg" or "a.Jpg" shows the format toast.
            if(picPath != null && ( picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG")|| picPath.endsWith(".gif") ||picPath.endsWith(".GIF") ) ){
                // Duplicates are found by comparing whole path strings, so picking the same file
                // twice is refused.
                if (!list.contains(picPath)){
                    if (list.size()<4){
                        list.add(picPath);
                        // Redraws the grid from the shared list.
                        addAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(context,"上传图片数达到最大",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context,"该图片已选择",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context,"请选择正确的图片格式上传", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
