package com.elsavia.pathofexile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.search.request.SearchRequest;
import com.elsavia.pathofexile.search.response.SearchResponseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Requests through the app's own request and response classes against the API stand-in. */
@RunWith(HostRunner.class)
public class ApiTaskTest {
    private SearchResponseList got;
    private int answers;

    /** A request cancelled by its tag stays silent, even when its answer is already on its way in. */
    @Test
    public void cancelledRequestStaysSilent() throws Exception {
        TestHost.api();
        shadowOf(Looper.getMainLooper()).idle();
        String tag = RequestHelper.send(RuntimeEnvironment.getApplication(), SearchRequest.create("攻略", 1),
                new ResponseHandler<SearchResponseList>() {
                    public void onSuccess(SearchResponseList response, RawResponse raw) { got = response; }
                    public void onFinish(EncryptedRequestEntity entity, RawResponse raw) { answers++; }
                });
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
