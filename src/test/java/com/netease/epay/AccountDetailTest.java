/*
 * Checks the account detail screen: the name, email, masked phone and real-name state, then the
 * real-name web page. It then sets a portrait twice, once from the camera and once from the
 * gallery, and finally checks the portrait on the my-account screen. The helpers carry out the
 * outside apps' parts. choose() taps the portrait row and a button on the action sheet and returns
 * the intent that was sent. crop() answers the crop request and reads back the colour of the saved
 * portrait, while portrait() reads the shown portrait's width.
 */
package com.netease.epay;

import static com.netease.epay.SecuritySteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.common.cache.ImageCache;
import com.common.crypto.CommonUtils;
import com.netease.epay.activities.AccountDetailActivity;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

    Host host = new Host();

    /**
     * A 200 by 120 JPEG at quality 90 filled with one colour, wide enough for crop() to cut a
     * centred square from it.
     */
    static byte[] picture(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps the portrait row, then the action sheet's button; returns the intent sent out. */
    Intent choose(Activity detail, String button) {
        Steps.tap(host, detail.findViewById(R.id.rlay_accountdetail_portrait));
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, and the
        // first match is tapped.
        detail.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        Steps.tap(host, found.get(0));
        // The last intent in host.outside is taken as the one this tap just sent.
        return host.outside.get(host.outside.size() - 1);
    }

    /** The crop app: reads the picture it is given, answers a square at the size asked; the portrait's centre saved. */
    int crop() throws Exception {
        Intent asked = host.outside.get(host.outside.size() - 1);
        assertEquals("com.android.camera.action.CROP", asked.getAction());
        Bitmap picture = BitmapFactory.decodeStream(host.app().getContentResolver().openInputStream(asked.getData()));
        int side = asked.getIntExtra("outputX", 0);
        // A 120 px square starting at x 40 leaves 40 px on each side of the 200 px width, so it is
        // the picture's centre; it is then scaled to the outputX the app asked for.
        Bitmap square = Bitmap.createScaledBitmap(Bitmap.createBitmap(picture, 40, 0, 120, 120), side, side, true);
        host.answer(Activity.RESULT_OK, new Intent().putExtra("data", square));
        // The saved portrait is looked up in the image cache under the MD5 of the account's email.
        Bitmap saved = BitmapFactory.decodeFile(ImageCache.cacheDir + CommonUtils.md5("lee@example.com"));
        int c = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Each channel is rounded down to a multiple of 16 to absorb JPEG drift: any red from 240
        // to 255 becomes 240, and values under 16 become 0.
        return Color.rgb(Color.red(c) / 16 * 16, Color.green(c) / 16 * 16, Color.blue(c) / 16 * 16);
    }

    /** The width of the portrait a screen shows: 60 for a 30 dp circle (the default pictures are 48 and 80). */
    static int portrait(Activity screen, int id) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsTheAccountOpensRealNameAndTakesAPortraitFromCameraAndGallery() throws Exception {
        Steps.logInToTabs(host, "lee@example.com", "lee5678");
        Activity account = Steps.tab(host, 3);
        Steps.tap(host, account.findViewById(R.id.rlay_myaccount_account_info));
        AccountDetailActivity detail = host.top(AccountDetailActivity.class);
        assertEquals("阿李", text(detail, R.id.tv_accountdetail_name_number));
        assertEquals("lee@example.com", text(detail, R.id.tv_accountdetail_email_number));
        assertEquals("186****1234", text(detail, R.id.tv_accountdetail_cellphone_number));
        assertEquals("未认证", text(detail, R.id.tv_next_accountdetail_realname_desp));

        // Real name opens its page; done there, the row reads 已认证 when back.
        Steps.tap(host, detail.findViewById(R.id.rlay_accountdetail_realname));
        assertEquals(StandIns.base + "/web/realname.htm", host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        // isIdentify is set to 1 while the real-name page is open, so the row can only show
        // verified after returning if it reloads the account.
        StandIns.app.account("lee@example.com").put("isIdentify", 1);
        host.back();
        host.waitUntil(() -> "已认证".equals(text(detail, R.id.tv_next_accountdetail_realname_desp)), 10000);

        // The camera writes its photo where it is told; the crop comes back as the portrait.
        Intent camera = choose(detail, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent's EXTRA_OUTPUT URI is used as a file path; the red picture is written
        // there before answering RESULT_OK with no data.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(picture(Color.RED));
        }
        host.answer(Activity.RESULT_OK, null);
        // A red source gives 240, 0, 0 after rounding, and the shown portrait must be 60 px wide,
        // which sets it apart from the default pictures.
        assertEquals(Color.rgb(240, 0, 0), crop());
        assertEquals(60, portrait(detail, R.id.iv_accountdetail_portrait));

        // The gallery answers with the picture's content URI.
        assertEquals(Intent.ACTION_PICK, choose(detail, "从相册中选择").getAction());
        // The picked URI is registered with the content resolver so the app can open the blue
        // picture through it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(host.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture(Color.BLUE)));
        host.answer(Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Color.rgb(0, 0, 240), crop());

        // My account shows it too.
        host.back();
        // The my-account screen, reached again by going back, must show the same 60 px portrait.
        assertEquals(60, portrait(account, R.id.iv_myaccount_portrait));
    }
}
