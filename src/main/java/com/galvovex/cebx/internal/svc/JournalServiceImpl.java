/*
 * Answers journal queries by running commands through the shared command service. These are either
 * named command classes or small anonymous commands that read Main or DocBase from the
 * environment. In the BasicEnvironment the engine pushes, lookups go by class simple name across
 * the installed contexts, so these work only after Main and DocBase are stored there. Every method
 * catches exceptions; object results fall back to null and int results to 0.
 */
package com.galvovex.cebx.internal.svc;

import android.util.Log;

import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.cmd.CommandService;
import com.galvovex.cebx.internal.cmd.GetCoverCmd;
import com.galvovex.cebx.internal.cmd.GetPageCountCmd;
import com.galvovex.cebx.internal.cmd.OpenPageCmd;
import com.galvovex.cebx.internal.cmd.SearchPageDataCmd;
import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.cebx.internal.domain.journal.model.DocBase;
import com.galvovex.cebx.internal.domain.journal.model.Main;
import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.cebx.internal.domain.journal.model.Search;
import com.galvovex.cebx.internal.domain.journal.model.StructInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class JournalServiceImpl extends AbstractServiceImpl implements JournalService {

	public JournalServiceImpl(CommandService excutor) {
		super.setCommandService(excutor);
	}

	public Page openPage(int pagesLayout, boolean isVertical, int pageNum) {
		Page page = null;
		try {
			// The command service already returns null on failure, so null here also covers a
			// missing environment or a failed OpenPageCmd.
			page = commandService.execute(new OpenPageCmd(pagesLayout, isVertical, pageNum));
		} catch (Exception e) {
			Log.i("JournalServiceImpl","openPage exception");
			return null;
		}
		return page;
	}
	 
	public HashMap<Integer, ArrayList<Search>> searchPageData(boolean isVertical, int pageNum, String keyWord) {
		HashMap<Integer, ArrayList<Search>> result = null;
		try {
			// Returns null both when SearchPageDataCmd fails and when no environment is current.
			result = commandService.execute(new SearchPageDataCmd(isVertical, pageNum, keyWord));
		} catch (Exception e) {
			Log.i("JournalServiceImpl","searchPageData exception");
			return null;
		}
		return result;
	}

	public int getPageCount() {
		int pageCount;
		try {
			// If the command service returns null, intValue throws NullPointerException, and the
			// catch turns that into a page count of 0.
			pageCount = commandService.execute(new GetPageCountCmd()).intValue();
		} catch (Exception e) {
			Log.i("JournalServiceImpl","getPageCount exception");
			return 0;
		}
		return pageCount;
	}

	
	public int getPageDirection() {
		
		int pageDirection;
		try{
			pageDirection = commandService.execute(new Command<Integer>() {
				private static final long serialVersionUID = -4895341287444005781L;

				public Integer execute(Environment env) throws Exception {
					// If no Main is stored, main is null and the call below throws, which lands in
					// the inner catch.
					Main main = env.<Main> get(Main.class);
					try {
						return main.getPageDirection();
						
					} catch (Exception e) {
						Log.e("JournalServiceImpl getPageDirection", "出错");
						e.printStackTrace();
						// The retry fetches Main again from the same environment and returns 0
						// when it is still absent, so a missing Main yields 0 rather than an
						// exception.
						Main judge = env.<Main> get(Main.class);
						if (judge != null) {
							return judge.getPageDirection();
						} else {
							return 0;
						}
					}
					
				}
			}).intValue();
		}catch (Exception e) {
			Log.i("JournalServiceImpl","getPageDirection exception");
			return 0;
		}
		
		return pageDirection;
	}

	public Cover getCover(boolean isVertical) {
		Cover cover;
		try {
			cover = commandService.execute(new GetCoverCmd(isVertical));
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getCover exception");
			return null;
		}
		return cover;
	}

	public String getDataPackagePath() {
		String dataPackagePath;
		try {
			dataPackagePath = commandService.execute(new Command<String>() {
				private static final long serialVersionUID = -9098143421182689442L;

				public String execute(Environment env) throws Exception {
					Main main = env.<Main> get(Main.class);
					// A missing Main throws here; the command service logs it and returns null.
					return main.getDataPakagePath();
				}
			});
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getDataPackagePath exception");
			return null;
		}
		return dataPackagePath;
	}

	/**
	 * Returns the array Main provides, or null when Main is absent or no environment is current.
	 */
	public int[] getVerticalViewSize() {
		int[] verticalViewSize;
		try {
			verticalViewSize = commandService.execute(new Command<int[]>() {
				private static final long serialVersionUID = 1699584953455196042L;

				public int[] execute(Environment env) throws Exception {
					Main main = env.<Main> get(Main.class);
					return main.getVerticalViewSize();
				}
			});
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getVerticalViewSize exception");
			return null;
		}
		return verticalViewSize;
	}

	/**
	 * Mirrors getVerticalViewSize but reads the horizontal size from Main.
	 */
	public int[] getHorizontalViewSize() {
		int[] horizontalViewSize;
		try {
			horizontalViewSize = commandService.execute(new Command<int[]>() {
				private static final long serialVersionUID = -5180827681751191599L;

				public int[] execute(Environment env) throws Exception {
					Main main = env.<Main> get(Main.class);
					return main.getHorizontalViewSize();
				}
			});
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getHorizontalViewSize exception");
			return null;
		}
		return horizontalViewSize;
	}

	public int getPagesLayout() {
		int pagesLayout;
		try {
			pagesLayout = commandService.execute(new Command<Integer>() {
				private static final long serialVersionUID = -4777847162840735149L;

				public Integer execute(Environment env) throws Exception {
					Main main = env.<Main> get(Main.class);
					return main.getPagesLayout();
				}
			}).intValue();
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getPagesLayout exception");
			return 0;
		}
		return pagesLayout;
	}

	/**
	 * Returns Main's GUID string, or null in the same failure cases.
	 */
	public String getMagGUID() {
		String resultId;
		try {
			resultId = commandService.execute(new Command<String>() {
				private static final long serialVersionUID = 1072516384150229210L;

				public String execute(Environment env) throws Exception {
					Main main = env.<Main> get(Main.class);
					return main.getMagGUID();
				}
			});
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getMagGUID exception");
			return null;
		}
		return resultId;
	}

	public ArrayList<StructInfo> getStructInfoList() {
		ArrayList<StructInfo> structInfoList;
		try {
			structInfoList = commandService.execute(new Command<ArrayList<StructInfo>>() {
				private static final long serialVersionUID = 7608323920490155265L;

				public ArrayList<StructInfo> execute(Environment env) throws Exception {
					// Reads the struct list from DocBase rather than Main, and returns null when
					// no DocBase is stored.
					DocBase docBase = env.<DocBase> get(DocBase.class);
					return docBase.getStructInfos();
				}
			});
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getStructInfoList exception");
			return null;
		}
		return structInfoList;
	}

	public String getTitleImageBasePath() {
		String titleImageBasePath;
		try {
			titleImageBasePath = commandService.execute(new Command<String>() {
				private static final long serialVersionUID = -634518922729016265L;

				public String execute(Environment env) {
					Main main = env.<Main> get(Main.class);
					DocBase docBase = env.<DocBase> get(DocBase.class);
					// Joins the journal data path, the doc base location and the title image base
					// location with the platform separator, and ends with one. For example,
					// /data/j, doc and img give /data/j/doc/img/. If Main or DocBase is missing,
					// the NullPointerException is logged by the command service and null is
					// returned.
					return main.getJournalDataPath() + File.separator + main.getDocBaseLoc() + File.separator + docBase.getTitleImgBaseLoc() + File.separator;
				}
			});
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getTitleImageBasePath exception");
			return null;
		}
		return titleImageBasePath;
	}

	/**
	 * Reads the page content type from Main, and returns null when Main is missing.
	 */
	public String getPageCotentType() {
		String pageCotentType;
		try {
			pageCotentType = commandService.execute(new Command<String>() {
				private static final long serialVersionUID = 1072516384150229210L;

				public String execute(Environment env) throws Exception {
					Main main = env.<Main> get(Main.class);
					return main.getPageCotentType();
				}
			});
		} catch (Exception e) {
			Log.i("JournalServiceImpl", "getPageCotentType exception");
			return null;
		}
		return pageCotentType;
	}

}
