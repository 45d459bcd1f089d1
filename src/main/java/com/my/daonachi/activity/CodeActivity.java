/*
 * Requests an 800-size PNG image from the code service as soon as the screen is created and shows
 * it in codeImg. The call runs asynchronously. When a body arrives, its bytes are decoded into a
 * bitmap, the body is closed, and the bitmap is set on the image view. A failed call leaves the
 * image view unchanged.
 */
package com.my.daonachi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;
import com.my.daonachi.config.Constant;
import com.my.daonachi.service.GetCodeService;
import com.my.daonachi.util.JsonConverterFactory;
import com.my.daonachi.util.SetIntercepter;
import com.my.daonachi.widget.TitleView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CodeActivity extends MyStatueBarActivity {


    @BindView(R.id.temporary_menu_title)
    TitleView temporaryMenuTitle;
    @BindView(R.id.code_img)
    ImageView codeImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        getCodeData();

    }

    private void getCodeData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.Get_Code + "/")
                .addConverterFactory(JsonConverterFactory.create())
                .client(SetIntercepter.getIntercepter())
                .build();
        GetCodeService getCodeService = retrofit.create(GetCodeService.class);
        // Query parameters sent with the request: the image size and the image format.
        Map<String, Object> map = new HashMap<>();
        //尺寸
        map.put("size", 800);
        //格式
        map.put("format", "png");
        Call<ResponseBody> call = getCodeService.getCode(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // decodeStream returns null if the bytes are not an image;
                    // setImageBitmap(null) then leaves the view showing no picture.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // Closing the body releases its connection.
                    response.body().close();
                    codeImg.setImageBitmap(bitmap);

                }
            }

            // Nothing is done on failure, so no error is shown and the image view keeps its
            // previous content.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

}
