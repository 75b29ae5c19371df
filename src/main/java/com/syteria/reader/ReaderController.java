/*
 * Hosts the reader screen inside an activity: it registers itself as the global reader feature,
 * owns a root frame view and at most one reading controller, and routes page pushes, popups,
 * navigation and screen or keyboard brightness calls to that controller or to the hosting
 * activity. A book arrives either from the activity intent, which is read once the controller
 * turns active, has been laid out and the app reports ready, or from direct openBook calls.
 * openBook checks the book, builds the reading controller, attaches its view and queues a switch
 * through a serial queue, so one switch finishes before the next starts. The wanted system bar
 * state is kept as a flag and applied to the window again whenever focus returns or the system
 * changes it. Back and goHome quit the reading controller and tear it down inside the quit
 * callback.
 */
package com.syteria.reader;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.BrightnessMode;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedActivity;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.sys.CurrentThread;
import com.syteria.core.ui.IdleRunnable;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookType;
import com.syteria.reader.domain.bookshelf.Bookshelf;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.ui.MainFrameView;
import com.syteria.reader.ui.ReaderTheme;
import com.syteria.reader.ui.SceneController;
import com.syteria.reader.ui.general.LinearPagesController;
import com.syteria.reader.ui.general.PicView;
import com.syteria.reader.ui.reading.EpubController;
import com.syteria.reader.ui.reading.ReadingController;
import com.syteria.reader.ui.reading.SplashController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

class ReaderController extends LinearPagesController implements ReaderFeature
{
    public static final int ORIENTATION_UNKNOWN = -1;
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;

    // switches waiting for the running one to finish
    private final LinkedList< Runnable > mPendingSwitchList = new LinkedList< Runnable >( );
    /**
     * The switch now in progress, or null when idle; pendSwitch sets it before a switch runs and
     * clears it in the switch's finish callback, and only a null value lets the next queued switch
     * start.
     */
    private Runnable mRunningSwitch   = null;
    /**
     * A single Toast is created lazily and reused by prompt, so a new message replaces the text of
     * the one already showing instead of stacking another toast.
     */
    private Toast    mToast         = null;
    /**
     * The wanted system bar state, not the window's current one; doShowSystemBar or
     * doHideSystemBar is chosen from it whenever the window regains focus or the system UI
     * visibility changes.
     */
    private boolean  mShowSystemBar = true;
    /**
     * Mirrors the last window focus reported to onWindowFocusChanged; the system UI listener
     * applies the bar state again only while this is true.
     */
    private boolean  mHasFocus      = false;
    private boolean  mExitOnBack    = false;
    private SensorEventListener mSensorListener;
    private final MainFrameView mMainFrameView;
    /**
     * A set, so registering the same listener twice keeps one entry; null listeners are never
     * added or removed.
     */
    private final Set< OnSidePagesChangedListener > mSidePagesChangedListeners
                = new HashSet< OnSidePagesChangedListener >( );

    private SplashController mSplashController;
    private ReadingController mReadingController = null;
    /**
     * The cover's window position from the latest open or close animation, in pixels, as filled by
     * getLocationInWindow (index 0 is x, index 1 is y).
     */
    private int[] mLocation;
    /**
     * The shelf cover view given to openBook; the open and close animations snapshot it and start
     * or end their motion at its window position, so those animations need it to be non-null.
     */
    private PicView mCoverView;
    private ImageView mAnimCover;
    /**
     * Target scales of the flying cover and start scales of the page, derived in the open and
     * close animations from the ratio of page size to cover size.
     */
    private float mCoverScaleX;
    private float mCoverScaleY;
    private float mBgScaleX;
    private float mBgScaleY;

    /**
     * Created once per controller and returned by getTheme; its values are computed on each call,
     * not cached.
     */
    private final ReaderTheme mTheme = new ReaderThemeImpl( );

    @TargetApi( 11 )
    public ReaderController( ManagedContextBase context )
    {
        // The base controller must exist before getContext can be used for feature registration
        // and view creation below.
        super( context );

        // Makes this controller reachable as a global feature; onDetachFromStub undoes it, so the
        // two calls must stay paired.
        getContext( ).registerGlobalFeature( this );

        // The root frame that holds the reading controller's content view once a book is opened,
        // and the splash view until the splash detaches.
        mMainFrameView = new MainFrameView( getContext( ) );
        setContentView( mMainFrameView );
    }

    @Override
    public boolean pushPage( Controller subController )
    {
        // Each push and popup method follows this shape: fetch the current scene, activate it and
        // delegate, so the delegated page always lands on an active scene. activeScene returns the
        // reading controller, or null when no book is open.
        SceneController pushToController = activeScene( );
        activate( pushToController );
        return pushToController.pushPage( subController );
    }

