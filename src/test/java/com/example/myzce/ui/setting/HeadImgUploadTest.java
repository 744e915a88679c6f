/*
 * Logs an account in through the main screen and opens the personal settings. It then plays the
 * avatar row through the picture selector, answering the album choice's started intent with a
 * result that holds a locally written 40x40 red PNG. The test waits until the server records a
 * HeadUrl for the account, downloads that URL and compares its bytes with the file, then waits
 * until the centre pixel of the row's image is red.
 */
package com.example.myzce.ui.setting;

import static com.example.myzce.ui.login.AccountTestSupport.logInOnTabPage;
import static com.example.myzce.ui.login.AccountTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.myzce.R;
import com.example.myzce.StartDriver;
import com.example.myzce.ui.login.AccountTestSupport;
import com.example.myzce.ui.main.MainActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import standin.appserver.AppServer;

/** The avatar row of the personal settings: a picture picked with the picture selector is uploaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class HeadImgUploadTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.startShared();
    }

    @Test
    public void pickedPictureReachesServerAndBecomesTheAvatar() throws Exception {
        // Clears app state first, since this test logs in and earlier tests may have left a
        // session behind.
        AccountTestSupport.resetApp();
        String phone = "13700000123";
        server.createAccount(phone, "avatar", "Abc123456", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logInOnTabPage(main, phone, "Abc123456");
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.list_view);
        StartDriver.idle();
        // The first row is the avatar row; tapping it opens a popup whose album entry starts the
        // selector.
        rows.getChildAt(0).performClick();
        // Permissions are granted before the album is chosen, so the selector can open.
        StartDriver.grantPermissions(settings);
        StartDriver.latestPopup().getContentView().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull("the picture selector did not open", selector);

        // as big as the avatar (40 dp): Glide shows it unscaled, and the host draws no scaled pixels
        File picture = File.createTempFile("head", ".png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The path and the compress path point to the same file, so whichever one the upload uses
        // sends the same bytes.
        media.setCompressPath(picture.getPath());
        // Answers the selector as if the user picked this one picture.
        shadowOf(settings).receiveResult(selector.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // Waits until the server has stored a HeadUrl for the account, which shows the upload
        // finished.
        waitFor("upload", () -> server.userInfo(phone).get("HeadUrl") != null);
        String headUrl = (String) server.userInfo(phone).get("HeadUrl");
        try (InputStream in = new URL(headUrl).openStream()) {
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies the stream until read returns -1; the stored bytes must equal the PNG file
            // exactly.
            for (int n; (n = in.read(buf)) > 0; ) stored.write(buf, 0, n);
            assertArrayEquals(Files.readAllBytes(picture.toPath()), stored.toByteArray());
        }
        // the row first shows the placeholder, then the picture loaded from the stored URL
        waitFor("the picked picture as avatar", () -> centreColour((ImageView) rows.getChildAt(0).findViewById(R.id.image)) == Color.RED);
    }

    private static int centreColour(ImageView image) {
        // Any drawable that is not a bitmap counts as 0 (transparent), which never equals red, so
        // waiting goes on; on the 40x40 picture the centre is pixel (20, 20).
        if (!(image.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }
}
