/*
 * Builds a DragAndDrop from one plugin attribute map: the id, a box scaled by pixelValue, image
 * and logo paths resolved against journalDataPath, and a logo position that defaults to CENTER.
 * Animations are attached last.
 */
package com.galvovex.cebx.internal.domain.plugin.dragdrop;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

/**
 * 解析拖拽插件Xml文档
 * 
 * @ClassName: DragAndDropParser
 * @Package: com.galvovex.cebx.internal.domain.plugin.dragdrop
 */
public class DragAndDropParser extends PluginParser<DragAndDrop> {
	private static DragAndDropParser INSTANCE = new DragAndDropParser();

	public static DragAndDropParser getInstance() {
		return INSTANCE;
	}

	@Override
	public DragAndDrop parseDocument(Map<String, Object> objMap)
			throws Exception {
		DragAndDrop dragDrop = new DragAndDrop();
		dragDrop.setId(TypeConverter.parseInt(objMap.get("ID")));
		dragDrop.setBoundBox(TypeConverter.parseBox(
				objMap.get("Bound_Box"), pixelValue));
		dragDrop.setImageLoc(TypeConverter.parseFilePath(
				objMap.get("Image_Loc"), journalDataPath));// 图片路径
		dragDrop.setLogoLoc(TypeConverter.parseFilePath(
				objMap.get("Logo_Loc"), journalDataPath));
		dragDrop.setLogoPos(TypeConverter.parseString(
				objMap.get("Logo_Pos"), "CENTER"));
		// There are three cases: when Need_Drag_Drop is absent the setter is not called and the
		// object keeps its own default; true stores 2 and false stores 1.
		if (objMap.get("Need_Drag_Drop") != null) {
			if (TypeConverter.parseBoolean(objMap
					.get("Need_Drag_Drop")))
				dragDrop.setNeedDragDrop(2);
			else
				dragDrop.setNeedDragDrop(1);
		}

		setAnimations(dragDrop, objMap);
		return dragDrop;
	}

}
