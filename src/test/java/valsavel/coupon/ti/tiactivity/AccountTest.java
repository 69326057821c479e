/*
 * Drives the account screens end to end under Robolectric, acting on TestApp.screen through small
 * helpers that type into fields, read them back and wait on AlertDialogs. Each test starts the app
 * and walks one flow: login with its error cases and auto-login, registration, password recovery
 * by a mailed captcha, the account centre, and two reset screens opened by intent. The checks
 * cover dialog messages, preference values and Profile statics. dialog and answer poll the shown
 * dialogs for one whose message contains the expected text, so a test lists the messages in the
 * order the app shows them. restart clears Profile's login statics and relaunches the start
 * screen, so the test can see what the app keeps across a cold start.
 */
package valsavel.coupon.ti.tiactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sample.Profile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import valsavel.coupon.ti.R;
import valsavel.coupon.ti.TestApp;
import valsavel.coupon.ti.tiactivity.center.CenterIIActivity;
import valsavel.coupon.ti.tiactivity.center.Reset_PersondataActivity;

/** Jobs 12-15: log in, register, forgotten password, the account centre; the two unopened screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	// Job 12: login errors, auto-login restored on the next start, log out, resend activation.
	@Test
	public void logIn() throws Exception {
		TestApp.start(false);
		TestApp.tap(R.id.iv_login);
		Activity login = TestApp.next();
		// With both fields empty the form must refuse before asking the backend; the
		// wrong-password attempt after it checks the backend's refusal instead.
		TestApp.tap(R.id.bt_login);
		dialog("Please enter your login name and password.");
		type(R.id.et_username, "alice");
		type(R.id.et_passw, "wrong");
		TestApp.tap(R.id.bt_login);
		dialog("Wrong login name or password");
		type(R.id.et_passw, "alice123");
		// The backend is set to garbled replies only around this one tap and reset right after it,
		// so only this attempt gets an unreadable answer.
		TestApp.backendAt(TestApp.GARBLED);
		TestApp.tap(R.id.bt_login);
		TestApp.backendAt(null);
		answer("Something went wrong. Please try again.", DialogInterface.BUTTON_NEGATIVE);
		// A ProgressDialog still showing here would mean the failed request left its wait
		// indicator up after the error dialog.
		assertFalse(progressShown());
		((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
		((CheckBox) login.findViewById(R.id.cb_auto)).setChecked(true);
		// Remember and auto-login are ticked before this login, so the stored data can be checked
		// after the restart and again after logging out.
		TestApp.tap(R.id.bt_login);
		answer("Hello Alice, you have 1200 points to exchange for coupons.", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		restart();
		// This greeting appears without any tap on login, which shows that auto-login ran from
		// stored data after the statics were cleared.
		answer("Hello Alice, you have 1200 points", DialogInterface.BUTTON_NEGATIVE);
		TestApp.tap(R.id.iv_login);
		// While logged in, tapping login passes through one screen before the account centre, so
		// the first next() is skipped over.
		TestApp.next();
		assertTrue(TestApp.next() instanceof CenterIIActivity);
		TestApp.tap(R.id.bt_logout);
		answer("Log out now?", DialogInterface.BUTTON_NEGATIVE);
		login = TestApp.next();
		// After logout the remembered name and password refill the form, and the login panel is
		// visible again.
		assertEquals("alice", text(R.id.et_username));
		assertEquals("alice123", text(R.id.et_passw));
		assertTrue(login.findViewById(R.id.ll_login).isShown());
		type(R.id.et_username, "bob");
		type(R.id.et_passw, "bob123");
		TestApp.tap(R.id.bt_login);
		// The positive button on the not-activated notice asks for the activation mail again; the
		// test then expects the greeting once the resend notice is closed.
		answer("Your account is not activated yet. Please see the activation e-mail we sent to bob@example.com.", DialogInterface.BUTTON_POSITIVE);
		answer("We sent the activation e-mail to bob@example.com again.", DialogInterface.BUTTON_NEGATIVE);
		dialog("Hello Bob, you have 300 points to exchange for coupons.");
	}

	// Job 13: terms, a taken name, then the new user lands on home logged in.
	@Test
	public void register() throws Exception {
		TestApp.start(false);
		TestApp.tap(R.id.iv_login);
		TestApp.next();
		TestApp.tap(R.id.tv_register);
		Activity register = TestApp.next();
		TestApp.tap(R.id.tv_tnc);
		assertTrue(TestApp.next() instanceof InfoContentActivity);
		assertTrue(TestApp.texts().startsWith("Terms and conditions"));
		// type and text act on TestApp.screen, so it is pointed back at the registration form
		// after the terms screen.
		TestApp.screen = register;
		type(R.id.et_loginname, "alice");
		type(R.id.et_passw, "dave123");
		type(R.id.et_cpassw, "dave123");
		type(R.id.et_nname, "Dave");
		type(R.id.et_email, "dave@example.com");
		TestApp.tap(R.id.bt_register);
		// alice already exists, so registering under that name must be refused before the same
		// form is retried as dave.
		dialog("The login name alice is taken");
		type(R.id.et_loginname, "dave");
		TestApp.tap(R.id.bt_register);
		answer("Welcome, Dave! Your account is ready.", DialogInterface.BUTTON_NEGATIVE);
		// Polls Profile.islogin rather than asserting it at once, so a login that completes after
		// the welcome dialog closes still passes.
		TestApp.waitFor(() -> Profile.islogin);
		assertTrue(TestApp.next() instanceof MainMenuActivity);
		assertEquals("Dave", Profile.nickname);
	}

	// Job 14: the mailed captcha (a wrong one refused) leads to a new password for the next login.
	@Test
	public void forgottenPassword() throws Exception {
		TestApp.start(false);
		TestApp.tap(R.id.iv_login);
		TestApp.next();
		TestApp.tap(R.id.tv_fpassw);
		TestApp.next();
		type(R.id.et_username, "carol");
		type(R.id.et_email, "carol@example.com");
		// System.out is captured to read the captcha that the app prints as its mail; the finally
		// block restores it even if the dialog wait fails.
		PrintStream out = System.out;
		ByteArrayOutputStream mail = new ByteArrayOutputStream();
		System.setOut(new PrintStream(mail, true));
		try {
			TestApp.tap(R.id.bt_captcha);
			dialog("We sent a captcha to carol@example.com.");
		} finally {
			System.setOut(out);
		}
		// Group 1 takes the digits after "captcha" on the printed mail line, for example "4821"
		// from "...: captcha 4821".
		Matcher captcha = Pattern.compile("MAIL to carol@example.com: captcha (\\d+)").matcher(mail.toString());
		assertTrue(captcha.find());
		// An "x" in front can never equal the digits, so this value must be refused; the bare
		// digits are typed next and accepted.
		type(R.id.et_captcha, "x" + captcha.group(1));
		TestApp.tap(R.id.bt_reset);
		dialog("The captcha is wrong");
		type(R.id.et_captcha, captcha.group(1));
		TestApp.tap(R.id.bt_reset);
		answer("The captcha is right. Please choose a new password.", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(TestApp.next() instanceof LoginForgetResetPasswActivity);
		// The login name is carried over from the recovery form into the new-password screen.
		assertEquals("carol", text(R.id.et_username));
		type(R.id.et_np, "carol456");
		type(R.id.et_cp, "carol456");
		TestApp.tap(R.id.bt_confirm);
		answer("Your password has been changed.", DialogInterface.BUTTON_POSITIVE);
		TestApp.login("carol", "carol456");
	}

	// Job 15: points and greeting; a new name and password, seen at the next login.
	@Test
	public void accountCentre() throws Exception {
		TestApp.start(false);
		TestApp.login("alice", "alice123");
		// The helper login must leave LOGIN_PASSW empty under LOGIN; the same check after the
		// password change shows that the change did not store the new password either.
		assertEquals("", TestApp.screen.getSharedPreferences("LOGIN", 0).getString("LOGIN_PASSW", null));
		TestApp.launch(CenterIIActivity.class, new Intent());
		// The 1200 points are shown with a thousands separator as "1,200".
		TestApp.waitForText("1,200");
		assertTrue(TestApp.texts().contains("Hello, Alice!\nHello Alice, exchange your points for coupons.\n"));
		TestApp.tap(R.id.tv_change);
		assertTrue(TestApp.next() instanceof Reset_PersondataActivity);
		type(R.id.et_name, "Ally");
		TestApp.tap(R.id.bt_name);
		answer("Your name is now Ally", DialogInterface.BUTTON_POSITIVE);
		type(R.id.et_opass, "alice123");
		type(R.id.et_npass, "alice456");
		type(R.id.et_cpass, "alice456");
		TestApp.tap(R.id.bt_confirmpass);
		answer("Your password has been changed.", DialogInterface.BUTTON_POSITIVE);
		// The password change closes the screen but keeps the session; islogin is then cleared by
		// hand so that the next login must succeed with the new password.
		assertTrue(TestApp.screen.isFinishing());
		assertTrue(Profile.islogin);
		assertEquals("", TestApp.screen.getSharedPreferences("LOGIN", 0).getString("LOGIN_PASSW", null));
		Profile.islogin = false;
		TestApp.login("alice", "alice456");
		TestApp.launch(CenterIIActivity.class, new Intent());
		// The greeting in the centre proves that the name change to Ally was saved on the backend.
		TestApp.waitForText("Hello Ally, exchange your points for coupons.");
	}

	// Reset_PersonInfoActivity and Reset_PasswActivity, started by intent.
	@Test
	public void resetScreens() throws Exception {
		TestApp.start(false);
		TestApp.login("carol", "carol123");
		TestApp.launch(Reset_PersonInfoActivity.class, new Intent());
		type(R.id.et_op, "Caz");
		type(R.id.et_np, "caz@example.com");
		TestApp.tap(R.id.bt_confirm);
		// et_op and et_np here take the new name and e-mail; on the password screen the same ids
		// take the old and the new password.
		dialog("Your name and e-mail are changed");
		TestApp.launch(Reset_PasswActivity.class, new Intent());
		type(R.id.et_op, "carol123");
		type(R.id.et_np, "caz456");
		type(R.id.et_cp, "caz456");
		TestApp.tap(R.id.bt_confirm);
		dialog("Your password has been changed.");
		TestApp.login("carol", "caz456");
		TestApp.launch(CenterIIActivity.class, new Intent());
		// Logging in with caz456 and seeing the greeting for Caz confirms that both resets reached
		// the backend.
		TestApp.waitForText("Hello Caz, collect points at our merchants.");
	}

	/** The app started again as a new process would: its statics cleared, the backend kept. */
	private static void restart() throws Exception {
		Profile.islogin = false;
		Profile.id = "";
		Profile.sessionid = "";
		// The MAIN and LAUNCHER intent starts the app the way the launcher would, and next()
		// follows the screen that StartActivity opens.
		TestApp.launch(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		TestApp.next();
	}

	private static boolean progressShown() {
		// Dismissed dialogs stay in the shown list, so isShowing filters them out.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	private static void type(int id, String text) {
		((EditText) TestApp.screen.findViewById(id)).setText(text);
	}

	private static String text(int id) {
		return ((EditText) TestApp.screen.findViewById(id)).getText().toString();
	}

	/** Waits for a showing dialog whose message holds text. */
	private static AlertDialog dialog(String text) throws Exception {
		// A one-element array because the lambda may capture only effectively final locals; if
		// several match, the last one in the scan is kept.
		AlertDialog[] found = new AlertDialog[1];
		TestApp.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// String.valueOf turns a null message into "null" rather than throwing, so dialogs
				// without a message are simply skipped.
				if (d.isShowing() && d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps a button of the dialog that shows text. */
	private static void answer(String text, int button) throws Exception {
		dialog(text).getButton(button).performClick();
		// settle runs the work queued by the button's click before the test takes its next step.
		TestApp.settle();
	}
}
