/*
 * Holds one property listing as twenty-nine String fields, each with a plain getter and setter,
 * and nothing is validated, parsed, copied or compared. An instance is built either with the
 * no-argument constructor followed by setters, or in one call with the all-fields constructor,
 * whose parameters follow the field declaration order. Twenty-four of the fields match
 * PropertSaleDetailsBean by name and type. The first five, cid through cname, exist only here, and
 * this class has neither the content string nor the banner list that the details bean carries.
 */
package com.example.gaga.xingtaifangchan.bean;

/**
 * Does not override equals or hashCode, so two instances holding identical values are still
 * distinct entries in a HashSet or a HashMap key.
 */
public class PropertiesSaleBean {

    /**
     * These five fields, cid through cname, have no counterpart in PropertSaleDetailsBean, so code
     * that maps this bean onto that one has nowhere to put them.
     */
    private String cid;
    private String type;
    private String pid;
    private String pname;
    private String cname;

    /**
     * From here down the fields match PropertSaleDetailsBean name for name and type for type, so
     * accessor calls can be paired one to one between the two classes.
     */
    private String h_m_id;
    private String title;
    private String front_cover;
    /**
     * Text only, as in the details bean; no number or currency check is made, so the caller must
     * convert this value before any arithmetic or numeric sort.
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
    /**
     * A String, not a date type, so no format is enforced and ordering by this field compares
     * characters, not points in time.
     */
    private String up_market_date;
    private String property_type;
    private String sales_address;
    private String tel_phone;
    private String volume_rate;
    private String greening_rate;
    /**
     * Held as text, so a lexical sort places "9" after "10"; convert to a number before ordering
     * or counting with it.
     */
    private String buildings_number;
    private String property_company;
    private String property_costs;
    private String water_supply_method;
    private String power_supply_method;
    /**
     * Free text with no fixed set of allowed values, so any string, including an empty one, is
     * accepted and stored unchanged.
     */
    private String sales_status;

    /**
     * Leaves all twenty-nine fields null; use it when the fields are filled one at a time through
     * setters.
     */
    public PropertiesSaleBean() {
    }

    /**
     * Takes all twenty-nine values by position, in field declaration order. Because every
     * parameter is a String, swapping two arguments, such as selling_price and cate_id, still
     * compiles and stores each value in the other's field, so call sites must match this order
     * exactly.
     */
    public PropertiesSaleBean(String cid, String type, String pid, String pname, String cname, String h_m_id, String title, String front_cover, String selling_price, String cate_id, String zhan_di_area, String tag, String lou_pan_name, String address, String developer, String property_age_limit, String building_area, String up_market_date, String property_type, String sales_address, String tel_phone, String volume_rate, String greening_rate, String buildings_number, String property_company, String property_costs, String water_supply_method, String power_supply_method, String sales_status) {
        // Each line copies the parameter of the same name with no default and no null check, so a
        // null argument leaves that field null, just as the no-argument constructor would.
        this.cid = cid;
        this.type = type;
        this.pid = pid;
        this.pname = pname;
        this.cname = cname;
        this.h_m_id = h_m_id;
        this.title = title;
        this.front_cover = front_cover;
        this.selling_price = selling_price;
        this.cate_id = cate_id;
        this.zhan_di_area = zhan_di_area;
        this.tag = tag;
        this.lou_pan_name = lou_pan_name;
        this.address = address;
        this.developer = developer;
        this.property_age_limit = property_age_limit;
        this.building_area = building_area;
        this.up_market_date = up_market_date;
        this.property_type = property_type;
        this.sales_address = sales_address;
        this.tel_phone = tel_phone;
        this.volume_rate = volume_rate;
        this.greening_rate = greening_rate;
        this.buildings_number = buildings_number;
        this.property_company = property_company;
        this.property_costs = property_costs;
        this.water_supply_method = water_supply_method;
        this.power_supply_method = power_supply_method;
        this.sales_status = sales_status;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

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
}
