/*
 * Static wrapper around the UCGameSdk library. sdkCreate stores the activity, registers the event
 * receiver and starts SDK init. The receiver toasts on the UI thread, calls login again on some
 * events, forwards exit-cancel and pay results to the stored HG callbacks, and ends the process on
 * exit. sdkExit and sdkPay store their callback in a static field before calling the SDK, so only
 * the most recently passed callback is reached.
 */
package com.lorrolio.until;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.android.killer.Log;

public class LORROLIO {
	/**
	 * Set by sdkCreate; every receiver handler that posts UI work or calls login uses it.
	 */
	public static Activity mActivity;
    public static HGExitCallback sdkExitCallBack;
    public static HGCheckPayCallback sdkCheckPayCallBack;
    public static HGPayCallback sdkPayCallBack;
    private static Activity exeActivity;
    private static SDKParams sdkParams;

    public static void sdkCreate(Activity act) {
        mActivity = act;
        ///注册event回调
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        // 创建ParamInfo对象
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(1226431);
        gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        // Init starts only after the receiver is registered above; only AliLackActivityException
        // is caught, and it is just printed.
        try {
            UCGameSdk.defaultSdk().initSdk(act, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    public static void onInit(Application application) {
    }

    public static void sdkResume(Activity activity) {
    }

    public static void sdkPause(Activity activity) {
    }

    public static void sdkExit(Activity activity, HGExitCallback hgExitCallback) {
        LORROLIO.sdkExitCallBack = hgExitCallback;
        try {
            // If the call throws, the stored callback's onExitFail runs at once on the caller's
            // thread.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
            sdkExitCallBack.onExitFail();
        }
    }

    ///监听init，login，pay，checkpage，exit等回调方法
    private static SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        // After init succeeds, a toast is shown and login starts on the UI thread.
        @Subscribe(event = 1)
        private void onInitSucc() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, ">> 初始化成功", Toast.LENGTH_LONG).show();
                    login();
                }
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.LogStr(msg);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, ">> 初始化失败", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //sid为空时为离线登录，否则为在线登录
                    if (TextUtils.isEmpty(sid)) {
                        Toast.makeText(mActivity, ">> 离线登录成功", Toast.LENGTH_LONG).show();
                        // An empty sid triggers login again; a non-empty sid ends the flow.
                        login();
                    } else {
                        Toast.makeText(mActivity, ">> 用户登录成功", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, ">> 登录失败", Toast.LENGTH_LONG).show();
                    // Each login failure starts login again, so repeated failures keep prompting
                    // with no limit.
                    login();
                }
            });
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            // The process ends here without calling the stored onExitSuccess, so that callback's
            // finish does not run.
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            // An exit cancel reaches the most recently stored exit callback; MainActivity's
            // version does nothing.
            sdkExitCallBack.onExitFail();
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle msg) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The pay callback runs on the UI thread, while the Bundle is changed and
                    // logged on the event's thread.
                    sdkPayCallBack.onPaySuccess();
                }
            });
            msg.getString("response");
            msg.putString("result", "00");
            android.util.Log.d("ContentValues", "pay succ" + msg);
        }

        @Subscribe(event = 8)
        private void onPayFail(String msg) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdkPayCallBack.onPayFail();
                    android.util.Log.e("-----", "charge failed - data: ");
                }
            });
            android.util.Log.d("ContentValues", "pay exit");
        }

        @Subscribe(event = 110002)
        private void oCheckPageResult(String msg) {
            //结果只做判断，不作进一步处理
            if (msg.equals("1.0") ||msg.equals("0.5")){
            }else if (msg.equals("0")){
            }
        }
    };

    /**
     * The local SDKParams hides the static field used by init. Every order uses the same fixed
     * product strings and amount "1". The callback is stored first so the pay events reach it; if
     * pay throws, it is only logged and the callback is never called.
     */
    public static void sdkPay(Activity activity,int moneyamount,HGPayCallback hgPayCallback) {
		sdkPayCallBack=hgPayCallback;
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("app_name", "100钻石");
        sdkParams.put("product_name", "100钻石");
        sdkParams.put("order_amount", "1");

        sdkParams.put("notify_url", "");
        //attachinfo透传参数
        sdkParams.put("attach_info", "");
        // The order id is a fixed prefix plus the current milliseconds, so a reading of 42 gives
        // "514615342"; two calls in the same millisecond get the same id.
        sdkParams.put("cp_order_id", "5146153" + System.currentTimeMillis());
        try {
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("-----", "charge failed - Exception: " + e.toString() + "\n");
        }
    }

    public static void login() {
        try {
            // Login uses the activity stored by sdkCreate; both declared exceptions are only
            // printed.
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    private static void getRealName(Activity activity) {

    }
}
