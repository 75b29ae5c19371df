package cn.com.lorrania.edu.update;

/**
 * Receives a checker's outcome: either an error or the raw info string.
 */
public interface ICheckAgent {

    /**
     * Set error to agent.
     */
    void setError(UpdateError error);

    /**
     * Set info to agent.
     */
    void setInfo(String info);
}
