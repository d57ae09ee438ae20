package com.mivenor.hill.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.mivenor.backend.StandInBackend;
import com.mivenor.hill.user.regist.UserRegistResp;
import com.mivenor.hill.user.regist.UserRegistService;
import com.mivenor.hill.user.regist.UserRegistVO;
import com.mivenor.http.BaseServerResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The app's own clients (HttpModel.subscribe path) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StandInBackendTest {
    @Rule
    public final StandInBackend backend = new StandInBackend();

    static <T extends BaseServerResp> T await(AtomicReference<T> ref) throws InterruptedException {
        StandInBackend.waitFor(() -> ref.get() != null);
        return ref.get();
    }

    private UserLoginRespVO login(String email, String pwd) throws InterruptedException {
        AtomicReference<UserLoginRespVO> resp = new AtomicReference<>();
        new UserLoginApi().login(new UserLoginVO(email, pwd), resp::set);
        return await(resp);
    }

    @Test
    public void registerThenLoginChecksThePassword() throws Exception {
        AtomicReference<UserRegistResp> registered = new AtomicReference<>();
        new UserRegistService().regist(new UserRegistVO("li@mail.cn", "s3cret+密码"), registered::set);
        assertTrue(await(registered).isSuccess());

        UserLoginRespVO ok = login("li@mail.cn", "s3cret+密码");
        assertTrue(ok.isSuccess());
        assertTrue(ok.getUuid().length() > 30);

        UserLoginRespVO wrong = login("li@mail.cn", "s3cret");
        assertFalse(wrong.isSuccess());
        assertEquals("密码错误，请重新输入。", wrong.getMessage());
        assertEquals("密码错误，请重新输入。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverNotRunningGivesCannotConnect() throws Exception {
        backend.server.stop();

        UserLoginRespVO resp = login("li@mail.cn", "s3cret");
        assertTrue(resp.isNetworkError());
        assertEquals("服务器异常，目前无法连接。", resp.getMessage());
        assertEquals("服务器异常，目前无法连接。", ShadowToast.getTextOfLatestToast());
    }
}
