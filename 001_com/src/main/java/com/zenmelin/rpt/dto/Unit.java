/*
 * Monetary unit that pairs a base multiplier of 1, 1000, 10000 or 100000000 with a decimal scale
 * of 2, 5, 6 or 8. Both constructors funnel into init, which stores the base as an int and as a
 * BigDecimal and then picks the scale. value and bigValue are fixed after construction, while
 * setScale can still change the scale.
 */
package com.zenmelin.rpt.dto;

import java.math.BigDecimal;

public class Unit {

    /**
     * 默认值
     */
    public static final int ONE = 1;
    /**
     * 千: Thousand
     */
    public static final int THOUSAND = 1000;
    /**
     * 万：Ten Thousand
     */
    public static final int TEN_THOUSAND = 10000;
    /**
     * 亿：Hundred Million
     */
    public static final int HUNDRED_MILLION = 100000000;

    /**
     * 元对应的精度
     */
    public static final int SCALE_ONE = 2;
    /**
     * 千元对应的精度
     */
    public static final int SCALE_THOUSAND = 5;
    /**
     * 万元对应的精度
     */
    public static final int SCALE_TEN_THOUSAND = 6;
    /**
     * 亿元对应的精度
     */
    public static final int SCALE_HUNDRED_MILLION = 8;

    public int getValue() {
        return value;
    }

    public BigDecimal getBigValue() {
        return bigValue;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * 单位的值、基数
     */
    private int value = ONE;
    /**
     * 单位的值、基数-浮点
     */
    private BigDecimal bigValue;
    /**
     * 小数精度
     */
    private int scale;

    /**
     * 根据基数初始化值
     *
     * @param value
     */
    public Unit(int value) {
        // Any int is accepted; for example, new Unit(500) keeps value 500 but gets scale 8 from
        // the default branch.
        init(value);
    }

    /**
     * 根据单位名称初始化值
     *
     * @param unitName 单位名称（元、千元、万元、亿元）
     */
    public Unit(String unitName) {
        // Any other name falls back to 元, with base 1 and scale 2; a null unitName throws
        // NullPointerException at the first equals.
        int unitValue = Unit.ONE; //默认为元
        if (unitName.equals("万元")) {
            unitValue = Unit.TEN_THOUSAND;
        } else if (unitName.equals("亿元")) {
            unitValue = Unit.HUNDRED_MILLION;
        } else if (unitName.equals("千元")) {
            unitValue = Unit.THOUSAND;
        }
        init(unitValue);
    }

    /**
     * 当前单位对应的精度
     *
     * @param value
     */
    private void init(int value) {
        // The field initializer has already set value to ONE and is replaced here. bigValue is
        // built from the decimal text, so it holds the exact integer, for example 10000 for 万元.
        this.value = value; //当前单位对应的基数

        //浮点值保存
        bigValue = new BigDecimal(this.value + "");

        switch (value) {
            case ONE:
                this.scale = SCALE_ONE;
                break;
            case THOUSAND:
                this.scale = SCALE_THOUSAND;
                break;
            case TEN_THOUSAND:
                this.scale = SCALE_TEN_THOUSAND;
                break;
            case HUNDRED_MILLION:
                this.scale = SCALE_HUNDRED_MILLION;
                break;
            // Unlisted bases, such as 500 or 100, get the widest scale of 8.
            default:
                this.scale = SCALE_HUNDRED_MILLION;
                break;
        }
    }
}
