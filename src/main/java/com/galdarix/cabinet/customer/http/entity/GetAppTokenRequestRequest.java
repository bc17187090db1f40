/*
 * Collects the three client-credential values through setters and turns them into a form-field map
 * whose keys match the field names exactly.
 */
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
     * The form fields.
     */
    public Map<String, String> generateMap() {
        // Each call builds a new map, and a field that was never set goes in as a null value,
        // which HashMap accepts.
        Map<String, String> map = new HashMap<>();
        map.put("client_id", client_id);
        map.put("client_secret", client_secret);
        map.put("grant_type", grant_type);
        return map;
    }
}
