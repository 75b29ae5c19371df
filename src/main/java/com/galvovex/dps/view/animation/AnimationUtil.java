/*
 * Turns PluginAnimation descriptions into Android view Animations. An action type of "IN" or "OUT"
 * and a style string (BOUNCE, FADE, FALL, FLIP, FLY, POP, SLIDE) pick one builder. The builder
 * reads the run and delay times, converts them to milliseconds, and for slide and bounce also
 * reads the bound box, path and page size. getAnimationPair takes the first IN and first OUT
 * entries from a map and fills an AnimationPair, while getStyledAnimation handles a single entry
 * using the page size it carries. Builders return a plain Animation or an AnimationSet whose
 * children are staggered by start offsets that are fractions of the run time, and no state
 * survives between calls.
 */
package com.galvovex.dps.view.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.galvovex.cebx.internal.domain.journal.model.PluginAnimation;
import com.galvovex.cebx.internal.domain.plugin.Box;

import java.util.HashMap;

/**
 * 动画工具类
 */
public class AnimationUtil {
	/**
	 * A new pair is returned even for a null map, and a missing entry or a style outside the list
	 * leaves that side null. Styles are compared case-sensitively by calling equals on the
	 * getter's result, so a null style throws NullPointerException. FLIP maps to the reverse
	 * rotate builders on both sides.
	 */
	public static AnimationPair getAnimationPair(HashMap<Integer, PluginAnimation> aniList, int pageWidth, int pageHeight) {
		Animation inAni = null, outAni = null;
		AnimationPair pair = new AnimationPair();
		if (aniList == null)
			return pair;
		// Only the first value whose action type is "IN" in HashMap iteration order is used. The
		// integer keys play no part, and when several IN entries exist, which one wins is not
		// fixed.
		PluginAnimation ani = findByActionType(aniList, "IN");
		if (ani != null) {
			if (ani.getAnimStyle().equals("BOUNCE")) {
				inAni = AnimationUtil.getReboundAnimation(ani, pageWidth, pageHeight);
			} else if (ani.getAnimStyle().equals("FADE")) {
				inAni = AnimationUtil.getInFadeAnimation(ani);
			} else if (ani.getAnimStyle().equals("FALL")) {
				inAni = AnimationUtil.getScaleInAnimation(ani);
			} else if (ani.getAnimStyle().equals("FLIP")) {
				inAni = getReverseRotateFadeInAnimation(ani);
			} else if (ani.getAnimStyle().equals("FLY")) {
				inAni = AnimationUtil.getFlyInAnimation(ani);
			} else if (ani.getAnimStyle().equals("POP")) {
				inAni = AnimationUtil.getBubbleAnimation(ani);
			} else if (ani.getAnimStyle().equals("SLIDE")) {
				inAni = AnimationUtil.getSlideAnimation(ani, true, pageWidth, pageHeight);
			}
		}
		// ani is reused for the OUT lookup. BOUNCE and SLIDE here build motions that end off the
		// page instead of starting there.
		ani = findByActionType(aniList, "OUT");
		if (ani != null) {
			if (ani.getAnimStyle().equals("BOUNCE")) {
				outAni = AnimationUtil.getReboundOutAnimation(ani, pageWidth, pageHeight);
			} else if (ani.getAnimStyle().equals("FADE")) {
				outAni = AnimationUtil.getOutFadeAnimation(ani);
			} else if (ani.getAnimStyle().equals("FALL")) {
				outAni = AnimationUtil.getScaleOutAnimation(ani);
			} else if (ani.getAnimStyle().equals("FLIP")) {
				outAni = getReverseRotateFadeOutAnimation(ani);
			} else if (ani.getAnimStyle().equals("FLY")) {
				outAni = AnimationUtil.getFlyOutAnimation(ani);
			} else if (ani.getAnimStyle().equals("POP")) {
				outAni = AnimationUtil.getBubbleOutAnimation(ani);
			} else if (ani.getAnimStyle().equals("SLIDE")) {
				outAni = AnimationUtil.getSlideAnimation(ani, false, pageWidth, pageHeight);
			}
		}
		pair.inAni = inAni;
		pair.outAni = outAni;
		return pair;
	}

	/**
	 * Linear scan over the map's values that skips null entries. Calling equals on type keeps a
	 * null action type from throwing. Returns null when nothing matches, which callers treat as no
	 * animation for that side.
	 */
	private static PluginAnimation findByActionType(HashMap<Integer, PluginAnimation> aniList, String type) {
		for (PluginAnimation a : aniList.values()) {
			if (a != null && type.equals(a.getAnimActionType()))
				return a;
		}
		return null;
	}
	
