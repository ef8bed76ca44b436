package com.elsavia.pathofexile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.account.LoginBaseResponse;
import com.elsavia.pathofexile.login.action.LoginAction;
import com.elsavia.pathofexile.login.action.LoginWithCodeAction;
import com.elsavia.pathofexile.login.action.PhoneNumAction;
import com.elsavia.pathofexile.login.response.RegisterResponse;
import com.elsavia.pathofexile.search.entity.SearchEntity;
import com.elsavia.pathofexile.search.request.SearchRequest;
import com.elsavia.pathofexile.search.response.SearchResponseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Requests through the app's own request and response classes against the API stand-in. */
@RunWith(HostRunner.class)
public class ApiTaskTest {
    private AbsResponse got;
    private ResultCode code;
    private int answers;

    // what a handler got; onFinish must follow either way
    private void record(AbsResponse response, ResultCode resultCode) {
        got = response;
        code = resultCode;
    }

    private ResponseHandler<SearchResponseList> searchHandler() {
        return new ResponseHandler<SearchResponseList>() {
            public void onSuccess(SearchResponseList response, RawResponse raw) { record(response, ResultCode.OK); }
            public void onFinish(EncryptedRequestEntity entity, RawResponse raw) { answers++; }
        };
    }

    private AbsResponse send(ApiRequest request, ResponseHandler<?> handler) throws Exception {
        int before = answers;
        record(null, null);
        RequestHelper.send(RuntimeEnvironment.getApplication(), request, handler);
        TestHost.runUntil(() -> answers > before);
        return got;
    }

    /** A search answer's data object with its list; a login answer's data object. */
    @Test
    public void answersFillNestedObjectsAndLists() throws Exception {
        String base = TestHost.api().url();
        SearchResponseList search = (SearchResponseList) send(SearchRequest.create("攻略", 1), searchHandler());
        assertEquals(20, search.mResponse.mSearchLists.size());
        for (SearchEntity entry : search.mResponse.mSearchLists) {
            assertTrue(entry.title, entry.title.contains("攻略"));
            assertTrue(entry.cover[0].startsWith(base + "/img/"));
        }

        String mobile = String.format("1%010d", System.nanoTime() % 10000000000L);
        ResponseHandler<RegisterResponse> register = new ResponseHandler<RegisterResponse>() {
            public void onSuccess(RegisterResponse response, RawResponse raw) { record(response, ResultCode.OK); }
            public void onFinish(EncryptedRequestEntity entity, RawResponse raw) { answers++; }
        };
        send(PhoneNumAction.newInstance(60004, mobile, false), register);
        int uid = ((RegisterResponse) send(LoginWithCodeAction.newInstance(mobile, "secret1", TestHost.smsCode(mobile, 60004)),
                register)).uid;
        assertTrue(uid > 0);

        ResponseHandler<LoginBaseResponse> login = new ResponseHandler<LoginBaseResponse>() {
            public void onSuccess(LoginBaseResponse response, RawResponse raw) { record(response, ResultCode.OK); }
            public void onFailure(LoginBaseResponse response, RawResponse raw, ResultCode resultCode) { record(response, resultCode); }
            public void onFinish(EncryptedRequestEntity entity, RawResponse raw) { answers++; }
        };
        LoginBaseResponse account = (LoginBaseResponse) send(LoginAction.newInstance(mobile, "secret1"), login);
        assertEquals(ResultCode.OK, code);
        assertEquals(uid, account.mLogin.uid);
        assertEquals(mobile, account.mLogin.mobile);
        assertTrue(account.mLogin.token.length() > 0);

        // a server error reaches onFailure with its ResultCode and the server's text
        LoginBaseResponse refused = (LoginBaseResponse) send(LoginAction.newInstance(mobile, "wrong"), login);
        assertEquals(ResultCode.LOGIN_FAILED, code);
        assertEquals("账号或密码错误", refused.error);
        assertNull(refused.mLogin);
    }

    /** A request cancelled by its tag stays silent, even when its answer is already on its way in. */
    @Test
    public void cancelledRequestStaysSilent() throws Exception {
        TestHost.api();
        shadowOf(Looper.getMainLooper()).idle();
        String tag = RequestHelper.send(RuntimeEnvironment.getApplication(), SearchRequest.create("攻略", 1), searchHandler());
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) { // until the answer is queued for the main thread
            assertTrue("no answer", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        RequestHelper.cancelTags(tag);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answers);
        assertNull(got);
    }
}
