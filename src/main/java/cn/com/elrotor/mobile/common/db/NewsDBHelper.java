/*
 * Owns the single ORMLite database news.db and hands out DAOs for its tables. getInstance builds
 * the helper lazily with double-checked locking on a volatile field, and it stores the application
 * context. All tables in TABLES are created together, and any version change drops and recreates
 * every one of them.
 */
package cn.com.elrotor.mobile.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list_base;
import cn.com.elrotor.mobile.common.db.tables.Shoucang;
import cn.com.elrotor.mobile.common.db.tables.SubColumn;
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库（ORMLite）
 */
public class NewsDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "news.db";
    /**
     * Raising this number runs onUpgrade, which wipes every table.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * A new table must be listed here, or it is never created or dropped.
     */
    private static final Class<?>[] TABLES = {Welcome_ad.class, Dingyue_list_base.class, Dingyue_list.class, Shoucang.class, SubColumn.class};

    private static volatile NewsDBHelper instance;

    private NewsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * context 为空时用应用的 Context
     */
    public static NewsDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsDBHelper.class) {
                if (instance == null) {
                    // The context from the first call wins. Later arguments are ignored because
                    // the instance already exists.
                    Context ctx = context != null ? context : ComposeBaseApplication.appContext;
                    instance = new NewsDBHelper(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // Wrapped because this override cannot throw the checked SQLException.
            throw new RuntimeException(e);
        }
    }

    /**
     * 升级时重建所有表，缓存的数据会丢失
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // Passing true ignores errors, so a missing table is skipped instead of stopping
                // the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    public <T, ID> RuntimeExceptionDao<T, ID> getRuntimeDao(Class<T> clazz) {
        return getRuntimeExceptionDao(clazz);
    }

    /**
     * 按栏目 id 查频道（订阅表 Dingyue_list），不是数字或没有时返回 null
     */
    public static Dingyue_list getDingyue(String classid) {
        // Only digit strings are looked up. For example, "123" is queried, while "12a" returns
        // null before parseInt runs. A digit string beyond the int range still throws
        // NumberFormatException.
        if (classid == null || !classid.matches("\\d+")) {
            return null;
        }
        RuntimeExceptionDao<Dingyue_list, Integer> dao = getInstance(null).getRuntimeDao(Dingyue_list.class);
        return dao.queryForId(Integer.parseInt(classid));
    }

    /**
     * 按栏目 id 查栏目，没有时返回 null
     */
    public static Dingyue_list_base getDingyueListBase(String classid) {
        if (classid == null) {
            return null;
        }
        RuntimeExceptionDao<Dingyue_list_base, String> dao = getInstance(null).getRuntimeDao(Dingyue_list_base.class);
        // This table is keyed by the string id itself, so no numeric check is needed.
        return dao.queryForId(classid);
    }
}
