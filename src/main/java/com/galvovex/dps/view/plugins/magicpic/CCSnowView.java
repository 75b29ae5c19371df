/*
 * Runs an animated particle layer over a page picture: it spawns up to a configured number of
 * sprites from one decoded element image and sends each along a random cubic Bezier path while it
 * spins. The path direction, straight or curved style, rotation mode and speed all come from the
 * MagicPicture read in init. Scheduled callbacks spawn sprites every 0.1 s and remove those that
 * have passed their exit edge. Touches either scatter nearby sprites (DISPERSE) or pull them
 * toward the finger (GATHER), shifting entries between listSprites and listInteraction. Call
 * buildCCSnowView first, because it records the window size that init and the path code read, then
 * init before startItemSprite, because init creates the lists and the texture.
 */
package com.galvovex.dps.view.plugins.magicpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.magicpic.MagicPicture;
import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Layer whose background colour is fully transparent; the visible background is the page sprite
 * that scenebg adds, and every flake is a direct child of this layer.
 */
public class CCSnowView extends CCColorLayer {

	private static final String TAG = "CCSnowView";
	/**
	 * Live flakes that follow their normal path. Each entry maps "ccsprite" to the sprite,
	 * "moveaction" to its running spawn action and "runTime" to its path duration in seconds, as a
	 * Float.
	 */
	private ArrayList<HashMap<String, Object>> listSprites = null;// 【图形列表元素】
	/**
	 * Count of flakes spawned and not yet removed, across both lists; addItemSprite adds one per
	 * spawn and every removal path takes one away, so it caps how many flakes exist at once.
	 */
	private int currentCount = 0; //【当前总个数】
	private int maxCount; //【最大个数】
	/**
	 * Set to the window size in init, not to the box size, so every path and bound is in screen
	 * pixels.
	 */
	private float fBoxWidth = 0.0f;//【BOX宽度】
	private float fBoxHeight = 0.0f;//【BOX高度】
	private String strSnowPath = "";//【素材路径】
	private String strSnowPathStyle = "";//【路径样式】
	private String strSnowRotateStyle = "";//【旋转样式】
	private String strInteractionStyle = "";//【交互样式】
    /**
     * Static, so the last buildCCSnowView call sets these for every instance.
     */
    private static int screenWidth = 0;//【屏幕宽度】
    private static int screenHeight = 0;//【屏幕高度】
    private float animationTime; //【移动路径的时间】
    private float animationRotateTime;//【每次旋转的时间】
	/**
	 * Used both as extra hit radius for DISPERSE touches and as the arrival distance at which
	 * gathered flakes are removed.
	 */
	private float fR =  80.0f;//【交互点的半径】
	/**
	 * Flakes taken out of listSprites by a touch; entries keep the same map layout as listSprites.
	 */
	private ArrayList<HashMap<String, Object>> listInteraction = null;// 【交互列表元素】
	/**
	 * Touch point in layer coordinates; -1 on either axis means no active GATHER touch, and the
	 * gather callbacks stop on that value.
	 */
	private float fToucheX = -1.0f;//【交互X】
	private float fToucheY = -1.0f;//【交互Y】
	private float fSRotate = 0.0f; //【旋转开始角度】
	private float fERotate = 360.0f; //【旋转结束角度】
	/**
	 * Cast to int 5 in addItemSprite, where it sets both the random spread and the multiplier of
	 * the path duration.
	 */
	private float F_TIme = 5.0f; //【产生元素和移除元素之间的时间】
	/**
	 * Fraction of the box size used as the off-screen margin where paths start or end, for example
	 * 0.25 * 1080 = 270 px beyond an edge.
	 */
	private float RANDOM_FACTOR = 0.25f;//【范围百分比】
	private float fSCALESIZEMIN= 0.1f;//【缩放最小】
	private float fSCALESIZEMAX= 5.0f;//【放大最大】
	/**
	 * Read as [min, max]; addItemSprite needs at least two entries.
	 */
	private float elementSizeRange[];//【动感图像中元素的缩放范围】
	/**
	 * Immutable copy of the element image, kept for the life of the layer so the texture loader
	 * can copy it again on every load.
	 */
	private Bitmap bmpCopy; //【bitmap】
	private CCTexture2D ccTexture2Dsprite = new CCTexture2D();//【texure】
	/**
	 * Screen size divided by box size, used to map touch points from box space to layer space.
	 */
	private float fProportionWidth = 0.0f;//【宽比例】
	private float fProportionHeight = 0.0f;//【高比例】
	private Box mBox = null;
    private  Context mContext;
    private MagicPicture magicPicture;
	/**
	 * Protected; buildCCSnowView is the way in, since it also records the window size.
	 */
	protected CCSnowView(ccColor4B color, MagicPicture magicPicture,Context context) {
		super(color);
		mContext = context;
		this.magicPicture = magicPicture;
		
		
	}

	public static CCSnowView buildCCSnowView(MagicPicture magicPicture,Context context) {
		// The window size is read from the shared director, so the director must be set up before
		// this is called.
		CGSize winSize = CCDirector.sharedDirector().winSize();
		screenWidth = (int) winSize.getWidth();
		screenHeight = (int) winSize.getHeight();
		

		// Alpha 0 makes the layer's own fill invisible.
		return new CCSnowView(ccColor4B.ccc4(255, 255, 255, 0),magicPicture,context);
	}

	/**
	 * Copies the MagicPicture settings into fields, normalises the rotation range, computes the
	 * touch scale and sets up the texture the flakes share; it must run before startItemSprite and
	 * the touch handlers, which use the lists it creates.
	 */
	public void init() {
		mBox = magicPicture.getBoundBox();
		this.setIsTouchEnabled(true);
		listSprites = new ArrayList<HashMap<String, Object>>();
		listInteraction = new ArrayList<HashMap<String, Object>>();

		maxCount = magicPicture.getElementNum();
		strSnowPath = magicPicture.getAnimationPath();
		strSnowPathStyle = magicPicture.getElementPathStyle();
		strSnowRotateStyle =magicPicture.getElementRotateStyle();
		strInteractionStyle = magicPicture.getInteractionStyle();
		// Needs a rotate range of at least two entries: [start, end] in degrees.
		fSRotate = magicPicture.getElementRotateRange()[0];
		fERotate = magicPicture.getElementRotateRange()[1];
		elementSizeRange = magicPicture.getElementSizeRange();
		// Clamps the range to [-180, 180] before the span is taken.
		if (fSRotate < -180) {
			fSRotate = -180.0f;
		}
		if (fERotate > 180) {
			fERotate = 180.0f;
		}

		// A non-zero span becomes a rotation from 0 by the span: [-90, 120] gives fSRotate 0 and
		// fERotate 210. An equal pair such as [30, 30] keeps fSRotate 30 and fERotate 30, so
		// flakes start at 30 degrees and still turn by 30.
		float fffRotate = Math.abs(fERotate - fSRotate);
		if (fffRotate > 0) {
			fERotate = fffRotate;
			fSRotate = 0;
		}

		// Paths use the whole window, while the box size only enters the touch scaling below.
		fBoxWidth = screenWidth;
		fBoxHeight = screenHeight;
        // The 0.1 factors cancel, so this is screen over box: a 1080 px screen over a 540 px box
        // gives 2.0.
        fProportionWidth = (screenWidth*0.1f)/(magicPicture.getBoundBox().getWidth()*0.1f);
        fProportionHeight = (screenHeight*0.1f)/(magicPicture.getBoundBox().getHeight()*0.1f);
		EnDeCryption.resDecode(magicPicture.getElementLoc());
		animationTime = getAnimationDuration(magicPicture.getAnimationSpeed());
		animationRotateTime = getRotateDuration(magicPicture.getAnimationSpeed());
		 // If the element bitmap can't be loaded, bmpCopy stays null and the loader below leaves
		 // the texture uninitialised.
		 Bitmap bitmapTmp = BitmapUtils.getBitMap(magicPicture.getElementLoc());
		    if (bitmapTmp != null) {
		        // An immutable copy is kept and the decoded original recycled at once.
		        bmpCopy = bitmapTmp.copy(bitmapTmp.getConfig(), false);
		        bitmapTmp.recycle();
		    }
		// The texture is filled lazily by this loader; each load gets its own mutable copy, so
		// bmpCopy itself stays usable for later loads.
		ccTexture2Dsprite.setLoader(new GLResourceHelper.GLResourceLoader() {
	        @Override
	        public void load(GLResourceHelper.Resource withResource) {
				if(bmpCopy!=null){
				    ((CCTexture2D)withResource).initWithImage(bmpCopy.copy(bmpCopy.getConfig(), true));
				}
	        }
	    });
	}

