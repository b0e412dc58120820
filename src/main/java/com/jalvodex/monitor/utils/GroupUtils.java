/*
 * Keeps the user's selected group as Gson JSON in the default shared preferences. It also mirrors
 * the server's group list into the group content provider for the current login. updateGroups
 * first clears the selection if the selected group is missing from the new list. It then replaces
 * this login's rows with the new ones and calls notifyChange once.
 */
package com.jalvodex.monitor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.database.contracts.GroupContract;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class GroupUtils {
    /**
     * An empty or absent value makes Gson return null, so callers get null when nothing is
     * selected; text that is not valid JSON throws a JsonSyntaxException.
     */
    public static Group getSelectedGroup(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json =
                preferences.getString(context.getString(R.string.pr_selected_group), "");
        return new Gson().fromJson(json, Group.class);
    }

    /**
     * A null group is stored as the text "null", which getSelectedGroup reads back as null.
     */
    public static void setSelectedGroup(Context context, Group group) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(context.getString(R.string.pr_selected_group),
                        new Gson().toJson(group))
                .apply();
    }

    /**
     * A null list clears any selection and deletes this login's rows without inserting any.
     */
    public static void updateGroups(Context context, List<Group> groups) {
        checkCurrentGroupRelevant(context, groups);
        ContentResolver contentResolver = context.getContentResolver();
        String currLogin = AccountUtils.getCurrLogin(context);
        // Only the current login's rows are replaced; rows of other logins stay.
        contentResolver.delete(
                GroupContract.CONTENT_URI, "user_login =? ", new String[]{currLogin});
        if (groups != null) {
            // One ContentValues is reused and cleared after each insert, so no column from one
            // group carries into the next; imei is stored as the JSON text of the group's imei
            // field.
            ContentValues contentValues = new ContentValues();
            for (Group group : groups) {
                contentValues.put("user_login", currLogin);
                contentValues.put("group_id", group.groupId);
                contentValues.put("name", group.name);
                contentValues.put("imei",
                        new Gson().toJson(group.imei));
                contentResolver.insert(GroupContract.CONTENT_URI, contentValues);
                contentValues.clear();
            }
        }
        // A single notifyChange follows the whole batch of inserts.
        contentResolver.notifyChange(GroupContract.CONTENT_URI, null);
    }

    /**
     * Clears the stored selection when its groupId is absent from the new list; nothing happens if
     * no group is selected.
     */
    private static void checkCurrentGroupRelevant(Context context, List<Group> groups) {
        // Any exception, such as unreadable stored JSON, is swallowed and the selection is left as
        // it was.
        try {
            Group selectedGroup = getSelectedGroup(context);
            if (selectedGroup == null) {
                return;
            }
            boolean correct = false;
            String selectedGroupId = selectedGroup.groupId;
            // A null list means no groups are left.
            if (groups != null) for (Group group : groups) {
                // Objects.equals also matches when both ids are null.
                if (Objects.equals(selectedGroupId, group.groupId)) {
                    correct = true;
                }
            }
            if (!correct) {
                setSelectedGroup(context, null);
            }
        } catch (Exception ignore) {
        }
    }
}
