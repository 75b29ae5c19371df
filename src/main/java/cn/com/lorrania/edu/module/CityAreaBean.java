package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Province with its cities and areas (getCityArea/getCityAreaList).
 */
public class CityAreaBean {
    private String id;
    private String name;
    private List<CityBean> childs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getChilds() {
        return childs;
    }

    /**
     * City or area: id, name and its own children.
     */
    public static class CityBean {
        private String id;
        private String name;
        private List<CityBean> childs;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityBean> getChilds() {
            return childs;
        }
    }
}
