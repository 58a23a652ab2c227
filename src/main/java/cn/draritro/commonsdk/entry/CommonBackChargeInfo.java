/*
 * Renders a charge status and description as JSON. org.json leaves out a null desc, and a JSON
 * error falls back to Object's text.
 */
package cn.draritro.commonsdk.entry;

import org.json.JSONObject;

/**
 * The charge result handed to chargeOnFinish as JSON.
 */
public class CommonBackChargeInfo {
    public int statusCode;
    public String desc;

    @Override
    public String toString() {
        try {
            return new JSONObject().put("statusCode", statusCode).put("desc", desc).toString();
        } catch (Exception e) {
            return super.toString();
        }
    }
}
