/*
 * Schedules a page's plugin animations as waves: an animation triggered by page load or by a click
 * starts a wave, WITH_LAST animations join the wave of the animation they name, and AFTER_LAST
 * animations go into the next wave. Construction hides every plugin view and precomputes the load
 * waves and one group of click waves, and collects plugins that no scheduled animation touches so
 * they can be shown directly. Playback is driven by the animation listeners: each wave counts its
 * finished animations and, when the count reaches the wave size, a listener calls back into
 * playPageLoadAnimation or executeOneClickAnim to start the next wave. mIsDeactived and
 * mAnimationCleared stop that chaining, and mStartedAnimation makes an end count only when its
 * start was seen.
 */
package com.galvovex.dps.view.animation;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.galvovex.cebx.internal.domain.journal.model.PluginAnimation;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.util.ArrayList;
import java.util.HashMap;

public class AnimationManager {
    public static final String ANIMATION_EVENT_CLICK = "CLICK";
    public static final String ANIMATION_EVENT_LOAD_PAGE = "LOAD_PAGE";
    public static final String ANIMATION_EVENT_WITH_LAST_ANIMATION = "WITH_LAST_ANIMATION";
    public static final String ANIMATION_EVENT_AFTER_LAST_ANIMATION = "AFTER_LAST_ANIMATION";
    public static final String ANIMATION_EVENT_ACTION_TYPE_IN = "IN";
    public static final String ANIMATION_EVENT_ACTION_TYPE_OUT = "OUT";

    /**
     * Animations keyed by animation id, as read with get(animationId); pluginViews below is keyed
     * by plugin id, as looked up with getPluginId().
     */
    private HashMap<Integer, PluginAnimation> pageAnimations;// key:integer
    // 本页上的各个PluginView
    private HashMap<Integer, PluginView<?>> pluginViews;
    // 用于存装上页面时播放的动画
    private ArrayList<ArrayList<Integer>> listLoadAnims = new ArrayList<ArrayList<Integer>>();

    // 点击动画的分组，每组按播放的波次分成若干列表
    private ArrayList<ArrayList<ArrayList<Integer>>> listClicks = new ArrayList<ArrayList<ArrayList<Integer>>>();

    // 所有由CLICK事件触发的动画ID
    private ArrayList<Integer> mClickAnims;
    /**
     * Load-wave cursor: mCurrentLoadLevel is the next wave index in listLoadAnims, and a new wave
     * starts only when mNumOfLoadFinish equals mNumOfLoadLevel.
     */
    private int mCurrentLoadLevel = 0;// 播第几波
    private int mNumOfLoadLevel = 0;// 这一波要播的动画数
    private int mNumOfLoadFinish = 0;// 完成了多少个

    // 单击模式下已播放的CLICK动画个数
    private int mClickAnimsNum;

    // 当前点击要播放的各波动画
    private ArrayList<ArrayList<Integer>> listCurrentClickAnims = null;

    private int pageWidth;
    private int pageHeight;

    /**
     * Same cursor scheme as the load counters, applied to listCurrentClickAnims; mCurrentClick
     * indexes listClicks for playClickAnimation.
     */
    private int mCurrentClick = 0;// 点了第几次
    private int mCurrentClickLevel = 0;// 播第几波
    private int mNumOfClickLevel = 0;// 这一波要播的动画数
    private int mNumOfClickFinish = 0;// 完成了多少个

    // 动画监听是否已清除，默认值为false
    private boolean mAnimationCleared = false;
    // 用于保存start后没有结束的动画的ID值
    private ArrayList<Integer> mStartedAnimation = new ArrayList<Integer>();

    // whether current page is deactivated
    private boolean mIsDeactived = false;

    // 没有动画的插件
    private HashMap<Integer, PluginView<?>> noAnimPluginList = new HashMap<Integer, PluginView<?>>();


