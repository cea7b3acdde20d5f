/*
 * Manages the app's SQLite file through ORMLite. onCreate makes all fifteen model tables with
 * createTableIfNotExists. onUpgrade hands the stored version to migrateFrom, whose switch enters
 * at the matching case and falls through to the last one, so every later step runs in order.
 * Several steps reach their tables through the same public, lazily filled DAO getters, so the
 * cached DAO fields are shared between migration and normal access. Each migration step catches
 * its own java.sql.SQLException, so one failed step is logged and the rest still run.
 */
package com.lanneno.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralrobex.data.core.model.RecentEchallanDataModel;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanneno.agency.best.renewpass.model.BestPassRecentSearchDao;
import com.lanneno.db.transactions.Ticket;
import com.lanneno.event.clevertap.EventDao;
import com.lanneno.feedback.model.Feedback;
import com.lanneno.model.Audio;
import com.lanneno.model.Image;
import com.lanneno.model.MediaLink;
import com.lanneno.model.Notification;
import com.lanneno.model.PushData;
import com.lanneno.model.RecentSearchFavoritesTimetable;
import com.lanneno.model.RecentSearchStopsTimetable;
import com.lanneno.model.Video;
import com.lanneno.smartscan.SmartScanRecord;
import com.garrerel.common.logging.TRFLog;

/**
 * ORMLite open helper for the "lanneno.sqlite" database. It builds the schema on first install,
 * steps older schemas forward on upgrade, and caches one DAO per model.
 */
public class LannenoDbHelper extends OrmLiteSqliteOpenHelper {


    /**
     * Each DAO field stays null until its getter first succeeds, and from then on that getter
     * returns the cached instance.
     */
    private Dao<RecentSearchFavoritesTimetable, Integer> favoritesTimetableDao = null;
    private Dao<RecentSearchStopsTimetable, Integer> stopsTimetableDao = null;
    private Dao<Notification, Integer> notificationDao = null;
    private Dao<PushData, Integer> pushDataDao = null;
    private Dao<MediaLink, Integer> mediaLinkDao = null;
    private Dao<Image, Integer> imageDao = null;
    private Dao<Audio, Integer> audioDao = null;
    private Dao<Video, Integer> videoDao = null;
    private Dao<Ticket, String> ticketDao = null;
    private Dao<Feedback, Integer> feedbackDao = null;
    private Dao<EventDao, Integer> eventDao = null;
    private Dao<SmartScanRecord, String> smartScanDao = null;
    /**
     * Kept so the helper can delete database files: its own in deleteDatabase, and the separate
     * "nmmt.db" file during one upgrade step.
     */
    private Context context;
    /**
     * The canonical class name, used as the tag for the debug lines the upgrade steps log.
     */
    private static final String logTag = LannenoDbHelper.class.getCanonicalName();
    private Dao<RecentTicketDataModel, Integer> recentTicketDao = null;
    private Dao<RecentEchallanDataModel, String> recentEchallanDao = null;
    private Dao<BestPassRecentSearchDao, Integer> bestPassRecentSearchDao = null;

    /**
     * Version 13 is the newest schema the migration switch knows about. A device holding an older
     * stored version gets onUpgrade when the helper opens the file. A future version number needs
     * a matching case added after case 12, or the fall-through will not reach its new step. The
     * null argument means no custom cursor factory is used.
     */
    public LannenoDbHelper(Context context) {
        super(context, "lanneno.sqlite", null, 13);
        this.context = context;
    }

