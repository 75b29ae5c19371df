package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Menus of the member and study pages (getMenuList).
 */
public class MenuListBean {
    private List<Menu> menuBefore;
    private List<Menu> menuAfter;
    private List<Menu> menuOther;

    public List<Menu> getMenuBefore() {
        return menuBefore;
    }

    public List<Menu> getMenuAfter() {
        return menuAfter;
    }

    public List<Menu> getMenuOther() {
        return menuOther;
    }

    /**
     * module names the page to open; isFirst 1 for the first click.
     */
    public static class Menu {
        private String menuName;
        private String menuIcon;
        private String menuLink;
        private String module;
        private int isFirst;

        public String getMenuName() {
            return menuName;
        }

        public String getMenuIcon() {
            return menuIcon;
        }

        public String getMenuLink() {
            return menuLink;
        }

        public String getModule() {
            return module;
        }

        public int getIsFirst() {
            return isFirst;
        }

        public Menu(String menuName, String module, String menuIcon, String menuLink, int isFirst) {
            this.menuName = menuName;
            this.module = module;
            this.menuIcon = menuIcon;
            this.menuLink = menuLink;
            this.isFirst = isFirst;
        }
    }
}
