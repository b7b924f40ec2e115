/*
 * greenDAO session subclass whose constructor passes null to AbstractDaoSession.
 */
package unnamed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;

@SuppressWarnings("rawtypes")
public class AppDaoSession extends AbstractDaoSession {

    protected AppDaoSession() {
        super(null);
    }

    public AbstractDao getDao(Class<?> class1) {
        throw null;
    }

}
