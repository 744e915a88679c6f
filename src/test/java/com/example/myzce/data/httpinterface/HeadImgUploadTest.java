package com.example.myzce.data.httpinterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.myzce.data.LoginReqBeans;
import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.RegisterBeans;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.UserBeans;
import com.example.myzce.utils.RsaUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // HTTP only: none of the app's start-up
public class HeadImgUploadTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.startShared();
    }

    interface Request<T> {
        void send(Callback<T> handle);
    }

    /** Sends through HttpInterface and waits for the callback (on whichever thread it comes). */
    private static <T> T await(Request<T> request) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        request.send(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                result.set(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.set(t);
            }
        });
        for (long end = System.currentTimeMillis() + 10000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T body = (T) result.get();
        assertNotNull("no reply", body);
        return body;
    }

    @Test
    public void avatarUploadReachesServerAsHeadImgAndChangesAvatar() throws Exception {
        HttpInterface api = HttpInterface.getInstance();
        String phone = "13700000123";
        assertEquals(0, await((Callback<RetCodeBeans> h) -> api.requestSms("86", phone, h)).getCode());
        RegisterBeans reg = new RegisterBeans();
        reg.setCountryNo(86);
        reg.setPhone(phone);
        reg.setNickName("avatar");
        reg.setPassword(RsaUtils.RsaEnCrypt("Abc123456"));
        reg.setImgID("1234520261217");
        reg.setImgCode(server.captchaCode("1234520261217"));
        reg.setAuthCode(server.lastSmsCode(phone));
        assertEquals(0, await((Callback<RetCodeBeans> h) -> api.requestRegister(reg, h)).getCode());
        LoginReqBeans login = new LoginReqBeans();
        login.setUserName(phone);
        login.setPwd(RsaUtils.RsaEnCrypt("Abc123456"));
        LoginRspBeans rsp = await((Callback<LoginRspBeans> h) -> api.requestLogin(login, h));
        assertEquals(0, rsp.getCode());
        String token = "Bearer " + rsp.getData().getAccessToken();

        byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};
        File file = File.createTempFile("head", ".jpg");
        Files.write(file.toPath(), image);

        // an unknown token is refused and leaves the avatar unchanged
        RetCodeBeans refused = await((Callback<RetCodeBeans> h) -> api.modHeadImg("Bearer unknown", file.getPath(), h));
        assertNotEquals(0, refused.getCode());
        assertNotNull(refused.getErrorMsg());
        assertEquals(null, await((Callback<UserBeans> h) -> api.requestUserInfo(token, h)).getData().getHeadUrl());

        assertEquals(0, await((Callback<RetCodeBeans> h) -> api.modHeadImg(token, file.getPath(), h)).getCode());
        String headUrl = await((Callback<UserBeans> h) -> api.requestUserInfo(token, h)).getData().getHeadUrl();
        assertNotNull(headUrl);
        try (InputStream in = new URL(headUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            assertArrayEquals(image, out.toByteArray());
        }
    }
}
