/*
 * Hosts a Unity player as the whole content view and passes lifecycle, focus, configuration and
 * input events to it, then starts the payment SDK wrapper. The static ShowMsg1 and ShowMsg take
 * string commands and use the static m_activity to run work on the UI thread: adding, hiding or
 * showing a floating shop button, running the SDK exit flow, or showing a toast. Tapping the shop
 * button opens an HGShop dialog; its ad button starts a payment, and on success a message goes to
 * the Unity object PanelMainMenu. onCreate must have set m_activity before any static command
 * arrives.
 */
package com.dratavex.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lorrolio.until.HGExitCallback;
import com.lorrolio.until.HGPayCallback;
import com.lorrolio.until.LORROLIO;
import com.lorrolio.until.HGShop;
import com.stickmanindie.stickrunner.aligames.R;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {
    /**
     * Set in onCreate; the static entry points and anonymous callbacks reach this instance only
     * through it.
     */
    private static MainActivity m_activity;
    protected UnityPlayer mUnityPlayer;
    private HGShop hgShop;
    /**
     * Shared by initBtnShop, which loads and starts it, and the "show" command, which reattaches
     * and restarts it.
     */
    private Animation mAnimation = null;

    private ImageButton imgShop;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Ensure that Unity processes input events even though it does not currently have proper focus
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mUnityPlayer.configurationChanged(newConfig);
    }

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before content is added, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the Unity view so it receives key input without a tap first.
        mUnityPlayer.requestFocus();

        m_activity = this;

        // The wrapper keeps this activity for its toasts and login calls, so it is passed in once
        // here.
        LORROLIO.sdkCreate(MainActivity.this);

    }

    private void initBtnShop() {
        // Because of this guard, a repeated "main" command neither adds a second button nor
        // restarts the animation.
        if (imgShop == null) {
            //控件不存在时才初始化
            imgShop = new ImageButton(this);//加载控件
            imgShop.setImageResource(R.mipmap.hg_btn_shop);
            imgShop.setBackgroundColor(Color.TRANSPARENT);
            imgShop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    // The dialog is built on the first tap and reused afterwards, so later taps
                    // show the same instance.
                    if (m_activity.hgShop == null) {
                        m_activity.hgShop = new HGShop(m_activity, m_activity.oclis);
                    }
                    m_activity.hgShop.show();
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 70, 0, 0);
            // Pins the button to the bottom-left of the window, drawn above the Unity view added
            // in onCreate.
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            addContentView(imgShop, lp);

            mAnimation = AnimationUtils.loadAnimation(this, R.anim.an_scale);
            imgShop.setAnimation(mAnimation);
            mAnimation.start();
        }
    }

    /**
     * Handed to HGShop, which calls it after dismissing itself when its ad button is tapped.
     */
    HGShop.OnClickListener oclis = new HGShop.OnClickListener() {

        @Override
        public void onADClick(Dialog notificationDialog) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success tells the Unity object PanelMainMenu to run buy100 with an empty
                    // argument; cancel and failure do nothing here.
                    LORROLIO.sdkPay(m_activity, 0, new HGPayCallback() {
                        @Override
                        public void onPaySuccess() {
                            UnityPlayer.UnitySendMessage("PanelMainMenu", "buy100", "");

                        }

                        @Override
                        public void onPayCanel() {

                        }

                        @Override
                        public void onPayFail() {

                        }
                    });

                }
            });
        }
    };

    protected void onDestroy() {
        // Unity is shut down before the activity's own teardown runs.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never closes directly: the SDK exit flow runs, and only onExitSuccess finishes
            // and ends the process; returning true stops the default Back handling from finishing
            // the activity.
            LORROLIO.sdkExit(m_activity, new HGExitCallback() {
                @Override
                public void onExitSuccess() {
                    finish();
                    System.exit(0);
                }

                @Override
                public void onExitFail() {

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up always goes to Unity, while key-down other than Back goes to the default handler.
        return mUnityPlayer.injectEvent(event);
    }

    // low memory
    public void onLowMemory() {
        super.onLowMemory();
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls return it instead of the launch
        // intent.
        this.setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Unity player is paused after the platform pause and resumed after the platform
        // resume below.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void exitApp() {
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid()); // kill
    }

    /**
     * Every command is logged first; "main" creates the button, "hide" and "show" change it, and
     * anything else is only logged. "hide" and "show" dereference imgShop, so they need a prior
     * "main". Matching is case sensitive, and a null command throws at the first equals.
     */
    public static void ShowMsg1(String str) {
        Log.e("-----", str);
        if (str.equals("main")) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_activity.initBtnShop();
                }
            });
        } else if (str.equals("hide")) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the animation stops the scale loop rather than leaving it attached
                    // to a hidden view; GONE also drops the button from layout.
                    m_activity.imgShop.clearAnimation();
                    m_activity.imgShop.setVisibility(View.GONE);
                }
            });
        } else if (str.equals("show")) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The shared animation is reattached because clearAnimation removed it, then
                    // restarted.
                    m_activity.imgShop.setAnimation(m_activity.mAnimation);
                    m_activity.imgShop.setVisibility(View.VISIBLE);
                    m_activity.mAnimation.start();
                }
            });
        }
    }

    /**
     * "exit" starts the SDK exit flow, "more" shows a toast, and "skip" and "main" do nothing.
     * Every command, matched or not, is then logged on the UI thread.
     */
    public static void ShowMsg(final String str) {
        if (str.equals("exit")) {
            // Unlike the other branches, sdkExit is called on the caller's thread, not posted to
            // the UI thread.
            LORROLIO.sdkExit(m_activity, new HGExitCallback() {
                @Override
                public void onExitSuccess() {
                    m_activity.finish();
                    System.exit(0);
                }

                @Override
                public void onExitFail() {

                }
            });
        } else if (str.equals("skip")) {
        } else if (str.equals("main")) {
        } else if (str.equals("more")) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(m_activity, "暂未开启", Toast.LENGTH_SHORT).show();
                }
            });
        }
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("-----", str);
            }
        });
    }
}