	/**
	 * Computes the pixel offset that places the box just outside the page on the side named by the
	 * path. With page width 800 and a box at left 100 and width 200, LEFT gives fromX = -300,
	 * putting the box's right edge at x 0, and RIGHT gives 700, putting its left edge at x 800. An
	 * unknown path leaves every offset 0, so the animation runs without moving.
	 */
	private static Animation getSlideAnimation(PluginAnimation ani, boolean inAni,
			int pageWidth, int pageHeight) {
		int fromX = 0, fromY = 0, toX = 0, toY = 0;
		Box box = ani.getBoundBox();
		if (ani.getAnimPath().equals("LEFT")) {
			fromX = -(box.getLeftMargin() + box.getWidth());	//设置对象从左边消失
		} else if (ani.getAnimPath().equals("RIGHT")) {
			fromX = pageWidth - box.getLeftMargin();//设置对象从右边消失
		} else if (ani.getAnimPath().equals("TOP")) {
			fromY = -(box.getTopMargin() + box.getHeight());  
		} else if (ani.getAnimPath().equals("BOTTOM")) {
			fromY = pageHeight - box.getTopMargin(); 
		} else if (ani.getAnimPath().equals("LEFT_UPPER")) {
			fromX = -(box.getLeftMargin() + box.getWidth());
			fromY = -(box.getTopMargin() + box.getHeight());
		} else if (ani.getAnimPath().equals("RIGHT_UPPER")) {
			fromX = pageWidth - box.getLeftMargin();
			fromY = -(box.getTopMargin() + box.getHeight());
		} else if (ani.getAnimPath().equals("LEFT_DOWN")) {
			fromX = -(box.getLeftMargin() + box.getWidth());
			fromY = pageHeight - box.getTopMargin(); 
		} else if (ani.getAnimPath().equals("RIGHT_DOWN")) {
			fromX = pageWidth - box.getLeftMargin();
			fromY = pageHeight - box.getTopMargin(); 
		}
		// For an exit, the off-page offset becomes the destination and the start resets to 0, the
		// laid-out position.
		if (!inAni) {
			toX = fromX;
			toY = fromY;
			fromX = 0;
			fromY = 0;
		}
		// Seconds become milliseconds plus 1, so a zero run or delay time still yields 1 ms. The
		// cast binds before the multiply, so a fractional time from the getter is cut to whole
		// seconds first.
		return getSlideAnim((long) ani.getAnimRunTime() * 1000L + 1, (long) ani.getAnimDelayTime() * 1000L + 1,
				fromX, toX, fromY, toY);
	}
	
