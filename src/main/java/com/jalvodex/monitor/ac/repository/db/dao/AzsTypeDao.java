/*
 * Declares AzsType storage scoped by user login: bulk insert, single update, per-login lookup and
 * per-login deletion.
 */
package com.jalvodex.monitor.ac.repository.db.dao;

import com.jalvodex.monitor.ac.repository.db.entity.AzsType;

import java.util.List;

public interface AzsTypeDao {
    void deleteByLogin(String userLogin);

    List<AzsType> getAzsTypeListByLogin(String userLogin);

    void insert(List<AzsType> list);

    void update(AzsType azsType);
}
