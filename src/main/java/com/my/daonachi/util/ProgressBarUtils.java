/*
 * Shows and hides one app-wide modal loading dialog kept in static fields. Each show call first
 * cancels any dialog still open, then builds a new AlertDialog that back and outside touches
 * cannot dismiss, using the progress_bar layout. The message variant also sets the text and spins
 * the image with a linear-interpolated animation. hideProgressBar cancels and clears the dialog,
 * so calling it with nothing shown does nothing.
 */
package com.my.daonachi.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.daonachi.R;

public class ProgressBarUtils {
    private static Dialog mDialog;
    private static TextView textView;
    private static ImageView imageView;
    private static Animation hyperspaceJumpAnimation;
    private static void initProgressBar(Context context){
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Shown before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a custom view set earlier.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.progress_bar);
        textView = window.findViewById(R.id.loadingTv);
        imageView = window.findViewById(R.id.loadingImg);

    }
    public static void showProgressBar(Context context){
        // Cancelling first keeps at most one loading dialog open, since the static field would
        // otherwise lose the older one.
        hideProgressBar();
        initProgressBar(context);
    }
    public static void showProgressBar(Context context,String message){
        hideProgressBar();
        initProgressBar(context);
        textView.setText(message);
        // A linear interpolator keeps the rotation speed constant, so repeated cycles join without
        // easing pauses.
        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        LinearInterpolator lin = new LinearInterpolator();

        hyperspaceJumpAnimation.setInterpolator(lin);

        imageView.startAnimation(hyperspaceJumpAnimation);
    }
    public static void hideProgressBar(){
        if(mDialog != null){
            mDialog.cancel();
            mDialog = null;
        }

    }
}
