/*
 * Holds the details of one property as fourteen string fields, each with a getter and setter and
 * no other logic. Every value, including areas, counts and dates, is kept as text, so any parsing
 * or formatting is left to the code that reads it. Fields that are never set stay null.
 */
package com.example.gaga.xingtaifangchan.bean;

/*
物业表对象
*/

public class DetailsPropertiesSaleBean {
    private String lou_pan_name; // 楼盘名称
    private String property_type; // 物业类型
    private String property_age_limit; // 物业年限
    private String developer; // 开发商
    private String address; // 位置
    private String sales_status; // 销售状态
    /**
     * Kept as text exactly as supplied; nothing here checks or parses the date format.
     */
    private String up_market_date; // 上市日期
    private String sales_address; // 售楼地址
    /**
     * Stored as a string, so leading zeros and any separators in the number are kept.
     */
    private String tel_phone; // 电话
    /**
     * Both area fields are strings, so units or decimal text pass through unchanged and must be
     * parsed before any arithmetic.
     */
    private String zhan_di_area; // 占地面积
    private String building_area; // 建筑面积
    /**
     * A count held as text; callers that need a number must convert it and handle non-numeric
     * values themselves.
     */
    private String buildings_number; // 楼栋数量
    private String water_supply_method; // 供水方式
    private String power_supply_method; // 供电方式

    /**
     * Each getter returns the stored reference as is, so an unset field comes back as null rather
     * than as an empty string.
     */
    public String getLou_pan_name() {
        return lou_pan_name;
    }

    public void setLou_pan_name(String lou_pan_name) {
        this.lou_pan_name = lou_pan_name;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getProperty_age_limit() {
        return property_age_limit;
    }

    public void setProperty_age_limit(String property_age_limit) {
        this.property_age_limit = property_age_limit;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSales_status() {
        return sales_status;
    }

    public void setSales_status(String sales_status) {
        this.sales_status = sales_status;
    }

    public String getUp_market_date() {
        return up_market_date;
    }

    public void setUp_market_date(String up_market_date) {
        this.up_market_date = up_market_date;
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

    public String getZhan_di_area() {
        return zhan_di_area;
    }

    public void setZhan_di_area(String zhan_di_area) {
        this.zhan_di_area = zhan_di_area;
    }

    public String getBuilding_area() {
        return building_area;
    }

    public void setBuilding_area(String building_area) {
        this.building_area = building_area;
    }

    public String getBuildings_number() {
        return buildings_number;
    }

    public void setBuildings_number(String buildings_number) {
        this.buildings_number = buildings_number;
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
}
