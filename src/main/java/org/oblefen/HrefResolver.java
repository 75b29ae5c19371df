/*
 * Resolves relative hrefs against a base path: the constructor keeps the path's directory part,
 * and ToAbsolute joins a relative path onto it.
 */
package org.oblefen;

public class HrefResolver
{
    private String mParentPath;

    /**
     * 构造函数.
     * 
     * @param parentPath
     */
    public HrefResolver(String parentPath)
    {
        mParentPath = Utility.extractPath(parentPath);
    }

    public String ToAbsolute(String relative)
    {
        return Utility.concatPath(mParentPath, relative);
    }
}
