/*
 * Shared base for the message tables. It keeps the application context and an ORMLite SQLite
 * helper obtained through ProviderLocator, and each subclass supplies getDao for its entity type.
 * The helpers here call getDao on every use and catch SQLException, returning -1, an empty list or
 * nothing instead of throwing.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.account.ProviderLocator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

    protected OrmLiteSqliteOpenHelper openHelper;
    protected Context appContext;

    public BaseDao(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        // Keeps the application context, so the DAO does not hold on to a shorter-lived context
        // such as an activity.
        this.appContext = context.getApplicationContext();
        this.openHelper = ProviderLocator.getAppProvider().getOrmLiteHelper(appContext);
    }

    public abstract Dao<T, Integer> getDao() throws SQLException;

    public int create(T t) {
        int result = -1;
        try {
            //插入失败时返回-1
            result = getDao().create(t);
        } catch (SQLException ignored) {
        }
        return result;
    }

    public void saveOrUpdate(T t) {
        try {
            getDao().createOrUpdate(t);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public List<T> queryAll() {
        List<T> result = null;

        try {
            result = getDao().queryForAll();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            // On failure, callers get an empty list rather than null.
            result = new ArrayList<T>();
        }

        return result;
    }

    /**
     * 清空表
     */
    public void clearTable(Class<T> clazz) {
        try {
            // Deletes every row of the table mapped to clazz while keeping the table itself.
            TableUtils.clearTable(openHelper.getConnectionSource(), clazz);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
