/*
 * Reads the package's Main.xml from disk and uses its vocabulary location and file name to find
 * the vocabulary file under JournalData. That file is parsed and its result is returned as a list
 * of VocWord. A path that is not a directory returns null instead of a list, so callers must
 * handle both outcomes.
 */
package com.galvovex.cebx.internal.cmd;

import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.domain.journal.model.Main;
import com.galvovex.cebx.internal.domain.journal.model.VocWord;
import com.galvovex.cebx.internal.domain.journal.parser.MainParser;
import com.galvovex.cebx.internal.domain.journal.parser.VocBaseParser;

import java.io.File;
import java.util.ArrayList;

public class LoadVocabularyCmd implements Command<ArrayList<VocWord>> {
    private static final String JOURNAL_DATA = "JournalData";
    private static final String FILE_NAME = "Main.xml";
    private static final long serialVersionUID = -7971639851270476553L;
    private File mFile;//数据包文件夹

    public LoadVocabularyCmd(File file) {
        this.mFile = file;

    }

    @Override
    public ArrayList<VocWord> execute(Environment env) throws Exception {
        if (mFile.isDirectory()) {
            String filePath = mFile.getAbsolutePath();
            // Main is always parsed from the file here, regardless of any global source setting.
            String mainPath = filePath + File.separator + "Main.xml";
            Main main = (Main) MainParser.getInstance().createParse().setFile(
                    new File(mainPath)).execute().getDocumentObject();
            main.setDataPakagePath(filePath);
            // Built as <package>/JournalData/<vocBaseLoc>/<vocInfoName>.
            String vocBasePath = filePath + File.separator + JOURNAL_DATA
                    + File.separator + main.getVocBaseLoc() + File.separator + main.getVocInfoName();

            // The parser's document object is cast unchecked to a list, so a wrong element type
            // shows up only when elements are read.
            return (ArrayList<VocWord>) VocBaseParser.getInstance().createParse().setFile(
                    new File(vocBasePath)).execute().getDocumentObject();
        }


        // Returned for a path that is not a directory.
        return null;
    }

}
