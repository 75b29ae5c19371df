package cn.com.lorrania.edu.update;

/**
 * Handed to the prompter; update() and ignore() are the user's two choices.
 */
public interface IUpdateAgent {

    /**
     * Update.
     */
    void update();

    /**
     * Ignore.
     */
    void ignore();

    /**
     * Return a info entity.
     *
     * @return {@link UpdateInfo}.
     */
    UpdateInfo getInfo();
}
