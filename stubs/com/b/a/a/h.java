// Stand-in for the obfuscated raw response handler (AsyncHttpResponseHandler of android-async-http
// 1.4.9). a_2 calls these on the main thread: progress while the body is read, then success (2xx)
// or failure (other status, or status 0 and no body when the request failed), then e() (finish).
package com.b.a.a;

import b.a.a.a.e_2;

public class h {

    public void a(int statusCode, e_2[] headers, byte[] responseBody) {
    }

    public void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {
    }

    public void a(long bytesWritten, long totalSize) {
    }

    public void e() {
    }
}
