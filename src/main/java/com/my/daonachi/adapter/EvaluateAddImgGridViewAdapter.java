package com.my.daonachi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.my.daonachi.R;

import java.io.File;
import java.util.List;

/**
 * Grid of images for an evaluation. Slot 0 is always the add button; slots from 1 on show picked
 * files, one per path in the list.
 */
public class EvaluateAddImgGridViewAdapter extends BaseAdapter {

    private List<String> list;
    private LayoutInflater inflater;
    private Context context;
    private File[] images;
    BitmapFactory.Options option;
    private GetPermissionCallBack getPermissionCallBack;

    /**
     * With this constructor, option stays null, so files decode with BitmapFactory's default
     * settings, and there is no callback, so a tap on the add cell does nothing.
     */
    public EvaluateAddImgGridViewAdapter(Context context,List<String> list){
        this.context=context;
        this.list=list;
        // Holds the File shown in each image slot at index position - 1. It is sized for three
        // picked images.
        images=new File[3];
        inflater= LayoutInflater.from(context);
    }

    public EvaluateAddImgGridViewAdapter(Context context, List<String> list,GetPermissionCallBack getPermissionCallBack){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
        this.getPermissionCallBack=getPermissionCallBack;
        images=new File[3];
        // An inSampleSize of 1 decodes at full resolution; a value of 2 would halve both width and
        // height.
        option=new BitmapFactory.Options();
        option.inSampleSize=1;
    }

    @Override
    public int getCount() {
        // The list must not be null and must hold a placeholder entry at index 0, because position
        // 0 is always drawn as the add cell.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_canteen_order_evaluate_img,null);
            vh=new ViewHolder();
            vh.Img=convertView.findViewById(R.id.item_canteen_evaluate_img);
            vh.deleteImg=convertView.findViewById(R.id.item_canteen_evaluate_delete_img);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }
        // position 0 is the "add image" button; the rest are picked image paths
        if (position==0){
            vh.Img.setImageResource(R.mipmap.evaluate_img_add);
            vh.deleteImg.setVisibility(View.GONE);
            vh.Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap on the add cell asks the host to check the photo permission before
                    // an image is added.
                    if (getPermissionCallBack != null) {
                        getPermissionCallBack.checkTakePhotoPermission();
                    }
                }
            });
        }else {
            // The decode runs on the calling thread each time the cell is bound.
            Bitmap bm=BitmapFactory.decodeFile(list.get(position),option);
            vh.Img.setImageBitmap(bm);
            // Position 1 maps to images[0], position 2 to images[1], and so on.
            images[position-1]=new File(list.get(position));
            vh.deleteImg.setVisibility(View.VISIBLE);
            vh.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is the value captured when this cell was bound. Removing it shifts
                    // the later paths down by one before the grid redraws; the redraw rebinds the
                    // remaining slots, so the last used slot is cleared here.
                    images[list.size() - 2] = null;
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    private class ViewHolder{
        private ImageView Img;
        private ImageView deleteImg;
    }

    /**
     * Returns the live array, not a copy. A slot stays null until an image has been bound there.
     */
    public File[] getImages(){
        return images;
    }


    public interface GetPermissionCallBack{
        void checkTakePhotoPermission();
    }
}
