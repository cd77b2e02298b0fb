/*
 * Gives ChannelLatestMessage rows the shared BaseDao helpers for create, createOrUpdate, queryAll
 * and clearTable, with getDao returning the ORMLite Dao for that entity.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;

import java.sql.SQLException;

public class ChannelLatestMessageDao extends BaseDao<ChannelLatestMessage> {

    public ChannelLatestMessageDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ChannelLatestMessage, Integer> getDao() throws SQLException {
        return openHelper.getDao(ChannelLatestMessage.class);
    }
}