	/**
	 * Fills a 3×4 table with one row per stage, each row holding the fromX, toX, fromY and toY
	 * pixel deltas of one TranslateAnimation, and cells left unset stay 0. The first row brings
	 * the box in from off the page, and the next two add a 30% overshoot and its return. Example:
	 * LEFT with left 100 and width 200 gives startX = -300, so the rows are -300→0, 0→-90 and
	 * 0→90.
	 */
	private static Animation getReboundAnimation(PluginAnimation ani,
			int pageWidth, int pageHeight) {
		float[][] locations = new float[3][4]; //传递3组X跟Y数据
		Box box = ani.getBoundBox();
		if (ani.getAnimPath().equals("LEFT")) {//设置对象从左边进入并反弹进入位置
			// startX * 3 / 10 is int arithmetic that truncates toward zero, so -301 gives -90
			// rather than -90.3.
			int startX = -(box.getLeftMargin() + box.getWidth());
			locations[0][0] = startX;	//设置的X值为0表示对象在X轴的开始位置
			locations[1][1] = startX * 3 / 10;		//设置的X值为1表示对象在X轴的结束位置，进入结束位置前弹一段距离出来，类似从左边飞出来
			locations[2][1] = -startX * 3 / 10;	//然后再弹回原来的位置
		} else if (ani.getAnimPath().equals("RIGHT")) {//设置对象从右边进入并反弹进入位置
			int startX = pageWidth - box.getLeftMargin();
			locations[0][0] = startX;		//设置对象从右侧外边开始
			locations[0][1] = -startX * 3 / 10;	//Y方向不变，X轴反向直接弹到要停的位置
			locations[1][1] = startX * 3 / 10;
			locations[2][0] = locations[1][1];
		} else if (ani.getAnimPath().equals("TOP")) {//设置对象从上边进入并反弹进入位置
			int startY = -(box.getTopMargin() + box.getHeight());
			locations[0][2] = startY;	//对象从上部开始
			locations[1][3] = startY * 3 / 10; 
			locations[2][3] = -startY * 3 / 10; 
		} else if (ani.getAnimPath().equals("BOTTOM")) {
			int startY = pageHeight - box.getTopMargin();
			locations[0][2] = startY;//设置对象从底下进入，起始位置为页面下边界
			locations[0][3] = -startY * 3 / 10;
			locations[1][3] = startY * 3 / 10;
			locations[2][2] = locations[1][3];
		} else if (ani.getAnimPath().equals("LEFT_UPPER")) {//object is child coordinate
			int startX = -(box.getLeftMargin() + box.getWidth());
			int startY = -(box.getTopMargin() + box.getHeight());
			locations[0][0] = startX;	
			locations[1][1] = startX * 3 / 10; 
			locations[2][1] = -startX * 3 / 10;
			
			locations[0][2] = startY;	
			locations[1][3] = startY * 3 / 10; 
			locations[2][3] = -startY * 3 / 10; 
		} else if (ani.getAnimPath().equals("RIGHT_UPPER")) {
			int startX = pageWidth - box.getLeftMargin();
			int startY = -(box.getTopMargin() + box.getHeight());
			locations[0][0] = startX;		
			locations[0][1] = -startX * 3 / 10;		
			locations[1][1] = startX * 3 / 10;
			locations[2][0] = locations[1][1];
			
			locations[0][2] = startY;	
			locations[1][3] = startY * 3 / 10; 
			locations[2][3] = -startY * 3 / 10; 
		} else if (ani.getAnimPath().equals("LEFT_DOWN")) {
			int startX = -(box.getLeftMargin() + box.getWidth());
			int startY = pageHeight - box.getTopMargin();
			locations[0][0] = startX;	
			locations[1][1] = startX * 3 / 10; 
			locations[2][1] = -startX * 3 / 10;
			
			locations[0][2] = startY;//设置对象从底下进入，起始位置为页面下边界
			locations[0][3] = -startY * 3 / 10;
			locations[1][3] = startY * 3 / 10;
			locations[2][2] = locations[1][3];
		} else if (ani.getAnimPath().equals("RIGHT_DOWN")) {
			int startX = pageWidth - box.getLeftMargin();
			int startY = pageHeight - box.getTopMargin();
			locations[0][0] = startX;		
			locations[0][1] = -startX * 3 / 10;		
			locations[1][1] = startX * 3 / 10;
			locations[2][0] = locations[1][1];
			
			locations[0][2] = startY;//设置对象从底下进入，起始位置为页面下边界
			locations[0][3] = -startY * 3 / 10;
			locations[1][3] = startY * 3 / 10;
			locations[2][2] = locations[1][3];
		}
		return getReboundAnimation(locations, (long) ani.getAnimRunTime() * 1000L + 1, (long) ani.getAnimDelayTime() * 1000L + 1);
	}
	
	/**
	 * Exit counterpart. Rows 0 and 1 each start at 0, pushing out by 30% of the exit distance and
	 * then by the same amount the other way, and row 2 moves the full distance to the off-page
	 * position. Example: LEFT with left 100 and width 200 gives endX = -300, so the rows are
	 * 0→-90, 0→90 and 0→-300. An unknown path leaves every row 0.
	 */
	private static Animation getReboundOutAnimation(PluginAnimation ani,
			int pageWidth, int pageHeight) {
		float[][] locations = new float[3][4]; //传递3组X跟Y数据
		Box box = ani.getBoundBox();
		if (ani.getAnimPath().equals("LEFT")) {
			//设置对象向左边退出
			int endX = -(box.getLeftMargin() + box.getWidth());
			locations[0][1] = endX * 3 / 10;	
			locations[1][1] = -endX * 3 / 10;
			locations[2][1] = endX; 
		} else if (ani.getAnimPath().equals("RIGHT")) {//设置对象向右边退出
			int endX = pageWidth - box.getLeftMargin();
			locations[0][1] = endX * 3 / 10;
			locations[1][1] = -endX * 3 / 10;
			locations[2][1] = endX;
		} else if (ani.getAnimPath().equals("TOP")) {//设置对象向上退出
			int endY = -(box.getTopMargin() + box.getHeight());
			locations[0][3] = endY * 3 / 10; 
			locations[1][3] = -endY * 3 / 10; 
			locations[2][3] = endY; 
		} else if (ani.getAnimPath().equals("BOTTOM")) {//设置对象向下退出
			int endY = pageHeight - box.getTopMargin();
			locations[0][3] = endY * 3 / 10; 
			locations[1][3] = -endY * 3 / 10; 
			locations[2][3] = endY;
		} else if (ani.getAnimPath().equals("LEFT_UPPER")) {
			int endX = -(box.getLeftMargin() + box.getWidth());
			int endY = -(box.getTopMargin() + box.getHeight());
			locations[0][1] = endX * 3 / 10;	
			locations[1][1] = -endX * 3 / 10;
			locations[2][1] = endX; 
			
			locations[0][3] = endY * 3 / 10; 
			locations[1][3] = -endY * 3 / 10; 
			locations[2][3] = endY; 
		} else if (ani.getAnimPath().equals("RIGHT_UPPER")) {
			int endX = pageWidth - box.getLeftMargin();
			int endY = -(box.getTopMargin() + box.getHeight());
			locations[0][1] = endX * 3 / 10;
			locations[1][1] = -endX * 3 / 10;
			locations[2][1] = endX;
			
			locations[0][3] = endY * 3 / 10; 
			locations[1][3] = -endY * 3 / 10; 
			locations[2][3] = endY; 
		} else if (ani.getAnimPath().equals("LEFT_DOWN")) {
			int endX = -(box.getLeftMargin() + box.getWidth());
			int endY = pageHeight - box.getTopMargin();
			locations[0][1] = endX * 3 / 10;	
			locations[1][1] = -endX * 3 / 10;
			locations[2][1] = endX; 
			
			locations[0][3] = endY * 3 / 10; 
			locations[1][3] = -endY * 3 / 10; 
			locations[2][3] = endY;
		} else if (ani.getAnimPath().equals("RIGHT_DOWN")) {
			int endX = pageWidth - box.getLeftMargin();
			int endY = pageHeight - box.getTopMargin();
			locations[0][1] = endX * 3 / 10;
			locations[1][1] = -endX * 3 / 10;
			locations[2][1] = endX;
			
			locations[0][3] = endY * 3 / 10; 
			locations[1][3] = -endY * 3 / 10; 
			locations[2][3] = endY;
		}
		return getReboundAnimation(locations, (long) ani.getAnimRunTime() * 1000L + 1, (long) ani.getAnimDelayTime() * 1000L + 1);
	}

