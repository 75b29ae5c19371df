/*
 * Builds one DAO per table for a session. It clones the master's per-DAO configuration, gives each
 * clone its own identity scope of the requested type, and registers each DAO under its entity
 * class. That registration lets the inherited generic methods find the right DAO for an entity,
 * and the getters return these same instances for typed queries.
 */
package cn.com.lorrania.edu.greendao;

import cn.com.lorrania.edu.module.H5CourseBean;
import cn.com.lorrania.edu.module.H5CourseResouseBean;
import cn.com.lorrania.edu.module.H5PlatformBean;
import cn.com.lorrania.edu.module.ResourceChildDetailBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the app's four tables; entities are read and written through the inherited
 * queryRaw/insertOrReplace/update/delete.
 */
public class DaoSession extends AbstractDaoSession {

    private final H5CourseBeanDao h5CourseBeanDao;
    private final H5CourseResouseBeanDao h5CourseResouseBeanDao;
    private final H5PlatformBeanDao h5PlatformBeanDao;
    private final ResourceChildDetailBeanDao resourceChildDetailBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The master's configuration is cloned, so each session gets its own identity cache rather
        // than sharing or overwriting the master's.
        DaoConfig c1 = daoConfigMap.get(H5CourseBeanDao.class).clone();
        c1.initIdentityScope(type);
        DaoConfig c2 = daoConfigMap.get(H5CourseResouseBeanDao.class).clone();
        c2.initIdentityScope(type);
        DaoConfig c3 = daoConfigMap.get(H5PlatformBeanDao.class).clone();
        c3.initIdentityScope(type);
        DaoConfig c4 = daoConfigMap.get(ResourceChildDetailBeanDao.class).clone();
        c4.initIdentityScope(type);
        // Passing this session lets each DAO reach back to the session it belongs to.
        h5CourseBeanDao = new H5CourseBeanDao(c1, this);
        h5CourseResouseBeanDao = new H5CourseResouseBeanDao(c2, this);
        h5PlatformBeanDao = new H5PlatformBeanDao(c3, this);
        resourceChildDetailBeanDao = new ResourceChildDetailBeanDao(c4, this);
        // Maps entity class to DAO, so that for example insertOrReplace on an H5CourseBean is
        // handled by h5CourseBeanDao.
        registerDao(H5CourseBean.class, h5CourseBeanDao);
        registerDao(H5CourseResouseBean.class, h5CourseResouseBeanDao);
        registerDao(H5PlatformBean.class, h5PlatformBeanDao);
        registerDao(ResourceChildDetailBean.class, resourceChildDetailBeanDao);
    }

    public H5CourseBeanDao getH5CourseBeanDao() {
        return h5CourseBeanDao;
    }

    public H5CourseResouseBeanDao getH5CourseResouseBeanDao() {
        return h5CourseResouseBeanDao;
    }

    public H5PlatformBeanDao getH5PlatformBeanDao() {
        return h5PlatformBeanDao;
    }

    public ResourceChildDetailBeanDao getResourceChildDetailBeanDao() {
        return resourceChildDetailBeanDao;
    }
}
