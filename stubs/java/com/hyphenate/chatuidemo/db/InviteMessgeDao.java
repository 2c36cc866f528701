/**
 * Stand-in for the Hyphenate chat demo module's InviteMessgeDao (not served by any registry): the
 * chat invitations the demo module keeps in its own SQLite database (table new_friends_msgs), one
 * database per logged-in chat user.
 */
package com.hyphenate.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

public class InviteMessgeDao {

    static final String TABLE_NAME = "new_friends_msgs";

    private final Helper helper;

    public InviteMessgeDao(Context context) {
        helper = new Helper(context, EMClient.getInstance().getCurrentUser() + "_demo.db");
    }

    /** Removes the invitations from the user (or about the group) named from. */
    public void deleteMessage(String from) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE_NAME, "username = ?", new String[]{from});
        db.close();
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, "
                    + "groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
