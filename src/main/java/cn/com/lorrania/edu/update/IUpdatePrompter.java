package cn.com.lorrania.edu.update;

/**
 * Shows an available update and answers through the agent's update or ignore.
 */
public interface IUpdatePrompter {

    /**
     * Prompt.
     *
     * @param agent {@link IUpdateAgent}
     */
    void prompt(IUpdateAgent agent);
}
