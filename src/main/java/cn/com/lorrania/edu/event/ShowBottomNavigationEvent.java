package cn.com.lorrania.edu.event;

/**
 * RxBus event read by Gson from the H5 call showBottomNavigation: {showBottomNavigation}.
 */
public class ShowBottomNavigationEvent {
    private boolean showBottomNavigation;

    public boolean isShowBottomNavigation() {
        return showBottomNavigation;
    }
}