    /**
     * the constructor of Animation Manager, pass pageAnimations info into it.
     *
     * @param pageAnimations the animations of the page to manage
     * @param pluginViews    all the pluginViews of the page
     * @param pageWidth      page width
     * @param pageHeight     page height
     */
    public AnimationManager(int[] AnimState, HashMap<Integer, PluginAnimation> pageAnimations,
                            HashMap<Integer, PluginView<?>> pluginViews, int pageWidth, int pageHeight) {
        this.pageAnimations = pageAnimations;
        this.pluginViews = pluginViews;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;

        // 拆散元素动画全放到listLoadAnims中
        initAnimationList();
    }

    /**
     * Hides every plugin view and stops any running animation on it, then builds the waves only
     * when pageAnimations has entries. With an empty map listLoadAnims and listClicks stay empty,
     * mClickAnims stays null and noAnimPluginList stays empty, so the play and show methods do
     * nothing.
     */
    public void initAnimationList() {
        // 把所有动画插件全部初始化为invisible，即不显示
        if (pluginViews != null) {
            for (PluginView<?> pluginView : pluginViews.values()) {
                pluginView.getView().clearAnimation();
                pluginView.getView().setVisibility(View.INVISIBLE);
            }
        }

        if (!pageAnimations.isEmpty())
            initWithOldPack();
    }

