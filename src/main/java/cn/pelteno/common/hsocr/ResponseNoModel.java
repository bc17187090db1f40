package cn.pelteno.common.hsocr;

import cn.pelteno.common.http.entity.BaseResponse;

/**
 * Reply of FindSequenceNO: code "0" with the sequence number, otherwise desc says why.
 */
public class ResponseNoModel extends BaseResponse {
    public String sequence;
}
