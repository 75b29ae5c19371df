/*
 * Returns the page count of the Main held in the Environment, or throws CebxException when the
 * environment holds no Main.
 */
package com.galvovex.cebx.internal.cmd;

import com.galvovex.cebx.api.CebxException;
import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.domain.journal.model.Main;

public class GetPageCountCmd implements Command<Integer> {
	private static final long serialVersionUID = 3060337938631786431L;

	@Override
	public Integer execute(Environment env) throws Exception {

		Main main = env.get(Main.class);
		if (main==null) throw new CebxException("Main == null，引擎暂未初始化，或者上下文中找不到Main");
		return main.getMagPage();
	}
}
