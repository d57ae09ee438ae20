package com.mivenor.push.miPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivenor.backend.StandInServer;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.hill.user.login.UserLoginHttpServiceIntf;
import com.mivenor.hill.user.login.UserLoginRespVO;
import com.mivenor.hill.user.regist.UserRegistResp;
import com.mivenor.hill.user.regist.UserRegistService;
import com.mivenor.hill.user.regist.UserRegistVO;
import com.mivenor.http.HttpModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MiPushRegistrationTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("mivenor.api.url");
    }

    private static void idleUntil(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A signed-in user's push registration: SDK result -> MiPushReceiver -> RegistPushUtil -> /api/push/reg. */
    @Test
    public void pushRegistrationSendsTheTokenToTheBackend() throws Exception {
        server = new StandInServer(0);
        server.start();
        System.setProperty("mivenor.api.url", server.getBaseUrl());
        AtomicReference<UserRegistResp> registered = new AtomicReference<>();
        new UserRegistService().regist(new UserRegistVO("push@mail.cn", "pw123456"), registered::set);
        idleUntil(registered);
        AtomicReference<UserLoginRespVO> login = new AtomicReference<>();
        HttpModel model = new HttpModel();
        model.subscribe(model.fetch(UserLoginHttpServiceIntf.class).loginByPostMethod("push@mail.cn", "pw123456", "android"),
                login::set, UserLoginRespVO.class, false);
        idleUntil(login);
        UserSession.saveLoginInfo(login.get().getUserId(), login.get().getUuid(), login.get().getToken(), "push@mail.cn");

        ((MyApplication) RuntimeEnvironment.getApplication()).registerPushService();
        for (int i = 0; i < 1000 && RegistPushUtil.getRegId().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(server.getPushToken(UserSession.getUserNo()));
        assertEquals(server.getPushToken(UserSession.getUserNo()), RegistPushUtil.getRegId());
    }
}