    @Override
    public boolean pushPageSmoothly( Controller subController, Runnable onFinish )
    {
        SceneController pushToController = activeScene( );
        activate( pushToController );
        return pushToController.pushPageSmoothly( subController, onFinish );
    }

    @Override
    public boolean pushHalfPage( Controller subController )
    {
        SceneController pushToController = activeScene( );
        activate( pushToController );
        return pushToController.pushHalfPage( subController );
    }

    @Override
    public boolean pushHalfPageSmoothly( Controller subController, Runnable onFinish )
    {
        SceneController pushToController = activeScene( );
        activate( pushToController );
        return pushToController.pushHalfPageSmoothly( subController, onFinish );
    }

    @Override
    public boolean pushFloatingPage( Controller subController )
    {
        SceneController pushToController = activeScene( );
        activate( pushToController );
        return pushToController.pushFloatingPage( subController );
    }

    @Override
    public boolean pushFloatingPageSmoothly( Controller subController, Runnable onFinish )
    {
        SceneController pushToController = activeScene( );
        activate( pushToController );
        return pushToController.pushFloatingPageSmoothly( subController, onFinish );
    }

    @Override
    public boolean showPopup( Controller subController )
    {
        SceneController pushToController = activeScene( );
        activate( pushToController );
        return pushToController.showPopup( subController );
    }

    @Override
    public boolean showPopupSmoothly( Controller subController, Runnable onFinish )
    {
        SceneController pushToController = activeScene( );
        activate( pushToController );
        return pushToController.showPopupSmoothly( subController, onFinish );
    }

    @Override
    public boolean navigateSmoothly( String uri )
    {
        return navigate( uri, null, true, null );
    }

    @Override
    public boolean navigateSmoothly( String uri, Runnable onFinish )
    {
        return navigate( uri, null, true, onFinish );
    }

    @Override
    public boolean navigate( String uri, Object extra, boolean smoothly, Runnable onFinish )
    {
        uri = uri.toLowerCase( Locale.US );
        // A URI that is only the scheme, with nothing after it, is rejected just like a foreign
        // scheme.
        if ( !uri.startsWith( "qanzone-reader://" ) || uri.length( ) <= "qanzone-reader://".length( ) )
        {
            return false;
        }

        uri = uri.substring( "qanzone-reader://".length( ) );

        // A URI with the right scheme but no non-empty "reading/" path sends the user home, which
        // also finishes the activity.
        if ( !uri.startsWith( "reading/" ) || uri.length( ) <= "reading/".length( ) )
        {
            goHome( null );
            return false;
        }

        uri = uri.substring( "reading/".length( ) );

        // With no open book the reading path is dropped silently; the method returns false on each
        // path, including after forwarding.
        if ( mReadingController != null )
        {
            mReadingController.navigate( uri, extra, smoothly, onFinish );
        }

        return false;
    }

    @Override
    public ReaderTheme getTheme( )
    {
        return mTheme;
    }


    private class ReaderThemeImpl implements ReaderTheme
    {
        @Override
        public int getSystemStatusBarHeight( )
        {
             // The status bar height is reported as zero, so layouts built from this theme reserve
             // no room for it.
             return 0;
        }

        @Override
        public int getSurfingBarHeight( )
        {
            // A fixed 60 dp, turned into pixels for the current display density on each call.
            return UiUtils.dip2px( getContext( ), 60 );
        }
    }

    @Override
    public int getScreenTimeout( )
    {
        // The screen and keyboard settings below are passed straight to the hosting activity,
        // which getDkActivity casts to ManagedActivity.
        return getDkActivity( ).getScreenTimeout( );
    }

    @Override
    public void setScreenTimeout( int timeout )
    {
        getDkActivity( ).setScreenTimeout( timeout );
    }

    @Override
    public BrightnessMode getScreenBrightnessMode( )
    {
        return getDkActivity( ).getScreenBrightnessMode( );
    }

    @Override
    public void setScreenBrightnessMode( BrightnessMode brightnessMode )
    {
        getDkActivity( ).setScreenBrightnessMode( brightnessMode );
    }

    @Override
    public float[] getScreenBrightnessRange( )
    {
        // A fixed range: brightness is allowed from 0.02 up to full 1.0.
        return new float[] { 0.02f, 1.0f };
    }

    @Override
    public float getScreenBrightness( )
    {
        return getDkActivity( ).getScreenBrightness( );
    }

    @Override
    public void setScreenBrightness( float screenBrightness )
    {
        getDkActivity( ).setScreenBrightness( screenBrightness );
    }

    @Override
    public BrightnessMode getKeyboardBrightnessMode( )
    {
        return getDkActivity( ).getKeyboardBrightnessMode( );
    }

    @Override
    public void setKeyboardBrightnessMode( BrightnessMode brightnessMode )
    {
        getDkActivity( ).setKeyboardBrightnessMode( brightnessMode );
    }