	/**
	 * Two-stage variant. Row 0 starts off the page and travels pageWidth across it, and row 1
	 * pulls back by the distance row 0 ended at. Example: LEFT with page width 800, left 100 and
	 * width 200 gives row 0 as -300→500 and row 1 as 0→-500, while RIGHT gives 700→-100 and then
	 * 0→100.
	 */
	private static Animation getIPADReboundAnimation(PluginAnimation ani,
			int pageWidth, int pageHeight) {
		float[][] locations = new float[2][4]; //传递2组X跟Y数据
		Box box = ani.getBoundBox();
		if (ani.getAnimPath().equals("LEFT")) {//设置对象从左边进入并反弹进入位置
			locations[0][0] = -(box.getLeftMargin() + box.getWidth());
			locations[0][1] = pageWidth + locations[0][0];	
			locations[1][1] = -locations[0][1];
		} else if (ani.getAnimPath().equals("RIGHT")) {//设置对象从右边进入并反弹进入位置
			locations[0][0] = pageWidth - box.getLeftMargin();		//设置对象从右侧外边开始
			locations[0][1] = -box.getLeftMargin();	//Y方向不变，X轴反向直接弹到要停的位置
			locations[1][1] = -locations[0][1];
		} else if (ani.getAnimPath().equals("TOP")) {//设置对象从上边进入并反弹进入位置
			locations[0][2] = -(box.getTopMargin() + box.getHeight());
			locations[0][3] = pageHeight + locations[0][2]; 
			locations[1][3] = -locations[0][3]; 
		} else if (ani.getAnimPath().equals("BOTTOM")) {
			locations[0][2] = pageHeight - box.getTopMargin();//设置对象从底下进入，起始位置为页面下边界
			locations[0][3] = -box.getTopMargin();
			locations[1][3] = -locations[0][3];
		} else if (ani.getAnimPath().equals("LEFT_UPPER")) {//object is child coordinate
			locations[0][0] = -(box.getLeftMargin() + box.getWidth());	
			locations[0][1] = pageWidth + locations[0][0];	
			locations[1][1] = -locations[0][1];
			
			locations[0][2] = -(box.getTopMargin() + box.getHeight());	
			locations[0][3] = pageHeight + locations[0][2]; 
			locations[1][3] = -locations[0][3];
		} else if (ani.getAnimPath().equals("RIGHT_UPPER")) {
			locations[0][0] = pageWidth - box.getLeftMargin();		
			locations[0][1] = -box.getLeftMargin();		
			locations[1][1] = -locations[0][1];
			
			locations[0][2] = -(box.getTopMargin() + box.getHeight());	
			locations[0][3] = pageHeight + locations[0][2]; 
			locations[1][3] = -locations[0][3];
		} else if (ani.getAnimPath().equals("LEFT_DOWN")) {
			locations[0][0] = -(box.getLeftMargin() + box.getWidth());	
			locations[0][1] = pageWidth + locations[0][0];	
			locations[1][1] = -locations[0][1];
			
			locations[0][2] = pageHeight - box.getTopMargin();//设置对象从底下进入，起始位置为页面下边界
			locations[0][3] = -box.getTopMargin();
			locations[1][3] = -locations[0][3];
		} else if (ani.getAnimPath().equals("RIGHT_DOWN")) {
			locations[0][0] = pageWidth - box.getLeftMargin();		
			locations[0][1] = -box.getLeftMargin();		
			locations[1][1] = -locations[0][1];
			
			locations[0][2] = pageHeight - box.getTopMargin();//设置对象从底下进入，起始位置为页面下边界
			locations[0][3] = -box.getTopMargin();
			locations[1][3] = -locations[0][3];
		}
		// This table goes to the two-row timing builder, which splits the run time 4/5 and 1/5.
		return getIPADReboundAnimation(locations, (long) ani.getAnimRunTime() * 1000L + 1, (long) ani.getAnimDelayTime() * 1000L + 1);
	}
	
