package com.galvovex.dps.main.widget.loopview.internal;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a loop banner: each with its id, picture URL, link and kind.
 */
public class LoopData implements Serializable {
	public List<ItemData> items;

	public class ItemData implements Serializable {
		public String id;
		public String imgUrl;
		public String link;
		public String type;
	}
}