    /**
     * Runs only when the file has no schema yet. Using createTableIfNotExists means a table that
     * is already present is left alone instead of causing an error.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A runtime android SQLException is rethrown, so creation fails loudly. A checked
        // java.sql.SQLException is only printed, so onCreate returns normally and any tables after
        // the failing one are not created.
        try {
            TRFLog.d("NDB", "create DB");
            TableUtils.createTableIfNotExists(connectionSource, RecentSearchFavoritesTimetable.class);
            TableUtils.createTableIfNotExists(connectionSource, RecentSearchStopsTimetable.class);
            TableUtils.createTableIfNotExists(connectionSource, Image.class);
            TableUtils.createTableIfNotExists(connectionSource, Audio.class);
            TableUtils.createTableIfNotExists(connectionSource, Video.class);
            TableUtils.createTableIfNotExists(connectionSource, MediaLink.class);
            TableUtils.createTableIfNotExists(connectionSource, PushData.class);
            TableUtils.createTableIfNotExists(connectionSource, Notification.class);
            TableUtils.createTableIfNotExists(connectionSource, Ticket.class);
            TableUtils.createTableIfNotExists(connectionSource, Feedback.class);
            TableUtils.createTableIfNotExists(connectionSource, EventDao.class);
            TableUtils.createTableIfNotExists(connectionSource, RecentTicketDataModel.class);
            TableUtils.createTableIfNotExists(connectionSource, SmartScanRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, BestPassRecentSearchDao.class);
            TableUtils.createTableIfNotExists(connectionSource, RecentEchallanDataModel.class);
        } catch (SQLException e) {
            TRFLog.e(LannenoDbHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * migrateFrom receives only the old version. The steps it runs always end at the newest schema
     * it knows, whatever newVersion is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            TRFLog.d("NDB", "upgrade old version " + oldVersion);
            migrateFrom(oldVersion);
        }
    }

    /**
     * close() runs first so the helper lets go of its connection before the file is removed. The
     * result is Context.deleteDatabase's answer to whether the file was deleted.
     */
    public boolean deleteDatabase() {
        close();
        return context.deleteDatabase("lanneno.sqlite");
    }