    /**
     * parse all animations to listLoadAnims and listClicks
     */
    private void initWithOldPack() {

        // 用于零时记录与上一个动画同时或按上个动画之后播放的动画
        ArrayList<Integer> withClickAnims;
        // 存储CLICK动画，按播放的波次分开
        ArrayList<ArrayList<Integer>> clickAnimation;
        // 为新进页面的分配一维数组,先假设只有一波页面新进动画
        listLoadAnims.add(new ArrayList<Integer>());
        // Builds the waves in two passes over pageAnimations. Wave 0 holds the roots, LOAD_PAGE
        // ones in listLoadAnims and CLICK ones in clickAnimation; then for each wave in turn,
        // WITH_LAST animations whose related id is in it are pulled into it and AFTER_LAST ones go
        // into the next wave. Example: A as LOAD_PAGE, B as WITH_LAST of A and C as AFTER_LAST of
        // B give load waves [A, B] and [C]. pluginList gathers the plugin id of each animation
        // placed.
        clickAnimation = new ArrayList<ArrayList<Integer>>();
        // 为CLICK事件分配地址，先假设只有一个点击事件
        clickAnimation.add(new ArrayList<Integer>());
        // 这页中要改动视图的插件ID list，用于no animation plugin initialization
        ArrayList<Integer> pluginList = new ArrayList<Integer>();
        withClickAnims = new ArrayList<Integer>();

        // 第一步：先存放新进页面的动画
        for (PluginAnimation animation1 : pageAnimations.values()) {
        	Log.e("AAAA", " event, id, pluginId===>" + pageAnimations.values().size() + ", " + animation1.getAnimEvent() + ", "
        			+ animation1.getAnimId() + ", " + animation1.getRelatedAnimId() + ", " + animation1.getPluginId());

            // An animation without an event is placed in no wave.
            if (animation1.getAnimEvent() == null) {
                continue;
            }

            // An animation whose event is neither LOAD_PAGE nor CLICK is left for the chaining
            // passes below.
            if (animation1.getAnimEvent().equals(ANIMATION_EVENT_LOAD_PAGE))
            // index位置的动画并排好同时播放顺序
            {
                // 存储第0
                // 维时动画ID,哪一个同时播放，或是哪一个下一波播放，或是后面的哪一个因此而匹配播放
                listLoadAnims.get(0).add(new Integer(animation1.getAnimId()));
                // 存储第0
                // 维时发生改变的插件ID,哪一个同时播放或是哪一个下一波播放，是后面的哪一个因此而匹配播放
                pluginList.add(animation1.getPluginId());
            } else if (animation1.getAnimEvent().equals(ANIMATION_EVENT_CLICK)) {
                // 存储第0
                // 维时动画ID,哪一个同时播放，或是哪一个下一波播放，或是后面的哪一个因此而匹配播放
                clickAnimation.get(0).add(new Integer(animation1.getAnimId()));
                // 存储第0
                // 维时发生改变的插件ID,哪一个同时播放或是哪一个下一波播放，是后面的哪一个因此而匹配播放
                pluginList.add(animation1.getPluginId());
            }
        }
        // 当前第0维时动画级别
        int currentInt = 0;

        // The outer loop ends once a wave adds no AFTER_LAST successor, since only then does
        // currentInt catch up with listLoadAnims.size().
        do {
            boolean withAdded;
            do {
            withAdded = false;
            for (PluginAnimation animation1 : pageAnimations.values()) {
                // index位置的动画并排好同时播放顺序
                if (listLoadAnims.get(currentInt).contains(
                        animation1.getRelatedAnimId())
                        && !listLoadAnims.get(currentInt).contains(animation1.getAnimId())
                        && ANIMATION_EVENT_WITH_LAST_ANIMATION.equals(
                        animation1.getAnimEvent())) {

                    // 存储第currentInt维时后面的动画ID,哪一个同时播放或是哪一个下一波播放，或是后面的哪一个因此而匹配播放
                    // 为了增加代码的可读性
                    int animationID;
                    animationID = animation1.getAnimId();
                    // 如与ID为2的动画同时
                    listLoadAnims.get(currentInt).add(
                            new Integer(animationID));

                    // 存储第currentInt维时发生改变的插件ID,哪一个同时播放或是哪一个下一波播放，是后面的哪一个因此而匹配播放
                    // 为了增加代码的可读性
                    int currentPluginID;
                    currentPluginID = animation1.getPluginId();
                    // 如插件ID号为2的或是1的插件动作与上一个动画的同时
                    pluginList.add(currentPluginID);
                    withAdded = true;
                }
            }
            // Repeats until no new partner is found, so a chain of WITH_LAST animations joins
            // the wave whatever the order of their ids.
            } while (withAdded);

            // The next wave is created only on the first AFTER_LAST match, so all successors of
            // one wave share the single list at currentInt + 1.
            for (PluginAnimation animation1 : pageAnimations.values()) {
                if (listLoadAnims.get(currentInt).contains(
                        animation1.getRelatedAnimId())
                        && ANIMATION_EVENT_AFTER_LAST_ANIMATION.equals(
                        animation1.getAnimEvent())) {
                    int animationID;
                    animationID = animation1.getAnimId();
                    // 当前是最后一波时才需要新建下一波
                    if (listLoadAnims.size() == currentInt + 1) {
                        // 为第currentInt+1维的一维数组分配地址,如与ID为2的动画之后
                        listLoadAnims.add(new ArrayList<Integer>());
                    }

                    // 有了地址后，可以直接add数据
                    // 存储第currentInt+1维时后面的动画ID
                    listLoadAnims.get(currentInt + 1).add(new Integer(animationID));
                    int currentPluginID;
                    currentPluginID = animation1.getPluginId();
                    pluginList.add(currentPluginID);
                }
            }
            currentInt++;
        } while (listLoadAnims.size() != currentInt);

        // 第二步，放CLICK动画
        currentInt = 0;
        // Same wave building for CLICK roots; all CLICK roots share wave 0, so their chains are
        // merged wave by wave into one group.
        do {
            boolean withAdded;
            do {
            for (PluginAnimation animation1 : pageAnimations.values()) {
                if (clickAnimation.get(currentInt).contains(
                        animation1.getRelatedAnimId())
                        && !clickAnimation.get(currentInt).contains(animation1.getAnimId())
                        && ANIMATION_EVENT_WITH_LAST_ANIMATION.equals(
                        animation1.getAnimEvent())) {
                    // 存储第currentInt维时后面的动画ID,哪一个同时播放或是哪一个下一波播放，或是后面的哪一个因此而匹配播放
                    // 为了增加代码的可读性
                    int animationID;
                    animationID = animation1.getAnimId();
                    // 如与ID为2的动画同时
                    withClickAnims.add(new Integer(animationID));

                    // 存储第currentInt维时发生改变的插件ID,哪一个同时播放或是哪一个下一波播放，是后面的哪一个因此而匹配播放
                    // 为了增加代码的可读性
                    int currentPluginID;
                    currentPluginID = animation1.getPluginId();
                    // 如插件ID号为2的或是1的插件动作与上一个动画的同时
                    pluginList.add(currentPluginID);
                }
            }

            // WITH_LAST partners are collected first and appended after each scan, and the scan
            // repeats until it finds no new partner. The AFTER_LAST scan below does see them.
            withAdded = !withClickAnims.isEmpty();
            clickAnimation.get(currentInt).addAll(withClickAnims);
            withClickAnims.clear();
            } while (withAdded);
            for (PluginAnimation animation : pageAnimations.values()) {
                if (clickAnimation.get(currentInt).contains(
                        animation.getRelatedAnimId())
                        && ANIMATION_EVENT_AFTER_LAST_ANIMATION.equals(
                        animation.getAnimEvent())) {

                    int animationID;
                    animationID = animation.getAnimId();
                    // 当前是最后一波时才需要新建下一波
                    if (clickAnimation.size() == currentInt + 1) {
                        // 为第currentInt+1维的一维数组分配地址,如与ID为2的动画之后
                        clickAnimation.add(new ArrayList<Integer>());
                    }

                    // 有了地址后，可以直接add数据
                    // 存储第currentInt+1维时后面的动画ID
                    clickAnimation.get(currentInt + 1).add(new Integer(animationID));
                    int currentPluginID;
                    currentPluginID = animation.getPluginId();
                    pluginList.add(currentPluginID);
                }
            }

            currentInt++;
        } while (clickAnimation.size() != currentInt);
        // listClicks gets exactly this one group, so playClickAnimation plays at most once until
        // resetData sets mCurrentClick back to 0.
        listClicks.add(clickAnimation);

        // pluginList is complete only after both passes, so this must come after them.
        noAnimationPlugin(pluginList);
        // getClickAnims需要在listClicks填充之后调用
        mClickAnims = getClickAnims();
    }

