/*
 * Shared holder of the application context and the open database that the controllers use.
 * setContext has to run first, since getContext and getDb both return null until then. Each later
 * call to setContext opens the database again through a new DbHelper.
 */
package controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Singleton holding the app's context and its database. The database stays null until
 * setContext opens it.
 */
public class BaseController {

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static BaseController ourInstance = null;
    private Context context;
    private SQLiteDatabase db;

    public static BaseController getInstance() {
        if (ourInstance == null) {
            ourInstance = new BaseController();
        }
        return ourInstance;
    }

    /**
     * The app's private data folder.
     */
    public static String getAPPDataDir(Context context) {
        // PromoAsyncTask puts saved images in this folder's "images" subfolder.
        return context.getFilesDir().getAbsolutePath();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the context and opens the app's database with it, creating the tables the first time.
     */
    public void setContext(Context context) {
        this.context = context;
        // getWritableDatabase creates playuy.db and runs DbHelper.onCreate if the file does not
        // exist yet.
        this.db = new DbHelper(context).getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * PromoController reads the columns by position, so their order here is fixed.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // At version 1 the two tables are created once, and onUpgrade is not reached while the
            // number stays 1.
            super(context, "playuy.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE promos (id INTEGER PRIMARY KEY AUTOINCREMENT, promoID INTEGER, title TEXT, "
                    + "start TEXT, end TEXT, shortcode TEXT, price TEXT, description TEXT, status TEXT, app_alias TEXT, "
                    + "thumbnail_small TEXT, thumbnail_big TEXT, image TEXT, local_thumbnail_small TEXT, "
                    + "local_thumbnail_big TEXT, local_image TEXT)");
            db.execSQL("CREATE TABLE winners (id INTEGER PRIMARY KEY AUTOINCREMENT, winnerID INTEGER, promoID INTEGER, "
                    + "name TEXT, ci TEXT, image TEXT, local_image TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
