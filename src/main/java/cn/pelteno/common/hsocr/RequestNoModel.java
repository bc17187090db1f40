package cn.pelteno.common.hsocr;

import com.galdarix.cabinet.customer.http.entity.BaseRequest;

/**
 * Body of FindSequenceNO: the recipient's phone and the courier's token.
 */
public class RequestNoModel extends BaseRequest {
    String recipientPhone;
    String token;

    public RequestNoModel() {
        super("FindSequenceNO");
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