	/**
	 * Only rows 0 and 1 are set and row 2 stays all zeros, yet the table goes to the three-stage
	 * getReboundAnimation, so the last 5/21 of the run translates by zero. Example: LEFT with page
	 * width 800, left 100 and width 200 gives row 0 as 0→500 and row 1 as 0→-800.
	 */
	private static Animation getIPADReboundOutAnimation(PluginAnimation ani,
			int pageWidth, int pageHeight) {
		float[][] locations = new float[3][4]; //传递3组X跟Y数据
		Box box = ani.getBoundBox();
		if (ani.getAnimPath().equals("LEFT")) {
			//设置对象向左边退出
			locations[0][1] = pageWidth - box.getLeftMargin() - box.getWidth();	
			locations[1][1] = -pageWidth;
		} else if (ani.getAnimPath().equals("RIGHT")) {//设置对象向右边退出
			locations[0][1] = -box.getLeftMargin();
			locations[1][1] = pageWidth;
		} else if (ani.getAnimPath().equals("TOP")) {//设置对象向上退出
			locations[0][3] = pageWidth - box.getHeight() - box.getTopMargin(); 
			locations[1][3] = -pageWidth; 
		} else if (ani.getAnimPath().equals("BOTTOM")) {//设置对象向下退出
			locations[0][3] = -box.getTopMargin(); 
			locations[1][3] = pageHeight; 
		} else if (ani.getAnimPath().equals("LEFT_UPPER")) {
			locations[0][1] = pageWidth - box.getLeftMargin() - box.getWidth();	
			locations[1][1] = -pageWidth;
			
			locations[0][3] = pageWidth - box.getHeight() - box.getTopMargin(); 
			locations[1][3] = -pageWidth; 
		} else if (ani.getAnimPath().equals("RIGHT_UPPER")) {
			locations[0][1] = -box.getLeftMargin();
			locations[1][1] = pageWidth;
			
			locations[0][3] = pageWidth - box.getHeight() - box.getTopMargin(); 
			locations[1][3] = -pageWidth; 
		} else if (ani.getAnimPath().equals("LEFT_DOWN")) {
			locations[0][1] = pageWidth - box.getLeftMargin() - box.getWidth();	
			locations[1][1] = -pageWidth;
			
			locations[0][3] = -box.getTopMargin(); 
			locations[1][3] = pageHeight; 
		} else if (ani.getAnimPath().equals("RIGHT_DOWN")) {
			locations[0][1] = -box.getLeftMargin();
			locations[1][1] = pageWidth;
			
			locations[0][3] = -box.getTopMargin(); 
			locations[1][3] = pageHeight; 
		}
		return getReboundAnimation(locations, (long) ani.getAnimRunTime() * 1000L + 1, (long) ani.getAnimDelayTime() * 1000L + 1);
	}
	
	/**
	 * 翻转淡出动画
	 */
	static Animation getRotateFadeOutAnimation(PluginAnimation ani) {
		// Rotate3dAnimation spans the whole window while the fade covers only its last three
		// sevenths. With a 7 s run, the rotation runs from delay to delay+7000 ms and the fade
		// from delay+4000 to delay+7000. No 1 ms is added here, so a zero run time gives
		// zero-length children.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		Rotate3dAnimation rotate = new Rotate3dAnimation(0, 180, 50, true);
		rotate.setStartOffset(delay);
		rotate.setDuration(duration);
		
		set.addAnimation(rotate);
		Animation alpha = new AlphaAnimation(1f, 0f);
		alpha.setStartOffset(delay + 4 * duration / 7);
		alpha.setDuration(3 * duration / 7);
		set.addAnimation(alpha);
		return set;
	}