    /**
     * 记录没有动画的插件，使其直接显示出来
     *
     * @param pluginList 有动画的插件ID列表
     */
    private void noAnimationPlugin(ArrayList<Integer> pluginList) {
        // Keys of pluginViews are compared with plugin ids, so a plugin is kept here only when no
        // animation placed in any wave names it.
        if (pluginViews != null) {
            for (Integer key : pluginViews.keySet()) {
                if (!pluginList.contains(key)) {
                    noAnimPluginList.put(key, pluginViews.get(key));
                }
            }
        }

    }

    // 显示没有动画的插件view
    public void showNoAnimationPluginView() {
        // This map is filled only in initWithOldPack, so nothing is shown when no animations were
        // given.
        if (noAnimPluginList != null && noAnimPluginList.size() > 0) {
            for (PluginView<?> pluginView : noAnimPluginList.values()) {
                pluginView.getView().setVisibility(View.VISIBLE);
                pluginView.onRender();
            }
        }
    }

    /**
     * 显示由CLICK事件触发OUT动画的插件view，使其可以通过点击消失
     */
    public void showOutClickAnimationPluginView() {
        // 把所有为CLICK事件的而且其为OUT类的动画对应的插件显示出来
        if (mClickAnims != null && mClickAnims.size() > 0) {
            // Only the CLICK roots are checked, not their WITH_LAST or AFTER_LAST partners; an OUT
            // root's view has to be visible before the click so its disappearing animation can be
            // seen.
            for (Integer mClickAnimId : mClickAnims) {
                PluginAnimation animation = pageAnimations.get(mClickAnimId);
                if (animation.getAnimActionType().equals(ANIMATION_EVENT_ACTION_TYPE_OUT)) {
                    PluginView<?> pluginView = pluginViews.get(animation.getPluginId());
                    pluginView.getView().setVisibility(View.VISIBLE);
                    pluginView.onRender();
                }
            }
        }
    }

    /**
     * page load IN animation listener
     */
    class InAnimListenerOfLoad implements AnimationListener {

        /**
         * isLast comes from the animation's own isLast flag; when true the load IN end renders the
         * plugin before it is made visible.
         */
        private PluginView<?> pluginView;
        private boolean isLast;
        private int animateId;

