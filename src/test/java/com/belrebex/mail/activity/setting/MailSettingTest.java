/*
 * Walks the mail settings screens on Robolectric. Each screen is started through its start method,
 * built from the intent the caller fired, and driven by clicks; AccountManager, per-account prefs
 * and the Server hold what the screens save. Io-scheduled work runs inline and main-thread work
 * runs when the looper is idled, so the helpers idle before reading views. Bindings between orgs
 * and mail addresses are checked by reading them back through OrgService.
 */
package com.belrebex.mail.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.AccountPrefs;
import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.service.OrgService;
import com.sankuai.waimai.router.Router;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class MailSettingTest {

    private static final String A = "wang.a@belrebex.example";
    private static final String B = "wang.b@belrebex.example";

    private Activity caller;
    /**
     * Looked up through the router when the test instance is built; the tests call getMyOrgEmail
     * on it to see what the screens bound.
     */
    private final OrgService orgs = Router.getService(OrgService.class, "");

    @Before
    public void setUp() {
        // Makes Schedulers.io() run work on the calling thread, so a screen's server call has
        // finished by the time the click that started it returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A bare Activity that start calls are made from, so its shadow records the intents they
        // fire.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs what is still posted before the Server is reset, so no late callback reaches a
        // fresh Server.
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    /** The activity that from started last, built from its intent. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Removes the intent from the shadow's record of starts, so each start is built at most
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives create, start and resume with the same intent the system would deliver.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Lets posted loads finish, so lists are filled when the test reads them.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return next(from, type).get();
    }

    private static ListView list(Activity activity, int id) {
        // Idles first, so any refresh posted by the last click or resume is applied before the
        // lookup.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(id);
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new view instead of reading a laid-out child. The text and
        // checked state then come straight from getView, and rows that are off screen work too.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // Fires the list's OnItemClickListener with the row's view, its position and an id equal
        // to the position.
        list.performItemClick(row(list, position), position, position);
    }

    private MailSetting openMailSetting() {
        MailSetting.start(caller);
        return open(caller, MailSetting.class);
    }

    @Test
    public void mailSettingListsTheAccountsAndAddsOneThroughTheLoginScreen() {
        AccountManager.getInstance().addAccount(new Account(A, "pw"));
        MailSetting.start(caller);
        ActivityController<MailSetting> controller = next(caller, MailSetting.class);
        ListView accounts = list(controller.get(), R.id.address_list_view);
        assertEquals(A, text(accounts.getChildAt(0)));
        // With one account, row 1 is the row after it and opens the login screen.
        accounts.getChildAt(1).performClick();

        LoginForMailActivity login = open(controller.get(), LoginForMailActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText(B);
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login).performClick();
        assertTrue(login.isFinishing());

        // Pausing and resuming makes MailSetting reload its list, which now has B at row 1 and the
        // add row pushed to row 2.
        controller.pause().resume();
        accounts = list(controller.get(), R.id.address_list_view);
        assertEquals(B, text(accounts.getChildAt(1)));
        assertEquals("添加邮箱账户", text(accounts.getChildAt(2)));
    }

    @Test
    public void atTheMaximumAddingAnAccountToastsTheMaximum() {
        // Fills the account list up to the maximum, which the toast below gives as 5, so row 5 is
        // the add row.
        for (int i = 0; i < AccountManager.getInstance().getMaxAccountCount(); i++) {
            AccountManager.getInstance().addAccount(new Account("user" + i + "@belrebex.example", "pw"));
        }
        MailSetting setting = openMailSetting();
        list(setting, R.id.address_list_view).getChildAt(5).performClick();

        assertEquals("最多只能添加5个邮箱账户", ShadowToast.getTextOfLatestToast());
        // A full list stops the login screen from being started at all.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    private AccountSettingActivity openAccount(Account account) {
        AccountSettingActivity.start(caller, account);
        return open(caller, AccountSettingActivity.class);
    }

    private void deleteConfirmed(AccountSettingActivity screen) {
        // Taps delete and confirms in the dialog; the idle lets the deletion's posted work finish
        // before the screen is checked.
        screen.findViewById(R.id.del_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountSettingKeepsTheReplySwitchPerAccountAndDeletesTheAccount() {
        Account a = new Account(A, "pw");
        Account b = new Account(B, "pw");
        AccountManager.getInstance().addAccount(a);
        AccountManager.getInstance().addAccount(b);
        // Turning the reply switch on for a and reopening shows it kept for a only, so the setting
        // is stored per account.
        openAccount(a).findViewById(R.id.replying_setting_swbt).performClick();
        assertTrue(((Checkable) openAccount(a).findViewById(R.id.replying_setting_swbt)).isChecked());
        assertFalse(((Checkable) openAccount(b).findViewById(R.id.replying_setting_swbt)).isChecked());

        // The account's database file exists until deletion removes it.
        assertTrue(caller.getDatabasePath(a.getDBName()).exists());
        deleteConfirmed(openAccount(a));
        assertFalse(caller.getDatabasePath(a.getDBName()).exists());
        assertEquals(1, AccountManager.getInstance().getAccounts().size());
        // MAIL_CONVERSATION stores the remaining addresses as a JSON array; after a is deleted it
        // holds only B.
        assertEquals("[\"" + B + "\"]", SharePrefsManager.getInstance().getString(AccountManager.MAIL_CONVERSATION));

        deleteConfirmed(openAccount(b));
        assertTrue(AccountManager.getInstance().getAccounts().isEmpty());
        // Deleting the last account removes the key itself rather than leaving an empty array.
        assertNull(SharePrefsManager.getInstance().getString(AccountManager.MAIL_CONVERSATION));
    }

    private CommonSelectActivity openSelect(Account account, int type) {
        CommonSelectActivity.start(caller, account, type);
        return open(caller, CommonSelectActivity.class);
    }

    private static boolean checked(Activity select, int position) {
        return ((Checkable) row(list(select, R.id.select_list), position)).isChecked();
    }

    @Test
    public void commonSelectMovesTheCheckKeepsTheChoiceAndRestartsTheSync() {
        Account a = new Account(A, "pw");
        CommonSelectActivity loadImg = openSelect(a, 1);
        // Type 1 is image loading; with nothing stored, position 0 is checked and the tip
        // describes it.
        assertTrue(checked(loadImg, 0));
        assertEquals("在任何网络下都自动加载邮件中的图片", text(loadImg.findViewById(R.id.bottom_tip)));
        tap(list(loadImg, R.id.select_list), 1);
        assertTrue(checked(loadImg, 1));
        assertFalse(checked(loadImg, 0));
        assertEquals("仅在Wi-Fi网络下自动加载邮件中的图片", text(loadImg.findViewById(R.id.bottom_tip)));
        // Reopening for the same account shows the picked position still checked, so the choice is
        // saved at tap time.
        loadImg = openSelect(a, 1);
        assertTrue(checked(loadImg, 1));
        assertEquals("仅在Wi-Fi网络下自动加载邮件中的图片", text(loadImg.findViewById(R.id.bottom_tip)));

        // Type 3 keeps its choice the same way.
        tap(list(openSelect(a, 3), R.id.select_list), 1);
        assertTrue(checked(openSelect(a, 3), 1));

        MailSetting setting = openMailSetting();
        // Row 3 of MailSetting opens the update-interval choice, titled as asserted below.
        list(setting, R.id.address_list_view).getChildAt(3).performClick();
        CommonSelectActivity interval = open(setting, CommonSelectActivity.class);
        assertEquals("邮件更新频率", text(interval.findViewById(R.id.title)));
        tap(list(interval, R.id.select_list), 2);
        // The interval reads back with a null account, so it is not kept per account.
        assertTrue(checked(openSelect(null, 2), 2));
        // Position 2 restarts the sync on a 30-minute delay: after 29 minutes nothing is logged
        // under MailSync, and one more minute brings exactly one entry.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertTrue(ShadowLog.getLogsForTag("MailSync").isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(1, ShadowLog.getLogsForTag("MailSync").size());
    }

    @Test
    public void mailReceiveSettingShowsTheStoredChoicesAndKeepsTheAutoMode() {
        Account a = new Account(A, "pw");
        // Stored values show as labels: image type 1 reads Wi-Fi only, and receive mode 0 reads
        // headers only.
        new AccountPrefs(a).setLoadImgType(1);
        new AccountPrefs(a).setReceiveMode(0);
        Intent intent = new Intent(caller, MailReceiveSetting.class).putExtra("Account", a);
        MailReceiveSetting receive = Robolectric.buildActivity(MailReceiveSetting.class, intent).setup().get();
        assertEquals("仅Wi-Fi", text(receive.findViewById(R.id.receive_img_view)));
        assertEquals("仅邮件头", text(receive.findViewById(R.id.receive_content_view)));
        receive.findViewById(R.id.load_img_setting_layout).performClick();
        // Each row's click starts a screen carrying its type, 1 for images and 3 for receive mode,
        // matching the types used in the select test.
        assertEquals(1, shadowOf(receive).getNextStartedActivity().getIntExtra("type", -1));
        ShadowLooper.idleMainLooper();
        receive.findViewById(R.id.receive_contnet_setting_layout).performClick();
        assertEquals(3, shadowOf(receive).getNextStartedActivity().getIntExtra("type", -1));

        assertEquals(View.VISIBLE, receive.findViewById(R.id.foot_layout).getVisibility());
        // Turning auto-reply on hides foot_layout. A rebuilt screen shows the switch on and the
        // footer still hidden, so both come from the stored mode.
        receive.findViewById(R.id.replying_setting_swbt).performClick();
        assertEquals(View.GONE, receive.findViewById(R.id.foot_layout).getVisibility());
        receive = Robolectric.buildActivity(MailReceiveSetting.class, intent).setup().get();
        assertTrue(((CompoundButton) receive.findViewById(R.id.replying_setting_swbt)).isChecked());
        assertEquals(View.GONE, receive.findViewById(R.id.foot_layout).getVisibility());
    }

    @Test
    public void bindOrgSelectBindsAnotherAddressAndRestoresTheCheckWhenRefused() {
        AccountManager.getInstance().addAccount(new Account(B, "pw"));
        // The second account's name is not an address; binding it below fails.
        AccountManager.getInstance().addAccount(new Account("not-an-address", "pw"));
        MailSetting setting = openMailSetting();
        // With two accounts, row 4 opens the org list for binding.
        list(setting, R.id.address_list_view).getChildAt(4).performClick();
        BindOrgSelectActivity bindOrg = open(setting, BindOrgSelectActivity.class);
        ListView orgList = list(bindOrg, R.id.select_list);
        // Two orgs are listed; tapping the first opens the address choice for org 1001, as the
        // getMyOrgEmail(1001) reads below show.
        assertEquals(2, orgList.getCount());
        assertEquals("贝瑞研究院", text(row(orgList, 1)));
        tap(orgList, 0);

        MailSelectActivity select = open(bindOrg, MailSelectActivity.class);
        ListView emails = list(select, R.id.select_list);
        // Row 2, the address after the two accounts, starts out checked.
        assertEquals("wangfang@belrebex.example", text(row(emails, 2)));
        assertTrue(checked(select, 2));
        tap(emails, 0);
        // Tapping B binds it at once, and the org now returns B.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(B, orgs.getMyOrgEmail(1001));
        tap(emails, 1);
        // A refused bind keeps B bound and moves the check back to row 0, where it was before the
        // tap.
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        assertTrue(checked(select, 0));
        assertEquals(B, orgs.getMyOrgEmail(1001));

        // Hands the select screen's result to bindOrg, as if the started request had returned.
        shadowOf(bindOrg).receiveResult(shadowOf(bindOrg).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Server.get().setReachable(false);
        tap(orgList, 0);
        // With the server unreachable, the open screen still hands B to the next select screen,
        // while a fresh screen below lists no orgs.
        assertEquals(B, shadowOf(bindOrg).getNextStartedActivity().getStringExtra("email"));
        BindOrgSelectActivity.start(caller);
        assertEquals(0, list(open(caller, BindOrgSelectActivity.class), R.id.select_list).getCount());
    }

    @Test
    public void selectOrgForLoginBindsTheLoginAddressToTheTickedOrgs() {
        String login = "new@belrebex.example";
        // The login address goes under the extra key "" and the orgs to offer go under
        // unBindOrgList.
        Intent intent = new Intent(caller, SelectOrgForLoginActivity.class).putExtra("", login)
                .putExtra("unBindOrgList", new ArrayList<IOrganizationVo>(orgs.getMyOrgInfo()));
        SelectOrgForLoginActivity select = Robolectric.buildActivity(SelectOrgForLoginActivity.class, intent).setup().get();
        ListView orgList = list(select, R.id.select_list);
        // Ticks the first two orgs; save binds the login address to both 1001 and 1002 and closes
        // the screen.
        orgList.getChildAt(0).performClick();
        orgList.getChildAt(1).performClick();
        select.findViewById(R.id.save).performClick();

        assertEquals(login, orgs.getMyOrgEmail(1001));
        assertEquals(login, orgs.getMyOrgEmail(1002));
        assertTrue(select.isFinishing());
    }

    @Test
    public void signatureAndServerSettingsOpenFromTheirRows() {
        Account a = new Account(A, "pw");
        AccountManager.getInstance().addAccount(a);
        MailSetting setting = openMailSetting();
        // With one account, row 2 opens the signature screen.
        list(setting, R.id.address_list_view).getChildAt(2).performClick();
        SignatureSetting signature = open(setting, SignatureSetting.class);
        ((EditText) signature.findViewById(R.id.signature)).setText("此致 敬礼");
        signature.findViewById(R.id.save).performClick();
        assertTrue(signature.isFinishing());
        // The saved text is loaded again when the screen is reopened from the same row.
        list(setting, R.id.address_list_view).getChildAt(2).performClick();
        assertEquals("此致 敬礼", text(open(setting, SignatureSetting.class).findViewById(R.id.signature)));

        AccountSettingActivity account = openAccount(a);
        // The server row opens AccountSetting, titled with the account's address.
        account.findViewById(R.id.service_setting_layout).performClick();
        AccountSetting server = open(account, AccountSetting.class);
        assertEquals(A, text(server.findViewById(R.id.title)));
        assertEquals("收件服务器：", text(server.findViewById(R.id.incoming_server)));
    }
}
