package com.mivenor.push.miPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.mivenor.backend.StandInBackend.waitFor;

import com.mivenor.backend.StandInBackend;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.hill.user.account.UserSession;
import com.mivenor.hill.user.login.UserLoginHttpServiceIntf;
import com.mivenor.hill.user.login.UserLoginRespVO;
import com.mivenor.hill.user.regist.UserRegistResp;
import com.mivenor.hill.user.regist.UserRegistService;
import com.mivenor.hill.user.regist.UserRegistVO;
import com.mivenor.http.HttpModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MiPushRegistrationTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();

    /** A signed-in user's push registration: SDK result -> MiPushReceiver -> RegistPushUtil -> /api/push/reg. */
    @Test
    public void pushRegistrationSendsTheTokenToTheBackend() throws Exception {
        AtomicReference<UserRegistResp> registered = new AtomicReference<>();
        new UserRegistService().regist(new UserRegistVO("push@mail.cn", "pw123456"), registered::set);
        waitFor(() -> registered.get() != null);
        AtomicReference<UserLoginRespVO> login = new AtomicReference<>();
        HttpModel model = new HttpModel();
        model.subscribe(model.fetch(UserLoginHttpServiceIntf.class).loginByPostMethod("push@mail.cn", "pw123456", "android"),
                login::set, UserLoginRespVO.class, false);
        waitFor(() -> login.get() != null);
        UserSession.saveLoginInfo(login.get().getUserId(), login.get().getUuid(), login.get().getToken(), "push@mail.cn");

        ((MyApplication) RuntimeEnvironment.getApplication()).registerPushService();
        waitFor(() -> !RegistPushUtil.getRegId().isEmpty());

        assertNotNull(backend.server.getPushToken(UserSession.getUserNo()));
        assertEquals(backend.server.getPushToken(UserSession.getUserNo()), RegistPushUtil.getRegId());
    }
}