    @Override
    public float getKeyboardBrightness( )
    {
        return getDkActivity( ).getKeyboardBrightness( );
    }

    @Override
    public void setKeyboardBrightness( float keyboardBrightness )
    {
        getDkActivity( ).setKeyboardBrightness( keyboardBrightness );
    }

    @Override
    public Drawable getHeaderBackground( )
    {
        // A header background is supplied only while the reading controller is the active scene;
        // in every other case it is null.
        SceneController activeScene = activeScene( );

        if ( activeScene == null )
        {
            return null;
        }

        if ( activeScene == mReadingController )
        {
            return mReadingController.getHeaderBackground( );
        }

        return null;
    }

    @Override
    public Book getReadingBook( )
    {
        // The book of the open reading controller, or null when none is open; openBook compares
        // against this to decide between reopening and jumping.
        return mReadingController != null ? mReadingController.getReadingBook( ) : null;
    }

    @Override
    public void showSystemBar( )
    {
        // Both showSystemBar and hideSystemBar only touch the window when the wanted state
        // actually changes, so repeated calls cost nothing.
        if ( mShowSystemBar )
        {
            return;
        }

        mShowSystemBar = true;
        doShowSystemBar( );
    }

    @Override
    public void hideSystemBar( )
    {
        if ( !mShowSystemBar )
        {
            return;
        }

        mShowSystemBar = false;
        doHideSystemBar( );
    }

    @Override
    public boolean hasSidePageShowing( )
    {
        // Counts the pages stacked on the active scene, which is the reading controller; a count
        // above zero means a side page is showing.
        return activeScene( ).getPageCount( ) > 0;
    }

    @Override
    public void addSidePagesChangedListener( OnSidePagesChangedListener listener )
    {
        if ( listener != null )
        {
            mSidePagesChangedListeners.add( listener );
        }
    }

    @Override
    public void removeSidePagesChangedListener( OnSidePagesChangedListener listener )
    {
        if ( listener != null )
        {
            mSidePagesChangedListeners.remove( listener );
        }
    }

    @Override
    public void prompt( String text )
    {
        // The first prompt creates the toast with its text; later prompts reuse it, and setText
        // then show refresh it in place.
        if ( mToast == null )
        {
            mToast = Toast.makeText( getContext( ), text, Toast.LENGTH_SHORT );
        }
        mToast.setText( text );
        mToast.show( );
    }

    @Override
    public void openBook( Book book )
    {
        openBook( book, null );
    }

    @Override
    public void openBook( Book book, Anchor anchor , PicView cover)
    {
        // error: sd card unmounted
        if ( !ReaderEnv.get( ).isExternalStorageMounted( ) )
        {
            goHome( null );
            prompt( getString( R.string.general__shared__sd_card_unmounted ) );
            return;
        }

        // error: invalid book
        if ( book == null )
        {
            goHome( null );
            return;
        }

        // error: book file not exists
        if ( !book.fileExists( ) )
        {
            goHome( null );
            prompt( getString( R.string.general__shared__invaild_book ) );
            return;
        }

        // error: book file empty
        File bookFile = new File( book.getBookPath( ) );
        if ( book.getBookType( ) != BookType.SERIAL && bookFile.length( ) == 0 )
        {
            goHome( null );
            prompt( getString( R.string.empty_books ) );
            return;
        }

        // Opening the book that is already open creates nothing new; with an anchor the reader
        // jumps to it, without one the call does nothing.
        if ( getReadingBook( ) == book )
        {
            // switch to the book
            if ( anchor != null )
            {
                mReadingController.getReadingFeature( )
                        .gotoPage( anchor );
            }
            return;
        }

        // Kept for the cover animations, which read the shelf cover's position and bitmap.
        mCoverView = cover;
        // The book is closed on the shelf before a new reading controller is built for it.
        Bookshelf.get( )
                .closeBook( book );
        // Both EPUB and TXT books are handled by EpubController; any other format is refused with
        // a prompt and goHome.
        switch ( book.getBookFormat( ) )
        {
            case EPUB:
                mReadingController = new EpubController( getContext( ), book, anchor );
                break;

            case TXT:
                mReadingController = new EpubController( getContext( ), book, anchor );
                break;

            default:
                goHome( null );
                prompt( getString( R.string.general__shared__unkown_book_format ) );
                return;
        }
        // The reading controller is registered as a sub-controller and its view added to the root
        // frame before switchToReading activates it, so activation finds the view already
        // attached.
        addSubController( mReadingController );
        mMainFrameView.addView( mReadingController.getContentView( ) );
        switchToReading( );

    }

    @Override
    public void openBook( Book book, Anchor anchor )
    {
        openBook( book, anchor , null );
    }