        public InAnimListenerOfLoad(PluginView<?> pluginView, boolean isLast,
                                    int animateId) {
            super();
            this.pluginView = pluginView;
            this.isLast = isLast;
            this.animateId = animateId;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            Log.e("oooo", "animaion start=" + animateId);
            mStartedAnimation.add(animateId);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Ends whose start was not recorded are dropped; remove is given an Integer so the id
            // is removed by value rather than taken as a list index.
            if (!mStartedAnimation.contains(animateId)) return;
            mStartedAnimation.remove(new Integer(animateId));
            // After clearAnimationListener, or while deactivated, the end is not counted and no
            // next wave is started.
            if (mAnimationCleared) return;
            Log.i("iiii", "animaion end=" + animateId);
            if (mIsDeactived) {
                return;
            }
            // Counts toward the current wave; playPageLoadAnimation starts the next wave only when
            // this count reaches the wave size.
            mNumOfLoadFinish++;
            if (isLast) {
                pluginView.onRender();
            }
            pluginView.getView().setVisibility(View.VISIBLE);
            playPageLoadAnimation();
        }

    }

    /**
     * Mirror of the load IN listener for disappearing animations: the last one destroys the
     * plugin, and every end leaves the view INVISIBLE.
     */
    class OutAnimListenerOfLoad implements AnimationListener {

        private PluginView<?> pluginView;
        private boolean isLast;
        private int animateId;

        public OutAnimListenerOfLoad(PluginView<?> pluginView, boolean isLast,
                                     int animateId) {
            super();
            this.pluginView = pluginView;
            this.isLast = isLast;
            this.animateId = animateId;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            Log.e("oooo", "animaion start=" + animateId);
            mStartedAnimation.add(animateId);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }


        @Override
        public void onAnimationEnd(Animation animation) {
            // Same start-record guard and removal by value as the IN listener.
            if (!mStartedAnimation.contains(animateId)) return;
            mStartedAnimation.remove(new Integer(animateId));
            if (mAnimationCleared) return;
            Log.e("iiii", "animaion end=" + animateId);
            if (mIsDeactived) {
                return;
            }

            if (isLast) {
                pluginView.destroy();
            }
            mNumOfLoadFinish++;
            pluginView.getView().setVisibility(View.INVISIBLE);
            playPageLoadAnimation();
        }
    }

