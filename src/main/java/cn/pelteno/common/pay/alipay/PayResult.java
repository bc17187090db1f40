/*
 * Keeps the text inside the braces of the resultStatus and result parts of the semicolon-split
 * string; memo is ignored, and null input leaves both null.
 */
package cn.pelteno.common.pay.alipay;

/**
 * The string PayTask.pay returns, "resultStatus={…};memo={…};result={…}": its status and result.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Tested before result, since "resultStatus…" also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        // E.g. "resultStatus={42}": the prefix is 14 characters long and the text runs up to the
        // last brace, which gives "42".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