	/**
	 * 翻转淡入动画
	 */
	static Animation getRotateFadeInAnimation(PluginAnimation ani) {
		// Mirror of the fade-out builder: the rotation goes from 180 to 360 and opacity rises from
		// 0 to 1 over the same last three sevenths.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		Rotate3dAnimation rotate = new Rotate3dAnimation(180, 360, 0, true);
		rotate.setStartOffset(delay);
		rotate.setDuration(duration);
		
		set.addAnimation(rotate);
		Animation alpha = new AlphaAnimation(0f, 1f);
		alpha.setStartOffset(delay + 4 * duration / 7);
		alpha.setDuration(3 * duration / 7);
		set.addAnimation(alpha);
		return set;
	}
	
	/**
	 * 反向翻转淡出动画
	 */
	static Animation getReverseRotateFadeOutAnimation(PluginAnimation ani) {
		// Same timing as getRotateFadeOutAnimation but with the rotation target at -180. This is
		// the FLIP exit both public entry points use.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		Rotate3dAnimation rotate = new Rotate3dAnimation(0, -180, 50, true);
		rotate.setStartOffset(delay);
		rotate.setDuration(duration);
		
		set.addAnimation(rotate);
		Animation alpha = new AlphaAnimation(1f, 0f);
		alpha.setStartOffset(delay + 4 * duration / 7);
		alpha.setDuration(3 * duration / 7);
		set.addAnimation(alpha);
		return set;
	}
	/**
	 * 反向翻转淡入动画
	 */
	static Animation getReverseRotateFadeInAnimation(PluginAnimation ani) {
		// FLIP entrance. Unlike the other rotate builders it adds 1 ms to the run and delay, and
		// its fade starts together with the rotation, so opacity reaches 1 while the turn
		// continues. Example: a 7 s run gives duration 7001, and the fade lasts 21003 / 7 = 3000
		// ms.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L + 1;
		long delay = (long) ani.getAnimDelayTime() * 1000L + 1;
		Rotate3dAnimation rotate = new Rotate3dAnimation(180, 0, 0, true);
		rotate.setStartOffset(delay);
		rotate.setDuration(duration);
		
		set.addAnimation(rotate);
		Animation alpha = new AlphaAnimation(0f, 1f);
		alpha.setStartOffset(delay);
		alpha.setDuration(3 * duration / 7);
		set.addAnimation(alpha);
		return set;
	}
	
	/**
	 * The float TranslateAnimation constructor takes absolute pixel deltas from the view's
	 * laid-out position, so 0 means where layout put the view. Note the parameter order fx, tx,
	 * fy, ty.
	 */
	static Animation getSlideAnim(long duration, long delay, int fx, int tx, int fy, int ty) {
		Animation anim = new TranslateAnimation(fx, tx, fy, ty);
		anim.setDuration(duration);
		anim.setStartOffset(delay);
		return anim;
	}
	
	/**
	 * 淡出动画
	 */
	static Animation getOutFadeAnimation(PluginAnimation ani) {
		// Multiplies before casting, so a fractional time keeps its milliseconds (1.5 becomes
		// 1500). No 1 ms is added, so a zero time gives a zero duration or offset.
		Animation anim = new AlphaAnimation(1f, 0f);
		anim.setStartOffset((long)(ani.getAnimDelayTime() * 1000f));
		anim.setDuration((long)(ani.getAnimRunTime() * 1000f));
		return anim;
	}
	
	/**
	 * 淡入动画
	 */
	static Animation getInFadeAnimation(PluginAnimation ani) {
		// Same timing rules as the fade-out builder, with opacity rising from 0 to 1.
		Animation anim = new AlphaAnimation(0f, 1f);
		anim.setStartOffset((long)(ani.getAnimDelayTime() * 1000f));
		anim.setDuration((long)(ani.getAnimRunTime() * 1000f));
		return anim;
	}
	
	/**
	 * 飞入动画
	 */
	static Animation getFlyInAnimation(PluginAnimation ani) {
		// A single scale from 10% to full size over the whole run, and the set holds only this one
		// child.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		// The RELATIVE_TO_SELF 0.5 pivots scale the box about its centre.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setStartOffset(delay);
		scaleAnim.setDuration(duration);
		set.addAnimation(scaleAnim);
		return set;
	}
	
