/*
 * Drives the signature registration screen through sending a verification code, registering with
 * wrong and then right details, and verifying a stored certificate. Each test opens the screen the
 * way a caller would, through launchForResult, so the screen has a result to set when it finishes.
 * The screen's requests answer on a separate scheduler thread, so the helpers click and then poll
 * with waitFor until a toast or the finishing state shows up. Server state, the RxJava hooks and
 * the main looper are reset after every test, so a code or certificate from one test does not
 * carry over to the next.
 */
package com.belrebex.qoffice.biz.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.infosec.mobile.android.cert.InfosecCert;

import com.belrebex.bgcy.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;
import standin.server.SignatureArea;

@RunWith(RobolectricTestRunner.class)
public class SignatureRegisterActivityTest {

    /**
     * The number is typed into the form and also used to look up the code Server recorded, so both
     * uses must stay the same or sentCode finds nothing.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() {
        // a real worker thread: the authentication's answers arrive on it
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.single());
    }

    @After
    public void tearDown() {
        // Resets the hooks before the looper is drained, so work started from here on uses the
        // normal schedulers again.
        RxJavaPlugins.reset();
        // Runs whatever is still queued on the main thread before the Server state is cleared.
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    /**
     * Builds a throwaway caller and lets launchForResult (request code 7) pick the intent, then
     * builds the screen from that exact intent, so any extras launchForResult adds reach the
     * screen.
     */
    private static SignatureRegisterActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SignatureRegisterActivity.launchForResult(caller, 7);
        return Robolectric.buildActivity(SignatureRegisterActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all, and idles the main looper each
     * round so callbacks posted from the worker thread get to run. The last assert fails the test
     * on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Calling equals on the expected text keeps this null-safe while no toast has been shown
        // yet.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks send, waits for the sent toast, and only then reads the code Server recorded for
     * MOBILE. The screen never shows the code itself.
     */
    private static String sendCode(SignatureRegisterActivity screen) throws InterruptedException {
        screen.findViewById(R.id.btn_send_msg).performClick();
        waitForToast("验证码已发送");
        return SignatureArea.sentCode(MOBILE);
    }

    private static void fill(SignatureRegisterActivity screen, String name, String code) {
        ((EditText) screen.findViewById(R.id.edt_name)).setText(name);
        ((EditText) screen.findViewById(R.id.edt_identity_number)).setText("11010119900307123X");
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.edt_check_code)).setText(code);
    }

    /**
     * The whole success path. It returns once the screen finishes, so callers can read its result
     * right away.
     */
    private static void register(SignatureRegisterActivity screen) throws InterruptedException {
        fill(screen, "王芳", sendCode(screen));
        screen.findViewById(R.id.btn_register).performClick();
        waitFor(screen::isFinishing);
    }

    private static boolean result(SignatureRegisterActivity screen) {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Reads the flag with false as the default, so a missing extra counts as a failed
        // verification.
        return shadowOf(screen).getResultIntent().getBooleanExtra("verifymobilecert", false);
    }

    @Test
    public void theCodeGoesToMyMobileAndTheButtonCountsDownSixtySeconds() throws InterruptedException {
        SignatureRegisterActivity screen = open();
        TextView button = screen.findViewById(R.id.btn_send_msg);
        assertNotNull(sendCode(screen));
        assertFalse(button.isEnabled());
        assertEquals("重新获取验证码(60)", button.getText().toString());

        // Thirty seconds of virtual main-looper time puts the counter in the thirties. Another 32
        // s brings the total to 62 s, past the 60 s countdown, so the button is back to its first
        // label and enabled.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(button.getText().toString().startsWith("重新获取验证码(3"));
        assertFalse(button.isEnabled());
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void registeringWithTheRightCodeIssuesKeepsAndRegistersTheCertificate() throws InterruptedException {
        SignatureRegisterActivity screen = open();
        // With every field empty, the check fails before any request is sent, so the toast is
        // already there without waiting.
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("验证信息不能为空", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();

        String code = sendCode(screen);
        // Chooses a code that is sure to differ from the real one: if the sent code is 111111 it
        // uses 222222, otherwise 111111.
        fill(screen, "王芳", code.equals("111111") ? "222222" : "111111");
        screen.findViewById(R.id.btn_register).performClick();
        waitForToast("验证码错误");
        // The code is right but the name does not match the identity number, so a different error
        // appears and the screen stays open.
        fill(screen, "李强", code);
        screen.findViewById(R.id.btn_register).performClick();
        waitForToast("身份信息不符");
        assertFalse(screen.isFinishing());

        fill(screen, "王芳", code);
        screen.findViewById(R.id.btn_register).performClick();
        waitFor(screen::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(result(screen));
        // After success, InfosecCert can read back a base64 certificate under the key 1001.
        assertNotNull(new InfosecCert().getBase64Cert("1001"));
    }

    @Test
    public void verifyingFailsWithoutACertificateAndReturnsWithTheRegisteredOne() throws InterruptedException {
        SignatureRegisterActivity screen = open();
        // With no certificate registered yet, verify fails and the screen stays open.
        screen.findViewById(R.id.btn_verify).performClick();
        waitForToast("校验证书失败");
        assertFalse(screen.isFinishing());

        register(screen);
        // A second screen verifies against the certificate that register stored from the first
        // one.
        SignatureRegisterActivity again = open();
        again.findViewById(R.id.btn_verify).performClick();
        waitFor(again::isFinishing);
        assertEquals("校验证书成功", ShadowToast.getTextOfLatestToast());
        assertTrue(result(again));
    }
}
