/*
 * Holds banner settings as three strings, and isOpen turns the open flag into a boolean while the
 * two counts stay unparsed text.
 */
package cn.com.lorrania.edu.module;

public class BannerConfigurationBean {

    private String open;

    private String oldCount;

    private String newCount;

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getOldCount() {
        return oldCount;
    }

    public void setOldCount(String oldCount) {
        this.oldCount = oldCount;
    }

    public String getNewCount() {
        return newCount;
    }

    public void setNewCount(String newCount) {
        this.newCount = newCount;
    }

    /**
     * Only the exact text "1" counts as open; null, "true" and " 1" all give false. Calling equals
     * on the literal means a null open field returns false instead of throwing.
     */
    public boolean isOpen() {
        if ("1".equals(open)) {
            return true;
        } else {
            return false;
        }

    }
}
