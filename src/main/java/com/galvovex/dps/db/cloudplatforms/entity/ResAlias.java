package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class ResAlias {
	private String goods_form;
	private String goods_form_alias;

	public String getGoods_form() { return goods_form; }
	public void setGoods_form(String goods_form) { this.goods_form = goods_form; }
	public String getGoods_form_alias() { return goods_form_alias; }
	public void setGoods_form_alias(String goods_form_alias) { this.goods_form_alias = goods_form_alias; }
}
