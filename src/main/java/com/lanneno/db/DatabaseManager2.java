/*
 * Keeps one shared database manager over a LannenoDbHelper and wraps its ORMLite DAOs in small
 * query, insert, update and delete methods for recent stop searches, favorite and recent timetable
 * routes, push notifications with their media, feedback, queued analytics events, recent tickets,
 * smart scan records and bestPass searches. Every call goes through getHelper(), so a manager used
 * after release() has no helper to work with. Favorites and recent routes share one table told
 * apart by type (1 recent, 2 favorite), and the save, update, remove and history methods keep a
 * row and its twin of the other type in step through findFavoritesByType. Insert order matters for
 * push data: the media link is created before its images, audio and videos, and the push data
 * before the notification that points at it.
 */
package com.lanneno.db;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.lanneno.agency.best.renewpass.model.BestPassRecentSearchDao;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.EventDao;
import com.lanneno.exceptions.LannenoException;
import com.lanneno.feedback.model.Feedback;
import com.lanneno.model.Audio;
import com.lanneno.model.Image;
import com.lanneno.model.MediaLink;
import com.lanneno.model.Notification;
import com.lanneno.model.PushData;
import com.lanneno.model.PushResponse;
import com.lanneno.model.RecentSearchFavoritesTimetable;
import com.lanneno.model.RecentSearchStopsTimetable;
import com.lanneno.model.Video;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.smartscan.SmartScanRecord;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is the single access point to the ORMLite DAOs held by LannenoDbHelper. Most methods
 * print and swallow SQLException and return null, -1, 0 or an empty list instead, so callers must
 * check what they get back.
 */
public class DatabaseManager2 {

    /**
     * Single shared manager; set on the first getInstance call and cleared by release().
     */
    private static DatabaseManager2 instance;
    private LannenoDbHelper helper;
    /**
     * Application context kept statically so logError can reach the event manager; it is set once
     * with the instance and is not cleared by release().
     */
    private static Context context;
    private static final String TAG = DatabaseManager2.class.getCanonicalName();

    /**
     * Builds the manager lazily on the first call, using the application context so no activity is
     * held; later calls return the same object and ignore their argument until release() clears
     * it.
     */
    public static DatabaseManager2 getInstance(Context context) {

        if (instance == null) {
            instance = new DatabaseManager2(context.getApplicationContext());
            DatabaseManager2.context = context.getApplicationContext();
        }

        return instance;

    }

    private DatabaseManager2(Context context) {

        // Create helper object once.
        helper = new LannenoDbHelper(context);

    }

    /**
     * Clears the static instance before closing the helper, so the next getInstance call builds a
     * fresh manager and helper; any reference to this old manager then sees a null helper.
     */
    public void release() {
        instance = null;
        if (helper != null) {
            helper.close();
        }
        helper = null;
    }

    public LannenoDbHelper getHelper() {
        return helper;
    }

    /*****************************************************
     * ---> RECENT STOPS TIMETABLE
     *****************************************************/

    /**
     * Get recent stops
     *
     * @param cityName
     * @param modeName
     * @return List<RecentSearchStopsTimetable>
     */