	// 开始动感依赖
	protected void startItemSprite() {
		// The names must match the public one-float-argument methods below exactly; renaming any
		// of them silently stops its callback.
		this.schedule("addItemSprite", 0.1f);
		this.schedule("destoryItemSprite", 0.1f);
		this.schedule("destroyInterationDISPERSE", 0.1f);
	}
	/**
	 * Null-safe; detaches the sprite from its parent and releases its actions and children.
	 */
	private void destorySprite(CCSprite colorSprite){
		if(colorSprite==null) return;
		colorSprite.stopAllActions();
		colorSprite.removeAllChildren(true);
		colorSprite.removeFromParentAndCleanup(true);
		colorSprite.removeSelf();
		colorSprite.onExit();
		colorSprite.cleanup();
	}
	// 停止动感依赖
	protected void stopItemSprite() {
			// Unschedules the three callbacks started by startItemSprite, then destroys every
			// flake in both lists and resets the count so a later start begins from zero.
			this.unschedule("addItemSprite");
			this.unschedule("destoryItemSprite");
			this.unschedule("destroyInterationDISPERSE");
			CCSprite sprite;
			for (int i = 0; i < listSprites.size(); i++) {
				sprite = (CCSprite)listSprites.get(i).get("ccsprite");
				this.removeChild(sprite, true);
				destorySprite(sprite);
			}
			for(int i=0;i<listInteraction.size();i++){
				sprite = (CCSprite)listInteraction.get(i).get("ccsprite");
				this.removeChild(sprite, true);
				destorySprite(sprite);
			}
			
			listSprites.clear();
			listInteraction.clear();
			currentCount = 0;
			
			System.gc();

	}

	// 设置背景图片
	public CCScene scenebg(CCSnowView node) {
		// Adds the background sprite to the given node before any flake, so flakes added later
		// with the default z-order draw over it.
		CCScene scene = CCScene.node_2();
		CCSprite bgSprite = node.getBackGroundSprite(node.magicPicture);
		node.addChild(bgSprite);
		scene.addChild(node);
		return scene;
	}

