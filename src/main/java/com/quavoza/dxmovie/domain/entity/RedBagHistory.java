/*
 * Plain holder for one red-packet voucher record: the source task, description, amount and date.
 */
package com.quavoza.dxmovie.domain.entity;

/**
 * 红包券明细
 */
public class RedBagHistory {
    public String taskConfigName;
    public String description;
    public long amount;
    public String createdDate;
}
