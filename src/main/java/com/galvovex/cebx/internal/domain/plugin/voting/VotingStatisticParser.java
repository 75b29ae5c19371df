/*
 * Turns one plugin's key/value map into a VotingStatistic. Scalar fields are read through
 * TypeConverter, and the Bound_Box is converted using the inherited pixelValue. Each Vote_Content
 * entry becomes a VoteContent, and animations are attached last through the inherited
 * setAnimations. Callers use the single instance returned by getInstance.
 */
package com.galvovex.cebx.internal.domain.plugin.voting;

import android.graphics.Color;
import android.graphics.RectF;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.ArrayList;
import java.util.Map;

public class VotingStatisticParser extends PluginParser<VotingStatistic>{
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static VotingStatisticParser INSTANCE= new VotingStatisticParser();
	private VotingStatisticParser(){}
		
	public static VotingStatisticParser getInstance(){
		return INSTANCE;
	}

	@Override
	public VotingStatistic parseDocument(Map<String, Object> pluginMap) throws Exception {

		VotingStatistic voting = new VotingStatistic();
		voting.setId(TypeConverter.parseInt(pluginMap.get("ID")));
		Box boundBox = TypeConverter.parseBox(pluginMap.get("Bound_Box"),
				pixelValue);
		voting.setBoundBox(boundBox);

		// Each of the next four calls passes a default for its key: false, "RATIO", Color.BLACK
		// and 24.
		voting.setMultiCheck(TypeConverter.parseBoolean(
				pluginMap.get("Multi_Check"), false));
		voting.setVoteResultStyle(TypeConverter.parseString(
				pluginMap.get("Vote_Result_Style"), "RATIO"));
		voting.setFontColor(TypeConverter.parseRGBColor(
				pluginMap.get("Font_Color"), Color.BLACK));
		voting.setFontSize(TypeConverter
				.parseInt(pluginMap.get("Font_Size"), 24));
		voting.setVotingDeadLine(TypeConverter.parseDate(
				pluginMap.get("Voting_Dead_Line"),"yyyy-MM-dd-HH"));

		// Vote_Content
		ArrayList<Map<String, Object>> mapList = TypeConverter
				.parseArrayList(pluginMap.get("Vote_Content"));

		ArrayList<VoteContent> contents = new ArrayList<VoteContent>();
		// Only Vote_Item is copied from each entry, and the entries keep the order of the parsed
		// list.
		for (Map<String, Object> map : mapList) {
			VoteContent content = new VoteContent();
			content.setVoteItem(TypeConverter.parseString(map.get("Vote_Item")));
			contents.add(content);
		}
		voting.setVoteContents(contents);

		setAnimations(voting, pluginMap);
		return voting;
	}

}
