package com.galvovex.cebx.api;

import com.galvovex.cebx.internal.domain.journal.model.VocWord;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads a book package into the engine and reads its vocabulary.
 */
public interface ExcutionService {

	boolean loadJournalData(File workSpaceDir);

	ArrayList<VocWord> getVocabularys(File workSpaceDir);
}
