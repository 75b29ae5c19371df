/*
 * Exposes journal loading and vocabulary reading as commands run through the shared command
 * service.
 */
package com.galvovex.cebx.internal.svc;

import android.util.Log;

import com.galvovex.cebx.api.ExcutionService;
import com.galvovex.cebx.internal.cmd.CommandService;
import com.galvovex.cebx.internal.cmd.LoadJournalDataCmd;
import com.galvovex.cebx.internal.cmd.LoadVocabularyCmd;
import com.galvovex.cebx.internal.domain.journal.model.VocWord;

import java.io.File;
import java.util.ArrayList;

public class ExcutionServiceImpl extends AbstractServiceImpl implements
		ExcutionService {

	public ExcutionServiceImpl(CommandService excutor) {
		super.setCommandService(excutor);
	}

	public boolean loadJournalData(File workSpaceDir) {
		// A null from the command service, such as when no environment is current or the command
		// threw, is reported as false.
		Boolean isFinished = (Boolean) commandService.execute(new LoadJournalDataCmd(workSpaceDir));
		return isFinished!=null?isFinished:false;
	}

	public ArrayList<VocWord> getVocabularys(File workSpaceDir) {
		ArrayList<VocWord> vocList = null;
		try {
			// A null list means the vocabulary could not be loaded, whether the command failed or
			// no environment was current.
			vocList = commandService.execute(new LoadVocabularyCmd(workSpaceDir));
		} catch (Exception e) {
			Log.i("LoadVocabularyCmd","教材不存在词汇表");
			return null;
		}
		return vocList;
	}
	 
}
