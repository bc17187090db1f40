/*
 * Reply of a logistics query: a return code plus a body with goods details, status, state and an
 * array of trace entries. Only getters are declared.
 */
package cn.pelteno.common.qujian.entity;

/**
 * 物流实时查询返回数据
 */
public class ExpressDetail {
    private String retCode;
    private ExpressDetailBody data;

    public String getRetCode() {
        return retCode;
    }

    public ExpressDetailBody getData() {
        return data;
    }

    public static class ExpressDetailBody {
        private String goodsImage;
        private String goodsName;
        private String status;
        private String state;
        /**
         * Trace entries, each an ExpressDetailData; this is null if nothing filled it.
         */
        private ExpressDetailData[] data;

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getStatus() {
            return status;
        }

        public String getState() {
            return state;
        }

        public ExpressDetailData[] getData() {
            return data;
        }
    }
}
