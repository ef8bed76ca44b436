/*
 * Sends API requests through one shared ApiTask and cancels them by the tags it returns.
 */
package com.elsavia.pathofexile;

import android.content.Context;

import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.net.ApiRequest;
import com.elsavia.pathofexile.net.ApiTask;
import com.elsavia.pathofexile.net.ResponseHandler;

import java.util.List;

/**
 * 请求发送
 *
 */
public class RequestHelper {
    /**
     * Single static client shared by every caller, so a tag from any send can be cancelled here.
     */
    private static ApiTask<?> client = new ApiTask<>();

    /**
     * Returns the client's tag for the request, or null without sending when context is null.
     */
    public static <T extends AbsResponse> String send(Context context, ApiRequest request, ResponseHandler<T> handler) {
        if (context != null) {
            return client.execute(context, request, handler);
        }
        return null;
    }

    /**
     * Converts the tag list to an array for cancelTags.
     */
    public static void cancelRequests(List<String> tags) {
        cancelTags(tags.toArray(new String[tags.size()]));
    }

    public static void cancelTags(String... tags) {
        client.cancel(tags);
    }
}