    @Override
    public void goHome( final Runnable onFinish )
    {
        // Teardown waits for quit to call back, and there it deactivates, closes, detaches the
        // view, unregisters and clears the field in that order. The activity finish below is
        // requested right away and does not wait for that callback.
        if ( mReadingController != null )
        {
            mReadingController.setStopParsingFlag( );
            mReadingController.quit( new Runnable( )
            {
                @Override
                public void run( )
                {
                    deactivate( mReadingController );
                    mReadingController.close( );
                    mMainFrameView.removeView( mReadingController.getContentView( ) );
                    removeSubController( mReadingController );
                    mReadingController = null;
                }
            } );
        }
        getActivity( ).finish( );

    }

    @TargetApi( 11 )
    @Override
    protected void onActive( boolean newActive )
    {
        if ( newActive )
        {
            // Pend handleIntent.
            UiUtils.runAfterLayout( getContentView( ), new Runnable( )
            {
                @Override
                public void run( )
                {
                    runOnActive( new Runnable( )
                    {
                        @Override
                        public void run( )
                        {
                            QzReader.get( ).runWhenReady( new Runnable( )
                            {
                                @Override
                                public void run( )
                                {
                                    handleIntent( );
                                }
                            } );
                        }
                    } );
                }
            } );
        }
    }

    @SuppressLint("NewApi")
    private void monitorSystemUiVisibilityChange( )
    {
        // The system UI visibility listener API needs SDK 14, so older versions skip monitoring.
        if ( Build.VERSION.SDK_INT < 14 )
            return;

        getActivity( ).getWindow( ).getDecorView( ).setOnSystemUiVisibilityChangeListener( new View.OnSystemUiVisibilityChangeListener( )
        {
            @SuppressLint("NewApi")
            @Override
            public void onSystemUiVisibilityChange( int visibility )
            {
                // A callback whose value already equals the decor view's current visibility is
                // ignored, and only real changes reach the work below.
                if ( visibility == getActivity( ).getWindow( ).getDecorView( ).getSystemUiVisibility( ) )
                    return;
                // The bar state is applied again on the next idle pass of the current thread
                // rather than inside the callback, and only while the window has focus.
                CurrentThread.runOnIdle( new IdleRunnable( )
                {
                    @Override
                    public boolean idleRun( )
                    {
                        if ( mHasFocus )
                        {
                            if ( mShowSystemBar )
                                doShowSystemBar( );
                            else
                                doHideSystemBar( );
                        }
                        return false;
                    }
                } );
            }
        } );
    }

    @SuppressLint("NewApi")
    private void giveUpMonitoringSystemUiVisibilityChange( )
    {
        if ( Build.VERSION.SDK_INT < 14 )
            return;

        getActivity( ).getWindow( ).getDecorView( ).setOnSystemUiVisibilityChangeListener( null );
    }

    @Override
    protected boolean onBack( )
    {

        // Back quits the reading controller like goHome and tears it down in the quit callback,
        // but does not finish the activity itself; the method returns false on each path.
        if ( mReadingController != null )
        {
            mReadingController.setStopParsingFlag( );
            mReadingController.quit( new Runnable( )
            {
                @Override
                public void run( )
                {
                    mReadingController.close( );
                    mMainFrameView.removeView( mReadingController.getContentView( ) );
                    deactivate( mReadingController );
                    removeSubController( mReadingController );
                    mReadingController = null;
                }
            } );
        }
        return false;
    }

    @Override
    protected boolean onRequestDetach( Controller subController )
    {
        // The splash is removed from the root frame and the sub-controller list here; every other
        // detach request goes to the base class.
        if ( subController == mSplashController )
        {
            mMainFrameView.removeView( mSplashController.getContentView( ) );
            removeSubController( mSplashController );
            return true;
        }

        return super.onRequestDetach( subController );
    }

    @Override
    protected void onDetachFromStub( )
    {
        // Undoes the registration made in the constructor and drops the system UI listener.
        getContext( ).unregisterGlobalFeature( this );
        giveUpMonitoringSystemUiVisibilityChange( );
    }

    @Override
    protected void onWindowFocusChanged( boolean hasFocus )
    {
        // On gaining focus the window flags are set again from mShowSystemBar, since the system
        // may have changed bar visibility while focus was elsewhere.
        mHasFocus = hasFocus;
        if ( mHasFocus )
        {
            if ( mShowSystemBar )
                doShowSystemBar( );
            else
                doHideSystemBar( );
        }
    }