	/**
	 * 飞出动画
	 */
	static Animation getFlyOutAnimation(PluginAnimation ani) {
		// Grows to 130% over the whole run while fading over its second half. With a 2 s run, the
		// scale spans delay to delay+2000 ms and the fade spans delay+1000 to delay+2000.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		Animation scaleAnim = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setStartOffset(delay);
        scaleAnim.setDuration(duration);
        set.addAnimation(scaleAnim);
        
		Animation aAnim = new AlphaAnimation(1f, 0f);
		aAnim.setDuration(duration / 2);
		aAnim.setStartOffset(delay + duration / 2);
		set.addAnimation(aAnim);
		return set;
	}
	
	/**
	 * 缩放进入动画
	 */
	static Animation getScaleInAnimation(PluginAnimation ani) {
		// FALL entrance: shrinks from double size to normal while fading in, with both children
		// sharing the same window.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		Animation scaleAnim = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setStartOffset(delay);
		scaleAnim.setDuration(duration);
		set.addAnimation(scaleAnim);
		Animation aAnim = new AlphaAnimation(0f, 1f);
		aAnim.setDuration(duration);
		aAnim.setStartOffset(delay);
		set.addAnimation(aAnim);
		return set;
	}
	
	/**
	 * 缩放退出动画
	 */
	static Animation getScaleOutAnimation(PluginAnimation ani) {
		// FALL exit: shrinks to nothing about the centre while fading out, with both children
		// sharing the same window.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		Animation scaleAnim = new ScaleAnimation(1.0F, 0f, 1.0F, 0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setStartOffset(delay);
		scaleAnim.setDuration(duration);
		set.addAnimation(scaleAnim);
		Animation aAnim = new AlphaAnimation(1f, 0f);
		aAnim.setDuration(duration);
		aAnim.setStartOffset(delay);
		set.addAnimation(aAnim);
		return set;
	}
	
