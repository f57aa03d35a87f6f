// Stand-in for com.baidubce.services.bos.BosClient of the Baidu Cloud (BCE) Java SDK. putObject sends
// the stream's bytes with an unsigned HTTP PUT to <endpoint>/<bucket>/<key>, the URL passed through
// stub.Hosts.map (system property calendar.server points bj.bcebos.com at the server stand-in), and
// returns the ETag header of the answer. Like the SDK it throws an unchecked exception on failure.
package com.baidubce.services.bos;

import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stub.Hosts;

public class BosClient {

    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    public PutObjectResponse putObject(String bucketName, String key, InputStream input) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            String url = config.endpoint.replaceAll("/+$", "") + "/" + bucketName + "/" + key;
            HttpURLConnection conn = (HttpURLConnection) new URL(Hosts.map(url)).openConnection();
            try {
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(bytes.size());
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = conn.getOutputStream()) {
                    bytes.writeTo(out);
                }
                int status = conn.getResponseCode();
                if (status < 200 || status >= 300) {
                    throw new IllegalStateException("PUT " + url + ": HTTP " + status);
                }
                return new PutObjectResponse(conn.getHeaderField("ETag"));
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