	/**
	 * Decodes the page image at 16 bits per pixel and falls back to the bundled default page image
	 * when decoding throws or returns null; the sprite is centred and stretched to the window.
	 */
	private CCSprite getBackGroundSprite(final MagicPicture magicPicture) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
       options.inPreferredConfig = Bitmap.Config.ARGB_4444;// 降低图片从ARGB888到ARGB4444
		magicPicture.getPageIndex();
		CCSprite bgSprite = null;
		Bitmap bmpForBgSprite;
		try {
			bmpForBgSprite = BitmapFactory.decodeFile(magicPicture.getImageLoc(),options);
		} catch (Exception e) {
			Log.e("动感图像 CCSnow","加载背景图片失败！");
			bmpForBgSprite = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.defaultpageimage, options);
		}
		// decodeFile normally returns null rather than throwing, so this null check is the usual
		// route to the fallback image.
		if(bmpForBgSprite ==null) bmpForBgSprite = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.defaultpageimage, options);
	    // The copy is held by the loader below, which copies it again each time the texture loads.
	    final Bitmap bmpCopyForBgSprite = bmpForBgSprite.copy(bmpForBgSprite.getConfig(), false);
	    CCTexture2D mCCTexture2D = new CCTexture2D();
	    mCCTexture2D.setLoader(new GLResourceHelper.GLResourceLoader() {
	        @Override
	        public void load(GLResourceHelper.Resource withResource) {
	        	Bitmap bitmapTmp2 = bmpCopyForBgSprite.copy(bmpCopyForBgSprite.getConfig(), false);
				((CCTexture2D)withResource).initWithImage(bitmapTmp2);
	        }
	    });
		bgSprite = CCSprite.sprite(mCCTexture2D);
		bgSprite.setContentSize(bgSprite.getTexture().getWidth(), bgSprite.getTexture().getHeight());
		bgSprite.setPosition(CGPoint.ccp(screenWidth/2.0f, screenHeight/2.0f));
		// Scales each axis separately to fill the window: a 540 x 960 texture on a 1080 x 1920
		// screen gets scale 2 on both axes. The 0.001 s duration makes it take effect almost at
		// once.
		bgSprite.runAction(CCScaleTo.action(0.001f, screenWidth /(bgSprite.getTexture().getWidth()), screenHeight /(bgSprite.getTexture().getHeight())));
		return bgSprite;
	}

	// 获取动画速度对应的【1.0,0.5,2.0,0.25,4.0】
	private float getAnimationDuration(String AnimationSpeedStyle) {
		// Unknown or null speed names fall back to 1.0, the NORMAL value.
		float time = 1.0f;
		if ("NORMAL".equals(AnimationSpeedStyle))
			time = 1.0f;
		else if ("FAST".equals(AnimationSpeedStyle))
			time = 0.5f;
		else if ("SLOW".equals(AnimationSpeedStyle))
			time = 2.0f;
		else if ("VERY_FAST".equals(AnimationSpeedStyle))
			time = 0.25f;
		else if ("VERY_SLOW".equals(AnimationSpeedStyle))
			time = 4.0f;
		return time;
	}
	// 获取动画速度对应的【1.6,1.3,2.3,0.8,2.5】
	private float getRotateDuration(String AnimationSpeedStyle) {
		// Unknown or null speed names fall back to 2.5, the same as VERY_SLOW.
		float time = 2.5f;
		if ("NORMAL".equals(AnimationSpeedStyle))
			time = 1.6f;
		else if ("FAST".equals(AnimationSpeedStyle))
			time = 1.3f;
		else if ("SLOW".equals(AnimationSpeedStyle))
			time = 2.3f;
		else if ("VERY_FAST".equals(AnimationSpeedStyle))
			time = 0.8f;
		else if ("VERY_SLOW".equals(AnimationSpeedStyle))
			time = 2.5f;
		return time;
	}

	/**
	 * Scheduled callback that spawns one flake per call while currentCount is below maxCount,
	 * builds its path from the generator that matches strSnowPath, and starts movement, spin and,
	 * for the centre paths, scaling together.
	 */
	public void addItemSprite(float time) {
		Log.i("CCCC","addItemSprite"); 
		// Path duration: a random 0..99 mod 5 gives 0 to 4 extra seconds on top of 5 *
		// animationTime. With random 0.37 and NORMAL speed, 37 % 5 = 2, so dt = 2 + 5 = 7 s.
		float dt = (int) (Math.random() * 100) %(int) F_TIme + F_TIme*animationTime;
		// Checked after dt is drawn, so a call at the cap only costs one random number.
		if (currentCount >= maxCount)
			return;
		currentCount += 1;
		float scale;// 动感图像的随机尺寸
		HashMap<String, Float> hmPath = null;
		CCScaleTo scaleBy = null;
		boolean isNeedMove = false;
        
		CCSprite snowFlakeSprite = CCSprite.sprite(ccTexture2Dsprite);
		snowFlakeSprite.setAnchorPoint(0.5f, 0.5f);
		// Random scale within the element size range, used by the four edge-to-edge paths.
		scale = getRandom(elementSizeRange[0], elementSizeRange[1]);
		if ("LEFT_TO_RIGHT".equals(strSnowPath)) {
			snowFlakeSprite.setScale(scale);
			hmPath = setLeftToRight(strSnowPathStyle, snowFlakeSprite.getContentSize().width, fBoxWidth,
					fBoxHeight);
		} else if ("RIGHT_TO_LEFT".equals(strSnowPath)) {
			snowFlakeSprite.setScale(scale);
			hmPath = setRightToLeft(strSnowPathStyle, snowFlakeSprite.getContentSize().width, fBoxWidth,
					fBoxHeight);
		} else if ("UP_TO_DOWN".equals(strSnowPath)) {
			snowFlakeSprite.setScale(scale);
			hmPath = setUpToDown(strSnowPathStyle, snowFlakeSprite.getContentSize().height, fBoxWidth,
					fBoxHeight);
		} else if ("DOWN_TO_UP".equals(strSnowPath)) {
			snowFlakeSprite.setScale(scale);
			hmPath = setDownToUp(strSnowPathStyle, snowFlakeSprite.getContentSize().height, fBoxWidth,
					fBoxHeight);
		} else if ("TO_CENTER".equals(strSnowPath)) {
			snowFlakeSprite.setScale(scale);
			hmPath = setTOCENTER(strSnowPathStyle, snowFlakeSprite.getContentSize().height,
					snowFlakeSprite.getContentSize().width, fBoxWidth, fBoxHeight);
			// TO_CENTER flakes shrink from their random scale to 0.1 on the way in.
			scaleBy = CCScaleTo.action(dt, fSCALESIZEMIN);
			isNeedMove = true;
		} else {
			// Any other path value, including null, falls to the from-centre path: the flake
			// starts at scale 0.1 and grows to 5.0 over dt.
			snowFlakeSprite.setScale(fSCALESIZEMIN);
			hmPath = setFromCenter(strSnowPathStyle, snowFlakeSprite.getContentSize().height,
					snowFlakeSprite.getContentSize().width, fBoxWidth, fBoxHeight);
			scaleBy = CCScaleTo.action(dt, fSCALESIZEMAX);
			isNeedMove = true;
		}
		// Places the flake at the path start; CCBezierTo then runs from this position through both
		// control points to the end.
		snowFlakeSprite.setPosition(hmPath.get("sx"), hmPath.get("sy"));
		 snowFlakeSprite.setRotation(fSRotate);
		CCBezierConfig bezierConfig = new CCBezierConfig();
		bezierConfig.controlPoint_1 = CGPoint.ccp(hmPath.get("cx1"), hmPath.get("cy1"));
		bezierConfig.controlPoint_2 = CGPoint.ccp(hmPath.get("cx2"), hmPath.get("cy2"));
		bezierConfig.endPosition = CGPoint.ccp(hmPath.get("ex"), hmPath.get("ey"));
		CCBezierTo moveAction = CCBezierTo.action_3(dt,bezierConfig);
		CCSequence roteAction;
		// REVERSE turns by the span and back over equal times; otherwise the turn back is near
		// instant, so the flake spins one way and snaps back each cycle.
		if("REVERSE".equals(strSnowRotateStyle)){
			roteAction =  CCSequence.actions(CCRotateBy.action(animationRotateTime, fERotate), CCRotateBy.action(animationRotateTime, -fERotate)); // 旋转动作
		}else{
			roteAction =  CCSequence.actions(CCRotateBy.action(animationRotateTime, fERotate), CCRotateBy.action(0.00001f, -fERotate)); // 旋转动作
		}
		// Enough rotation cycles to cover the path: dt 7 s and a rotate time of 1.6 s give 7 / 1.6
		// = 4.375, truncated to 4, so 5 cycles, at least 2 in all.
		int tmp = (int)(dt/animationRotateTime);
		if(tmp<=0)tmp = 1;
		CCRepeat repeat = CCRepeat.action(roteAction, tmp+1);// 重复旋转
		CCSpawn spawnAction;
		// Only the two centre paths carry a scale action.
		if (isNeedMove)
			spawnAction = CCSpawn.actions(moveAction, scaleBy,repeat);
		else
			spawnAction = CCSpawn.actions(moveAction,repeat);
		snowFlakeSprite.runAction(spawnAction);
		this.addChild(snowFlakeSprite);
		// The stored spawn action and duration are read back by the touch handlers to time their
		// replacement paths.
		HashMap<String, Object> listTemp = new HashMap<String, Object>();
		listTemp.put("ccsprite", snowFlakeSprite);
		listTemp.put("moveaction", spawnAction);
		listTemp.put("runTime", dt);
		listSprites.add(listTemp);
		
		// The path map is only needed to build the actions, so it is emptied once they exist.
		hmPath.clear();
	}

	/**
	 * Scheduled callback that removes flakes which have passed the exit edge for the current path
	 * direction. Each generator puts its end point on or past the matching bound, so every flake
	 * that finishes its path is removed.
	 */
	public void destoryItemSprite(float time) {
		ArrayList<HashMap<String, Object>> listTemp = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> item : listSprites) {
			CCSprite sprite = (CCSprite) item.get("ccsprite");
			boolean needremove = false;
			//超出路径设定的范围，则去掉该元素
			if ("LEFT_TO_RIGHT".equals(strSnowPath)) {
			// Paths start off-screen on the entry side, so only the exit side is tested; for
			// LEFT_TO_RIGHT the end x is at least fBoxWidth, which makes this test true at the
			// latest when the path ends.
			if(sprite.getPosition().x>=fBoxWidth)
				needremove = true;
			} else if ("RIGHT_TO_LEFT".equals(strSnowPath)) {
				if(sprite.getPosition().x<=0)
					needremove = true;
			} else if ("UP_TO_DOWN".equals(strSnowPath)) {
				if(sprite.getPosition().y<=0)
					needremove = true;
			} else if ("DOWN_TO_UP".equals(strSnowPath)) {
				if(sprite.getPosition().y>=fBoxHeight)
					needremove = true;
			} else if ("TO_CENTER".equals(strSnowPath)) {
				// setTOCENTER ends every path at (fBoxWidth/2, fBoxHeight/2). CCBezierTo reaches
				// that end position only to within float rounding, so each axis is compared
				// within one ulp of the box size.
				if(Math.abs(sprite.getPosition().x - (fBoxWidth/2)) <= Math.ulp(fBoxWidth) ||Math.abs(sprite.getPosition().y - (fBoxHeight/2)) <= Math.ulp(fBoxHeight))
					needremove = true;
			}else{
				// From-centre paths may leave by any edge; each of the four end choices in
				// setFromCenter satisfies one of these tests.
				if(sprite.getPosition().x>=fBoxWidth-sprite.getContentSize().width||sprite.getPosition().x<=0||sprite.getPosition().y<=0||sprite.getPosition().y>=fBoxHeight)
					needremove = true;
			}
			
			// Removal lowers currentCount, which lets addItemSprite spawn a replacement on its
			// next call.
			if (needremove) {
				listTemp.add(item);		
				currentCount -= 1;
				this.removeChild(sprite, true);
				destorySprite(sprite);
			}

		}		
		// Matched entries are collected and removed after the loop; removing them inside the
		// for-each loop would throw ConcurrentModificationException.
		listSprites.removeAll(listTemp);
		for(HashMap<String, Object> hm:listTemp){
			CCSprite sprite = (CCSprite) hm.get("ccsprite");
			destorySprite(sprite);
		}
		listTemp.clear();
	}

	// 移除场景中的纹理对象
	public void destoryItemSprite2(float time) {
		// Removes flakes whose y has gone below 0, whatever the path direction.
		List<HashMap<String, Object>> listTemp = new ArrayList<HashMap<String, Object>>();
		CCSprite sprite;
		HashMap<String, Object> item;
		int count = listSprites.size();
		for (int i = 0; i < count; i++) {
			item = listSprites.get(i);
			sprite = (CCSprite) item.get("ccsprite");
			if (sprite.getPosition().y < 0) {
				listTemp.add(item);
				currentCount -= 1;
				sprite.onExit();
				this.removeChild(sprite, true);
				destorySprite(sprite);
			}
		}
		listSprites.removeAll(listTemp);
		if(!listTemp.isEmpty()){
			listTemp.clear();
		}
	}

	// 移除动画中的元素
	public void removeItems(GL10 gl) {
		// Unschedules the three start callbacks, clears both lists and removes every child,
		// including the background sprite.
		this.unschedule("addItemSprite");
		this.unschedule("destoryItemSprite");
		this.unschedule("destroyInterationDISPERSE");
		this.stopAllActions();
		if (listSprites != null) {
			listSprites.clear();
		}
		if (listInteraction != null) {
			listInteraction.clear();
		}
		this.removeAllChildren(true);
		System.gc();
		// After this, init and anything that reads magicPicture will fail; ccTouchesBegan only
		// skips its plugin call.
		magicPicture = null;
	}

	// 随机生成[最小值，最大值]区间中的数
	private float getRandom(float min, float max) {
		// Returns a uniform value in [min, max); if max < min the range is empty and min is
		// returned. Example: min 0.5, max 1.5, random 0.3 gives (50 + 30) / 100 = 0.8.
		float maxNumber = (max > min ? max : min);
		double random = (min * 100.0 + Math.random() * (maxNumber - min) * 100.0);
		return (float) (random / 100.0);
	}

	/**
	 * Builds a path map with keys sx, sy (start), cx1, cy1 and cx2, cy2 (control points) and ex,
	 * ey (end). The start x lies in [-0.25 W, 0] and the end x in [W, 1.25 W], so with W = 1080 a
	 * flake enters between -270 and 0 and leaves between 1080 and 1350.
	 */
	private HashMap<String, Float> setLeftToRight(String strSnowPathStyle, float w, float fBoxWidth,
			float fBoxHeight) {
		HashMap<String, Float> list = new HashMap<String, Float>();// 依次保存起点、两个控制点、结束点
		if ("CURVE".equals(strSnowPathStyle)) {
			float sx = (float)(-Math.random()*fBoxWidth*RANDOM_FACTOR);
			float sy = (float)(Math.random() * fBoxHeight);
			float w2 = (float)(Math.random() * fBoxWidth);
			float h2 = (float) (Math.random() * fBoxHeight);

			float w3 = (float)(Math.random() * fBoxWidth);
			// Redraws until the second control point is right of the first, so the curve keeps
			// moving rightward; each draw succeeds with a chance above zero, so the loop ends.
			while (w3 <= w2) {
				w3 = (float)(Math.random() * fBoxWidth);
			}
			float h3 = (float)(Math.random() * fBoxHeight);

			float exX =(float)(fBoxWidth+Math.random()*fBoxWidth*RANDOM_FACTOR);
			float exY =(float)(Math.random() * fBoxHeight);
			list.put("sx", sx);
			list.put("sy", sy);
			list.put("cx1", w2);
			list.put("cy1", h2);
			list.put("cx2", w3);
			list.put("cy2", h3);
			list.put("ex", exX);
			list.put("ey", exY);
		} else {
			float sx = (float)(-Math.random()*fBoxWidth*RANDOM_FACTOR);
			float sy = (float)(Math.random() * fBoxHeight);
			float w2 = (float)(Math.random() * fBoxWidth);
			float w3 = (float)(Math.random() * fBoxWidth);
			while (w3 <= w2) {
				w3 = (float)(Math.random() * fBoxWidth);
			}
			float exX =(float)(fBoxWidth+Math.random()*fBoxWidth*RANDOM_FACTOR);
			float exY =sy;
			list.put("sx", sx);
			list.put("sy", sy);
			list.put("cx1",w2);
			list.put("cy1", sy);
			list.put("cx2", w3);
			list.put("cy2", sy);
			list.put("ex", exX);
			list.put("ey", exY);
		}

		return list;
	}

	/**
	 * Mirror of setLeftToRight: starts in [W, 1.25 W] and ends in [-0.25 W, 0], with the map keys
	 * the same.
	 */
	private HashMap<String, Float> setRightToLeft(String strSnowPathStyle, float w, float fBoxWidth,
			float fBoxHeight) {
		HashMap<String, Float> list = new HashMap<String, Float>();
		if ("CURVE".equals(strSnowPathStyle)) {
			float sx = (float)(fBoxWidth+Math.random()*fBoxWidth*RANDOM_FACTOR);
			float sy = (float)(Math.random() * fBoxHeight);
			float w2 = (float)(Math.random() * fBoxWidth);
			float h2 = (float) (Math.random() * fBoxHeight);

			float w3 = (float)(Math.random() * fBoxWidth);
			// Keeps the second control point left of the first so the curve keeps moving leftward.
			while (w3 >= w2) {
				w3 = (float)(Math.random() * fBoxWidth);
			}
			float h3 = (float)(Math.random() * fBoxHeight);

			float exX =(float)(-Math.random()*fBoxWidth*RANDOM_FACTOR);
			float exY =(float)(Math.random() * fBoxHeight);
			list.put("sx", sx);
			list.put("sy", sy);
			list.put("cx1", w2);
			list.put("cy1", h2);
			list.put("cx2", w3);
			list.put("cy2", h3);
			list.put("ex", exX);
			list.put("ey", exY);
		} else {
			float sx = (float)(fBoxWidth+Math.random()*fBoxWidth*RANDOM_FACTOR);
			float sy = (float)(Math.random() * fBoxHeight);
			float w2 = (float)(Math.random() * fBoxWidth);
			float w3 = (float)(Math.random() * fBoxWidth);
			while (w3 >= w2) {
				w3 = (float)(Math.random() * fBoxWidth);
			}
			float exX =(float)(-Math.random()*fBoxWidth*RANDOM_FACTOR);
			float exY =sy;
			list.put("sx", sx);
			list.put("sy", sy);
			list.put("cx1",w2);
			list.put("cy1", sy);
			list.put("cx2", w3);
			list.put("cy2", sy);
			list.put("ex", exX);
			list.put("ey", exY);
		}
		return list;
	}

	/**
	 * Top-to-bottom path: starts in [H, 1.25 H] at a random x and ends in [-0.25 H, 0], with the
	 * map keys as in setLeftToRight.
	 */
	private HashMap<String, Float> setUpToDown(String strSnowPathStyle, float h, float fBoxWidth,
			float fBoxHeight) {
		HashMap<String, Float> list = new HashMap<String, Float>();
		if ("CURVE".equals(strSnowPathStyle)) {
			float sx = (float)(Math.random() * fBoxWidth);
			float sy = (float)(fBoxHeight+Math.random()*fBoxHeight*RANDOM_FACTOR);
			float w2 = (float)(Math.random() * fBoxWidth);
			float h2 = (float)(Math.random() * fBoxHeight);
			while (h2 < 0) {
				h2 = (float)(Math.random() * fBoxHeight);
			}

			float w3 = (float)(Math.random() * fBoxWidth);
			float h3 = (float)(Math.random() * fBoxHeight);
			// The second control point is kept below the first so the curve keeps moving downward.
			while (h3 >= h2 || h3 < 0) {
				h3 = (float)(Math.random() * fBoxHeight);
			}

			float exX =(float)(Math.random() * fBoxWidth);
			float exY =(float)(-Math.random()*fBoxHeight*RANDOM_FACTOR);
			list.put("sx", sx);
			list.put("sy", sy);
			list.put("cx1", w2);
			list.put("cy1", h2);
			list.put("cx2", w3);
			list.put("cy2", h3);
			list.put("ex", exX);
			list.put("ey", exY);
		} else {
			float sx = (float)(Math.random() * fBoxWidth);
			float sy = (float)(fBoxHeight+Math.random()*fBoxHeight*RANDOM_FACTOR);
			float h2 = (float)(Math.random() * fBoxHeight);
			while (h2 < 0) {
				h2 = (float)(Math.random() * fBoxHeight);
			}
			float h3 = (float)(Math.random() * fBoxHeight);
			while (h3 >= h2 || h3 < 0) {
				h3 = (float)(Math.random() * fBoxHeight);
			}
			// Straight style uses the start x for both control points and the end, giving a
			// vertical drop.
			float exX =sx;
			float exY =(float)(-Math.random()*fBoxHeight*RANDOM_FACTOR);
			list.put("sx", sx);
			list.put("sy", sy);
			list.put("cx1",sx);
			list.put("cy1", h2);
			list.put("cx2", sx);
			list.put("cy2", h3);
			list.put("ex", exX);
			list.put("ey", exY);
		}

		return list;
	}

	/**
	 * Mirror of setUpToDown: starts in [-0.25 H, 0] and ends in [H, 1.25 H].
	 */
	private HashMap<String, Float> setDownToUp(String strSnowPathStyle, float h, float fBoxWidth,
			float fBoxHeight) {
		HashMap<String, Float> list = new HashMap<String, Float>();
		if ("CURVE".equals(strSnowPathStyle)) {
			float sx = (float)(Math.random() * fBoxWidth);
			float sy =(float)(-Math.random()*fBoxHeight*RANDOM_FACTOR);
			float w2 = (float)(Math.random() * fBoxWidth);
			float h2 = (float)(Math.random() * fBoxHeight);
			while (h2 < 0) {
				h2 = (float)(Math.random() * fBoxHeight);
			}

			float w3 = (float)(Math.random() * fBoxWidth);
			float h3 = (float)(Math.random() * fBoxHeight);
			// The second control point is kept above the first so the curve keeps rising.
			while (h3 <= h2 || h3 < 0) {
				h3 = (float)(Math.random() * fBoxHeight);
			}
			float exX = (float)(Math.random() * fBoxWidth);
			float exY =(float)(fBoxHeight+Math.random()*fBoxHeight*RANDOM_FACTOR);
			list.put("sx", sx);
			list.put("sy", sy);
			list.put("cx1", w2);
			list.put("cy1", h2);
			list.put("cx2", w3);
			list.put("cy2", h3);
			list.put("ex", exX);
			list.put("ey", exY);
		} else {
			float sx = (float)(fBoxWidth * Math.random());
			float sy =(float)(-Math.random()*fBoxHeight*RANDOM_FACTOR);
			float h2 = (float)(Math.random() * fBoxHeight);
			while (h2 < 0) {
				h2 = (float)(Math.random() * fBoxHeight);
			}
			float h3 = (float)(Math.random() * fBoxHeight);
			while (h3 <= h2 || h3 < 0) {
				h3 = (float)(Math.random() * fBoxHeight);
			}
			float exX = sx;
			float exY =(float)(fBoxHeight+Math.random()*fBoxHeight*RANDOM_FACTOR);
			list.put("sx", sx);
			list.put("sy", sy);
			list.put("cx1",sx);
			list.put("cy1", h2);
			list.put("cx2", sx);
			list.put("cy2", h3);
			list.put("ex", exX);
			list.put("ey", exY);
		}
		return list;
	}

	/**
	 * Path from the box centre to just past a random edge. rantype picks the edge: 0 bottom, 1
	 * right, 2 top, 3 left. The h and w arguments are not read.
	 */
	private HashMap<String, Float> setFromCenter(String strSnowPathStyle, float h, float w,
			float fBoxWidth, float fBoxHeight) {
		HashMap<String, Float> list = new HashMap<String, Float>();
		// (int)(random * 100) % 4 gives 0 to 3 with equal counts over 0..99.
		int rantype = ((int) (Math.random() * 100)) % 4;
		if ("CURVE".equals(strSnowPathStyle)) {
			float sx = fBoxWidth / 2;
			float sy = fBoxHeight / 2;
			
			float w2 = (float)(Math.random() * fBoxWidth);
			// Curve control points may fall anywhere in the box but are redrawn if they land
			// exactly on a centre coordinate.
			while(w2==sx){
				w2 = (float)(Math.random() * fBoxWidth);
			}

			float h2 = (float) (Math.random() * fBoxHeight);
			while (h2 < 0||h2==sy) {
				h2 = (float) (Math.random() * fBoxHeight);
			}
	
			float w3 = (float)(Math.random() * fBoxWidth);
			while(w3==sx){
				w3 = (float)(Math.random() * fBoxWidth);
			}
			
			float h3 = (float) (Math.random() * fBoxHeight);
			while (h3 < 0||h3==sy) {
				h3 = (float) (Math.random() * fBoxHeight);
			}
			if (rantype == 0) {
				list.put("sx", sx);
				list.put("sy", sy);
				list.put("cx1", w2);
				list.put("cy1", h2);
				list.put("cx2", w3);
				list.put("cy2", h3);
				list.put("ex", (float) (Math.random() * fBoxWidth));
				list.put("ey", (float) (-Math.random() * fBoxHeight*RANDOM_FACTOR));
			} else if (rantype == 1) {
				list.put("sx", sx);
				list.put("sy", sy);
				list.put("cx1", w2);
				list.put("cy1", h2);
				list.put("cx2", w3);
				list.put("cy2", h3);
				list.put("ex", (float) (fBoxWidth+(Math.random() * fBoxWidth*RANDOM_FACTOR)));
				list.put("ey", (float) (Math.random()*fBoxHeight));
			} else if (rantype == 2) {
				list.put("sx", sx);
				list.put("sy", sy);
				list.put("cx1", w2);
				list.put("cy1", h2);
				list.put("cx2", w3);
				list.put("cy2", h3);
				list.put("ex", (float) (Math.random() * fBoxWidth));
				list.put("ey", (float) (fBoxHeight+(Math.random() * fBoxHeight*RANDOM_FACTOR)));
			} else {
				list.put("sx", sx);
				list.put("sy", sy);
				list.put("cx1", w2);
				list.put("cy1", h2);
				list.put("cx2", w3);
				list.put("cy2", h3);
				list.put("ex", (float) (-Math.random() * fBoxWidth*RANDOM_FACTOR));
				list.put("ey", (float) (Math.random() * fBoxHeight));
			}
		} else {
			float sx = fBoxWidth / 2;
			float sy = fBoxHeight / 2;
			list.put("sx", sx);
			list.put("sy", sy);

			// Straight style puts the control points on the way to the end. The axis toward the
			// exit edge is set to thirds of the centre value, and the other axis is interpolated
			// from the start to the end.
			if (rantype == 0) {
				float w2 =(float) (Math.random() * fBoxWidth);
				float h2 = (float) (-1.0 * Math.random() * fBoxHeight*RANDOM_FACTOR);
				list.put("sx", sx);
				list.put("sy", sy);
				// Example with W 1080, H 1920 (centre 540, 960), w2 900, h2 -100: cx1 = (1080 +
				// 900) / 3 = 660, cy1 = 640, cx2 = (540 + 1800) / 3 = 780, cy2 = 320, end (900,
				// -100).
				list.put("cx1",(sx * 2 + w2) / 3);
				list.put("cy1", sy * 0.6666667f);// 2 / 3
				list.put("cx2", (sx + 2 * w2) / 3);
				list.put("cy2", sy * 0.33333334f); // 1 / 3
				list.put("ex", w2);
				list.put("ey", h2);
			} else if (rantype == 2) {
				float w2 = (float) (fBoxWidth * Math.random());
				float h2 = (float)(fBoxHeight +fBoxHeight*RANDOM_FACTOR*Math.random());
				list.put("sx", sx);
				list.put("sy", sy);
				list.put("cx1", (sx * 2 + w2) / 3);
				list.put("cy1", sy * 1.3333334f);// 4 / 3
				list.put("cx2", (sx + 2 * w2) / 3);
				list.put("cy2", sy * 1.6666666f); // 5 / 3
				list.put("ex", w2);
				list.put("ey", h2);
			} else if (rantype == 1) {
				float w2 = (float) (fBoxWidth+Math.random()*fBoxWidth*RANDOM_FACTOR);
				float h2 = (float) (Math.random() * fBoxHeight);
				list.put("sx", sx);
				list.put("sy", sy);
				// Exit to the right: control x at 4/3 and 5/3 of the centre x, i.e. 2/3 and 5/6 of
				// the width, with y interpolated toward h2.
				list.put("cx1", sx * 1.33333334f);// 4 / 3
				list.put("cy1", (sy * 2 + h2) / 3);
				list.put("cx2", sx * 1.6666666f); // 5 / 3
				list.put("cy2", (sy + 2 * h2) / 3);
				list.put("ex", w2);
				list.put("ey", h2);
			} else {
				float w2 =(float)( -Math.random() * fBoxWidth*RANDOM_FACTOR);
				float h2 = (float) (Math.random() * fBoxHeight);
				list.put("sx", sx);
				list.put("sy", sy);
				list.put("cx1", sx * 0.6666667f);
				list.put("cy1", (sy * 2 + h2) / 3);
				list.put("cx2", sx * 0.33333334f);
				list.put("cy2", (sy + 2 * h2) / 3);
				list.put("ex", w2);
				list.put("ey", h2);
			}
		}

		return list;
	}

	/**
	 * Path from just past a random edge to the exact box centre. rantype picks the entry edge: 0
	 * bottom, 1 right, 2 top, 3 left. The h and w arguments are not read, and every branch ends at
	 * (fBoxWidth / 2, fBoxHeight / 2), which the TO_CENTER removal test depends on.
	 */
	private HashMap<String, Float> setTOCENTER(String strSnowPathStyle, float h, float w,
			float fBoxWidth, float fBoxHeight) {
		HashMap<String, Float> list = new HashMap<String, Float>();
		int rantype = ((int) (Math.random() * 100)) % 4;//四个方向
		if ("CURVE".equals(strSnowPathStyle)) {
			// Entry from below: the start y lies in [-0.25 H, 0] and both control points stay in
			// the lower half, so the curve approaches from that side.
			if (rantype == 0) {
				//目前方案是四 个方向起始点，向中心点移动。
				float w2 =(float) (Math.random() * fBoxWidth);
				float h2 = (float) (-Math.random() *fBoxHeight*RANDOM_FACTOR);
				float w3 = (float) (Math.random() * fBoxWidth);
				while(w3==w2){
					w3 = (float) (Math.random() * fBoxWidth);
				}
				float h3 = (float) (Math.random() * (fBoxHeight/2));
				while(h3==h2){
					h3 = (float) (Math.random() * (fBoxHeight/2));
				}
				float w4 = (float) (Math.random() * fBoxWidth);
				while (w4==w3) {
					w4 = (float) (Math.random() * fBoxWidth);
				}
				float h4 = (float) (Math.random() * (fBoxHeight/2));
				while(h4==h3){
					h4 = (float) (Math.random() * (fBoxHeight/2));
				}
				list.put("sx", w2);
				list.put("sy", h2);
				list.put("cx1", w3);
				list.put("cy1", h3);
				list.put("cx2", w4);
				list.put("cy2", h4);
				list.put("ex", fBoxWidth / 2);
				list.put("ey", fBoxHeight / 2);
			} else if (rantype == 1) {
				// Entry from the right: the start x lies in [W, 1.25 W] and the control x values
				// stay in the right half.
				float w2 =(float)(fBoxWidth+RANDOM_FACTOR*Math.random()*fBoxWidth);
				float h2 = (float) (Math.random() * fBoxHeight);
				float w3 = (float) ((fBoxWidth * 0.5) + Math.random()*(fBoxWidth * 0.5));
				while(w3==w2){
				w3 = (float) ((fBoxWidth * 0.5) + Math.random()*(fBoxWidth * 0.5));
				}
				float h3 = (float) (Math.random() * fBoxHeight);
				while(h3==h2){
					h3 = (float) (Math.random() * fBoxHeight);
				}
				float w4 = (float) ((fBoxWidth * 0.5) + Math.random()*(fBoxWidth * 0.5));
				while (w4==w3) {
					w4 = (float) ((fBoxWidth * 0.5) + Math.random()*(fBoxWidth * 0.5));
				}
				float h4 = (float) (Math.random() * fBoxHeight);
				while(h4==h3){
					h4 = (float) (Math.random() * fBoxHeight);
				}
				list.put("sx", w2);
				list.put("sy", h2);
				list.put("cx1", w3);
				list.put("cy1", h3);
				list.put("cx2", w4);
				list.put("cy2", h4);
				list.put("ex", fBoxWidth / 2);
				list.put("ey", fBoxHeight / 2);
			} else if (rantype == 2) {
				float w2 =(float) (Math.random() * fBoxWidth);
				float h2 = (float) (fBoxHeight +(Math.random() * fBoxHeight*RANDOM_FACTOR));
				float w3 = (float) (Math.random() * fBoxWidth);
				while(w3==w2){
					w3 = (float) (Math.random() * fBoxWidth);
				}
				float h3 = (float) (fBoxHeight / 2+Math.random() * (fBoxHeight / 2));
				while(h3==h2){
					h3 = (float) (fBoxHeight / 2+Math.random() * (fBoxHeight / 2));
				}
				float w4 = (float) (Math.random() * fBoxWidth);
				while(w4==w3){
					w4 = (float) (Math.random() * fBoxWidth);
				}
				float h4 = (float) (fBoxHeight / 2+Math.random() * (fBoxHeight / 2));
				while(h4==h3){
					h4 = (float) (fBoxHeight / 2+Math.random() * (fBoxHeight / 2));
				}
				list.put("sx", w2);
				list.put("sy", h2);
				list.put("cx1", w3);
				list.put("cy1", h3);
				list.put("cx2", w4);
				list.put("cy2", h4);
				list.put("ex", fBoxWidth / 2);
				list.put("ey", fBoxHeight / 2);
			} else {
				float w2 =(float) (-Math.random()*fBoxWidth*RANDOM_FACTOR);
				float h2 = (float) (Math.random() * fBoxHeight);
				float w3 = (float) (Math.random() * (fBoxWidth / 2));
				while(w3==w2){
					w3 = (float) (Math.random() * (fBoxWidth / 2));
				}
				float h3 = (float) (Math.random() * fBoxHeight);
				while(h3==h2){
					h3 = (float) (Math.random() * fBoxHeight);
				}
				float w4 = (float) (Math.random() * (fBoxWidth / 2));
				while (w4==w3) {
					w4 = (float) (Math.random() * (fBoxWidth / 2));
				}
				float h4 = (float) (Math.random() * fBoxHeight);
				while(h4==h3){
					h4 = (float) (Math.random() * fBoxHeight);
				}
				list.put("sx", w2);
				list.put("sy", h2);
				list.put("cx1", w3);
				list.put("cy1", h3);
				list.put("cx2", w4);
				list.put("cy2", h4);
				list.put("ex", fBoxWidth / 2);
				list.put("ey", fBoxHeight / 2);
			}
		} else {
			// Straight style: x is interpolated from the start to the centre at thirds, and the
			// entry axis is placed at thirds of the centre value, so the path runs straight in.
			if (rantype == 0) {
				float w2 =(float) (Math.random() * fBoxWidth);
				float h2 = (float) (-Math.random() *fBoxHeight*RANDOM_FACTOR);
				float w3 = fBoxWidth / 2;
				float h3 = fBoxHeight / 2;

				list.put("sx", w2);
				list.put("sy", h2);
				// Example with W 1080, H 1920, w2 300: cx1 = (600 + 540) / 3 = 380, cy1 = 960 / 3
				// = 320, cx2 = (300 + 1080) / 3 = 460, cy2 = 640, end (540, 960).
				list.put("cx1", (w2 * 2 + w3) / 3);
				list.put("cy1", h3 * 0.33333334f);
				list.put("cx2", (w2 + 2 * w3) / 3);
				list.put("cy2", h3 * 0.6666667f);
				list.put("ex", fBoxWidth / 2);
				list.put("ey", fBoxHeight / 2);
			} else if (rantype == 2) {
				float w2 = (float) (Math.random() * fBoxWidth);
				float h2 =(float) (fBoxHeight +Math.random()*fBoxHeight*RANDOM_FACTOR);
				float w3 = fBoxWidth / 2;
				float h3 = fBoxHeight / 2;

				list.put("sx", w2);
				list.put("sy", h2);
				list.put("cx1", (w2 * 2 + w3) / 3);
				list.put("cy1", h3 * 1.6666666f);
				list.put("cx2", (w2 + 2 * w3) / 3);
				list.put("cy2", h3 * 1.3333334f);
				list.put("ex", fBoxWidth / 2);
				list.put("ey", fBoxHeight / 2);
			} else if (rantype == 1) {
				float w2 =(float) (fBoxWidth +Math.random()*fBoxWidth*RANDOM_FACTOR);
				float h2 = (float) (Math.random() *fBoxHeight);
				float w3 = fBoxWidth / 2;
				float h3 = fBoxHeight / 2;

				list.put("sx", w2);
				list.put("sy", h2);
				list.put("cx1", w3 * 1.6666666f);
				list.put("cy1", (h2 * 2 + h3) / 3);
				list.put("cx2", w3 * 1.3333334f);
				list.put("cy2", (h2 + 2 * h3) / 3);
				list.put("ex", fBoxWidth / 2);
				list.put("ey", fBoxHeight / 2);
			} else {
				float w2 = (float) (-Math.random() *fBoxWidth*RANDOM_FACTOR);
				float h2 = (float) (Math.random() *fBoxHeight);
				float w3 = fBoxWidth / 2;
				float h3 = fBoxHeight / 2;

				list.put("sx", w2);
				list.put("sy", h2);
				list.put("cx1", w3 * 0.33333334f);
				list.put("cy1", (h2 * 2 + h3) / 3);
				list.put("cx2", w3 * 0.6666667f);
				list.put("cy2", (h2 + 2 * h3) / 3);
				list.put("ex", fBoxWidth / 2);
				list.put("ey", fBoxHeight / 2);
			}
		}

		return list;
	}

	/**
	 * Maps the touch into layer space by flipping y against the box height and scaling by the
	 * screen-to-box ratios. With a 540 x 960 box on a 1080 x 1920 screen, a touch at (100, 200)
	 * becomes (200, (960 - 200) * 2 = 1520). DISPERSE scatters hits at once; GATHER starts two
	 * 0.01 s callbacks that run until the touch ends.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		Log.i("KKKK","ccTouchesBegan"); 
		
		if ("DISPERSE".equals(strInteractionStyle)) {
			// DISPERSE is a one-off hit test at the touch point.
			getCCSpriteByXY(event.getX()*fProportionWidth, ( mBox.getHeight() - event.getY())*fProportionHeight);
		} else if ("GATHER".equals(strInteractionStyle)) {
			// GATHER sets the target only here, so flakes gather at the point where the touch
			// began.
			listInteraction.clear();
			this.schedule("destroyInterationGATHER", 0.01f);
			fToucheX = event.getX()*fProportionWidth;
			fToucheY =  (mBox.getHeight() - event.getY())*fProportionHeight;
			this.schedule("getCCSpriteTouche", 0.01f);
		}
		// The plugin call is skipped once removeItems has cleared magicPicture.
		if(magicPicture!=null){
			PluginFrameLayout pluginFrameLayout = new PluginFrameLayout(mContext);
            pluginFrameLayout.readPluginInfo(12,null,magicPicture.getId());
		}
		return super.ccTouchesBegan(event);
	}

	/**
	 * Stops both GATHER callbacks for any style; setting the touch point to -1 also makes any
	 * callback still queued for this frame return early.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		Log.i("KKKK","ccTouchesEnded"); 
		this.unschedule("destroyInterationGATHER");
		fToucheX = -1;
		fToucheY = -1;
		this.unschedule("getCCSpriteTouche");
		// Gathered flakes that were not yet removed get fresh paths and go back into listSprites.
		if ("GATHER".equals(strInteractionStyle))
			setInteractionPath();
		return super.ccTouchesEnded(event);
	}

	/**
	 * Scatters hits from listSprites, moving them into listInteraction, then scatters flakes
	 * already in listInteraction again without adding them twice.
	 */
	public void getCCSpriteByXY(float At_x, float At_y) {
		getTouchSprite(At_x, At_y, listSprites ,true);
		getTouchSprite(At_x, At_y, listInteraction, false);
	}

	/**
	 * GATHER callback, run every 0.01 s during a touch: each flake in listSprites that lies inside
	 * the visible band for its path direction is moved into listInteraction and sent toward the
	 * touch point. Moved flakes leave listSprites, so each one gets a single gather action per
	 * touch.
	 */
	public void getCCSpriteTouche(float time) {
		float runTime = 5.0f;
		float sX = -1.0f;
		float sY = -1.0f;
		float sW = -1.0f;
		float sH = -1.0f;
		CCAction actionMove;
		CCSprite colorSprite;
		HashMap<String, Object> item;
		for (int i = 0; i < listSprites.size(); i++) {
			item = listSprites.get(i);
			// A reset touch point ends the scan.
			if (fToucheX < 0 || fToucheY < 0) {
				break;
			}
			colorSprite = (CCSprite) item.get("ccsprite");
			actionMove = (CCAction) item.get("moveaction");
			runTime = Float.parseFloat(item.get("runTime").toString());
			sX = colorSprite.getPosition().x;
			sY = colorSprite.getPosition().y;
			sW = colorSprite.getContentSize().getWidth();
			sH = colorSprite.getContentSize().getHeight();

			// The bounds use the unscaled content size as a margin; for UP_TO_DOWN a flake is
			// taken only while 0 < y < H - height.
			boolean needHandle = false;
			//在路径设定的范围内，则处理该元素
			if ("LEFT_TO_RIGHT".equals(strSnowPath)) {
				if((sX>sW*0.1f)&&(sX<fBoxWidth))
					needHandle = true;
			} else if ("RIGHT_TO_LEFT".equals(strSnowPath)) {
				if((sX<fBoxWidth - sW) &&( sX > 0))
					needHandle = true;
			} else if ("UP_TO_DOWN".equals(strSnowPath)) {
				if((sY<fBoxHeight-sH)&&(sY>0))
					needHandle = true;
			} else if ("DOWN_TO_UP".equals(strSnowPath)) {
				if((sY>sH)&&(sY< fBoxHeight))
					needHandle = true;
			} else if ("TO_CENTER".equals(strSnowPath)) {
				if(sX>0&&sY>0&&sX<fBoxWidth-sW&&sY<fBoxHeight-sH)
					needHandle = true;
			} else {
				if(sX>0&&sY>0&&sX<fBoxWidth &&sY<fBoxHeight)
					needHandle = true;
			}
			if (needHandle) {
				listInteraction.add(item);
				InterationSprite(fToucheX, fToucheY, colorSprite, actionMove, runTime);
			}
		}

		// Done after the index loop so the list size stays fixed while it runs.
		listSprites.removeAll(listInteraction);
	}

	/**
	 * Hit test around (At_x, At_y): every entry close enough gets a DISPERSE or GATHER action.
	 * With eventType true the hits are also recorded in listInteraction, and in both cases they
	 * are then removed from listSprites.
	 */
	private void getTouchSprite(float At_x, float At_y, List<HashMap<String, Object>> list, boolean eventType) {
		CCAction actionMove;
		CCSprite colorSprite2;
		HashMap<String, Object> item;
		float runTime = 5.0f;
		float isenter = 1.0f;
		float sx = -1.0f;
		float sy = -1.0f;
		float sw = -1.0f;
		float sh = -1.0f;
		float radius = -1.0f;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			colorSprite2 = (CCSprite) item.get("ccsprite");
			actionMove = (CCAction) item.get("moveaction");
			runTime = Float.parseFloat(item.get("runTime").toString());
			sx = colorSprite2.getPosition().x;
			sy = colorSprite2.getPosition().y;
			sw = colorSprite2.getContentSize().getWidth();
			sh = colorSprite2.getContentSize().getHeight();
			// The hit radius is the diagonal of the unscaled content size; isenter is 1, so it has
			// no effect.
			radius = (float) Math.sqrt(sw * sw + sh * sh) * isenter;

			float disX = Math.abs(At_x - sx);
			float disY = Math.abs(At_y - sy);
			double dis = Math.sqrt(disX * disX + disY * disY);
			// Hit when within fR plus the diagonal: a 40 x 30 element has a 50 px diagonal, so it
			// is hit within 80 + 50 = 130 px of its position.
			if (dis <= (fR + radius)) {
				if (eventType)
					listInteraction.add(item);
				InterationSprite(At_x, At_y, colorSprite2, actionMove, runTime);
			}
		}
		// Removing after the loop keeps the indices stable while the list is scanned.
		listSprites.removeAll(listInteraction);
	}

	/**
	 * Replaces a flake's actions with an interaction move plus the usual spin. DISPERSE flies it
	 * to one of the four edges through two random control points; GATHER curves it into (At_x,
	 * At_y). Both durations are fractions of the stored path time.
	 */
	private void InterationSprite(float At_x, float At_y, CCSprite colorSprite2, CCAction actionMove,float runTime) {
		CCBezierConfig bezierConfig = new CCBezierConfig();
		CCBezierTo moveAction ;
		CCRepeat repeat;
		CCSequence roteAction;
		if ("DISPERSE".equals(strInteractionStyle)) {
			colorSprite2.stopAllActions();
			float sW = colorSprite2.getContentSize().getWidth();
			float sH = colorSprite2.getContentSize().getHeight();
			//随机产生的点
			float R_PI_W =(float)(Math.random()*fBoxWidth);
			float R_PI_H = (float)(Math.random()*fBoxHeight);
			float R_PI_W_P =(float)(Math.random()*fBoxWidth);
			while (R_PI_W== R_PI_W_P)
				R_PI_W_P =(float)(Math.random()*fBoxWidth);
			float R_PI_H_P = (float)(Math.random()*fBoxHeight);
			while (R_PI_H== R_PI_H_P)
				R_PI_H_P =(float)(Math.random()*fBoxWidth);
			// direType picks the exit edge: 0 bottom, 1 right, 2 top, 3 left.
			int direType = ((int) (Math.random() * 100)) % 4;
			float endX;
			float endY;
			
			// Each end point meets the bounds in destroyInterationDISPERSE: -sH/2 <= 0 at the
			// bottom, y = H at the top, x = W - sW/2 >= W - sW on the right and -sW/2 <= 0 on the
			// left, so scattered flakes are removed when they arrive.
			if (direType == 0) { // 计算四个方向的终点
				endX = (float) (fBoxWidth*Math.random());
				endY = -sH/2.0f;
			} else if (direType == 2) {
				endX = (float) (fBoxWidth*Math.random());
				endY = fBoxHeight ;
			} else if (direType == 1) {
				endX = fBoxWidth -sW/2.0f;
				endY = (float) (fBoxHeight*Math.random());
				if (endY<0) {
					endY = 0;
				}
			} else {
				endX = -sW/2.0f ;
				endY = (float) (fBoxHeight*Math.random());
				if (endY<0) {
					endY = 0;
				}
			}
			bezierConfig.controlPoint_1 = CGPoint.ccp(R_PI_W, R_PI_H);
			bezierConfig.controlPoint_2 = CGPoint.ccp(R_PI_W_P, R_PI_H_P);
			bezierConfig.endPosition = CGPoint.ccp(endX, endY);
			
			// One eighth of the flake's path time, for example 7 / 8 = 0.875 s.
			moveAction = CCBezierTo.action_3(runTime/8, bezierConfig);
			if("REVERSE".equals(strSnowRotateStyle)){
			roteAction =  CCSequence.actions(CCRotateBy.action(animationRotateTime, fERotate), CCRotateBy.action(animationRotateTime, -fERotate)); // 旋转动作
			}else{
			roteAction =  CCSequence.actions(CCRotateBy.action(animationRotateTime, fERotate), CCRotateBy.action(0.00001f, -fERotate)); // 旋转动作
			}
			// The cycle count comes from the full runTime, not from the shorter move, so the spin
			// outlasts the scatter move.
			int tmp = (int)(runTime/animationRotateTime);
			if(tmp<=0)tmp = 1;
			repeat = CCRepeat.action(roteAction, tmp+1);// 重复旋转
			colorSprite2.runAction(CCSpawn.actions(moveAction,repeat));
		} else if ("GATHER".equals(strInteractionStyle)) {
			colorSprite2.stopAllActions();
			float T1X,  T1Y, T2X,  T2Y;
			float sX = colorSprite2.getPosition().x;
			float sY = colorSprite2.getPosition().y;
			// Touch to the right: control points at 1/3 and 2/3 of the way from the flake to the
			// touch, on both axes.
			if (sX <= At_x) {
				T1X = sX + (At_x - sX) / 3.0f;
				T1Y = (sY * 2.0f + At_y) / 3.0f;
				T2X = sX + 2.0f * (At_x - sX) / 3.0f;
				T2Y = (+sY + 2.0f * At_y) / 3.0f;
			} else {
				// Touch to the left: control x values lie on the far side of the flake. With sX
				// 600 and At_x 300, T1X = 800 and T2X = 700, so the curve swings out before it
				// comes back in; y still steps by thirds toward the touch.
				T1X = sX + 2.0f * (sX - At_x) / 3.0f;
				T1Y = (sY * 2.0f + At_y) / 3.0f;
				T2X = sX + (sX - At_x) / 3.0f;
				T2Y = (sY + 2.0f * At_y) / 3.0f;
			}
			bezierConfig.controlPoint_1 = CGPoint.ccp(T1X, T1Y);
			bezierConfig.controlPoint_2 = CGPoint.ccp(T2X, T2Y);
			bezierConfig.endPosition = CGPoint.ccp(At_x, At_y);
			// One quarter of the flake's path time, for example 7 / 4 = 1.75 s.
			moveAction = CCBezierTo.action_3(runTime/4, bezierConfig);
			if("REVERSE".equals(strSnowRotateStyle)){
				roteAction =  CCSequence.actions(CCRotateBy.action(animationRotateTime, fERotate), CCRotateBy.action(animationRotateTime, -fERotate)); // 旋转动作
				}else{
				roteAction =  CCSequence.actions(CCRotateBy.action(animationRotateTime, fERotate), CCRotateBy.action(0.00001f, -fERotate)); // 旋转动作
				}
			int tmp = (int)(runTime/animationRotateTime);
			if(tmp<=0)tmp = 1;
			repeat = CCRepeat.action(roteAction, tmp+1);// 重复旋转
			colorSprite2.runAction(CCSpawn.actions(moveAction,repeat));
		}
	}

	/**
	 * Scheduled every 0.1 s for every interaction style; it removes flakes in listInteraction that
	 * have reached any edge, using the same bounds as the from-centre branch of destoryItemSprite,
	 * and lowers currentCount for each.
	 */
	public void destroyInterationDISPERSE(float time) {
		ArrayList<HashMap<String, Object>> listTemp = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> item : listInteraction) {
			CCSprite sprite = (CCSprite) item.get("ccsprite");
			// The right bound is reduced by the content width, so a flake is removed once its
			// position comes within that width of the right edge.
			if (sprite.getPosition().x >= fBoxWidth-sprite.getContentSize().width
					|| sprite.getPosition().x <= 0 || sprite.getPosition().y <= 0
					|| sprite.getPosition().y >= fBoxHeight) {
				listTemp.add(item);
				this.removeChild(sprite, true);
				currentCount -= 1;
				sprite.stopAllActions();
				sprite.removeAllChildren(true);
				sprite.removeFromParentAndCleanup(true);
				sprite.removeSelf();
				sprite.onExit();
				sprite.cleanup();
			}
		}
		listInteraction.removeAll(listTemp);
		listTemp.clear();
		
		System.gc();
	}

	/**
	 * GATHER callback, run every 0.01 s during a touch: removes gathered flakes that have come
	 * within fR of the touch point and lowers currentCount so new flakes can spawn.
	 */
	public void destroyInterationGATHER(float time) {
		// Returns at once after ccTouchesEnded has reset the point.
		if (fToucheX < 0 || fToucheY < 0) {
			return;
		}
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> item : listInteraction) {
			if (fToucheX < 0 || fToucheY < 0) {
				break;
			}
			CCSprite sprite = (CCSprite) item.get("ccsprite");
			float sx = sprite.getPosition().x;
			float sy = sprite.getPosition().y;
			float disX = Math.abs(fToucheX - sx);
			float disY = Math.abs(fToucheY - sy);
			double dis = Math.sqrt(disX * disX + disY * disY);
			// With fR 80, a flake counts as arrived within 80 px of the touch, which comes before
			// the end of its curve.
			if (dis <= fR) {
				list.add(item);
				this.removeChild(sprite, true);
				currentCount -= 1;
				sprite.stopAllActions();
				sprite.removeAllChildren(true);
				sprite.removeFromParentAndCleanup(true);
				sprite.removeSelf();
				sprite.onExit();
				sprite.cleanup();
			}
		}
		listInteraction.removeAll(list);
		list.clear();
		System.gc();
	}

	/**
	 * Gives every flake still in listInteraction a new path from the generator for the current
	 * path setting, lasting its stored runTime, and moves it back to listSprites so the normal
	 * removal checks apply again.
	 */
	private void setInteractionPath() {
		CCSprite colorSprite;
		CCAction actionMove;
		float runTime;
		HashMap<String, Float> hmPath;
		CCBezierConfig bezierConfig;
		CCBezierTo moveAction;
		for (HashMap<String, Object> item : listInteraction) {
			colorSprite = (CCSprite) item.get("ccsprite");
			actionMove = (CCAction) item.get("moveaction");
			runTime = Float.parseFloat(item.get("runTime").toString());
			// Drops the gather action so the new path starts from where the flake stopped.
			colorSprite.stopAllActions();
			// Only the generated control points and end are used; CCBezierTo starts from the
			// current position, so sx and sy do not move the flake.
			if ("LEFT_TO_RIGHT".equals(strSnowPath)) {
				hmPath = setLeftToRight(strSnowPathStyle, colorSprite.getContentSize().width, fBoxWidth,
						fBoxHeight);
			} else if ("RIGHT_TO_LEFT".equals(strSnowPath)) {
				hmPath = setRightToLeft(strSnowPathStyle, colorSprite.getContentSize().width, fBoxWidth,
						fBoxHeight);
			} else if ("UP_TO_DOWN".equals(strSnowPath)) {
				hmPath = setUpToDown(strSnowPathStyle, colorSprite.getContentSize().height, fBoxWidth,
						fBoxHeight);
			} else if ("DOWN_TO_UP".equals(strSnowPath)) {
				hmPath = setDownToUp(strSnowPathStyle, colorSprite.getContentSize().height, fBoxWidth,
						fBoxHeight);
			} else if ("TO_CENTER".equals(strSnowPath)) {
				colorSprite.setScale(colorSprite.getScale());
				hmPath = setTOCENTER(strSnowPathStyle, colorSprite.getContentSize().height,
						colorSprite.getContentSize().width, fBoxWidth, fBoxHeight);
				CCScaleTo.action(runTime, fSCALESIZEMIN);
			} else {
				colorSprite.setScale(colorSprite.getScale());
				hmPath = setFromCenter(strSnowPathStyle, colorSprite.getContentSize().height,
						colorSprite.getContentSize().width, fBoxWidth, fBoxHeight);
				CCScaleTo.action(runTime, fSCALESIZEMAX);
			}
			bezierConfig = new CCBezierConfig();
			bezierConfig.controlPoint_1 = CGPoint.ccp(hmPath.get("cx1"), hmPath.get("cy1"));
			bezierConfig.controlPoint_2 = CGPoint.ccp(hmPath.get("cx2"), hmPath.get("cy2"));
			bezierConfig.endPosition = CGPoint.ccp(hmPath.get("ex"), hmPath.get("ey"));
			// The full stored runTime, so the flake takes as long as a new spawn with the same
			// duration would.
			moveAction = CCBezierTo.action_3(runTime, bezierConfig);
			CCSequence roteAction; // 旋转动作
			if("REVERSE".equals(strSnowRotateStyle)){
				roteAction =  CCSequence.actions(CCRotateBy.action(animationRotateTime, fERotate), CCRotateBy.action(animationRotateTime, -fERotate)); // 旋转动作
				}else{
				roteAction =  CCSequence.actions(CCRotateBy.action(animationRotateTime, fERotate), CCRotateBy.action(0.00001f, -fERotate)); // 旋转动作
				}
			int tmp = (int)(runTime/animationRotateTime);
			if(tmp<=0)tmp = 1;
			CCRepeat repeat = CCRepeat.action(roteAction, tmp+1);// 重复旋转
			CCSpawn spawnAction = CCSpawn.actions(moveAction,repeat );
			colorSprite.runAction(spawnAction);
			// The stored action is updated so a later interaction finds the current one.
			item.put("moveaction", spawnAction);
			listSprites.add(item);
		}
		listInteraction.clear();
		
	}

}