    /**
     * For example, a stored version of 9 enters at case 9 and runs createSmartScanTable,
     * addRecentTicketStageColumns, createBestPassRecentSearchTable and createRecentEchallanTable,
     * in that order. Version 13, or any value without a case, lands on default and changes
     * nothing. The steps use the inherited connectionSource field rather than a parameter.
     */
    private void migrateFrom(int oldVersion) {
        // Cases fall through so every later migration step runs as well.
        switch (oldVersion) {
            // A version-1 schema gets nine tables here in one try block, so an error stops the
            // rest of this block but not the later cases. Unlike onCreate, this uses createTable.
            case 1:
                try {
                    TableUtils.createTable(connectionSource, Image.class);
                    TableUtils.createTable(connectionSource, Audio.class);
                    TableUtils.createTable(connectionSource, Video.class);
                    TableUtils.createTable(connectionSource, MediaLink.class);
                    TableUtils.createTable(connectionSource, PushData.class);
                    TableUtils.createTable(connectionSource, Notification.class);
                    TableUtils.createTable(connectionSource, Feedback.class);
                    TableUtils.createTable(connectionSource, Ticket.class);
                    TableUtils.createTable(connectionSource, EventDao.class);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            case 2:
                addNotificationCouponCodeColumn();
            case 3:
                addPushDataBrowserLinkColumn();
            case 4:
                createFeedbackAndTicketTables();
            case 5:
                createEventTable();
            case 6:
                markTicketsSynced();
            case 7:
                addTicketAltBookingIdColumn();
            case 8:
                createRecentTicketTable();
            case 9:
                createSmartScanTable();
            case 10:
                addRecentTicketStageColumns();
            case 11:
                createBestPassRecentSearchTable();
            case 12:
                createRecentEchallanTable();
            default:
                break;
        }
    }

    /**
     * Last step in the chain. The table it creates matches the RecentEchallanDataModel DAO that
     * getRecentEchallanDao serves.
     */
    private void createRecentEchallanTable() {
        try {
            TableUtils.createTable(connectionSource, RecentEchallanDataModel.class);
            Log.e("DATABASE", "Table created");
        } catch (java.sql.SQLException e) {
            TRFLog.e(LannenoDbHelper.class.getName(), "Exception while upgrading schema for version 13.", e);
            e.printStackTrace();
        }
    }

    /**
     * Reached from stored versions 11 and lower. Any failure is logged and the switch carries on
     * to the final step.
     */
    private void createBestPassRecentSearchTable() {
        try {
            TableUtils.createTable(connectionSource, BestPassRecentSearchDao.class);
            Log.e("DATABASE", "Table created");
        } catch (java.sql.SQLException e) {
            TRFLog.e(LannenoDbHelper.class.getName(), "Exception while upgrading schema for version 11.", e);
            e.printStackTrace();
        }
    }

    /**
     * SQLite adds one column per ALTER TABLE statement, so the two columns need two statements.
     * Both sit in one try block, so if the first fails the second is skipped. SQLite accepts a
     * column with no declared type, as these are written.
     */
    private void addRecentTicketStageColumns() {
        try {
            getRecentTicketDao().executeRaw("ALTER TABLE 'recent_tickets' ADD COLUMN fromStopStageNumber;");
            getRecentTicketDao().executeRaw("ALTER TABLE 'recent_tickets' ADD COLUMN toStopStageNumber;");
            TRFLog.d(logTag, "NDBHelper Schema upgraded for version 11");
        } catch (java.sql.SQLException e) {
            TRFLog.e(VelnorexDatabaseHelper.class.getName(), "Exception while upgrading schema for version 11.", e);
            e.printStackTrace();
        }
    }

    /**
     * Creates the table behind getSmartScanDao. It is reached from stored versions 9 and lower.
     */
    private void createSmartScanTable() {
        try {
            TableUtils.createTable(connectionSource, SmartScanRecord.class);
            Log.e("DATABASE", "Table created");
        } catch (java.sql.SQLException e) {
            TRFLog.e(VelnorexDatabaseHelper.class.getName(), "Exception while upgrading schema for version 10.", e);
            e.printStackTrace();
        }
    }

    /**
     * Creates the recent_tickets table. The later addRecentTicketStageColumns step alters this
     * table through getRecentTicketDao, so this step has to run before that one.
     */
    private void createRecentTicketTable() {
        try {
            TableUtils.createTable(connectionSource, RecentTicketDataModel.class);
            TRFLog.d(logTag, "NDBHelper Schema upgraded for version 9");
        } catch (java.sql.SQLException e) {
            TRFLog.e(VelnorexDatabaseHelper.class.getName(), "Exception while upgrading schema for version 9.", e);
            e.printStackTrace();
        }
    }

    /**
     * Adds a column with no declared type to the tickets table, going through getTicketDao. This
     * also fills the cached ticket DAO that other steps reuse.
     */
    private void addTicketAltBookingIdColumn() {
        try {
            getTicketDao().executeRaw("ALTER TABLE 'tickets' ADD COLUMN altBookingID;");
            TRFLog.d(logTag, "NDBHelper Schema upgraded for version 8");
        } catch (java.sql.SQLException e) {
            TRFLog.e(VelnorexDatabaseHelper.class.getName(), "Exception while upgrading schema for version 8.", e);
            e.printStackTrace();
        }
    }

    /**
     * The update has no where clause, so every ticket row in the table gets sync set to true.
     * Tickets created by earlier steps of the same upgrade are included.
     */
    private void markTicketsSynced() {
        // The builder is obtained outside the try block. Only the update itself is guarded by the
        // catch below.
        UpdateBuilder<Ticket, String> updateBuilder = getTicketDao().updateBuilder();
        try {
            updateBuilder.updateColumnValue("sync", true);
            updateBuilder.update();
            Log.e("DATABASE", "All column value updated");
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the event table used by getEventDao. It is reached from stored versions 5 and lower.
     */
    private void createEventTable() {
        try {
            TableUtils.createTable(connectionSource, EventDao.class);
            TRFLog.d(logTag, "NDBHelper Schema upgraded for version 6");
        } catch (java.sql.SQLException e) {
            TRFLog.e(VelnorexDatabaseHelper.class.getName(), "Exception while upgrading schema for version 6.", e);
            e.printStackTrace();
        }
    }

    /**
     * Besides creating the two tables, this removes the separate "nmmt.db" file through the stored
     * context and logs whether the delete returned true. That deletion runs only if both
     * createTable calls succeed.
     */
    private void createFeedbackAndTicketTables() {
        try {
            TableUtils.createTable(connectionSource, Feedback.class);
            TableUtils.createTable(connectionSource, Ticket.class);
            Log.e("DATABASE","Db deleted"+context.deleteDatabase("nmmt.db"));
        } catch (java.sql.SQLException e) {
            TRFLog.e(VelnorexDatabaseHelper.class.getName(), "Exception while upgrading schema for version 5.", e);
            e.printStackTrace();
        }
    }

    /**
     * Adds browserLink to pushData through getPushDataDao. This fills the cached push-data DAO as
     * a side effect.
     */
    private void addPushDataBrowserLinkColumn() {
        try {
            getPushDataDao().executeRaw("ALTER TABLE 'pushData' ADD COLUMN browserLink;");
            TRFLog.d(logTag, "NDBHelper Schema upgraded for version 4");
        } catch (java.sql.SQLException e) {
            TRFLog.e(VelnorexDatabaseHelper.class.getName(), "Exception while upgrading schema for version 4.", e);
            e.printStackTrace();
        }
    }

    /**
     * First step for a stored version of 2. It adds couponCode to the notification table by
     * running raw SQL through the notification DAO.
     */
    private void addNotificationCouponCodeColumn() {
        try {
            getNotificationDao().executeRaw("ALTER TABLE 'notification' ADD COLUMN couponCode;");
            TRFLog.d(logTag, "NDBHelper Schema upgraded for version 3");
        } catch (java.sql.SQLException e) {
            TRFLog.e(VelnorexDatabaseHelper.class.getName(), "Exception while upgrading schema for version 3.", e);
            e.printStackTrace();
        }
    }

    /**
     * Each getter follows the same lazy pattern. If getDao throws, the error is printed, the field
     * stays null and null is returned, and the next call tries again. The check-then-set is not
     * synchronized.
     */
    public Dao<RecentSearchStopsTimetable, Integer> getStopsTimetableDao() {
        if (stopsTimetableDao == null) {
            try {
                stopsTimetableDao = getDao(RecentSearchStopsTimetable.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return stopsTimetableDao;
    }

    public Dao<RecentSearchFavoritesTimetable, Integer> getFavoritesTimetableDao() {
        if (favoritesTimetableDao == null) {
            try {
                favoritesTimetableDao = getDao(RecentSearchFavoritesTimetable.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return favoritesTimetableDao;
    }

    public Dao<Notification, Integer> getNotificationDao() {
        if (notificationDao == null) {
            try {
                notificationDao = getDao(Notification.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return notificationDao;
    }

    public Dao<PushData, Integer> getPushDataDao() {
        if (pushDataDao == null) {
            try {
                pushDataDao = getDao(PushData.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return pushDataDao;
    }

    public Dao<MediaLink, Integer> getMediaLinkDao() {
        if (mediaLinkDao == null) {
            try {
                mediaLinkDao = getDao(MediaLink.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return mediaLinkDao;
    }

    public Dao<Image, Integer> getImageDao() {
        if (imageDao == null) {
            try {
                imageDao = getDao(Image.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return imageDao;
    }

    public Dao<Audio, Integer> getAudioDao() {
        if (audioDao == null) {
            try {
                audioDao = getDao(Audio.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return audioDao;
    }

    public Dao<Video, Integer> getVideoDao() {
        if (videoDao == null) {
            try {
                videoDao = getDao(Video.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return videoDao;
    }

    /**
     * Migration steps use this getter for the ALTER TABLE step and for the sync update. A null
     * result from a failed getDao would reach those callers unchecked.
     */
    public Dao<Ticket, String> getTicketDao() {
        if (ticketDao == null) {
            try {
                ticketDao = getDao(Ticket.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return ticketDao;
    }

    public Dao<Feedback, Integer> getFeedbackDao() {
        if (feedbackDao == null) {
            try {
                feedbackDao = getDao(Feedback.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return feedbackDao;
    }

    public Dao<EventDao, Integer> getEventDao() {
        if (eventDao == null) {
            try {
                eventDao = getDao(EventDao.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return eventDao;
    }

    /**
     * addRecentTicketStageColumns also uses this getter during upgrade, so the DAO may already be
     * cached before any other caller asks for it.
     */
    public Dao<RecentTicketDataModel, Integer> getRecentTicketDao() {
        if (recentTicketDao == null) {
            try {
                recentTicketDao = getDao(RecentTicketDataModel.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return recentTicketDao;
    }

    public Dao<SmartScanRecord, String> getSmartScanDao() {
        if (smartScanDao == null) {
            try {
                smartScanDao = getDao(SmartScanRecord.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return smartScanDao;
    }

    public Dao<BestPassRecentSearchDao, Integer> getBestPassRecentSearchDao() {
        if (bestPassRecentSearchDao == null) {
            try {
                bestPassRecentSearchDao = getDao(BestPassRecentSearchDao.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return bestPassRecentSearchDao;
    }

    /**
     * Keyed by String, like the ticket and smart-scan DAOs. The other DAOs use Integer keys.
     */
    public Dao<RecentEchallanDataModel, String> getRecentEchallanDao() {
        if (recentEchallanDao == null) {
            try {
                recentEchallanDao = getDao(RecentEchallanDataModel.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return recentEchallanDao;
    }
}
