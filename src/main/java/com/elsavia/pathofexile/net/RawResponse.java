package com.elsavia.pathofexile.net;

import cn.bd.aide.lib.http.ResponseData;

/**
 * The HTTP answer to an ApiRequest as received: status, headers and body bytes.
 */
public class RawResponse extends ResponseData {
}
