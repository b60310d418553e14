package com.obvalia.network;

import org.json.JSONObject;

/**
 * A JSON POST to the app's server: the url (a path under the engine's base, or a whole url) and
 * the body; the parsed answer is left in m_result.
 */
public class ContextHolder extends HttpTask {

    public ContextHolder(String url, HttpEngine engine, JSONObject object, TaskListener listener) {
        super(url, engine, object, listener);
    }

    @Override
    protected void run() {
        m_result = m_engine.httpPost(m_url, m_object, 0, m_headers);
    }
}
