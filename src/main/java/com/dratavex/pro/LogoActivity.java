/*
 * Shows a black full-screen splash with a centred image, then after four seconds opens
 * MainActivity and closes itself. onCreate builds the view first and then schedules the switch, so
 * the image stays on screen for the whole delay.
 */
package com.dratavex.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.stickmanindie.stickrunner.aligames.R;

public class LogoActivity extends Activity {

    private RelativeLayout rl;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initUI();
        tiaozhuan();
    }

    private void initUI() {
        rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams lpfill = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setBackgroundColor(Color.BLACK);
        rl.setLayoutParams(lpfill);

        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.hg_fm);
        // Scaling by 0.8 about the default centre pivot draws the image at 80% of the view's size,
        // leaving a black border around it.
        iv.setScaleX(0.8f);
        iv.setScaleY(0.8f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        rl.addView(iv, lp);
        addContentView(rl, lpfill);
    }

    private void tiaozhuan() {
        // A Handler built with no Looper binds to the calling thread; onCreate runs on the main
        // thread, so run() executes there after 4000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(LogoActivity.this, MainActivity.class);
                LogoActivity.this.startActivity(intent);
                // Finishing removes the splash from the back stack, so Back in MainActivity does
                // not return to it.
                LogoActivity.this.finish();
            }
        }, 4000);
    }
}
