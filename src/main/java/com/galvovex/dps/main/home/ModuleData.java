/*
 * Groups one home module with its sub-modules (tags) and a map from tag id to that tag's books,
 * through plain getters and setters with no checks.
 */
package com.galvovex.dps.main.home;

import com.galvovex.dps.db.cf.entity.Module;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.SubModule;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One home module with its tags (sub-modules) and the books of each tag, keyed by tag id.
 */
public class ModuleData {
	private Module module;
	private ArrayList<SubModule> subModules;
	/**
	 * Keyed by tag id; nothing here keeps the keys in step with subModules, so a tag without an
	 * entry gives null from get.
	 */
	private HashMap<String, ArrayList<SaleBook>> saleBookMap;

	public Module getModule() { return module; }
	public void setModule(Module module) { this.module = module; }
	public ArrayList<SubModule> getSubModules() { return subModules; }
	public void setSubModules(ArrayList<SubModule> subModules) { this.subModules = subModules; }
	public HashMap<String, ArrayList<SaleBook>> getSaleBookMap() { return saleBookMap; }
	public void setSaleBookMap(HashMap<String, ArrayList<SaleBook>> saleBookMap) { this.saleBookMap = saleBookMap; }
}
