/*
 * Loads the metadata of a journal data package folder into the journal context. The Main structure
 * comes either from the folder's Main.xml or from an in-memory XML string, depending on a global
 * flag. Main's location and name fields then give the paths of the DocBase and PageBase files
 * under JournalData, and both are parsed. All three objects are stored in the context, keyed by
 * simple class name. Only a null Main gives false; a non-directory gives true with nothing loaded.
 */
package com.galvovex.cebx.internal.cmd;

import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.domain.journal.model.DocBase;
import com.galvovex.cebx.internal.domain.journal.model.Main;
import com.galvovex.cebx.internal.domain.journal.model.PageBase;
import com.galvovex.cebx.internal.domain.journal.parser.DocBaseParser;
import com.galvovex.cebx.internal.domain.journal.parser.MainParser;
import com.galvovex.cebx.internal.domain.journal.parser.MainParserFromString;
import com.galvovex.cebx.internal.domain.journal.parser.PageBaseParser;
import com.galvovex.cebx.internal.env.BasicEnvironment;
import com.galvovex.cebx.internal.env.Context;
import com.galvovex.dps.utils.Constant;

import java.io.File;

public class LoadJournalDataCmd implements Command<Boolean> {
    private static final long serialVersionUID = 1L;

    /**
     * Name of the subfolder inside the package folder that holds the DocBase and PageBase files.
     */
    private static final String JOURNAL_DATA = "JournalData";
    private static final String FILE_NAME = "Main.xml";

    //数据包文件夹
    private File file;

    /**
     * The file is expected to be the package folder; nothing is checked until execute.
     */
    public LoadJournalDataCmd(File file) {
        this.file = file;
    }

    @Override
    public Boolean execute(Environment env) throws Exception {
        //加载期刊结构文件

        if (file.isDirectory()) {
            String filePath = file.getAbsolutePath();
            // For a package at /data/pkg this gives /data/pkg/Main.xml; the path is read only when
            // the flag below selects local-file parsing.
            String mainPath = filePath + File.separator + "Main.xml";

            Main main;
            // When the flag is off, Main is parsed from the cached XML text in Constant and the
            // Main.xml on disk is ignored.
            if (Constant.readMainxmlFromLocalFile) {
                main = (Main) MainParser.getInstance().createParse().setFile(
                        new File(mainPath)).execute().getDocumentObject();
            } else {
                main = MainParserFromString.getInstance().parseDocument(Constant.currentMainxml);
            }
            // A missing Main stops the load before anything is written to the context, so the
            // context keeps whatever it held before.
            if (main == null)
                return false;
            // The absolute folder path is recorded on Main before any of its derived paths are
            // used below.
            main.setDataPakagePath(filePath);
            // Built as <package>/JournalData/<docBaseLoc>/<docInfoName>, all taken from the parsed
            // Main.
            String docBasePath = filePath + File.separator + JOURNAL_DATA
                    + File.separator + main.getDocBaseLoc() + File.separator + main.getDocInfoName();
            DocBase docBase = (DocBase) DocBaseParser.getInstance().createParse().setFile(
                    new File(docBasePath)).execute().getDocumentObject();
            String pageBasePath = filePath + File.separator + JOURNAL_DATA
                    + File.separator + main.getPageBaseLoc() + File.separator + main.getPageInfoName();
            PageBase pageBase = (PageBase) PageBaseParser.getInstance().createParse().setFile(
                    new File(pageBasePath)).execute().getDocumentObject();


            // The cast requires the environment to be a BasicEnvironment; any other implementation
            // fails here with ClassCastException.
            Context journalContext = ((BasicEnvironment) env).getJournalContext();

            // Keys are the simple names "Main", "DocBase" and "PageBase"; entries from an earlier
            // load are replaced.
            journalContext.set(Main.class.getSimpleName(), main);
            journalContext.set(DocBase.class.getSimpleName(), docBase);
            journalContext.set(PageBase.class.getSimpleName(), pageBase);
            return true;
        }

        // A path that is not a directory still reports true, although the context is left
        // unchanged.
        return true;
    }

}
