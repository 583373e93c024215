/*
 * Serializable form holder. Every field has a setter, and getters exist for name, phone, email,
 * token and the checked flag. Setters store values as given, with no null or format check.
 */
package com.netease.epay.model;

import java.io.Serializable;

/**
 *
 * 表单数据：姓名、电话、邮箱等
 *
 */
public class PaymentForm implements Serializable {
    /**
     * The only field with no default, so getToken returns null until setToken is called; the other
     * strings start empty and checked starts false.
     */
    private String token;
    private String name = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    private String postcode = "";
    private String memo = "";
    private boolean checked = false;

    public PaymentForm() {}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getToken() {
        return token;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
