/*
 * Robolectric tests that boot the app the way a device does, launcher first and then the game
 * screen. They check what reaches the game engine, the shop dialog, the channel SDK and the user.
 * Results are read back from log tags ("Unity" from UnityPlayer, "-----" and "killer" from the
 * app), from toasts and from dialogs. UCGameSdk answers each call by posting to the main looper,
 * so most steps must idle the looper before asserting. The SDK is one static instance, so a flag
 * set on it can outlive a test, which is why @After clears the paid flag.
 */
package com.dratavex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lorrolio.until.HGShop;
import com.stickmanindie.stickrunner.aligames.R;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Puts billing back to unpaid after every test, so a test that set it paid cannot turn a later
     * purchase into a success.
     */
    @After
    public void unpaid() {
        UCGameSdk.defaultSdk().setPaid(false);
    }

    /**
     * Runs the tasks already queued on the main looper; SDK events are posted there and reach the
     * app only when the test idles it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Starts the launcher and lets it open the game, as the device does. */
    private static ActivityController<MainActivity> openGame() {
        // setup() takes the launcher through create, start and resume; the four-second idle lets
        // its delayed start of the game fire.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The launcher's own intent is passed on, so the game activity starts with exactly what
        // the launcher sent.
        Intent next = shadowOf(logo).getNextStartedActivity();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Delivers the init and login events posted during the game's startup, so their toasts
        // exist when a test begins.
        idle();
        return game;
    }

    /**
     * Takes the last child of the content view, so it relies on the shop button being added after
     * the UnityPlayer at child 0; a view added later would break this cast.
     */
    private static ImageButton shopButton(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        return (ImageButton) content.getChildAt(content.getChildCount() - 1);
    }

    private static HGShop openShop(MainActivity main) {
        // The button is clicked only after the game has sent "main", as the button test shows; the
        // dialog it opens is read back as the latest shown dialog.
        MainActivity.ShowMsg1("main");
        shopButton(main).performClick();
        HGShop shop = (HGShop) ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());
        return shop;
    }

    @Test
    public void launcherShowsLogoOnBlackThenOpensGameAfterFourSeconds() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ViewGroup content = logo.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        // This cast needs the launcher layout's background to be a plain ColorDrawable; the logo
        // is the layout's first child.
        assertEquals(Color.BLACK, ((ColorDrawable) layout.getBackground()).getColor());
        ImageView image = (ImageView) layout.getChildAt(0);
        assertEquals(R.drawable.hg_fm, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Nothing has started at 3900 ms, and 100 ms later it has, so the delay is over 3900 ms
        // and at most 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(logo).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void gameScreenIsUnityPlayerAndGetsLifecycleFocusAndInput() {
        ActivityController<MainActivity> game = openGame();
        MainActivity main = game.get();
        ViewGroup content = main.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // "resume" is already logged because setup() resumed the activity, which passes the call
        // on to the player.
        assertTrue(logs("Unity").contains("resume"));

        game.pause();
        game.windowFocusChanged(false);
        // Touch and key events are matched below by prefix only, since an event's text form
        // carries coordinates and timing.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        Configuration portrait = new Configuration(main.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // configurationChange recreates the activity unless it declares that it handles the change
        // itself, so the assertSame below shows the same instance got the new orientation.
        game.configurationChange(portrait);

        List<String> unity = logs("Unity");
        assertTrue(unity.contains("pause"));
        assertTrue(unity.contains("windowFocusChanged false"));
        assertTrue(unity.stream().anyMatch(m -> m.startsWith("injectEvent MotionEvent")));
        assertTrue(unity.stream().anyMatch(m -> m.startsWith("injectEvent KeyEvent")));
        assertTrue(unity.stream().anyMatch(m -> m.startsWith("configurationChanged")));
        assertSame(main, game.get());
    }

    @Test
    public void shopButtonAppearsPulsingHidesAndShowsAgain() {
        MainActivity main = openGame().get();
        MainActivity.ShowMsg1("main");
        ImageButton shop = shopButton(main);
        assertEquals(R.mipmap.hg_btn_shop, shadowOf(shop.getDrawable()).getCreatedFromResId());
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, ((FrameLayout.LayoutParams) shop.getLayoutParams()).gravity);
        // A non-null animation means the pulse is running; hiding must clear it and showing must
        // start it again.
        assertNotNull(shop.getAnimation());

        MainActivity.ShowMsg1("hide");
        assertEquals(View.GONE, shop.getVisibility());
        assertNull(shop.getAnimation());

        MainActivity.ShowMsg1("show");
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertNotNull(shop.getAnimation());
    }

    @Test
    public void shopDialogClosesAndItsAdButtonStartsAnUnpaidPurchase() {
        MainActivity main = openGame().get();
        HGShop shop = openShop(main);
        // The shop closes only through its buttons, not by a touch outside, and keeps the window
        // in full screen.
        assertFalse(shadowOf(shop).isCancelableOnTouchOutside());
        assertTrue((shop.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        shop.findViewById(R.id.btnShopClose).performClick();
        assertFalse(shop.isShowing());

        // Clicking the button again reshows the same dialog object rather than a new one.
        shopButton(main).performClick();
        assertTrue(shop.isShowing());
        shop.findViewById(R.id.btnShopAd).performClick();
        assertFalse(shop.isShowing());
        // Unpaid billing posts event 8, which arrives only after idling; the app logs this exact
        // failure text and sends nothing to the game.
        idle();
        assertTrue(logs("-----").contains("charge failed - data: "));
        assertFalse(logs("Unity").contains("PanelMainMenu.buy100()"));
    }

    @Test
    public void paidPurchaseSendsBuy100ToTheGame() {
        MainActivity main = openGame().get();
        // Paid billing answers event 7, and the app then sends buy100 to the game;
        // UnitySendMessage writes object.method(arg), so "PanelMainMenu.buy100()" means an empty
        // argument.
        UCGameSdk.defaultSdk().setPaid(true);
        openShop(main).findViewById(R.id.btnShopAd).performClick();
        idle();
        assertTrue(logs("Unity").contains("PanelMainMenu.buy100()"));
    }

    @Test
    public void gameMessagesShowToastOrAreOnlyLogged() {
        openGame();
        // The baseline already counts the startup toasts, so only the messages below can change
        // it.
        int toasts = ShadowToast.shownToastCount();
        MainActivity.ShowMsg("skip");
        MainActivity.ShowMsg("main");
        assertEquals(toasts, ShadowToast.shownToastCount());
        MainActivity.ShowMsg("more");
        assertEquals("暂未开启", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("-----").containsAll(List.of("skip", "main", "more")));
    }

    @Test
    public void startInitsSdkThenLogsIn() {
        openGame();
        // Login throws unless an init has succeeded first, so the login toast also shows the order
        // of the two calls.
        assertTrue(ShadowToast.showedToast(">> 初始化成功"));
        assertTrue(ShadowToast.showedToast(">> 用户登录成功"));
    }

    @Test
    public void failedInitIsToastedAndLoggedAndLeavesPayCaught() throws Exception {
        MainActivity main = openGame().get();
        // Empty params have no "gameParams", so init sends event 2 and clears the shared
        // initialized flag; the purchase below then throws AliNotInitException, which the app
        // catches and logs.
        UCGameSdk.defaultSdk().initSdk(main, new SDKParams());
        idle();
        assertEquals(">> 初始化失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("killer").size());

        openShop(main).findViewById(R.id.btnShopAd).performClick();
        idle();
        assertTrue(logs("-----").stream().anyMatch(m -> m.startsWith("charge failed - Exception")));
    }

    @Test
    public void backKeyAndExitMessageOpenExitDialogWhoseCancelKeepsPlaying() {
        MainActivity main = openGame().get();
        // Only the back key-down is sent; it and the "exit" message must both open the exit
        // confirmation.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        cancelExit();
        MainActivity.ShowMsg("exit");
        cancelExit();
        // Cancel answers event 16, and the game must keep running after it.
        assertFalse(main.isFinishing());
    }

    /**
     * Idles so the dialog shown on the UI thread exists, cancels it, idles again to deliver the
     * cancel event, then resets the dialog record so the next call can only find a dialog opened
     * after this one.
     */
    private static void cancelExit() {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
    }
}
