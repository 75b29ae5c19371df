/*
 * Keeps three nested timers in static fields: client activity, time on the current resource, and
 * time on the current page. It writes them as log records through StatisticDataUtil. Each check
 * method classifies the top activity by class-name substring into a type 0 to 8, then runs a
 * switch that falls from the page case to the resource cases to the client case. A reader page
 * therefore updates all three timers. On leaving the app or turning the screen off, the time since
 * each update timestamp is added to the durations; on return, the update timestamps are reset to
 * now so time away is not counted.
 */
package com.galvovex.dps.utils.statistic;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class DurationStatistisUtil {

	/**
	 * Last known screen state for the two-argument check. It starts true, so the first transition
	 * that check can record is screen-off.
	 */
	public static boolean mScreenlight = true;
	
	/**
	 * Set by the one-argument check while another app's task is at the root, and cleared on the
	 * first call that sees the app's task again.
	 */
	public static boolean isbehind = false;

	// 客户端活跃：
	public static long clientActiveTime;

	/**
	 * Start of the client interval not yet counted. It moves to now after each recorded interval
	 * and on each return.
	 */
	public static long clientUpdateTime;

	public static long clientDureation;

	// 阅读时长：
	public static long resourceStartTime;

	public static long resourceUpdateTime;

	/**
	 * Milliseconds already counted for the open resource; updateStatData adds the open interval to
	 * it in its closing record.
	 */
	public static long resourceDureation;

	public static int bookType;

	// 阅读页码：
	public static long pageStartTime;

	public static long pageUpdateTime;

	public static long pageDuration; // 当前页面用的时长

	public static int pageNum;

	public static String bookId;

	public static String parentId;

	/**
	 * When true, resource and page records are skipped, as are button, plugin, crash and email
	 * records in StatisticDataUtil. Client activity is still written.
	 */
	public static boolean isLocalBook;

	public static void clientActive(long activeTime, long updateTime,
			long duration) {
		StatisticDataUtil.activeClientInfo(0, activeTime, updateTime, duration);
	}

	public static void readResourceInfo(long resourceStartTime,
			long resourceUpdateTime, long resourceDureation, int bookType,int readProcessType,int durationType,
			String bookId, String parentId) {
		if (isLocalBook) {
			return;
		}
		StatisticDataUtil.readResourceInfo(resourceStartTime,
				resourceUpdateTime, resourceDureation, bookType,readProcessType,durationType, bookId, parentId);
	}

	public static void readPageInfo(long pageStartTime,
			long pageUpdateTime, long pageDuration, int pageNum) {
		if (isLocalBook) {
			return;
		}

		StatisticDataUtil.readPageInfo(pageStartTime, pageUpdateTime,
				pageDuration, pageNum);
	}

	public static void updateStatData(int bookType,int readProcess,String parentId){
		// Duration is the counted time plus the open interval. For example, resourceDureation
		// 3000, resourceUpdateTime 1000 and now 6000 give 8000 ms, which is logged as 8 s. The
		// update timestamp and the duration come from two separate clock reads.
		DurationStatistisUtil.readResourceInfo(DurationStatistisUtil.resourceStartTime, System.currentTimeMillis(), System.currentTimeMillis() - DurationStatistisUtil.resourceUpdateTime + DurationStatistisUtil.resourceDureation, bookType, readProcess, 0, DurationStatistisUtil.bookId, parentId);
		// Every book record's file name is built from this field, so clearing it ends writes to
		// the current book's file.
		DurationStatistisUtil.bookId="";
	}
	/**
	 * 判断客户端是否在后台
	 * 
	 * @param context
	 */
	public static void check(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
		// Without task info nothing can be classified, so no timer is touched.
		if (taskInfo == null || taskInfo.isEmpty()) {
			return;
		}
		String rootActivityName = taskInfo.get(0).baseActivity.getClassName();
		String topActivityName = taskInfo.get(0).topActivity.getClassName();
		// While an activity whose name contains LoginActivity is on top, no timer starts or stops.
		if (topActivityName.contains("LoginActivity")) {
			return;
		}

		long curUpdateTime = System.currentTimeMillis();

		// Type 0 means client time only. A top activity named ...ReaderActivity gives 2, and
		// because the tests run in this order, a name matching several substrings takes the
		// earliest match.
		int statisType = 0;
		if (topActivityName.contains("ReaderActivity")) {
			statisType = 2;
		} else if (topActivityName.contains("OpenFlowActivity")) {
			statisType = 1;
		} else if (topActivityName.contains("ViewerActivity")) {
			statisType = 3;
		} else if (topActivityName.contains("EpubActivity")) {
			statisType = 4;
		}else if (topActivityName.contains("AudioActivity")) {
			statisType = 5;
		}else if (topActivityName.contains("VideoActivity")) {
			statisType = 6;
		}else if (topActivityName.contains("ImageActivity")) {
			statisType = 7;
		}else if (topActivityName.contains("PaperExamActivity")) {
			statisType = 8;
		}
		// Needs both a recorded departure and the app's own task at the root again.
		if (isbehind && rootActivityName.contains("com.galvovex.dps")) {
			// 从后台到前台
			switch (statisType) {
			case 2:
				// 进入阅读界面
				pageUpdateTime = curUpdateTime;
				readPageInfo(pageStartTime,
						pageUpdateTime, pageDuration, pageNum);
			// Case 2 has no break, so a reader page also refreshes the resource and client timers
			// below.
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				resourceUpdateTime = curUpdateTime;
				// The record written on return carries a duration of 0 and the new update
				// timestamp.
				readResourceInfo(resourceStartTime,
						resourceUpdateTime, 0L, bookType,0,0,
						bookId, parentId);
			case 0:
				clientUpdateTime = curUpdateTime;
				clientActive(clientActiveTime, clientUpdateTime,
						clientDureation);
			default:
				break;
			}
			// Returning here keeps the departure branch below from also running on this call.
			isbehind = false;
			return;
		}

		// This branch runs on every call while another app's task is at the root, not only the
		// first one.
		if (rootActivityName.contains("com.galvovex.dps") == false) {
			// 从前台到后台
			isbehind = true;
			switch (statisType) {
			case 2:
				// 进入阅读界面
				pageDuration += curUpdateTime - pageUpdateTime;
				readPageInfo(pageStartTime, curUpdateTime,
						pageDuration, pageNum);
				// Moving the update timestamp only after the record is written keeps the same
				// interval from being added twice.
				pageUpdateTime = curUpdateTime;
			
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				resourceDureation += curUpdateTime - resourceUpdateTime;
			
				readResourceInfo(resourceStartTime,
						resourceUpdateTime, 0L, bookType,0,0,
						bookId, parentId);
				resourceUpdateTime = curUpdateTime;
			case 0:
				// clientActive receives the running total together with curUpdateTime as its
				// update timestamp.
				clientDureation += curUpdateTime - clientUpdateTime;
				clientActive(clientActiveTime, curUpdateTime,
						clientDureation);
				clientUpdateTime = curUpdateTime;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 锁屏走该流程
	 * 
	 * @param context
	 */
	public static void check(Context context, boolean Screenlight) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
		// Both names default to empty, so without task info neither branch below matches and no
		// state changes.
		String rootActivityName = "";
		String topActivityName = "";
		if (taskInfo != null && taskInfo.size() > 0) {
			rootActivityName = activityManager.getRunningTasks(1).get(0).baseActivity.getClassName();
			topActivityName = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
		}
		if (topActivityName.contains("LoginActivity")) {
			return;
		}

		long curUpdateTime = System.currentTimeMillis();

		int statisType = 0;
		if (topActivityName.contains("ReaderActivity")) {
			statisType = 2;
		} else if (topActivityName.contains("OpenFlowActivity")) {
			statisType = 1;
		} else if (topActivityName.contains("ViewerActivity")) {
			statisType = 3;
		} else if (topActivityName.contains("EpubActivity")) {
			statisType = 4;
		}else if (topActivityName.contains("AudioActivity")) {
			statisType = 5;
		}else if (topActivityName.contains("VideoActivity")) {
			statisType = 6;
		}else if (topActivityName.contains("ImageActivity")) {
			statisType = 7;
		}else if (topActivityName.contains("PaperExamActivity")) {
			statisType = 8;
		}
		// Screen on after a recorded screen-off, with the app's task at the root. This mirrors the
		// return branch of check(Context).
		if (!mScreenlight && rootActivityName.contains("com.galvovex.dps")
				&& Screenlight) {
			// 灭屏-->亮屏
			switch (statisType) {
			case 2:
				// 进入阅读界面
				pageUpdateTime = curUpdateTime;
				readPageInfo(pageStartTime,
						pageUpdateTime, pageDuration, pageNum);
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				resourceUpdateTime = curUpdateTime;
				readResourceInfo(resourceStartTime,
						resourceUpdateTime, 0L, bookType,0,0,
						bookId, parentId);
			case 0:
				clientUpdateTime = curUpdateTime;
				clientActive(clientActiveTime, clientUpdateTime,
						clientDureation);
			default:
				break;
			}
			mScreenlight = true;
		} else if (mScreenlight && rootActivityName.contains("com.galvovex.dps")
				&& Screenlight == false) {
			// 亮屏-->灭屏
			mScreenlight = false;
			// The flag is cleared before the records are written, so a screen-off is recorded once
			// until the screen comes back on.
			switch (statisType) {
			case 2:
				// 进入阅读界面
				pageDuration += curUpdateTime - pageUpdateTime;
				readPageInfo(pageStartTime, curUpdateTime,
						pageDuration, pageNum);
				pageUpdateTime = curUpdateTime;
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				resourceDureation += curUpdateTime - resourceUpdateTime;
				readResourceInfo(resourceStartTime,
						resourceUpdateTime, 0L, bookType,0,0,
						bookId, parentId);
				resourceUpdateTime = curUpdateTime;
			case 0:
				clientDureation += curUpdateTime - clientUpdateTime;
				clientActive(clientActiveTime, curUpdateTime,
						clientDureation);
				clientUpdateTime = curUpdateTime;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 检测客户端启动
	 */
	public static void checkClientActiveTime() {
		// A zero start time marks the first call; later calls leave the client timers alone.
		if (DurationStatistisUtil.clientActiveTime == 0) {
			// Sets up user identity and log directories before the first record can be written.
			StatisticDataUtil.initCommonData();
			DurationStatistisUtil.clientActiveTime = System.currentTimeMillis();
			DurationStatistisUtil.clientUpdateTime=DurationStatistisUtil.clientActiveTime;
			DurationStatistisUtil.clientDureation=0;
		}
	}
}
