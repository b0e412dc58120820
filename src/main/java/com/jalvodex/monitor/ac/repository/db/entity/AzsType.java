package com.jalvodex.monitor.ac.repository.db.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.Objects;

/**
 * A fuel station type of one login. Gson fills id, name and iconUrl from the server; userLogin,
 * iconName and check are set by the app.
 */
@Entity(tableName = "azs_type", primaryKeys = {"userLogin", "id"})
public class AzsType {
    @NonNull
    private String userLogin;
    @NonNull
    private String id;
    private String name;
    private String iconUrl;
    /**
     * The local icon file name, under the files dir.
     */
    private String iconName;
    /**
     * Whether the type's stations are shown on the map.
     */
    private boolean check;

    @Ignore
    public AzsType() {
    }

    public AzsType(@NonNull String userLogin, @NonNull String id, String name, String iconUrl, String iconName, boolean check) {
        this.userLogin = userLogin;
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.iconName = iconName;
        this.check = check;
    }

    @NonNull
    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(@NonNull String userLogin) {
        this.userLogin = userLogin;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Only the key (userLogin, id) counts: the type is a HashMap key while check changes, so the
     * flag must stay out of equals and hashCode.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AzsType azsType = (AzsType) o;
        return Objects.equals(userLogin, azsType.userLogin) && Objects.equals(id, azsType.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userLogin, id);
    }
}
