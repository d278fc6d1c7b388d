/*
 * Mutable holder for one added city: province, city, district, code, ids, flags, type, icon and a
 * weather range, all read and written through plain getters and setters.
 */
package com.weltetia.spxxmvtiw;

/*
 * 已添加的城市
 */
public class CityInfo {
    private String province;
    private String city;
    private String district;
    private String code;
    private int cityId;
    /**
     * Read through isLocation() and written through setLocation, following the bean naming for
     * booleans.
     */
    private boolean isLocation;
    /**
     * Read through isDefault() and written through setDefault, in the same boolean bean form.
     */
    private boolean isDefault;
    private int type;
    private int iconId;
    private String weatherRange;

    public CityInfo() {
    }

    /**
     * Sets only city and code; every other field keeps its default of null, 0 or false.
     */
    public CityInfo(String city, String code) {
        this.city = city;
        this.code = code;
    }

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public boolean isLocation() { return isLocation; }
    public void setLocation(boolean location) { isLocation = location; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean aDefault) { isDefault = aDefault; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIconId() { return iconId; }
    public void setIconId(int iconId) { this.iconId = iconId; }
    public String getWeatherRange() { return weatherRange; }
    public void setWeatherRange(String weatherRange) { this.weatherRange = weatherRange; }
}