    public List<RecentSearchStopsTimetable> getRecentStops(String cityName, String modeName) {

        // Stays null if the query fails, so callers must allow for a null list.
        List<RecentSearchStopsTimetable> recentStopsList = null;

        QueryBuilder<RecentSearchStopsTimetable, Integer> qb;

        try {
            qb = getHelper().getStopsTimetableDao().queryBuilder();

            // Only stops for the given city and transport mode are returned.
            qb.where().eq("cityName", cityName).and().eq("modeName", modeName);
            // Descending id puts the most recently inserted stop first.
            qb.orderBy("id", false);

            PreparedQuery<RecentSearchStopsTimetable> preparedQuery = qb.prepare();

            recentStopsList = getHelper().getStopsTimetableDao().query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return recentStopsList;

    }


    /**
     * Add newly entered stops
     *
     * @param newStops
     */
    public void addRecentStop(RecentSearchStopsTimetable newStops) {

        try {
            // The inserted object is expected to get its generated id from the DAO; failures are
            // printed and the stop is not stored.
            getHelper().getStopsTimetableDao().create(newStops);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Delete Recent Searched stop
     *
     * @param idToBeDeleted
     */

    public void deleteRecentStop(int idToBeDeleted) {

        try {
            // Deleting an id that does not exist removes nothing and raises no error here.
            getHelper().getStopsTimetableDao().deleteById(idToBeDeleted);

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /*****************************************************
     * ---> FAVORITES TIMETABLE
     *****************************************************/

    /**
     * Get Favorites or Recent Routes
     *
     * @param cityName
     * @param modeName
     * @param type     (1 = Recent, 2 = Favorites)
     * @return
     */

    public List<RecentSearchFavoritesTimetable> getFavorites(String cityName, String modeName, int type) {

        List<RecentSearchFavoritesTimetable> recentStopsList = null;
        QueryBuilder<RecentSearchFavoritesTimetable, Integer> qb;


        try {
            // A null or empty mode drops the mode filter, so for example modeName "" with type 2
            // returns the favorites of every mode in the city.
            if (modeName != null && modeName.length() > 0) {
                qb = getHelper().getFavoritesTimetableDao().queryBuilder();

                // Rows of both kinds live in one table; type 1 marks a recent route and type 2 a
                // favorite.
                qb.where().eq("cityName", cityName).and().eq("modeName", modeName).and().eq("type", type);
                qb.orderBy("id", false);

                PreparedQuery<RecentSearchFavoritesTimetable> preparedQuery = qb.prepare();

                recentStopsList = getHelper().getFavoritesTimetableDao().query(preparedQuery);
            } else {
                qb = getHelper().getFavoritesTimetableDao().queryBuilder();

                qb.where().eq("cityName", cityName).and().eq("type", type);
                qb.orderBy("id", false);

                PreparedQuery<RecentSearchFavoritesTimetable> preparedQuery = qb.prepare();

                recentStopsList = getHelper().getFavoritesTimetableDao().query(preparedQuery);
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return recentStopsList;

    }

    /**
     * Get Favorites or Recent Routes filtered by kind
     *
     * @param cityName
     * @param modeName
     * @param type     (1 = Recent, 2 = Favorites)
     * @param kind     (3 = entries with a route short name, 4 = entries without one)
     * @return
     */

    public List<RecentSearchFavoritesTimetable> getFavoritesByKind(String cityName, String modeName, int type, int kind) {

        // Filters the result of getFavorites in memory rather than in SQL.
        List<RecentSearchFavoritesTimetable> recentStopsListOriginal = null;
        List<RecentSearchFavoritesTimetable> recentStopsList = new ArrayList<RecentSearchFavoritesTimetable>();

        recentStopsListOriginal = getFavorites(cityName, modeName, type);
        try {
            // Kind 3 keeps rows that have a route short name, kind 4 keeps rows without one, and
            // any other value returns an empty list.
            if (kind == 3) {
                for (RecentSearchFavoritesTimetable recentSearch : recentStopsListOriginal) {
                    if ((recentSearch.getRouteShortName() != null)) {
                        recentStopsList.add(recentSearch);
                    }

                }
            } else if (kind == 4) {
                for (RecentSearchFavoritesTimetable recentSearch : recentStopsListOriginal) {
                    if ((recentSearch.getRouteShortName() == null)) {
                        recentStopsList.add(recentSearch);
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return recentStopsList;

    }

    /**
     * Get Favorites count only
     *
     * @param cityName
     * @return
     */

    public long countFavorites(String cityName) {


        long favoritesCount = 0;


        QueryBuilder<RecentSearchFavoritesTimetable, Integer> qb;


        try {

            qb = getHelper().getFavoritesTimetableDao().queryBuilder();

            // Counts favorites only (type 2) across all modes of the city; returns 0 if the count
            // fails.
            qb.where().eq("cityName", cityName).and().eq("type", 2);
            qb.orderBy("id", false);

            favoritesCount = qb.countOf();


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return favoritesCount;

    }

    /**
     * add favorites only
     *
     * @param newfav
     */

    public void addFavorite(RecentSearchFavoritesTimetable newfav) {


        try {

            // Inserts first and only then checks for a matching favorite, so a newfav whose type
            // is already 2 finds itself in the check.
            getHelper().getFavoritesTimetableDao().create(newfav);
            List<RecentSearchFavoritesTimetable> favorites = findFavoritesByType(newfav, 2);

            // When a matching type-2 row exists, the just-inserted row is rewritten as a recent
            // entry (type 1) flagged as also being a favorite.
            if (favorites != null && favorites.size() > 0) { //check if a matching entry of type 2 already exists

                newfav.setType(1); //update type to recent search from favorite search
                newfav.setRecentSearchFavorite(1);
                getHelper().getFavoritesTimetableDao().update(newfav);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Delete Favorites only
     *
     * @param idToBeDeleted
     */

    public void deleteFavorite(int idToBeDeleted) {

        try {
            getHelper().getFavoritesTimetableDao().deleteById(idToBeDeleted);

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }


    /**
     * Find Favorite Searched stop
     *
     * @param recentSearchFavoritesTimetable
     */

    public RecentSearchFavoritesTimetable findFavorite(RecentSearchFavoritesTimetable recentSearchFavoritesTimetable) {

        QueryBuilder<RecentSearchFavoritesTimetable, Integer> qb;
        RecentSearchFavoritesTimetable itineraryObject = null;
        // The query builder is created outside the try, so a failure to obtain it is not caught
        // here.
        qb = getHelper().getFavoritesTimetableDao().queryBuilder();

        try {

            // Requires a non-null mode name, since equals is called on it. A BUS entry with a
            // route short name is matched by route id and agency; every other entry is matched by
            // its source and destination stop names.
            if (recentSearchFavoritesTimetable.getModeName().equals("BUS") && !Utils.isNullOrEmpty(recentSearchFavoritesTimetable.getRouteShortName())) {

                qb.where().eq("cityName", recentSearchFavoritesTimetable.getCityName())
                        .and().eq("modeName", recentSearchFavoritesTimetable.getModeName())
                        .and().eq("routeId", recentSearchFavoritesTimetable.getRouteId())
                        .and().eq("agencyShortName", recentSearchFavoritesTimetable.getAgencyShortName())
                        .and().eq("type", recentSearchFavoritesTimetable.getType());
            } else {
                qb.where().eq("cityName", recentSearchFavoritesTimetable.getCityName())
                        .and().eq("modeName", recentSearchFavoritesTimetable.getModeName())
                        .and().eq("sourceStopName", recentSearchFavoritesTimetable.getSourceStopName())
                        .and().eq("destStopName", recentSearchFavoritesTimetable.getDestStopName())
                        .and().eq("type", recentSearchFavoritesTimetable.getType());
            }

            PreparedQuery<RecentSearchFavoritesTimetable> preparedQuery = qb.prepare();

            List<RecentSearchFavoritesTimetable> itineraryData = getHelper().getFavoritesTimetableDao().query(preparedQuery);

            // Several rows can match; only the first in query order is returned, and null means
            // none matched or the query failed.
            if (itineraryData != null && itineraryData.size() > 0) {
                itineraryObject = itineraryData.get(0);
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return itineraryObject;

    }

    /**
     * Find Favorite Searched stop by type
     *
     * @param recentSearchFavoritesTimetable
     */

    public List<RecentSearchFavoritesTimetable> findFavoritesByType(RecentSearchFavoritesTimetable recentSearchFavoritesTimetable, int type) {

        // Uses the same matching key as findFavorite, so a recent row and a favorite row describe
        // the same trip when they match under this key and differ only in type.
        QueryBuilder<RecentSearchFavoritesTimetable, Integer> qb;
        List<RecentSearchFavoritesTimetable> itineraryData = null;

        qb = getHelper().getFavoritesTimetableDao().queryBuilder();

        try {

            if (recentSearchFavoritesTimetable.getModeName().equals("BUS") && !Utils.isNullOrEmpty(recentSearchFavoritesTimetable.getRouteShortName())) {
                qb.where().eq("cityName", recentSearchFavoritesTimetable.getCityName())
                        .and().eq("modeName", recentSearchFavoritesTimetable.getModeName())
                        .and().eq("routeId", recentSearchFavoritesTimetable.getRouteId())
                        .and().eq("agencyShortName", recentSearchFavoritesTimetable.getAgencyShortName())
                        .and().eq("type", type);
            } else {
                qb.where().eq("cityName", recentSearchFavoritesTimetable.getCityName())
                        .and().eq("modeName", recentSearchFavoritesTimetable.getModeName())
                        .and().eq("sourceStopName", recentSearchFavoritesTimetable.getSourceStopName())
                        .and().eq("destStopName", recentSearchFavoritesTimetable.getDestStopName())
                        .and().eq("type", type);
            }


            PreparedQuery<RecentSearchFavoritesTimetable> preparedQuery = qb.prepare();

            itineraryData = getHelper().getFavoritesTimetableDao().query(preparedQuery);


        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Null when the query failed, otherwise a possibly empty list of every match.
        return itineraryData;

    }

    /**
     * Save Favorite
     *
     * @param rsft
     */
    public int saveFavorite(RecentSearchFavoritesTimetable rsft) {

        // Returned unchanged when the insert fails, so -1 signals that nothing was saved.
        int primId = -1;
        try {
            getHelper().getFavoritesTimetableDao().create(rsft);
            // Read after create, which fills in the generated id on the object.
            primId = rsft.getId();
            // Marks the first recent row of the same trip as also being a favorite so the recent
            // list can show that state.
            List<RecentSearchFavoritesTimetable> itineraryData = findFavoritesByType(rsft, 1);
            if (itineraryData != null && itineraryData.size() > 0) {
                itineraryData.get(0).setRecentSearchFavorite(1);
                getHelper().getFavoritesTimetableDao().update(itineraryData.get(0));

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return primId;
    }

    /**
     * Update Favorite
     *
     * @param rsft
     */
    public int updateFavorite(RecentSearchFavoritesTimetable rsft) {

        // -1 means the update failed before the id was read.
        int primId = -1;
        try {
            getHelper().getFavoritesTimetableDao().update(rsft);
            primId = rsft.getId();
            List<RecentSearchFavoritesTimetable> itineraryData = findFavoritesByType(rsft, 1);
            if (itineraryData != null && itineraryData.size() > 0) {

                // Copies the boarding stop choice onto the matching recent row so both twins show
                // the same boarding stop.
                itineraryData.get(0).setRouteBoardingStopId(rsft.getRouteBoardingStopId());
                itineraryData.get(0).setBoardingStopName(rsft.getBoardingStopName());
                itineraryData.get(0).setRecentSearchFavorite(1);
                getHelper().getFavoritesTimetableDao().update(itineraryData.get(0));

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return primId;
    }

    /**
     * Remove Favorite
     *
     * @param rsft
     */
    public int removeFavorite(RecentSearchFavoritesTimetable rsft) {

        // Holds the number of rows deleteById removed: 1 when the favorite existed, 0 when it did
        // not or the delete failed.
        int primId = 0;
        try {
            primId = getHelper().getFavoritesTimetableDao().deleteById(rsft.getId());
            List<RecentSearchFavoritesTimetable> itineraryData = findFavoritesByType(rsft, 1);
            if (itineraryData != null && itineraryData.size() > 0) {
                // Clears the favorite flag on the matching recent row once its favorite twin is
                // gone.
                itineraryData.get(0).setRecentSearchFavorite(0);
                getHelper().getFavoritesTimetableDao().update(itineraryData.get(0));

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return primId;
    }


    /**
     * Move To History.
     *
     * @param rsft
     * @return
     */
    public int moveToHistory(RecentSearchFavoritesTimetable rsft) {

        int primId = -1;
        try {
            // Saves any changes to the given row before checking for a favorite twin.
            getHelper().getFavoritesTimetableDao().update(rsft);

            List<RecentSearchFavoritesTimetable> itineraryData = findFavoritesByType(rsft, 2);
            // Only when no type-2 row matches is the same object switched to type 2 and inserted,
            // so a trip never gets a second favorite row this way.
            if (itineraryData == null || itineraryData.size() <= 0) {
                rsft.setType(2);
                getHelper().getFavoritesTimetableDao().create(rsft);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return primId;
    }

    /**
     * Remove From History.
     *
     * @param rsft
     */
    public void removeFromHistory(RecentSearchFavoritesTimetable rsft) {

        try {
            // Saves the given row first, then deletes only the first matching favorite row, if
            // any.
            getHelper().getFavoritesTimetableDao().update(rsft);

            List<RecentSearchFavoritesTimetable> itineraryData = findFavoritesByType(rsft, 2);
            if (itineraryData != null && itineraryData.size() > 0) {
                getHelper().getFavoritesTimetableDao().deleteById(itineraryData.get(0).getId());

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /********************************
     * Notifications Related methods
     ********************************/
    public void insertPush(PushResponse pushResponse) {

        // Keep at most 40 notifications: drop the oldest one first.
        if (countNotifications() >= 40)
            deleteOldestNotification();

        // Taken once per notification and formatted below as its stored display date.
        Date d = new Date();

        // Push data and its media are stored before the notification so the notification can
        // reference the saved push data row.
        if (pushResponse.getData() != null) {
            insertPushData(pushResponse.getData());
        }

        // Twelve-hour time with an AM/PM marker, then day of month, abbreviated month name and
        // four-digit year, in the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a, d MMM yyyy");
        Notification notifications = new Notification();

        notifications.setDate(sdf.format(d));
        try {
            // A missing event id leaves the field unset; a non-numeric one is logged and also
            // leaves it unset while the rest of the notification is still saved.
            if (pushResponse.getEventId() != null) {
                notifications.setEventId(Integer.parseInt(pushResponse.getEventId()));
            }
        } catch (NumberFormatException nfe) {
            TRFLog.e("insertPush", "invalid int or null event id");
        }
        notifications.setMedialink(pushResponse.getMedialink());
        notifications.setMessage(pushResponse.getMessage());
        notifications.setPushtype(pushResponse.getPushtype());
        notifications.setTitle(pushResponse.getTitle());
        notifications.setCouponCode(pushResponse.getCouponCode());
        if (pushResponse.getData() != null) {
            notifications.setPushData(pushResponse.getData());
        }


        try {
            // The DAO returns the number of rows inserted, normally 1, which is only logged.
            int n = getHelper().getNotificationDao().create(notifications);

            TRFLog.d("ORM", "Notification dao created " + n);

        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    public void insertPushData(PushData pushData) {
        try {
            // Without a media link only the push data row itself is inserted.
            MediaLink mediaLink = pushData.getMediaLink();
            if (mediaLink != null) {
                int n;
                //insert images
                Collection<Image> imageC = new ArrayList<Image>();
                // Requires the image, audio and video string lists to be non-null; each string
                // becomes its own child row object.
                for (String image : mediaLink.getImage()) {
                    Image img = new Image();
                    img.setImage(image);
                    imageC.add(img);
                }
                mediaLink.setImageC(imageC);

                //insert audio
                Collection<Audio> audioC = new ArrayList<Audio>();
                for (String audio : mediaLink.getAudio()) {
                    Audio aud = new Audio();
                    aud.setAudio(audio);
                    audioC.add(aud);
                }
                mediaLink.setAudioC(audioC);

                //insert video
                Collection<Video> videoC = new ArrayList<Video>();
                for (String video : mediaLink.getVideo()) {
                    Video vid = new Video();
                    vid.setVideo(video);
                    videoC.add(vid);
                }
                mediaLink.setVideoC(videoC);


                // The media link is created before its children so that it has a generated id for
                // their foreign references.
                n = getHelper().getMediaLinkDao().create(mediaLink);
                TRFLog.d("ORM", "MediaLink dao created " + n);

                //add relationships
                for (Image image : mediaLink.getImageC()) {
                    image.setMediaLinks(mediaLink);
                    n = getHelper().getImageDao().create(image);
                    TRFLog.d("ORM", "Image dao created " + n);
                }

                for (Audio audio : mediaLink.getAudioC()) {
                    audio.setMediaLinks(mediaLink);
                    n = getHelper().getAudioDao().create(audio);
                    TRFLog.d("ORM", "Audio dao created " + n);
                }


                for (Video video : mediaLink.getVideoC()) {
                    video.setMediaLinks(mediaLink);
                    n = getHelper().getVideoDao().create(video);
                    TRFLog.d("ORM", "Video dao created " + n);
                }

            }
            // Created whether or not a media link was present.
            int created = getHelper().getPushDataDao().create(pushData);

            TRFLog.d("ORM", "Push data dao created " + created);

        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    public List<Notification> getNotifications() {
        List<Notification> notificationList = null;

        try {
            notificationList = getHelper().getNotificationDao().queryForAll();


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notificationList;
    }

    public long countNotifications() {

        // -1 signals a failed count; insertPush compares it with 40, so a failed count never
        // triggers deletion of the oldest notification.
        long countOf = -1;

        try {
            countOf = getHelper().getNotificationDao().countOf();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return countOf;

    }

    public void deleteOldestNotification() {

        try {
            QueryBuilder<Notification, Integer> qb;
            List<Notification> notificationList;

            qb = getHelper().getNotificationDao().queryBuilder();
            // Ascending id_d with a limit of one selects the row with the smallest id, the oldest
            // notification, keeping the cap at 40: at 40 rows one is removed, leaving 39 before
            // the new insert brings it back to 40.
            qb.limit(1L);
            qb.orderBy("id_d", true);

            PreparedQuery<Notification> preparedQuery = qb.prepare();
            notificationList = getHelper().getNotificationDao().query(preparedQuery);

            if (notificationList != null && notificationList.size() > 0) {
                getHelper().getNotificationDao().deleteById(notificationList.get(0).getId_d());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Feedbacks
     */

    public void addFeedback(Feedback feedback) {

        try {
            getHelper().getFeedbackDao().create(feedback);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public List<Feedback> getFeedbacks() {
        QueryBuilder<Feedback, Integer> qb;
        // Starts as an empty list but is replaced by the query result; it stays empty only if the
        // query fails.
        List<Feedback> allFeedbacks = new ArrayList<Feedback>();

        try {
            qb = getHelper().getFeedbackDao().queryBuilder();

            // The builder has no filter or ordering, so every stored feedback is returned.
            PreparedQuery<Feedback> preparedQuery = qb.prepare();

            allFeedbacks = getHelper().getFeedbackDao().query(preparedQuery);


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return allFeedbacks;

    }

    public void deleteFeedback(int idToBeDeleted) {

        try {
            getHelper().getFeedbackDao().deleteById(idToBeDeleted);

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Adds an event to the DB.
     *
     * @param eventDao the event to store
     */
    public void addEvent(EventDao eventDao) throws LannenoException {
        // SQLiteFullException is an unchecked Android exception, not a java.sql.SQLException, so
        // it needs its own catch. Both reach the caller wrapped in LannenoException instead of being
        // swallowed like the other writes in this class.
        try {
            getHelper().getEventDao().create(eventDao);
        } catch (SQLiteFullException efe) {
            throw new LannenoException(efe);
        } catch (SQLException ex) {
            throw new LannenoException(ex);
        }
    }

    /**
     * Returns the count of events recorded.
     *
     * @return long
     */
    public long countEvents() {

        // -1 means the count failed rather than that the table is empty.
        long countOf = -1;
        try {
            countOf = getHelper().getEventDao().countOf();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return countOf;

    }

    /**
     * This methods get the events in the batch given as a parameter and returns
     * the same.
     *
     * @param batchSize the events to be fetched.
     * @return List of EventDao
     */
    public List<EventDao> getEventBatch(long batchSize) {
        List<EventDao> eventList = null;
        try {
            QueryBuilder<EventDao, Integer> qb;
            qb = getHelper().getEventDao().queryBuilder();
            // Ascending id_d returns the oldest events first, at most batchSize of them; the
            // result is null if the query fails.
            qb.orderBy("id_d", true);
            qb.limit(Long.valueOf(batchSize));
            PreparedQuery<EventDao> preparedQuery = qb.prepare();
            eventList = getHelper().getEventDao().query(preparedQuery);
        } catch (SQLException ex) {
            ex.printStackTrace();
            Log.e(TAG, "Error while fetching the events in batch.");
        }
        return eventList;
    }

    /**
     * Deletes the event with the given id from the local db.
     *
     * @param id id of the event to be deleted
     */
    public void deleteEvent(int id) {
        try {
            // Expected to be called with the id of an event that has already been handled, so it
            // is not sent again.
            getHelper().getEventDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    public List<RecentTicketDataModel> getRecentTickets(String cityName, Agency2 agency) {
        List<RecentTicketDataModel> data = new ArrayList<>();
        try {
            // An empty city or a null agency skips the query and returns an empty list.
            if (!CommonUtils.isEmpty(cityName) && agency != null) {
                QueryBuilder<RecentTicketDataModel, Integer> qb;
                qb = getHelper().getRecentTicketDao().queryBuilder();
                // Matches on the agency object itself, which ORMLite stores by the agency's id
                // when the field is a foreign reference.
                qb.where().eq("city", cityName).and().eq("agency", agency);
                // Most recently selected tickets come first.
                qb.orderBy("lastSelectedTime", false);
                PreparedQuery<RecentTicketDataModel> preparedQuery = qb.prepare();
                data = getHelper().getRecentTicketDao().query(preparedQuery);

                Log.v("log_tag", "results size:" + data.size());
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // Replaces any partial result so failures always return an empty list, never null.
            data = new ArrayList<RecentTicketDataModel>();
        }
        return data;
    }

    /**
     * Always returns a list, empty when getRecentTickets found nothing, because getRecentTickets
     * never returns null.
     */
    public List<RecentTicket> getRecentTicketData(String cityName, Agency2 agency) {
        List<RecentTicketDataModel> data = getRecentTickets(cityName, agency);
        List<RecentTicket> result = new ArrayList<RecentTicket>();
        for (RecentTicketDataModel recentTicketDataModel : data) {
            // Each stored model is converted to the domain ticket type in the same order as the
            // query.
            result.add(recentTicketDataModel.asRecentTicket());
        }
        Log.v("log_tag", "results size:" + data.size());
        return result;
    }

    /**
     * Get Smart Scan history results.
     *
     * @return all stored smart scan records.
     */
    public List<SmartScanRecord> getSmartScanResults() {
        // Null when the query fails; the failure is also reported through logError.
        List<SmartScanRecord> smartScanRecords = null;
        try {
            smartScanRecords = getHelper().getSmartScanDao().queryForAll();
        } catch (SQLException e) {
            logError("getSmartScanDataList", e, "SMART_SCAN");
            e.printStackTrace();
        }
        return smartScanRecords;
    }

    /**
     * Delete all smart scan records.
     */
    public void truncateSmartScanResults() {
        try {
            // Removes every row but keeps the table, so new records can be stored right away.
            TableUtils.clearTable(getHelper().getConnectionSource(), SmartScanRecord.class);
            Log.e("DATABASE", "truncate smart scan results");
        } catch (SQLException e) {
            logError("truncateSmartScanData", e, "SMART_SCAN");
            e.printStackTrace();
        }
    }

    /**
     * Reports a database failure as an analytics event carrying the caller name, exception class
     * and message. With a null prefix it is logged as a plain event; otherwise it goes through
     * sendInstrumentedEvent with that prefix.
     */
    private void logError(String caller, Exception e, String startsWith) {
        HashMap<String, Object> eventProperties = new HashMap<String, Object>();
        eventProperties.put("extra_param_1", "Function: " + caller);
        eventProperties.put("extra_param_3", "Exception: " + e.getClass().getName());
        eventProperties.put("extra_param_4", "Exception Cause: " + e.getMessage());
        if (startsWith == null) {
            // Uses the static context set by getInstance, so this relies on the manager having
            // been created through it.
            CleverTapEventManager.getInstance(context).logEvent("DATABASE", DatabaseManager2.class.getName(), "", eventProperties);
        } else {
            CleverTapEventManager.getInstance(context).sendInstrumentedEvent("DATABASE", DatabaseManager2.class.getName(), "", eventProperties, startsWith);
        }
    }

    /**
     * Returns the total number of history searches for bestPass.
     *
     * @return long
     */
    public long countBestPassSearches() {

        // -1 means the count failed.
        long countOf = -1;
        try {
            countOf = getHelper().getBestPassRecentSearchDao().countOf();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return countOf;

    }

    /**
     * This method adds new search for bestpass to the table
     */
    public void addBestPassSearch(BestPassRecentSearchDao bestPassRecentSearchDao) {

        try {
            getHelper().getBestPassRecentSearchDao().create(bestPassRecentSearchDao);
            Log.i(TAG, "Adding recent search for Best Pass");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * This method deletes search for bestPass with id
     *
     * @param searchId : Id of the search to be deleted
     */
    public void deleteBestPassSearch(int searchId) {
        try {
            // Deleting an unknown id removes nothing; the log line is written either way.
            getHelper().getBestPassRecentSearchDao().deleteById(searchId);
            Log.i(TAG, "Deleting recent search for Best Pass with id :" + searchId);

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the recent bestPass searches, newest first.
     *
     * @return List of BestPassRecentSearchDao
     */
    public List<BestPassRecentSearchDao> getBestPassSearches() {
        List<BestPassRecentSearchDao> bestPassRecents = null;
        try {
            QueryBuilder<BestPassRecentSearchDao, Integer> qb;
            qb = getHelper().getBestPassRecentSearchDao().queryBuilder();
            // Descending id returns the newest searches first.
            qb.orderBy("id", false);
            PreparedQuery<BestPassRecentSearchDao> preparedQuery = qb.prepare();
            bestPassRecents = getHelper().getBestPassRecentSearchDao().query(preparedQuery);
            // Runs only after a successful query; the method returns null when the query fails.
            Log.i(TAG, "Total num of recent search for Best Pass :" + bestPassRecents.size());

        } catch (SQLException ex) {
            ex.printStackTrace();

        }
        return bestPassRecents;
    }

    public void deleteOldestBestPassSearch() {

        try {
            QueryBuilder<BestPassRecentSearchDao, Integer> qb;
            List<BestPassRecentSearchDao> bestPassRecentSearchDaoList;

            qb = getHelper().getBestPassRecentSearchDao().queryBuilder();
            // Ascending id with a limit of one selects the oldest stored search.
            qb.limit(Long.valueOf(1));
            qb.orderBy("id", true);

            PreparedQuery<BestPassRecentSearchDao> preparedQuery = qb.prepare();
            bestPassRecentSearchDaoList = getHelper().getBestPassRecentSearchDao().query(preparedQuery);

            if (bestPassRecentSearchDaoList != null && bestPassRecentSearchDaoList.size() > 0) {
                // Delegates to deleteBestPassSearch, which has its own error handling and logging.
                deleteBestPassSearch(bestPassRecentSearchDaoList.get(0).getId());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteBestPassSearchByPassNumber(String passNumber) {
        DeleteBuilder<BestPassRecentSearchDao, Integer> deleteBuilder = null;
        try {
            deleteBuilder = getHelper().getBestPassRecentSearchDao().deleteBuilder();
            // Deletes every stored search with this pass number, not just the first.
            deleteBuilder.where().eq("passNumber", passNumber);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