	/**
	 * 气泡进入动画
	 */
	static Animation getBubbleAnimation(PluginAnimation ani) {
		// Three staggered children. The first grows from 0 to 1.2 over 5/14 of the run, the second
		// scales by 0.833 over the next 4/14 (1.2 × 0.833 ≈ 1.0), and opacity rises from 0.6 over
		// the last 4/10. Example: a 14 s run gives growth 0–5000 ms, settling 5000–9000 and alpha
		// 8400–14000, all after the delay.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		ScaleAnimation scaleAnim = new ScaleAnimation(0.0F, 1.2F, 0.0F, 1.2F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setStartOffset(delay);
		scaleAnim.setDuration(5 * duration / 14);
		set.addAnimation(scaleAnim);
		ScaleAnimation sAnim = new ScaleAnimation(1.0F, 0.833F, 1.0F, 0.833F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		sAnim.setDuration(2 * duration / 7);
		sAnim.setStartOffset(5 * duration / 14 + delay);
		set.addAnimation(sAnim);
		Animation alphaAnim = new AlphaAnimation(0.6F, 1F);
		alphaAnim.setStartOffset(delay + 6 * duration / 10);
		alphaAnim.setDuration(4 * duration / 10);
		set.addAnimation(alphaAnim);
		return set;
	}
	
	/**
	 * 气泡退出动画
	 */
	static Animation getBubbleOutAnimation(PluginAnimation ani) {
		// Swells to 1.2 over 5/9 of the run, then scales by 0.633 and fades out together over the
		// remaining 4/9, where 1.2 × 0.633 is about 0.76 of the original size. Example: a 9 s run
		// gives the swell over 0–5000 ms and the shrink and fade over 5000–9000.
		AnimationSet set = new AnimationSet(true);
		long duration = (long) ani.getAnimRunTime() * 1000L;
		long delay = (long) ani.getAnimDelayTime() * 1000L;
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setStartOffset(delay);
		scaleAnim.setDuration(5 * duration / 9);
		set.addAnimation(scaleAnim);
		ScaleAnimation sAnim = new ScaleAnimation(1.0F, 0.633F, 1.0F, 0.633F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		sAnim.setDuration(4 * duration / 9);
		sAnim.setStartOffset(5 * duration / 9 + delay);
		set.addAnimation(sAnim);
		Animation alpha = new AlphaAnimation(1f, 0f);
		alpha.setStartOffset(5 * duration / 9 + delay);
		alpha.setDuration(4 * duration / 9);
		set.addAnimation(alpha);
		return set;
	}
	/**
	 * 反弹对象动画
	 */
	static Animation getReboundAnimation(float[][] locations, long duration, long delay) {
		// Expects at least three rows of four floats (fromX, toX, fromY, toY), and fewer rows
		// throw ArrayIndexOutOfBoundsException. The stages get 10/21, 6/21 and 5/21 of the
		// duration with offsets 0, 10/21 and 16/21, so they run back to back.
		AnimationSet set = new AnimationSet(true);
		Animation trans = new TranslateAnimation(locations[0][0], locations[0][1], locations[0][2], locations[0][3]);
		trans.setStartOffset(delay);
		trans.setDuration(10 * duration / 21);
		set.addAnimation(trans);
		
		trans = new TranslateAnimation(locations[1][0], locations[1][1], locations[1][2], locations[1][3]);
		trans.setDuration(6 * duration / 21);
		trans.setStartOffset(10 * duration / 21 + delay);
		set.addAnimation(trans);
		
		trans = new TranslateAnimation(locations[2][0], locations[2][1], locations[2][2], locations[2][3]);
		// Integer division can leave 1 ms gaps. For duration 2001, stage 0 lasts 952 ms, stage 1
		// runs from 952 to 1523, and stage 2 starts at 1524 and lasts 476, ending at 2000.
		trans.setDuration(5 * duration / 21);
		trans.setStartOffset(16 * duration / 21 + delay);
		set.addAnimation(trans);
		return set;
	}
	
	static Animation getIPADReboundAnimation(float[][] locations, long duration, long delay) {
		// Two-stage form that needs at least two rows. Row 0 gets 4/5 of the duration, and row 1
		// gets 1/5 starting right after it.
		AnimationSet set = new AnimationSet(true);
		Animation trans = new TranslateAnimation(locations[0][0], locations[0][1], locations[0][2], locations[0][3]);
		trans.setStartOffset(delay);
		trans.setDuration(4 * duration / 5);
		set.addAnimation(trans);
		
		trans = new TranslateAnimation(locations[1][0], locations[1][1], locations[1][2], locations[1][3]);
		trans.setDuration(1 * duration / 5);
		trans.setStartOffset(4 * duration / 5 + delay);
		set.addAnimation(trans);
		
		return set;
	}
	
	/**
	 * 根据IN OUT动画类型来获取外部设置的动画类型
	 */
	public static Animation getStyledAnimation(PluginAnimation ani) {
		// Single-entry counterpart of getAnimationPair. The page size comes from the
		// PluginAnimation itself, the action type picks the IN or OUT builders, and any other
		// action type or unknown style returns null. A null action type or style throws
		// NullPointerException because equals is called on the getter's result.
		int pageWidth = ani.getPageWidth();
		int pageHeight = ani.getPageHeight();
		Animation pAnimaion = null;
		if (ani.getAnimActionType().equals("IN")) {
			if (ani.getAnimStyle().equals("BOUNCE")) {
				pAnimaion = AnimationUtil.getReboundAnimation(ani, pageWidth, pageHeight);
			} else if (ani.getAnimStyle().equals("FADE")) {
				pAnimaion = AnimationUtil.getInFadeAnimation(ani);
			} else if (ani.getAnimStyle().equals("FALL")) {
				pAnimaion = AnimationUtil.getScaleInAnimation(ani);
			} else if (ani.getAnimStyle().equals("FLIP")) {
				pAnimaion = getReverseRotateFadeInAnimation(ani);
			} else if (ani.getAnimStyle().equals("FLY")) {
				pAnimaion = AnimationUtil.getFlyInAnimation(ani);
			} else if (ani.getAnimStyle().equals("POP")) {
				pAnimaion = AnimationUtil.getBubbleAnimation(ani);
			} else if (ani.getAnimStyle().equals("SLIDE")) {
				pAnimaion = AnimationUtil.getSlideAnimation(ani, true, pageWidth, pageHeight);
			}
		} else if (ani.getAnimActionType().equals("OUT")) {
			if (ani.getAnimStyle().equals("BOUNCE")) {
				pAnimaion = AnimationUtil.getReboundOutAnimation(ani, pageWidth, pageHeight);
			} else if (ani.getAnimStyle().equals("FADE")) {
				pAnimaion = AnimationUtil.getOutFadeAnimation(ani);
			} else if (ani.getAnimStyle().equals("FALL")) {
				pAnimaion = AnimationUtil.getScaleOutAnimation(ani);
			} else if (ani.getAnimStyle().equals("FLIP")) {
				pAnimaion = getReverseRotateFadeOutAnimation(ani);
			} else if (ani.getAnimStyle().equals("FLY")) {
				pAnimaion = AnimationUtil.getFlyOutAnimation(ani);
			} else if (ani.getAnimStyle().equals("POP")) {
				pAnimaion = AnimationUtil.getBubbleOutAnimation(ani);
			} else if (ani.getAnimStyle().equals("SLIDE")) {
				pAnimaion = AnimationUtil.getSlideAnimation(ani, false, pageWidth, pageHeight);
			}
		}
		return pAnimaion;
	}
}
