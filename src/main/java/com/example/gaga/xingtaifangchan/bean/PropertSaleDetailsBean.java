/*
 * Holds the full record for one property listing as plain mutable fields, each with a getter and a
 * setter, and does nothing else: no validation, parsing, copying or equality. Every value except
 * banner is a String, so prices, areas, rates, dates and counts come back in whatever text form
 * the caller stored. It shares twenty-four fields with PropertiesSaleBean and adds a content
 * string and a banner list, but it has none of that class's cid, type, pid, pname and cname
 * fields.
 */
package com.example.gaga.xingtaifangchan.bean;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field starts as
 * null until its setter runs; callers must expect null from any getter.
 */
public class PropertSaleDetailsBean  {

    /**
     * The field name, type and accessors match PropertiesSaleBean exactly, so a value moves
     * between the two beans by pairing one class's getter with the other's setter.
     */
    private String h_m_id;

    private String title;
    private String front_cover;
    /**
     * Stored exactly as given, with no numeric parsing, so comparing or summing prices needs
     * conversion by the caller, and a value that cannot be parsed only fails there.
     */
    private String selling_price;
    private String cate_id;
    private String zhan_di_area;

    private String tag;
    private String lou_pan_name;
    private String address;
    private String developer;
    private String property_age_limit;
    private String building_area;
    private String up_market_date;
    private String property_type;
    private String sales_address;
    private String tel_phone;
    private String volume_rate;
    private String greening_rate;
    /**
     * Kept as text, so sorting by it is lexical: "9" compares after "10".
     */
    private String buildings_number;
    private String property_company;
    private String property_costs;
    private String water_supply_method;
    private String power_supply_method;
    private String sales_status;
    /**
     * Has no counterpart in PropertiesSaleBean, so a record built only from that class has nothing
     * to fill this field.
     */
    private String content;
    /**
     * The only non-String field; it stays null, not empty, until setBanner runs, so loops over
     * getBanner() need a null check.
     */
    private List<String> banner;

    public String getH_m_id() {
        return h_m_id;
    }

    public void setH_m_id(String h_m_id) {
        this.h_m_id = h_m_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFront_cover() {
        return front_cover;
    }

    public void setFront_cover(String front_cover) {
        this.front_cover = front_cover;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getZhan_di_area() {
        return zhan_di_area;
    }

    public void setZhan_di_area(String zhan_di_area) {
        this.zhan_di_area = zhan_di_area;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLou_pan_name() {
        return lou_pan_name;
    }

    public void setLou_pan_name(String lou_pan_name) {
        this.lou_pan_name = lou_pan_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getProperty_age_limit() {
        return property_age_limit;
    }

    public void setProperty_age_limit(String property_age_limit) {
        this.property_age_limit = property_age_limit;
    }

    public String getBuilding_area() {
        return building_area;
    }

    public void setBuilding_area(String building_area) {
        this.building_area = building_area;
    }

    public String getUp_market_date() {
        return up_market_date;
    }

    public void setUp_market_date(String up_market_date) {
        this.up_market_date = up_market_date;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getSales_address() {
        return sales_address;
    }

    public void setSales_address(String sales_address) {
        this.sales_address = sales_address;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public void setTel_phone(String tel_phone) {
        this.tel_phone = tel_phone;
    }

    public String getVolume_rate() {
        return volume_rate;
    }

    public void setVolume_rate(String volume_rate) {
        this.volume_rate = volume_rate;
    }

    public String getGreening_rate() {
        return greening_rate;
    }

    public void setGreening_rate(String greening_rate) {
        this.greening_rate = greening_rate;
    }

    public String getBuildings_number() {
        return buildings_number;
    }

    public void setBuildings_number(String buildings_number) {
        this.buildings_number = buildings_number;
    }

    public String getProperty_company() {
        return property_company;
    }

    public void setProperty_company(String property_company) {
        this.property_company = property_company;
    }

    public String getProperty_costs() {
        return property_costs;
    }

    public void setProperty_costs(String property_costs) {
        this.property_costs = property_costs;
    }

    public String getWater_supply_method() {
        return water_supply_method;
    }

    public void setWater_supply_method(String water_supply_method) {
        this.water_supply_method = water_supply_method;
    }

    public String getPower_supply_method() {
        return power_supply_method;
    }

    public void setPower_supply_method(String power_supply_method) {
        this.power_supply_method = power_supply_method;
    }

    public String getSales_status() {
        return sales_status;
    }

    public void setSales_status(String sales_status) {
        this.sales_status = sales_status;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * bean's banner.
     */
    public List<String> getBanner() {
        return banner;
    }

    /**
     * Keeps the caller's list reference, not a copy, so the caller's later changes to that list
     * show up here; passing null resets the field to null.
     */
    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
