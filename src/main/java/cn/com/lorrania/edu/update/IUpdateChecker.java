package cn.com.lorrania.edu.update;

/**
 * Checks the given url and reports back through the agent's setInfo or setError.
 */
public interface IUpdateChecker {

    /**
     * Check.
     *
     * @param agent {@link ICheckAgent}.
     * @param url   The url to check.
     */
    void check(ICheckAgent agent, String url);
}
