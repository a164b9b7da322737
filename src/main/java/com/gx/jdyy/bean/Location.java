package com.gx.jdyy.bean;

/**
 * Where the user is: the located place (location_*), the chosen delivery address (address_*)
 * and its district (district_*). The application holds one.
 */
public class Location {
	public String address_address;
	public String address_address_id;
	public String address_city;
	public String address_district;
	public String address_enterAddress;
	public String address_id;
	public String address_latitude;
	public String address_lontitude;
	public String address_phone;
	public String address_player;
	public String address_province;
	public String address_name;
	public String district_city;
	public String district_district;
	public String district_id;
	public String district_name;
	public String location_address;
	public String location_city;
	public String location_district;
	public String location_id;
	public String location_latitude;
	public String location_lontitude;
	public String location_province;

	public String getAddress_address() {
		return address_address;
	}

	public void setAddress_address(String address_address) {
		this.address_address = address_address;
	}

	public String getAddress_address_id() {
		return address_address_id;
	}

	public void setAddress_address_id(String address_address_id) {
		this.address_address_id = address_address_id;
	}

	public String getAddress_city() {
		return address_city;
	}

	public void setAddress_city(String address_city) {
		this.address_city = address_city;
	}

	public String getAddress_district() {
		return address_district;
	}

	public void setAddress_district(String address_district) {
		this.address_district = address_district;
	}

	public String getAddress_enterAddress() {
		return address_enterAddress;
	}

	public void setAddress_enterAddress(String address_enterAddress) {
		this.address_enterAddress = address_enterAddress;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getAddress_latitude() {
		return address_latitude;
	}

	public void setAddress_latitude(String address_latitude) {
		this.address_latitude = address_latitude;
	}

	public String getAddress_lontitude() {
		return address_lontitude;
	}

	public void setAddress_lontitude(String address_lontitude) {
		this.address_lontitude = address_lontitude;
	}

	public String getAddress_phone() {
		return address_phone;
	}

	public void setAddress_phone(String address_phone) {
		this.address_phone = address_phone;
	}

	public String getAddress_player() {
		return address_player;
	}

	public void setAddress_player(String address_player) {
		this.address_player = address_player;
	}

	public String getAddress_province() {
		return address_province;
	}

	public void setAddress_province(String address_province) {
		this.address_province = address_province;
	}

	public String getAddress_name() {
		return address_name;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

	public String getDistrict_city() {
		return district_city;
	}

	public void setDistrict_city(String district_city) {
		this.district_city = district_city;
	}

	public String getDistrict_district() {
		return district_district;
	}

	public void setDistrict_district(String district_district) {
		this.district_district = district_district;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getLocation_address() {
		return location_address;
	}

	public void setLocation_address(String location_address) {
		this.location_address = location_address;
	}

	public String getLocation_city() {
		return location_city;
	}

	public void setLocation_city(String location_city) {
		this.location_city = location_city;
	}

	public String getLocation_district() {
		return location_district;
	}

	public void setLocation_district(String location_district) {
		this.location_district = location_district;
	}

	public String getLocation_id() {
		return location_id;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public String getLocation_latitude() {
		return location_latitude;
	}

	public void setLocation_latitude(String location_latitude) {
		this.location_latitude = location_latitude;
	}

	public String getLocation_lontitude() {
		return location_lontitude;
	}

	public void setLocation_lontitude(String location_lontitude) {
		this.location_lontitude = location_lontitude;
	}

	public String getLocation_province() {
		return location_province;
	}

	public void setLocation_province(String location_province) {
		this.location_province = location_province;
	}
}
