package com.galdarix.cabinet.customer.http.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form of the app token request (OAuth client credentials) that precedes a captcha.
 */
public class GetAppTokenRequestRequest {
    String client_id;
    String client_secret;
    String grant_type;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    /**
     * The form fields; a value that was never set is left out.
     */
    public Map<String, String> generateMap() {
        Map<String, String> map = new HashMap<>();
        put(map, "client_id", client_id);
        put(map, "client_secret", client_secret);
        put(map, "grant_type", grant_type);
        return map;
    }

    static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
