// Stand-in for the channel SDK (sign-in, billing, exit dialog), which is not to be had. It answers
// each call with the event the SDK sends, on the main thread after the call has returned, by calling
// the registered receiver's method marked @Subscribe with that event number. Billing answers unpaid
// unless a test calls setPaid(true).
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    private SDKEventReceiver receiver;
    private boolean initialized;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    /** For tests only: makes billing answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object gameParams = params == null ? null : params.get("gameParams");
        initialized = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
        if (initialized) {
            send(1, null);
        } else {
            send(2, "init failed: no gameParams with a game id");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialized) {
            throw new AliNotInitException();
        }
        send(4, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException {
        if (!initialized) {
            throw new AliNotInitException();
        }
        if (paid) {
            Bundle result = new Bundle();
            result.putString("response", "cp_order_id=" + params.get("cp_order_id")
                    + "&order_amount=" + params.get("order_amount"));
            send(7, result);
        } else {
            send(8, "pay failed: not paid");
        }
    }

    public void exit(final Activity activity, SDKParams params) {
        final DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    send(15, "exit");
                } else {
                    send(16, "cancel");
                }
            }
        };
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定要退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("退出", answer)
                        .setNegativeButton("取消", answer)
                        .show();
            }
        });
    }

    private void send(final int event, final Object data) {
        final SDKEventReceiver target = receiver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Method method : target.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        try {
                            method.setAccessible(true);
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(target);
                            } else {
                                method.invoke(target, data);
                            }
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