    @TargetApi( 19 )
    private void doShowSystemBar( )
    {
        // All four layout and fullscreen flags are cleared first so the flags added next define
        // the window state whatever came before.
        getActivity( ).getWindow( ).clearFlags( WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );

        getActivity( ).getWindow( ).addFlags( WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN );

        // On devices whose model is exactly "Kindle Fire", ignoring case, the bottom padding that
        // doHideSystemBar adds is reset to zero.
        if ( Build.MODEL.equalsIgnoreCase( "Kindle Fire" ) )// for kindle fire
                                                            // 1st
        {
            getActivity( ).getWindow( ).getDecorView( ).setPadding( 0, 0, 0, 0 );
        }

        // Window flags work on every version, but system UI visibility flags need SDK 14, so older
        // devices stop here.
        if ( Build.VERSION.SDK_INT < 14 )
            return;

        // show status bar and navigation bar
        int visibility = getActivity( ).getWindow( ).getDecorView( ).getSystemUiVisibility( );
        // Below SDK 19 showing only turns off the low-profile mode that doHideSystemBar sets; from
        // 19 on it clears the same immersive and fullscreen bits doHideSystemBar adds, while
        // keeping other visibility bits.
        if ( Build.VERSION.SDK_INT < 19 )
        {
            //SDK < 4.4
            visibility &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;

            getActivity( ).getWindow( ).getDecorView( ).setSystemUiVisibility( visibility );
        }
        else
        {
            visibility &= ~( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
            getActivity( ).getWindow( ).getDecorView( ).setSystemUiVisibility( visibility );
        }
    }

    @TargetApi( 19 )
    private void doHideSystemBar( )
    {
        getActivity( ).getWindow( ).clearFlags( WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );

        // Hiding adds the fullscreen window flag on every version, on top of the visibility bits
        // applied below.
        getActivity( ).getWindow( ).addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN );

        // On that model the window may draw outside its limits and the decor view gets 20 px of
        // bottom padding, which doShowSystemBar removes.
        if ( Build.MODEL.equalsIgnoreCase( "Kindle Fire" ) )// for kindle fire
                                                            // 1st
        {
            getActivity( ).getWindow( ).addFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
            getActivity( ).getWindow( ).getDecorView( ).setPadding( 0, 0, 0, 20 ); // for
                                                                                   // kindle
                                                                                   // fire
        }

        if ( Build.VERSION.SDK_INT < 14 )
            return;

        // hide status bar and navigation bar
        int visibility = getActivity( ).getWindow( ).getDecorView( ).getSystemUiVisibility( );

        // Below SDK 19 only low-profile mode is available; from 19 on sticky immersive mode hides
        // both the status and navigation bars and keeps the layout stable.
        if ( Build.VERSION.SDK_INT < 19 )//SDK < 4.4
        {
            visibility |= View.SYSTEM_UI_FLAG_LOW_PROFILE;

            getActivity( ).getWindow( ).getDecorView( ).setSystemUiVisibility( visibility );
        }
        else
        {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // hide
                                                                 // navigation
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getActivity( ).getWindow( ).getDecorView( ).setSystemUiVisibility( visibility );
        }
    }

    /**
     * runWhenHidden is set up after hide has been called, so onFinish runs once the splash is
     * hidden.
     */
    private void hideSplashScreen( final Runnable onFinish )
    {
        mSplashController.hide( );
        mSplashController.runWhenHidden( onFinish );
    }

    /**
     * Reads the book path from the activity intent. A null or empty path does nothing; a path with
     * no file prompts and requests a back navigation; otherwise the file is added to the bookshelf
     * and opened with no anchor and no cover.
     */
    private final void handleIntent( )
    {
        // load the book passed via intent
        Intent intentObj = getActivity( ).getIntent( );
        String bookPath = intentObj.getStringExtra( "bookPath" );
        intentObj.getBooleanExtra( "iszip" , true );
        Book book ;
        if ( bookPath == null || bookPath.isEmpty( ) )
        {
            return;
        }
        else
        {
            if ( !new File( bookPath ).exists( ) )
            {
                prompt( getString( R.string.general__shared__invaild_book ) );
                requestBack( );
            }
            else
            {
                book = Bookshelf.get( ).addLocalBook( bookPath );
                openBook( book );
            }
        }
    }

    /**
     * Queues one switch that activates the reading controller and reports completion only after
     * its content view has laid out, so a queued switch behind it never starts on a view that is
     * not yet measured.
     */
    private final void switchToReading( )
    {
        pendSwitch( new Switcher( )
        {
            @Override
            public void doSwitch( final Runnable onFinish )
            {
                activate( mReadingController );
                UiUtils.runAfterLayout( mReadingController.getContentView( ), new Runnable( )
                {
                    @Override
                    public void run( )
                    {
                        if ( onFinish != null )
                            onFinish.run( );
                    }
                } );
            }
        }, null );
    }


    private void startHReadingInAnim( Runnable runnable )
    {

    }

    private void startHReadingOutAnim( Runnable runnable )
    {

    }

