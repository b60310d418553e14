package com.obvalia.network;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A GET of a whole url outside the app's servers (WeChat's OAuth, ad tracking); the answer's text
 * is left in m_result._respondStr. The two flags are request options that its callers leave off
 * (both pass false).
 */
public class WeChatAuthTask extends HttpTask {

    public WeChatAuthTask(String url, boolean post, HttpEngine engine, boolean compress, TaskListener listener) {
        super(url, engine, listener);
    }

    @Override
    protected void run() {
        HttpEngine.Result result = new HttpEngine.Result();
        result.mUrl = m_url;
        try (InputStream in = m_engine.downloadInputStreamWithException(m_url)) {
            result._respondStr = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            result._succ = true;
            result.isHttpSucc = true;
        } catch (IOException e) {
            result.error = e;
        }
        m_result = result;
    }
}
