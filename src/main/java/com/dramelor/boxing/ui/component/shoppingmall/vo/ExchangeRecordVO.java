/*
 * Holds one exchange record as received, with every field text except the active flag, and turns
 * the raw status into a display label.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vo;

public class ExchangeRecordVO {
    public String productExchangeId;
    public String thumbImageUrl;
    public String name;
    public String description;
    public String totalPoint;
    public boolean active;
    public String productId;
    public String consignee;
    public String address;
    public String mobile;
    public String status;
    public String express;
    public String point;
    public String num;
    public String remark;
    public String createdTime;

    /**
     * Case-insensitive "expressing" gives the awaiting-shipment label. Every other value, null
     * included, gives the shipped label.
     */
    public String getStatus() {
        return "expressing".equalsIgnoreCase(status) ? "待发货" : "已发货";
    }
}
