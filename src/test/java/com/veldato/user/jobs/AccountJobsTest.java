package com.veldato.user.jobs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.veldato.user.AppDriver;
import com.veldato.user.R;
import com.veldato.user.activities.PKUForgotPasswordActivity;
import com.veldato.user.sharedpreferences.PKUPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and account jobs, driven through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /** The seeded known user (stubs/standin/seed.json). */
    private static final String PRIYA = "9445500001";

    private static String screen(AppDriver a) {
        return a.current.getClass().getSimpleName();
    }

    /** The text is on screen, or was the last top alert (a snackbar that has already timed out). */
    private static void sees(AppDriver a, String text) {
        Snackbar alert = SnackbarManager.getCurrentSnackbar();
        String seen = String.join("\n", a.texts()) + (alert == null ? "" : "\n" + alert.getText());
        assertTrue("\"" + text + "\" not in " + seen, seen.contains(text));
    }

    private static void sees(AppDriver a, int stringId) {
        sees(a, a.current.getString(stringId));
    }

    private static String otp(AppDriver a) {
        return new PKUPreference(a.current).getOTP();
    }

    private static JsonObject stored(String phone) {
        return AppDriver.server.userByPhone(phone);
    }

    /** Launch → tour → "Sign up / Sign in with mobile" → Bengaluru: the phone number screen. */
    private static AppDriver phoneScreen() {
        return new AppDriver().launch().click("Sign up / Sign in with mobile").await("Bengaluru").click("Bengaluru");
    }

    private static AppDriver enterPhone(AppDriver a, String phone) {
        return a.type(R.id.activity_registration_Phone_EDT, phone).click(R.id.activity_registration_proceed_BTN_RV);
    }

    @Test
    public void startRoutesNewUserToTourAndSignedInUserToMenu() {
        AppDriver a = new AppDriver().launch();
        assertEquals("PKUApptourActivity", screen(a));
        assertTrue(a.current.getDatabasePath("pku_db.db").exists());
        a.signInWithVehicle("9445500101");
        assertEquals("PKUMenuActivity", screen(a));
        a.launch();
        assertEquals("PKUMenuActivity", screen(a));
        sees(a, "Hyundai i20");
    }

    @Test
    public void tourShowsPagesAndAsksPermissionsBeforeSignUp() {
        AppDriver a = new AppDriver().launch();
        String[] pages = a.current.getResources().getStringArray(R.array.apptour_titles);
        sees(a, pages[0]);
        a.idle(5000L * (pages.length - 1));
        sees(a, pages[pages.length - 1]);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(a.current.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        a.click("Sign up / Sign in with mobile");
        ShadowActivity.PermissionsRequest asked = shadowOf(a.current).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        int[] answers = new int[asked.requestedPermissions.length];
        answers[Arrays.asList(asked.requestedPermissions).indexOf(Manifest.permission.CAMERA)] = PackageManager.PERMISSION_DENIED;
        a.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        a.idle(500);
        assertEquals("PKUApptourActivity", screen(a));
        sees(a, R.string.message_permission_denied);
        a.click("No");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.click("Sign up / Sign in with mobile");
        assertEquals("PKUGetStartedActivity", screen(a));
    }

    @Test
    public void signUpWithPhoneOtpNameEmailAndReferralCode() {
        AppDriver a = phoneScreen();
        enterPhone(a, "");
        sees(a, R.string.error_empty_phone_number);
        enterPhone(a, "98765");
        sees(a, R.string.error_valid_phone_number);
        enterPhone(a, "9445500102").click("OK").await("Sign Up");
        String otp = otp(a);
        a.type(R.id.activity_signup_email_EDT, "ravi@example.com").type(R.id.activity_signup_otp_EDT, otp);
        a.click(R.id.activity_signup_proceed_BTN_RV);
        sees(a, R.string.error_empty_user_name);
        a.type(R.id.activity_signup_username_EDT, "Ravi Iyer").type(R.id.activity_signup_otp_EDT, otp.equals("1111") ? "2222" : "1111");
        a.click(R.id.activity_signup_proceed_BTN_RV);
        sees(a, "The OTP you entered is incorrect");
        a.click("OK").type(R.id.activity_signup_otp_EDT, otp).click(R.id.activity_signup_proceed_BTN_RV);
        ((EditText) a.type(R.id.layout_inflate_refferal_screen_EDT, "PRIYA50").root().findViewById(R.id.layout_inflate_refferal_screen_EDT))
                .onEditorAction(EditorInfo.IME_ACTION_DONE);
        sees(a.await("Tap to add a vehicle"), "Tap to add a vehicle");
        JsonObject ravi = stored("9445500102");
        assertEquals("Ravi Iyer", ravi.get("user_name").getAsString());
        assertEquals("ravi@example.com", ravi.get("email_id").getAsString());
        assertEquals("50", ravi.get("referred_by").getAsString());
        assertEquals("50", ravi.get("wallet_balance").getAsString());
    }

    @Test
    public void signInKnownNumberWithOtpAndResend() {
        AppDriver a = enterPhone(phoneScreen(), PRIYA).click("OK").await("Resend OTP");
        sees(a, "+91" + PRIYA);
        String first = otp(a);
        a.click(R.id.activity_signin_proceed_BTN_RV);
        sees(a, R.string.error_empty_otp);
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        a.idle(500).click(R.id.activity_signin_resend_otp_RPLV);
        String second = otp(a);
        if (!second.equals(first)) {
            a.type(R.id.activity_signin_otp_EDT, first).click(R.id.activity_signin_proceed_BTN_RV);
            sees(a, "The OTP you entered is incorrect");
            a.click("OK");
        }
        a.type(R.id.activity_signin_otp_EDT, second).click(R.id.activity_signin_proceed_BTN_RV).idle(1000);
        sees(a, "Add vehicle");
        assertEquals("50", new PKUPreference(a.current).getUserId());
    }

    @Test
    public void facebookLoginIsCancelledUnlessAUserIsSetThenSignsIn() {
        LoginManager.setTestUser(null, null, null);
        AppDriver a = new AppDriver().launch().click("Continue with Facebook");
        sees(a, "Facebook login request cancelled. Please try again");
        a.click("OK");
        LoginManager.setTestUser("fb-777", "Meera Nair", "meera@example.com");
        try {
            a.click("Continue with Facebook").await("Done");
            a.type(R.id.screen_dialog_for_profile_number_EDT, "90000").click("Done");
            assertEquals("Please enter valid phone number",
                    String.valueOf(((EditText) a.root().findViewById(R.id.screen_dialog_for_profile_number_EDT)).getError()));
            a.type(R.id.screen_dialog_for_profile_number_EDT, "9445500103").click("Done").idle(1000).follow();
            assertEquals("PKUGetStartedActivity", screen(a));
            sees(a, "Tap to add a vehicle");
            JsonObject meera = stored("9445500103");
            assertEquals("fb-777", meera.get("facebook_id").getAsString());
            assertEquals("1", meera.get("city_id").getAsString());
        } finally {
            LoginManager.setTestUser(null, null, null);
        }
    }

    @Test
    public void forgotPasswordSendsTheMailAndShowsTheAnswer() {
        AppDriver a = new AppDriver().launch();
        a.current = Robolectric.buildActivity(PKUForgotPasswordActivity.class).setup().get();
        a.click(R.id.activity_forgot_password_create_BTN_RV);
        sees(a, R.string.error_empty_email);
        a.type(R.id.activity_forgot_password_Email_EDT, "nobody@example.com").click(R.id.activity_forgot_password_create_BTN_RV);
        sees(a, "No account found for this e-mail address");
        a.click("OK").type(R.id.activity_forgot_password_Email_EDT, "priya@example.com").click(R.id.activity_forgot_password_create_BTN_RV);
        sees(a, "Instructions to reset your password have been sent to priya@example.com");
        a.idle(2500).follow();
        assertEquals("PKUMenuActivity", screen(a));
    }

    @Test
    public void logoutFromTheMenuReturnsToTheTour() {
        AppDriver a = new AppDriver().signInWithVehicle("9445500104");
        a.click("Menu").clickItem("Logout").click("YES");
        assertEquals("PKUApptourActivity", screen(a));
        assertEquals("", new PKUPreference(a.current).getUserId());
        a.launch();
        assertEquals("PKUApptourActivity", screen(a));
    }

    @Test
    public void anExpiredSessionForcesLogout() {
        AppDriver a = new AppDriver().signInWithVehicle("9445500105");
        AppDriver.server.endSessions("9445500105");
        a.launch().await("Your session has expired. Please sign in again.").click("Ok");
        assertEquals("PKUApptourActivity", screen(a));
        assertEquals("", new PKUPreference(a.current).getUserId());
    }

    @Test
    public void chooseAnotherCityFromTheHomeSheet() {
        AppDriver a = new AppDriver().signInWithVehicle("9445500106");
        a.click(R.id.screen_main_IMG_location).await("Chennai").click("Chennai");
        assertEquals("2", new PKUPreference(a.current).getCityId());
        assertEquals("Chennai", new PKUPreference(a.current).getCityName());
        a.launch().idle(2000);
        assertEquals("2", stored("9445500106").get("city_id").getAsString());
    }

    @Test
    public void editProfileNameEmailCityAndPhoto() throws Exception {
        AppDriver a = new AppDriver().signInWithVehicle("9445500107");
        a.click("Menu").click("Test User");
        a.click(R.id.layout_inflate_task_list_TXT_tap_to_edit).type(R.id.layout_inflate_edit_alert_EDT_name, "");
        assertTrue(!a.root().findViewById(R.id.layout_inflate_edit_alert_TXT_done).isEnabled());
        a.type(R.id.layout_inflate_edit_alert_EDT_name, "Anil Kumar").click(R.id.layout_inflate_edit_alert_TXT_done);
        a.click(R.id.fragment_edit_profile_RPLV_gmail).type(R.id.layout_inflate_edit_alert_EDT_name, "anil@example.com")
                .click(R.id.layout_inflate_edit_alert_TXT_done);
        a.click(R.id.fragment_edit_profile_RPLV_city).click("Chennai");
        a.click(R.id.fragment_me_profile_circular_image).click(R.id.inflate_dialog_select_profile_image_RPLV_gallery);
        java.io.File photo = new java.io.File(a.current.getCacheDir(), "gallery.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.Intent pick = shadowOf(a.current).getNextStartedActivityForResult().intent;
        shadowOf(a.current).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        android.app.Activity menu = a.current;
        a.idle(1000).follow().click("DONE").idle(1000);
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent,
                shadowOf(a.current).getResultCode(), shadowOf(a.current).getResultIntent());
        a.current = menu;
        a.idle(500).click(R.id.layout_inflate_task_list_RPLV_done).idle(1000);
        sees(a, "Your profile has been updated");
        JsonObject anil = stored("9445500107");
        assertEquals("Anil Kumar", anil.get("user_name").getAsString());
        assertEquals("anil@example.com", anil.get("email_id").getAsString());
        assertEquals("2", anil.get("city_id").getAsString());
        assertTrue(anil.get("image").getAsString().startsWith("/uploads/profile-"));
        a.click("Ok");
        sees(a, "Anil Kumar");
    }

    @Test
    public void guestSignsInFromInsideTheAppAndLandsOnTheScreenAsked() {
        // A known number stored at the OTP step, then the app reopened: the vehicle screen's Back opens home as a guest.
        AppDriver a = enterPhone(phoneScreen(), PRIYA).click("OK").await("Resend OTP");
        a.launch().click("Back").click("Menu");
        sees(a, "Tap to Login or Signup");
        a.clickItem("My Account");
        enterPhone(a, "12345");
        sees(a, R.string.error_valid_phone_number);
        enterPhone(a, PRIYA).click("OK").await("Resend OTP");
        a.type(R.id.activity_signin_otp_EDT, otp(a)).click(R.id.activity_signin_proceed_BTN_RV).idle(1000);
        assertEquals("PKUMyFavouritesFragment", ((android.support.v4.app.FragmentActivity) a.current)
                .getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());
        assertEquals("50", new PKUPreference(a.current).getUserId());
        sees(a, "My Bookings");
        a.click("Back");
        sees(a, "Priya Sharma");
    }

    @Test
    public void guestSignsUpFromInsideTheApp() {
        AppDriver a = enterPhone(phoneScreen(), PRIYA).click("OK").await("Resend OTP");
        a.launch().click("Back").click("Menu");
        a.clickItem("My Account");
        enterPhone(a, "9445500103").click("OK").await("Sign Up");
        a.type(R.id.activity_signup_username_EDT, "Meena Rao").type(R.id.activity_signup_email_EDT, "meena@example.com")
                .type(R.id.activity_signup_otp_EDT, otp(a)).click(R.id.activity_signup_proceed_BTN_RV).idle(1000);
        assertEquals("Meena Rao", stored("9445500103").get("user_name").getAsString());
    }
}
