/*
 * Turns one bill record into display values: a signed amount text and its color, the payment
 * channel's name and icon, and a label for the bill's detail type. Every method reads the bill
 * passed to the constructor. getIcon, getIconRes, getTitle and getPayType only forward to the main
 * getters.
 */
package com.norlavan.denglin.utils;

import com.norlavan.common.bean.BillBean;
import com.norlavan.denglin.R;

public class BillUtils {

    public BillBean bill;

    public BillUtils(BillBean bill) {
        this.bill = bill;
    }

    //获取收/支金额
    public String getAmountText() {
        // Type 1 counts as income, and every other type, unknown ones included, is shown as an
        // expense. An amount of 12.5 becomes "+12.50" or "-12.50".
        if (bill.getType() == 1) {
            return String.format("+%.2f", bill.getAmount());
        } else {
            return String.format("-%.2f", bill.getAmount());
        }
    }

    //获取收/支金额颜色
    public int getAmountColor() {
        // Returns a color resource id, not a resolved color, so callers must resolve it against a
        // context.
        if (bill.getType() == 1) {
            return R.color.colorRed;
        } else {
            return R.color.color363B3F;
        }
    }

    //获取支付方式
    public String getPayTypeName() {
        // Codes 1 and 2 map to WeChat and Alipay, and any other code falls back to the balance
        // label. getPayTypeIcon uses the same mapping for icons.
        if (bill.getPayType() == 1) {
            return "微信";
        } else if (bill.getPayType() == 2) {
            return "支付宝";
        } else {
            return "余额";
        }
    }

    public int getPayTypeIcon(){
        if (bill.getPayType() == 1) {
            return R.drawable.ic_wechat;
        } else if (bill.getPayType() == 2) {
            return R.drawable.ic_zhifubao;
        } else {
            return R.drawable.ic_balance;
        }
    }

    //列表和详情的图标：支付方式图标
    public int getIcon() {
        return getPayTypeIcon();
    }

    public int getIconRes() {
        return getPayTypeIcon();
    }

    //标题：支出/收入类型
    public String getTitle() {
        return getDetailTypeName();
    }

    public String getPayType() {
        return getPayTypeName();
    }

    //获取支出/收入类型
    public String getDetailTypeName() {
        // Only codes 1, 2, 4, 7, 9, 10, 11 and 14 have labels. Any other code, 3 for example,
        // yields an empty string.
        if (bill.getDetailType() == 1) {
            return "广告服务费";
        } else if (bill.getDetailType() == 2) {
            return "广告分润";
        } else if (bill.getDetailType() == 4) {
            return "广告悬赏";
        } else if (bill.getDetailType() == 7) {
            return "广告赏金";
        } else if (bill.getDetailType() == 9) {
            return "充值";
        } else if (bill.getDetailType() == 10) {
            return "提现";
        } else if (bill.getDetailType() == 11) {
            return "提现服务费";
        } else if (bill.getDetailType() == 14) {
            return "退款";
        }

        return "";
    }

}
