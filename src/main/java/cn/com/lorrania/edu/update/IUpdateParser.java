package cn.com.lorrania.edu.update;

/**
 * Turns raw check data into an UpdateInfo, throwing when the data is invalid.
 */
public interface IUpdateParser {

    /**
     * Parse.
     *
     * @param source The source data.
     * @return {@link UpdateInfo}
     * @throws Exception Throw a exception when data is invalid.
     */
    UpdateInfo parse(String source) throws Exception;
}