    /**
     * Builds, but does not start, an 800 ms float animator on the named property from value[0] to
     * value[1]; any values after the first two are ignored, and fewer than two throw.
     */
    private  Animator startIndividualAnim(View view , String property  , float ...value)
    {
        return  ObjectAnimator.ofFloat( view,property,value[0],value[1] ).setDuration( 800 );
    }

    /**
     * Flies the shelf cover into the page: a bitmap copy of the cover is laid over the reading
     * view at the cover's window position, and the page grows from cover size while the copy
     * stretches and turns open, both over 800 ms. onFinish runs later, once the page animation
     * ends, and the copy is then removed.
     */
    private void startOpenBookInAnim( final Runnable onFinish )
    {
        final FrameLayout contentView = (FrameLayout) mReadingController.getContentView( );
        final View innerview = contentView.getChildAt( 0 );

        int []location = new int[ 2 ];
        mCoverView.getLocationInWindow( location );
        mLocation = location;

        mAnimCover  = new ImageView( getContext() );
        // The drawing cache is enabled only long enough to copy its bitmap; createBitmap keeps its
        // own copy so the cache can be destroyed right away.
        mCoverView.setDrawingCacheEnabled( true );
        mCoverView.buildDrawingCache(  );
        Bitmap b = Bitmap.createBitmap( mCoverView.getDrawingCache( true ) );
        mAnimCover.setImageBitmap( b  );
        mCoverView.destroyDrawingCache();
        mCoverView.setDrawingCacheEnabled( false );

        mAnimCover.setX( location[0] );
        mAnimCover.setY( location[1] );

        mAnimCover.setLayoutParams( new ViewGroup.LayoutParams( mCoverView.getWidth() , mCoverView.getHeight() ) );
        // Index 1 places the copy above the page view at index 0, and bringToFront then moves it
        // to the top of the frame.
        contentView.addView( mAnimCover ,1 );
        mAnimCover.bringToFront();

        // The page-to-cover ratio on each axis; the larger one is used. Example: page 1080x1920
        // and cover 180x240 give 6 and 8, so scale is 8.
        float wscale =  (float) innerview.getWidth()/mCoverView.getWidth();
        float hscale =  (float) innerview.getHeight()/mCoverView.getHeight();
        float scale = Math.max( wscale , hscale );



        // The cover's horizontal stretch is a third of that scale on a tablet and a fifth on a
        // phone. With scale 8 a phone gets 1.6 across and 8 down; the page starts at 180/1080 =
        // 0.167 by 240/1920 = 0.125 of its size.
        if ( QzPublic.isPAD( getContext( ) ) )
        {
            mCoverScaleX = scale / 3;
        }
        else
        {
            mCoverScaleX = scale / 5;
        }
        mCoverScaleY = scale ;
        mBgScaleX = (float)mCoverView.getWidth() /innerview.getWidth();
        mBgScaleY = (float)mCoverView.getHeight() /innerview.getHeight();

        AnimatorSet bganimset = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList< Animator >(  );
        // The page starts at the cover's position and size and ends at its normal place with scale
        // 1.
        list.add( startIndividualAnim( innerview , "translationX" , location[0],0 ) );
        list.add( startIndividualAnim( innerview , "translationY" , location[1],0 ) );
        list.add( startIndividualAnim( innerview , "scaleX" , mBgScaleX ,1 ) );
        list.add( startIndividualAnim( innerview , "scaleY" , mBgScaleY ,1 ) );

        AnimatorSet coveranimset = new AnimatorSet();
        ArrayList<Animator> coverlist = new ArrayList< Animator >(  );
        coverlist.add( startIndividualAnim( mAnimCover , "translationX" , location[0],0 ) );
        coverlist.add( startIndividualAnim( mAnimCover , "translationY" , location[1],0 ) );
        coverlist.add( startIndividualAnim( mAnimCover , "scaleX" , 1 , mCoverScaleX ) );
        coverlist.add( startIndividualAnim( mAnimCover , "scaleY" , 1 , mCoverScaleY ) );
        // The cover copy turns 180 degrees about its vertical axis while it moves, looking like a
        // cover swinging open.
        coverlist.add( startIndividualAnim( mAnimCover , "rotationY" , 0 , -180 ) );
        coveranimset.playTogether( coverlist );

        bganimset.playTogether( list );
        // Only the page set has a listener, so completion is tied to the page animation; both sets
        // use the same 800 ms length.
        bganimset.addListener( new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart( Animator animation )
            {

            }

            @Override
            public void onAnimationEnd( Animator animation )
            {
                runLater( onFinish );
                contentView.removeView( mAnimCover );
            }

            @Override
            public void onAnimationCancel( Animator animation )
            {

            }

            @Override
            public void onAnimationRepeat( Animator animation )
            {

            }
        } );
        bganimset.start();
        coveranimset.start();
    }

    /**
     * Slides the reading view in from the right, from one full width away to its place, over 300
     * ms, and runs the callback later once that slide ends. The alpha and scale set built first is
     * not started here.
     */
    private final void startReadingInAnim( final Runnable runnable )
    {
        {
            AlphaAnimation alphaAnimation = new AlphaAnimation( 1, 0.75f );
            ScaleAnimation scaleAnimation = new ScaleAnimation( 1, 0.9f, 1, 0.9f, AlphaAnimation.RELATIVE_TO_SELF, 0.5f, AlphaAnimation.RELATIVE_TO_SELF, 0.5f );

            AnimationSet animationBackgroundSet = new AnimationSet( true );
            animationBackgroundSet.addAnimation( alphaAnimation );
            animationBackgroundSet.addAnimation( scaleAnimation );
            animationBackgroundSet.setDuration( 500 );
            animationBackgroundSet.setInterpolator( new AccelerateDecelerateInterpolator( ) );

            TranslateAnimation animation = new TranslateAnimation( AlphaAnimation.RELATIVE_TO_SELF, 1f, AlphaAnimation.RELATIVE_TO_SELF, 0f, AlphaAnimation.RELATIVE_TO_SELF, 0f, AlphaAnimation.RELATIVE_TO_SELF, 0f );

            AnimationSet animationSet = new AnimationSet( true );
            animationSet.addAnimation( animation );
            animationSet.setDuration( 300 );

            animationSet.setInterpolator( new AccelerateDecelerateInterpolator( ) );
            animationSet.setAnimationListener( new Animation.AnimationListener( )
            {

                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    runLater( runnable );
                }
            } );

            mReadingController.getContentView( ).startAnimation( animationSet );

        }
    }

    /**
     * The reverse of the open animation: a fresh copy of the cover is taken, the page shrinks from
     * full size back to the cover's size and position, and the copy turns from -180 back to 0
     * degrees while shrinking to cover size.
     */
    private  void startCloseBookInAnim(final Runnable onFinish)
    {
        final FrameLayout contentView = (FrameLayout) mReadingController.getContentView( );
        final View innerview = contentView.getChildAt( 0 );

        int []location = new int[ 2 ];
        mCoverView.getLocationInWindow( location );
        mLocation = location;

        mAnimCover  = new ImageView( getContext() );
        mCoverView.setDrawingCacheEnabled( true );
        mCoverView.buildDrawingCache(  );
        Bitmap b = Bitmap.createBitmap( mCoverView.getDrawingCache( true ) );
        mAnimCover.setImageBitmap( b  );
        mCoverView.destroyDrawingCache();
        mCoverView.setDrawingCacheEnabled( false );

        mAnimCover.setX( location[0] );
        mAnimCover.setY( location[1] );

        mAnimCover.setLayoutParams( new ViewGroup.LayoutParams( mCoverView.getWidth() , mCoverView.getHeight() ) );
        contentView.addView( mAnimCover ,1 );
        mAnimCover.bringToFront();

        float wscale =  (float) innerview.getWidth()/mCoverView.getWidth();
        float hscale =  (float) innerview.getHeight()/mCoverView.getHeight();
        float scale = Math.max( wscale , hscale );



        if ( QzPublic.isPAD( getContext( ) ) )
        {
            mCoverScaleX = scale / 3;
        }
        else
        {
           mCoverScaleX = scale / 5;
        }
        mCoverScaleY = scale ;
        mBgScaleX = (float)mCoverView.getWidth() /innerview.getWidth();
        mBgScaleY = (float)mCoverView.getHeight() /innerview.getHeight();

        AnimatorSet bganimset = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList< Animator >(  );
        list.add( startIndividualAnim( innerview , "translationX" , 0f,location[0] ) );
        list.add( startIndividualAnim( innerview , "translationY" , 0f,location[1] ) );
        list.add( startIndividualAnim( innerview , "scaleX" , 1 ,mBgScaleX ) );
        list.add( startIndividualAnim( innerview , "scaleY" , 1 ,mBgScaleY ) );

        AnimatorSet coveranimset = new AnimatorSet();
        ArrayList<Animator> coverlist = new ArrayList< Animator >(  );
        coverlist.add( startIndividualAnim( mAnimCover , "translationX" , 0f,location[0] ) );
        coverlist.add( startIndividualAnim( mAnimCover , "translationY" , 0f,location[1] ) );
        coverlist.add( startIndividualAnim( mAnimCover , "scaleX" ,  mCoverScaleX , 1 ) );
        coverlist.add( startIndividualAnim( mAnimCover , "scaleY" , mCoverScaleY ,1 ) );
        coverlist.add( startIndividualAnim( mAnimCover , "rotationY" , -180 , 0 ) );

        coveranimset.playTogether( coverlist );

        bganimset.playTogether( list );
        bganimset.addListener( new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart( Animator animation )
            {

            }

            // At the end the reading view is hidden and the cover copy removed, and the callback
            // is posted to run later.
            @Override
            public void onAnimationEnd( Animator animation )
            {
                runLater( onFinish );
                mReadingController.getContentView().setVisibility( View.GONE );
                contentView.removeView( mAnimCover );
            }

            @Override
            public void onAnimationCancel( Animator animation )
            {

            }

            @Override
            public void onAnimationRepeat( Animator animation )
            {

            }
        } );
        bganimset.start();
        coveranimset.start();
    }
    /**
     * The reading view is hidden first and then given a 300 ms slide from its place out by one
     * full width to the right. The callback is attached to the alpha and scale set, which is not
     * started here.
     */
    private final void startReadingOutAnim( final Runnable runnable )
    {
        {
            mReadingController.getContentView( ).setVisibility( View.GONE );
            AlphaAnimation alphaAnimation = new AlphaAnimation( 0.75f, 1f );
            ScaleAnimation scaleAnimation = new ScaleAnimation( 0.9f, 1f, 0.9f, 1f, AlphaAnimation.RELATIVE_TO_SELF, 0.5f, AlphaAnimation.RELATIVE_TO_SELF, 0.5f );

            AnimationSet animationBackgroundSet = new AnimationSet( true );

            animationBackgroundSet.addAnimation( alphaAnimation );
            animationBackgroundSet.addAnimation( scaleAnimation );
            animationBackgroundSet.setAnimationListener( new Animation.AnimationListener( )
            {
                @Override
                public void onAnimationStart( Animation animation )
                {

                }

                @Override
                public void onAnimationEnd( Animation animation )
                {
                    runLater( runnable );
                }

                @Override
                public void onAnimationRepeat( Animation animation )
                {

                }
            } );
            animationBackgroundSet.setDuration( 500 );
            animationBackgroundSet.setInterpolator( new AccelerateDecelerateInterpolator( ) );

            TranslateAnimation animation = new TranslateAnimation( AlphaAnimation.RELATIVE_TO_SELF, 0.0f, AlphaAnimation.RELATIVE_TO_SELF, 1f, AlphaAnimation.RELATIVE_TO_SELF, 0f, AlphaAnimation.RELATIVE_TO_SELF, 0f );

            AnimationSet animationEndSet = new AnimationSet( true );
            animationEndSet.addAnimation( animation );
            animationEndSet.setDuration( 300 );
            animationEndSet.setInterpolator( new AccelerateDecelerateInterpolator( ) );
            mReadingController.getContentView( ).startAnimation( animationEndSet );
        }
    }

    /**
     * Serializes switches: if none is running, the switch runs right away, otherwise it is queued.
     * Each switch must call the finish callback it gets, since that callback alone clears
     * mRunningSwitch and starts the next queued switch.
     */
    private final void pendSwitch( final Switcher switcher,
            final Runnable onFinish )
    {
        Runnable runnable = new Runnable( )
        {
            @Override
            public void run( )
            {
                // Set again inside run because a queued runnable is started by a finishing switch,
                // not by the branch below that assigns it.
                mRunningSwitch = this;
                switcher.doSwitch( new Runnable( )
                {
                    @Override
                    public void run( )
                    {
                        // Cleared before onFinish runs so that onFinish may start a new switch at
                        // once. Example: with A running and B queued, A finishing clears the field
                        // and runs onFinish; if that started C, the field is no longer null and B
                        // stays queued until C finishes.
                        mRunningSwitch = null;
                        if ( onFinish != null )
                        {
                            onFinish.run( );
                        }
                        if ( mRunningSwitch == null
                                && mPendingSwitchList.size( ) > 0 )
                        {
                            Runnable next = mPendingSwitchList.getFirst( );
                            mPendingSwitchList.removeFirst( );
                            next.run( );
                        }
                    }
                } );
            }
        };

        // Assigned before run so a pendSwitch call made during this switch's synchronous work is
        // queued instead of run alongside it.
        if ( mRunningSwitch == null )
        {
            mRunningSwitch = runnable;
            mRunningSwitch.run( );
        }
        else
        {
            mPendingSwitchList.add( runnable );
        }
    }

    /**
     * The reading controller is the only scene; with no book open this returns null.
     */
    private final SceneController activeScene( )
    {
        if ( mReadingController != null )
            return mReadingController;
        return null;
    }

    private final ManagedActivity getDkActivity( )
    {
        return (ManagedActivity) getActivity( );
    }

    @Override
    public void setNightMode( boolean isNight )
    {

    }

    /**
     * One step of the switch queue; an implementation must call onFinish exactly when it is done,
     * or every switch queued after it waits forever.
     */
    private interface Switcher
    {
        public void doSwitch( Runnable onFinish );
    }



}