    /**
     * Rewinds all load and click cursors so playback can start again from the first wave, hides
     * the views as initAnimationList does, and sets mIsDeactived so ends of animations still
     * running are ignored until playPageLoadAnimation clears it.
     */
    public void resetData() {
        // 页面跳转时，修改的值也应该恢复
        mOnceClickFinished = true;
        mClickAnimsNum = 0;
        mIsDeactived = true;
        mCurrentLoadLevel = 0;
        mNumOfLoadLevel = 0;
        mNumOfLoadFinish = 0;
        mCurrentClick = 0;
        mCurrentClickLevel = 0;
        mNumOfClickLevel = 0;
        mNumOfClickFinish = 0;

        if (pluginViews != null) {
            for (PluginView<?> pluginView : pluginViews.values()) {
                pluginView.getView().clearAnimation();
                pluginView.getView().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Nothing shown here sets the flag back to false, so after this call no animation end starts
     * another wave.
     */
    public void clearAnimationListener() {
        mAnimationCleared = true;
    }

    /**
     * click IN animation listener
     */
    class InAnimListenerOfClick implements AnimationListener {

        /**
         * Click listeners carry no isLast flag: an IN end always shows and renders the plugin, an
         * OUT end always hides and destroys it.
         */
        private PluginView<?> pluginView;
        private int animateId;

        public InAnimListenerOfClick(PluginView<?> pluginView, int animateId) {
            super();
            this.pluginView = pluginView;
            this.animateId = animateId;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mStartedAnimation.add(animateId);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!mStartedAnimation.contains(animateId)) return;
            mStartedAnimation.remove(new Integer(animateId));
            if (mAnimationCleared) return;
            if (mIsDeactived) {
                return;
            }
            // Counts toward the click wave; executeOneClickAnim starts the next wave, or marks the
            // click finished, once every end of this wave is in.
            mNumOfClickFinish++;
            pluginView.getView().setVisibility(View.VISIBLE);
            pluginView.onRender();
            executeOneClickAnim();
        }

    }

    class OutAnimListenerOfClick implements AnimationListener {

        private PluginView<?> pluginView;
        private int animateId;

        public OutAnimListenerOfClick(PluginView<?> pluginView, int animateId) {
            super();
            this.pluginView = pluginView;
            this.animateId = animateId;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mStartedAnimation.add(animateId);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }


		@Override
		public void onAnimationEnd(Animation animation) {
			 if (!mStartedAnimation.contains(animateId)) return;
            mStartedAnimation.remove(new Integer(animateId));
            if (mAnimationCleared) return;
            if (mIsDeactived) {
                return;
            }
            mNumOfClickFinish++;
            pluginView.getView().setVisibility(View.INVISIBLE);
            pluginView.destroy();
            executeOneClickAnim();
		}
    }

    /**
     * play the page load animation of the listLoadAnims 播页面加载时的一波动画，
     * 没有加循环，是因为后面的动画是在前面动画的监听事件中调用的
     */
    public void playPageLoadAnimation() {
        // Starting playback clears the deactivated state left by resetData, so listeners chain
        // again.
        if (mIsDeactived) {
            mIsDeactived = false;
        }
        // On the first call both counters are 0, so wave 0 starts. With a wave of 3 animations,
        // mNumOfLoadLevel becomes 3; the first two ends call back here with 1 and 2 finished and
        // do nothing, the third makes 3 equal 3 and starts the next wave. Once mCurrentLoadLevel
        // passes the last wave, calls do nothing.
        if (listLoadAnims.size() > 0 && mNumOfLoadFinish == mNumOfLoadLevel
                && mCurrentLoadLevel < listLoadAnims.size()) {
            // 先用mCurrentLoadLevel访问listLoadAnims，再自加1

            Animation animation = null;
            ArrayList<Integer> listLoad = listLoadAnims.get(mCurrentLoadLevel++);
            // 要播几个动画
            mNumOfLoadLevel = listLoad.size();
            mNumOfLoadFinish = 0;
            for (Integer animationId : listLoad) {
                PluginAnimation pluginAnimation = pageAnimations.get(animationId);
                // Page size is set on the animation before getStyledLoadAnimation builds the
                // Animation from it.
                pluginAnimation.setPageWidth(pageWidth);
                pluginAnimation.setPageHeight(pageHeight);
                PluginView<?> pluginView = pluginViews
                        .get(pluginAnimation.getPluginId());

                animation = getStyledLoadAnimation(pluginAnimation, pluginView);

                // All animations of a wave are started together here; their completion is seen
                // only through the listeners.
                pluginView.getView().startAnimation(animation);
            }
        }

    }

    /**
     * get the styled animation and set the load animation listener
     */
    private Animation getStyledLoadAnimation(PluginAnimation pluginAnimation,
                                             PluginView<?> pluginView) {
        Animation animation;

        animation = AnimationUtil.getStyledAnimation(pluginAnimation);

      Log.i("UUUU", "AnimActionType, AnimStyle, id=" + pluginAnimation.getAnimActionType() + ", "
      + pluginAnimation.getAnimStyle() + ", " + pluginAnimation.getAnimId() + ", " + pluginAnimation.isLast());
        // Only IN and OUT animations get a listener, and only listener ends advance
        // mNumOfLoadFinish toward the wave size.
        if (pluginAnimation.getAnimActionType().equals(ANIMATION_EVENT_ACTION_TYPE_IN)) {
            animation.setAnimationListener(new InAnimListenerOfLoad(pluginView,
                    pluginAnimation.isLast(), pluginAnimation.getAnimId()));
        } else if (pluginAnimation.getAnimActionType().equals(
                ANIMATION_EVENT_ACTION_TYPE_OUT)) {
            animation.setAnimationListener(new OutAnimListenerOfLoad(
                    pluginView, pluginAnimation.isLast(), pluginAnimation.getAnimId()));
        }
        return animation;
    }

    /**
     * 播放下一组点击动画
     */
    public void playClickAnimation() {
        // Takes the next click group and restarts the click cursors at wave 0; executeOneClickAnim
        // then plays it wave by wave through the click listeners.
        if (listClicks.size() > 0 && mCurrentClick < listClicks.size()) {
            listCurrentClickAnims = listClicks.get(mCurrentClick++);
            // playClickAnimation--->executeOneClickAnim--->
            mCurrentClickLevel = 0;// 播第0波
            mNumOfClickLevel = 0;// 这一波要播的动画数
            mNumOfClickFinish = 0;// 完成了多少个
            executeOneClickAnim();
        }
    }

    /**
     * Gate for single mode: cleared when a click chain starts and set again by executeOneClickAnim
     * once its last wave has finished, so taps in between are ignored.
     */
    private boolean mOnceClickFinished = true;

    /**
     * <pre>
     * <strong>用于实现单击模式时，每次点击一步操作</strong>
     * <br/> 每次点击，则依次运行下一个CLICK动画及与其相关联的所有动画
     * </pre>
     */
    public void playClickAnimInSingleMode() {
        // Each call plays one CLICK root from mClickAnims, in their stored order, with only the
        // animations chained to it.
        if (mClickAnims != null && mClickAnimsNum < mClickAnims.size()
                && mOnceClickFinished) {// 上一次点击的动画已播放完
            mOnceClickFinished = false;
            listCurrentClickAnims = getAllAnimsByClickAnimId(mClickAnims.get(mClickAnimsNum++));
            // 下一次的时候listCurrentClickAnims会又重新赋值
            mCurrentClickLevel = 0;// 播第0波
            mNumOfClickLevel = 0;// 这一波要播的动画数
            mNumOfClickFinish = 0;// 完成了多少个
            executeOneClickAnim();

        }
    }

    /**
     * <pre>
     * <strong>获取所有由CLICK事件触发的动画</strong>
     * <br/>
     * 从listClicks.get(0).get(0)中取出事件为CLICK的动画ID
     * </pre>
     */
    private ArrayList<Integer> getClickAnims() {
        ArrayList<Integer> clickAnims = new ArrayList<Integer>();
        // Wave 0 of the click group holds the CLICK roots plus their WITH_LAST partners; the event
        // check keeps only the roots, in the HashMap iteration order of pageAnimations that filled
        // wave 0.
        ArrayList<Integer> listLoad = listClicks.get(0).get(0);
        for (Integer animationId : listLoad) {
            PluginAnimation pluginAnimation = pageAnimations.get(animationId);
            if (pluginAnimation.getAnimEvent().equals(ANIMATION_EVENT_CLICK)) {
                clickAnims.add(animationId);
            }
        }
        return clickAnims;
    }

    /**
     * <pre>
     * <strong>由点击动画的id求与其相关联的所有动画</strong>
     * <br/>
     * 返回按播放波次分开的动画ID列表
     * </pre>
     */
    private ArrayList<ArrayList<Integer>> getAllAnimsByClickAnimId(Integer id) {
        // Narrows the precomputed click waves to the chain of one root, level by level. Example:
        // with click waves [C1, C2, W] and [X], where W is WITH_LAST of C1 and X is AFTER_LAST of
        // W, root C1 gives [C1, W] then [X], while C2 gives just [C2].
        ArrayList<ArrayList<Integer>> listCur = listClicks.get(0);
        // 按波次存放与该点击动画相关联的动画
        ArrayList<ArrayList<Integer>> listAll = new ArrayList<ArrayList<Integer>>();
        // 用于临时存放与上一个动画同时播放的动画
        ArrayList<Integer> listWithLast = new ArrayList<Integer>();

        Integer animId = id;
        // 分配第0波的地址空间
        listAll.add(new ArrayList<Integer>());
        listAll.get(0).add(animId);
        int level = 0;
        do {
            // Candidates come only from the same precomputed wave, and the scan repeats until it
            // adds nothing, so WITH_LAST chains of any length are pulled in.
            do {
            listWithLast.clear();
            for (Integer animationId : listCur.get(level)) {
                PluginAnimation pluginAnimation = pageAnimations
                        .get(animationId);
                // 放到同一波
                if (listAll.get(level).contains(pluginAnimation.getRelatedAnimId())
                        && !listAll.get(level).contains(animationId)
                        && pluginAnimation.getAnimEvent().equals(ANIMATION_EVENT_WITH_LAST_ANIMATION)) {
                    listWithLast.add(animationId);
                }
            }
            // 把同时的动画序号放进来
            listAll.get(level).addAll(listWithLast);
            } while (!listWithLast.isEmpty());

            // The last precomputed wave has no successor wave to search.
            if ((level + 1) < listCur.size()) {
                // 指示下一波的动画序号
                for (Integer animationId : listCur.get(level + 1)) {
                    PluginAnimation pluginAnimation = pageAnimations.get(animationId);
                    // 放到下一波
                    if (listAll.get(level).contains(pluginAnimation.getRelatedAnimId())
                            && pluginAnimation.getAnimEvent().equals(
                            ANIMATION_EVENT_AFTER_LAST_ANIMATION)) {

                        // 当前是最后一波时才需要新建下一波
                        if (listAll.size() == level + 1) {
                            // 为第level+1维的一维数组分配地址,如与ID为2的动画之后
                            listAll.add(new ArrayList<Integer>());

                        }
                        // 存储第level+1维时后面的动画ID
                        listAll.get(level + 1).add(animationId);
                    }
                }
            }
            // Stops as soon as a level yields no AFTER_LAST successor, even when the precomputed
            // group has further waves belonging to other roots.
            if (listAll.size() == level + 1) break;
            level++;
        }
        while (true);
        return listAll;
    }

    /**
     * 播放当前点击的下一波动画，全部播完后标记本次点击结束
     */
    public void executeOneClickAnim() {
        if (listCurrentClickAnims != null && listCurrentClickAnims.size() > 0) {
            int level = mCurrentClickLevel;
            // Same wave scheme as playPageLoadAnimation: the next wave starts only after every end
            // of the current one. The level is read before mCurrentClickLevel is advanced.
            if (mNumOfClickFinish == mNumOfClickLevel && level < listCurrentClickAnims.size()) {
                Animation animation = null;
                mCurrentClickLevel++;
                ArrayList<Integer> listLoad = listCurrentClickAnims.get(level);
                // 要播几个动画
                mNumOfClickLevel = listLoad.size();
                mNumOfClickFinish = 0;

                for (Integer animationId : listLoad) {
                    Log.d("z", "Play PluginID==>" + pageAnimations.get(animationId).getPluginId() + " animID===>" + pageAnimations.get(animationId).getAnimId());
                    PluginAnimation pluginAnimation = pageAnimations.get(animationId);
                    pluginAnimation.setPageWidth(pageWidth);
                    pluginAnimation.setPageHeight(pageHeight);
                    PluginView<?> pluginView = pluginViews.get(pluginAnimation.getPluginId());

                    animation = getStyledClickAnimation(pluginAnimation, pluginView);

                    pluginView.getView().startAnimation(animation);
                }
            } else if (mNumOfClickFinish == mNumOfClickLevel && level >= listCurrentClickAnims.size()) {
                mOnceClickFinished = true;
            }
        } else {
            // A null or empty chain reopens the single-mode gate at once.
            mOnceClickFinished = true;
        }
    }

    /**
     * Counterpart of getStyledLoadAnimation using the click listeners, whose ends call
     * executeOneClickAnim instead of playPageLoadAnimation.
     */
    private Animation getStyledClickAnimation(PluginAnimation pluginAnimation,
                                              PluginView<?> pluginView) {
        Animation animation;

        animation = AnimationUtil.getStyledAnimation(pluginAnimation);

        if (pluginAnimation.getAnimActionType().equals(ANIMATION_EVENT_ACTION_TYPE_IN)) {
            animation.setAnimationListener(new InAnimListenerOfClick(pluginView, pluginAnimation.getAnimId()));
        } else if (pluginAnimation.getAnimActionType().equals(
                ANIMATION_EVENT_ACTION_TYPE_OUT)) {
            animation.setAnimationListener(new OutAnimListenerOfClick(
                    pluginView, pluginAnimation.getAnimId()));
        }

        return animation;
    }

}
