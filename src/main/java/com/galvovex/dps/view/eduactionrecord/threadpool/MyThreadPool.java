/*
 * Runs batches of tasks at most six at a time and lets a caller block until a batch is done.
 * submitTasks pushes tasks onto a deque and submits up to six. After each task, afterExecute
 * submits more from the deque until six are active, reports progress to an optional listener, and
 * counts down the unfinished tasks. When that count reaches zero it sets hasFinish and wakes
 * isEndTask. push and pop both use the head of the deque, so the list [a,b,c] runs c first.
 */
package com.galvovex.dps.view.eduactionrecord.threadpool;

import com.galvovex.dps.utils.LogTag;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyThreadPool extends ThreadPoolExecutor {

	private static final String TAG = "MyThreadPool";

	/**
	 * Tasks accepted but not yet given to the executor. submitTasks and afterExecute use it only
	 * while holding this object's monitor.
	 */
	private LinkedBlockingDeque<Runnable> mTaskList;

	public static final int MINPOOLSIZE = 6;
	public static final int MAXPOOLSIZE = 20;
	/**
	 * With zero keep-alive, threads above the core six end as soon as they go idle. Whether the
	 * pool grows past six depends on the workQueue that is passed in.
	 */
	private static final long KEEPALIVETIME = 0;
	private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
	// 线程是否结束
	private boolean hasFinish = false;
	// tasks handed to submitTasks that have not finished yet
	private int mUnfinishedCount = 0;

	private OnFinishEachTaskListener onFinishEachTaskListener;

	public MyThreadPool(BlockingQueue<Runnable> workQueue) {
		super(MINPOOLSIZE, MAXPOOLSIZE, KEEPALIVETIME, TIME_UNIT, workQueue);
		mTaskList = new LinkedBlockingDeque<Runnable>();
	}

	public MyThreadPool(BlockingQueue<Runnable> workQueue,
			RejectedExecutionHandler handler) {
		super(MINPOOLSIZE, MAXPOOLSIZE, KEEPALIVETIME, TIME_UNIT, workQueue,
				handler);
		mTaskList = new LinkedBlockingDeque<Runnable>();
	}

	public MyThreadPool(BlockingQueue<Runnable> workQueue,
			ThreadFactory threadFactory, RejectedExecutionHandler handler) {
		super(MINPOOLSIZE, MAXPOOLSIZE, KEEPALIVETIME, TIME_UNIT, workQueue,
				threadFactory, handler);
		mTaskList = new LinkedBlockingDeque<Runnable>();
	}

	public MyThreadPool(BlockingQueue<Runnable> workQueue,
			ThreadFactory threadFactory) {
		super(MINPOOLSIZE, MAXPOOLSIZE, KEEPALIVETIME, TIME_UNIT, workQueue,
				threadFactory);
		mTaskList = new LinkedBlockingDeque<Runnable>();
	}

	public void registFinishEachTaskListener(
			OnFinishEachTaskListener onFinishEachTaskListener) {
		this.onFinishEachTaskListener = onFinishEachTaskListener;
	}

	public synchronized void submitTasks(List<Runnable> tasks) {
		int tasksize = tasks.size();
		// An empty list leaves the count and hasFinish as they were, so isEndTask after an empty
		// batch waits for an earlier one.
		mUnfinishedCount += tasksize;
		if (tasksize > 0) {
			hasFinish = false;
		}

		for (int i = 0; i < tasksize; i++) {
			mTaskList.push(tasks.get(i));
		}
		// For 10 tasks, 6 are submitted now and 4 stay in the deque. For 3 tasks, all 3 are
		// submitted.
		int initialTaskNum = (tasksize < MINPOOLSIZE) ? (tasksize) : MINPOOLSIZE;
		for (int i = 0; i < initialTaskNum; i++) {
			submit(mTaskList.pop());
		}
	}

	/**
	 * 该程序是异步的，不可预测以上go执行顺序，与其同步。
	 * */
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// 确保自动调用程序的同步性
		synchronized (this) {
			mUnfinishedCount--;
			int currentActiveCount = getActiveCount();
			LogTag.i(TAG, "此时剩余任务:" + currentActiveCount);
			if (onFinishEachTaskListener != null){
				// Reports active plus queued tasks, e.g. 4 running and 2 in the deque gives 6.
				onFinishEachTaskListener.finishEachTask(currentActiveCount+mTaskList.size());
			}
			// Refills up to six: with 4 active, the loop pops at most 2 tasks.
			if (mTaskList.size() > 0 && currentActiveCount < 6) {
				for (int k = currentActiveCount; k < 6; k++) {
					if (mTaskList.size() > 0) {
						submit(mTaskList.pop());
					}
					LogTag.i(TAG, "提交缓存队列的数据");
				}
			}
			LogTag.i(TAG, "自动调用了....afterEx 此时getActiveCount()值:"
					+ getActiveCount());
			// the last unfinished task marks the pool as finished and wakes the waiter
			if (mUnfinishedCount == 0) {
				// Set only once afterExecute has run for every task handed over so far.
				hasFinish = true;
				notify();
			}
		}
	}

	/**
	 * The loop re-checks hasFinish after each wake-up, and an interrupt only logs and keeps
	 * waiting. The listener is dropped on the first wake-up. Resetting hasFinish on exit makes the
	 * next batch wait again.
	 */
	public void isEndTask() {
		synchronized (this) {
			while (!hasFinish) {
				LogTag.i(TAG, "等待线程池所有任务结束: wait...");
				try {
					wait();
					if (onFinishEachTaskListener != null) {
						onFinishEachTaskListener = null;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			LogTag.i(TAG, "退出等待，修改标志位");
			hasFinish = false;
		}

	}

	public interface OnFinishEachTaskListener {
		/**
		 * 大概每个task结束之后调用，不能替代与判断所有线程结束
		 * @param taskNum
		 * 			剩余的任务数
		 */
		public void finishEachTask(int taskNum);
	}
}
