/*
 * A dialog built from the hg_buttondialog_shop layout with two buttons. Close only dismisses it;
 * the ad button dismisses it and then notifies the OnClickListener given to the constructor.
 * onCreate hides the system bars, inflates the layout and routes both buttons to this dialog's
 * onClick.
 */
package com.lorrolio.until;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.stickmanindie.stickrunner.aligames.R;

public class HGShop extends Dialog implements View.OnClickListener {

    private Context context;
    private Button btnShopAd;
    private Button btnShopClose;
    private OnClickListener clickListener;

    /**
     * With this constructor clickListener stays null, so the ad button needs the two-argument
     * constructor.
     */
    public HGShop(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public HGShop(Context context, OnClickListener clickListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        setContentView(R.layout.hg_buttondialog_shop);
        // Taps outside do not close it; only its buttons or Back do.
        this.setCanceledOnTouchOutside(false);

        // The views are looked up after setContentView, because findViewById searches the inflated
        // layout.
        initView();
    }

    private void initView() {
        btnShopAd = findViewById(R.id.btnShopAd);
        btnShopAd.setOnClickListener(this);

        btnShopClose = findViewById(R.id.btnShopClose);
        btnShopClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShopAd:
                // The dialog is dismissed before the callback, so it is already gone when the
                // payment flow starts.
                dismiss();
                clickListener.onADClick(this);
                break;
            case R.id.btnShopClose:
                dismiss();
                break;
        }
    }

    protected void hideBottomUIMenu() {
        // 隐藏虚拟按键，并且全屏
        View decorView = getWindow().getDecorView();
        // IMMERSIVE with HIDE_NAVIGATION keeps the bars hidden while the user interacts; they
        // return only on an edge swipe.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public interface OnClickListener {
        /**
         * The dialog that was tapped is passed in, already dismissed.
         */
        void onADClick(Dialog notificationDialog);
    }
}
