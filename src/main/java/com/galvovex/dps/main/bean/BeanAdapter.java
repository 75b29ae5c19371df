/*
 * Converts category and banner beans from the server model into the simpler ThirdLevelData and
 * LoopData types, producing one output entry per input entry in the same order.
 */
package com.galvovex.dps.main.bean;

import com.galvovex.dps.main.widget.loopview.internal.LoopData;
import com.galvovex.dps.utils.Formater;

import java.util.ArrayList;
import java.util.List;

public class BeanAdapter {
	public static List<ThirdLevelData> getBookThirdLevelData(List<CategoryBookSubMenu.ThirdLevel> third){
		List<ThirdLevelData> data = new ArrayList<ThirdLevelData>();
		for(CategoryBookSubMenu.ThirdLevel td : third){
			ThirdLevelData td2 = new ThirdLevelData();
			td2.id = td.id;
			td2.name = td.name;
			data.add(td2);
		}
		
		return data;
	}

	public static List<ThirdLevelData> getInstitutionThirdLevelData(List<CategoryInstitutionDetial.ThirdLevel> third){
		List<ThirdLevelData> data = new ArrayList<ThirdLevelData>();
		for(CategoryInstitutionDetial.ThirdLevel td : third){
			ThirdLevelData td2 = new ThirdLevelData();
				td2.id = td.id;
				// Institution entries carry their label in coursemajorName, which becomes name,
				// and they also keep the course major code.
				td2.name = td.coursemajorName;
				td2.coursemajorCode = td.coursemajorCode;
			data.add(td2);
		}
		return data;
	}
	
	public static LoopData getLoopData(List<CategoryBanner.BannerItem> banner){
		LoopData data = new LoopData();
		data.items = new ArrayList<LoopData.ItemData>();
		for(CategoryBanner.BannerItem t : banner){
			// ItemData is an inner class of LoopData, so each item is created through the data
			// instance. The banner icon path is passed through Formater.formatUrl before it is
			// stored.
			LoopData.ItemData d = data.new ItemData();
			d.id = t.id+"";
			d.imgUrl = Formater.formatUrl("books.example", t.bannerIcon);
			d.link = t.bannerUrl;
			d.type=t.categoryType;
			data.items.add(d);
		}
		return data;
	}
}
