/*
 * Opens the app's SQLite database through ORMLite, builds its twelve tables when the file is first
 * created and migrates stored schemas from version 14 onward up to version 22. onUpgrade uses the
 * stored and target versions to choose a run of private migration helpers. Each helper issues raw
 * SQL or TableUtils calls through a DAO, then logs rather than rethrows any java.sql.SQLException,
 * so later steps still run after one fails. The DAO getters create each Dao on first call and
 * cache it in a field, and the migration helpers reach the tables through those same getters. A
 * successful creation or upgrade ends by writing isDbSynced = false to shared preferences through
 * the stored Context.
 */
package com.lanneno.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.RecentSearch;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanneno.model.ItineraryStopMapper;
import com.lanneno.model.PlannerFavLocation;
import com.lanneno.model.RouteItineraryMapper;
import com.lanneno.model.Solution;
import com.lanneno.model.SolutionRouteMapper;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

/**
 * Database helper that lazily creates and caches Dao objects.
 * 
 */
public class VelnorexDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Kept from the constructor because the lifecycle callbacks need a Context for
	 * SharedPreferenceConnector and for DatabaseManager.getInstance during upgrade.
	 */
	private Context context;

	/** Database name */
	private static final String DATABASE_NAME = "velnorex.sqlite";

	/** Database Version */
	private static final int DATABASE_VERSION = 22;

	// DAOs
	private Dao<City, Integer> cityDao = null;
	/**
	 * Null means the DAO is not created yet, or that the last getDao call failed; the matching
	 * getter tries again in either case.
	 */
	private Dao<Mode, Integer> modeDao = null;
	private Dao<Agency, Integer> agencyDao = null;
	private Dao<Stop, Integer> stopDao = null;
	private Dao<Route, Integer> routeDao = null;
	private Dao<Solution, Integer> solutionDao = null;
	private Dao<Itinerary, Integer> itineraryDao = null;
	private Dao<RecentSearch, Integer> recentSearchDao = null;
	private Dao<PlannerFavLocation, Integer> plannerFavLocationDao = null;
	private Dao<SolutionRouteMapper, Integer> solutionRouteMapperDao = null;
	private Dao<RouteItineraryMapper, Integer> routeItineraryMapperDao = null;
	private Dao<ItineraryStopMapper, Integer> itineraryStopMapperDao = null;

	/**
	 * Constructor
	 *
	 * @param context The context.
	 */
	public VelnorexDatabaseHelper(final Context context) {
		// Passing DATABASE_VERSION lets the Android open helper compare it with the version stored
		// in the file. It calls onCreate for a new file and onUpgrade when the stored version is
		// lower. The null argument selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * This method gets called when database is created.
	 *
	 * @param database
	 *            database
	 * @param connectionSource
	 *            connectionSource
	 */
	@Override
	public void onCreate(final SQLiteDatabase database,
						 final ConnectionSource connectionSource) {
		try {
			// TableUtils.createTable builds each schema from the class's ORMLite annotations. The
			// mapper tables are created after the entity tables they name.
			TableUtils.createTable(connectionSource, City.class);
			TableUtils.createTable(connectionSource, Mode.class);
			TableUtils.createTable(connectionSource, Agency.class);
			TableUtils.createTable(connectionSource, Stop.class);
			TableUtils.createTable(connectionSource, Route.class);
			TableUtils.createTable(connectionSource, Solution.class);
			TableUtils.createTable(connectionSource, RecentSearch.class);
			TableUtils.createTable(connectionSource, PlannerFavLocation.class);
			TableUtils.createTable(connectionSource, SolutionRouteMapper.class);
			TableUtils.createTable(connectionSource, Itinerary.class);
			TableUtils.createTable(connectionSource, RouteItineraryMapper.class);
			TableUtils.createTable(connectionSource, ItineraryStopMapper.class);
			// Reached only after all twelve createTable calls succeed; if one of them throws, the
			// flag is not written.
			SharedPreferenceConnector.writeBoolean(context, "isDbSynced", false);
		} catch (SQLException exception) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Can't create database", exception);
			// An android.database.SQLException is logged and rethrown unchecked, which aborts
			// opening the database.
			throw new RuntimeException(exception);
		} catch (java.sql.SQLException e) {
			// The checked java.sql.SQLException that TableUtils declares is only printed. onCreate
			// then returns normally, keeping whatever tables were created before the failure and
			// leaving isDbSynced unwritten.
			e.printStackTrace();
		}
	}

	/**
	 * This method gets called when database is upgraded.
	 *
	 * @param database
	 *            database
	 * @param connectionSource
	 *            connectionSource
	 * @param oldVersion
	 *            oldVersion
	 * @param newVersion
	 *            newVersion
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase database,
						  final ConnectionSource connectionSource, final int oldVersion,
						  final int newVersion) {
		try {
			// The outer switch selects on the stored version and each inner switch on the target,
			// and together they list the helpers to run in version order. Example: going from 16
			// to 22 runs addHintTextColumn, addAgencyTypeColumn, addAgencyModeIdColumn,
			// addItineraryDateColumns, addStopTimeColumn and recreateRecentSearchTables. A stored
			// version below 14, or a target with no case, matches nothing, and only the isDbSynced
			// reset below runs.
			switch (oldVersion) {
				case 14:
					switch (newVersion) {
						case 15:
							addArrivalTimeColumn();
							break;
						case 16:
							addArrivalTimeColumn();
							addDownloadSizeColumn();
							break;
						case 17:
							addArrivalTimeColumn();
							addDownloadSizeColumn();
							addHintTextColumn();
							break;
						case 18:
							addArrivalTimeColumn();
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							break;
						case 19:
							addArrivalTimeColumn();
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							break;
						case 20:
							addArrivalTimeColumn();
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							break;
						case 21:
							addArrivalTimeColumn();
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							break;
						case 22:
							addArrivalTimeColumn();
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							recreateRecentSearchTables();
							break;
						default:
							break;
					}
					break;
				case 15:
					switch (newVersion) {
						case 16:
							addDownloadSizeColumn();
							break;
						case 17:
							addDownloadSizeColumn();
							addHintTextColumn();
							break;
						case 18:
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							break;
						case 19:
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							break;
						case 20:
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							break;
						case 21:
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							break;
						case 22:
							addDownloadSizeColumn();
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							recreateRecentSearchTables();
							break;
						default:
							break;
					}
					break;
				case 16:
					switch (newVersion) {
						case 17:
							addHintTextColumn();
							break;
						case 18:
							addHintTextColumn();
							addAgencyTypeColumn();
							break;
						case 19:
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							break;
						case 20:
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							break;
						case 21:
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							break;
						case 22:
							addHintTextColumn();
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							recreateRecentSearchTables();
							break;
						default:
							break;
					}
					break;
				case 17:
					switch (newVersion) {
						case 18:
							addAgencyTypeColumn();
							break;
						case 19:
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							break;
						case 20:
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							break;
						case 21:
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							break;
						case 22:
							addAgencyTypeColumn();
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							recreateRecentSearchTables();
							break;
						default:
							break;
					}
					break;
				case 18:
					// Runs for stored version 18 whatever the target is, and before any of its
					// column steps.
					DatabaseManager.getInstance(context).clearRecentRoutes();
					switch (newVersion) {
						case 19:
							addAgencyModeIdColumn();
							break;
						case 20:
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							break;
						case 21:
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							break;
						case 22:
							addAgencyModeIdColumn();
							addItineraryDateColumns();
							addStopTimeColumn();
							recreateRecentSearchTables();
							break;
						default:
							break;
					}
				case 19:
					switch (newVersion) {
						case 20:
							addItineraryDateColumns();
							break;
						case 21:
							addItineraryDateColumns();
							addStopTimeColumn();
							break;
						case 22:
							addItineraryDateColumns();
							addStopTimeColumn();
							recreateRecentSearchTables();
						default:
							break;
					}
					break;
				case 20:
					switch (newVersion) {
						case 21:
							addStopTimeColumn();
							break;
						case 22:
							addStopTimeColumn();
							recreateRecentSearchTables();
							break;
						default:
							break;
					}
					break;
				case 21:
					// From version 21 the only step is the RecentSearch rebuild, and it runs for
					// any newVersion.
					recreateRecentSearchTables();
					break;
				default:
					break;
			}
			// Runs after every path through the switch that does not throw, including unmatched
			// versions, so any completed upgrade marks the data as not synced.
			SharedPreferenceConnector.writeBoolean(context, "isDbSynced", false);
			// Reads back the flag that was just written and logs it at error level, so the value
			// appears even in error-filtered logs.
			TRFLog.e("Database Helper", "isDBSynced value after db upgrade:"
					+ SharedPreferenceConnector.readBoolean(context, "isDbSynced", false));
		} catch (SQLException exception) {
			// The helpers catch their own java.sql.SQLException, so this block handles the Android
			// runtime SQLException and rethrows it to fail the open.
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Can't create database", exception);
			throw new RuntimeException(exception);
		}
	}

    /**
     * Version 15 step. The Stop DAO is used only to reach executeRaw on the database connection.
     */
    private void addArrivalTimeColumn() {
		try {
			// The new column has no declared type, which SQLite accepts, and existing rows read
			// NULL in it. If the column already exists, the ALTER throws and is only logged.
			getStopDao().executeRaw(
					"ALTER TABLE 'cached_stop' ADD COLUMN arrivaltime;");
			TRFLog.d("Database Helper", "Schema upgraded for version 15");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while upgrading schema for version 15.", sqle);
			sqle.printStackTrace();
		}
	}

	/**
	 * Version 16 step: adds download_size to favourite_route through the Route DAO, and logs and
	 * carries on if that fails.
	 */
	private void addDownloadSizeColumn() {
		try {
			getRouteDao().executeRaw(
					"ALTER TABLE 'favourite_route' ADD COLUMN download_size;");
			TRFLog.d("Database Helper", "Schema upgraded for version 16");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while upgrading schema for version 16.", sqle);
			sqle.printStackTrace();
		}
	}
	
	/**
	 * Version 17 step. Unlike the other helpers, it logs nothing when it succeeds.
	 */
	private void addHintTextColumn() {
		try {
			getModeDao().executeRaw("ALTER TABLE 'mode' ADD COLUMN hint_text;");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while upgrading schema for version 17.", sqle);
			sqle.printStackTrace();
		}
	}
	
	/**
	 * Version 18 step: adds agency_type to cached_agency.
	 */
	private void addAgencyTypeColumn() {
		try {
			getAgencyDao().executeRaw("ALTER TABLE 'cached_agency' ADD COLUMN agency_type;");
			TRFLog.d("Database Helper", "Schema upgraded for version 18");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while upgrading schema for version 18.", sqle);
			sqle.printStackTrace();
		}
	}

	/**
	 * Version 19 step: adds mode_id to cached_agency. addItineraryDateColumns also calls it when
	 * its probe query fails.
	 */
	private void addAgencyModeIdColumn() {
		try {
			getAgencyDao().executeRaw("ALTER TABLE 'cached_agency' ADD COLUMN mode_id;");
			TRFLog.d("Database Helper", "Schema upgraded for version 19");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while upgrading schema for version 19.", sqle);
			sqle.printStackTrace();
		}
	}

	private void addItineraryDateColumns() {
		// Adds the mode_id column if the agency table still lacks it
		try {
			// The rows returned are ignored. The query only works as a probe, because SQLite
			// rejects a WHERE clause on a column that does not exist.
			getAgencyDao().executeRaw("SELECT * FROM `cached_agency` WHERE `mode_id` = 0");
			TRFLog.d("Database Helper", "checking for column: mode_id in agency table.");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while selecting agency based on mode id: no such column: mode_id", sqle);
			sqle.printStackTrace();
			// Reusing the version 19 step gives a database that skipped it the mode_id column
			// before the version 20 columns are added.
			addAgencyModeIdColumn();
		}
		// All five ALTER statements share one try block. The first one that throws, for example
		// because directionid already exists, skips the rest.
		try {
			getRouteDao().executeRaw("ALTER TABLE 'favourite_route' ADD COLUMN directionid;");
			getRouteDao().executeRaw("ALTER TABLE 'favourite_route' ADD COLUMN directionlabel;");
			getItineraryDao().executeRaw("ALTER TABLE 'downloaded_itinerary' ADD COLUMN startdatetime;");
			getItineraryDao().executeRaw("ALTER TABLE 'downloaded_itinerary' ADD COLUMN stoptdateime;");
			getItineraryDao().executeRaw("ALTER TABLE 'downloaded_itinerary' ADD COLUMN enddatetime;");
			TRFLog.d("Database Helper", "Schema upgraded for version 20");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while upgrading schema for version 20.", sqle);
			sqle.printStackTrace();
		}
	}

	private void addStopTimeColumn() {
		try {
			// Version 21 step: adds stoptime to downloaded_itinerary.
			getItineraryDao().executeRaw("ALTER TABLE 'downloaded_itinerary' ADD COLUMN stoptime;");
			TRFLog.d("Database Helper", "Schema upgraded for version 21");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while upgrading schema for version 21.", sqle);
			sqle.printStackTrace();
		}
		// Placed after the try block, so it runs whether or not the ALTER succeeded.
		DatabaseManager.getInstance(context).clearDownloadedRoutes();
    }

	private void recreateRecentSearchTables() {
		try {
			// With ignoreErrors set to true, the drop passes when the table is absent.
			// RecentSearch is then rebuilt from its current class definition, so its stored rows
			// are discarded. PlannerFavLocation is created without being dropped first.
			TableUtils.dropTable(connectionSource, RecentSearch.class, true);
			TableUtils.createTable(connectionSource, RecentSearch.class);
			TableUtils.createTable(connectionSource, PlannerFavLocation.class);
			TRFLog.d("Database Helper", "Schema upgraded for version 22");
		} catch (java.sql.SQLException sqle) {
			TRFLog.e(VelnorexDatabaseHelper.class.getName(),
					"Exception while upgrading schema for version 22.", sqle);
			sqle.printStackTrace();
		}
	}

	/**
	 * Returns the Database Access Object (DAO) for our Mode class. It will
	 * create it or just give the cached value.
	 * 
	 * @return The DAO for mode.
	 */
	public Dao<Mode, Integer> getModeDao() {
		// On the first call this asks OrmLiteSqliteOpenHelper.getDao for the DAO and caches it. If
		// that throws, the stack trace is printed, null is returned, and the field stays null so
		// the next call tries again.
		if (modeDao == null) {
			try {
				modeDao = getDao(Mode.class);
			} catch (java.sql.SQLException e) {
				
				e.printStackTrace();
			}
		}
		return modeDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for our Agency class. It will
	 * create it or just give the cached value.
	 * 
	 * @return The DAO for agency.
	 */
	public Dao<Agency, Integer> getAgencyDao() {
		// Same lazy caching as getModeDao. Three upgrade helpers call it, so during onUpgrade one
		// of them may be the call that creates this DAO.
		if (agencyDao == null) {
			try {
				agencyDao = getDao(Agency.class);
			} catch (java.sql.SQLException e) {
				
				e.printStackTrace();
			}
		}
		return agencyDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for our Stop class. It will
	 * create it or just give the cached value.
	 * 
	 * @return The DAO for stop.
	 */
	public Dao<Stop, Integer> getStopDao() {
		// Same lazy caching. Only addArrivalTimeColumn uses it in this class, and a null return
		// means getDao failed.
		if (stopDao == null) {
			try {
				stopDao = getDao(Stop.class);
			} catch (java.sql.SQLException e) {
				
				e.printStackTrace();
			}
		}
		return stopDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for our Route class. It
	 * will create it or just give the cached value.
	 *
	 * @return The DAO for Route.
	 */
	public Dao<Route, Integer> getRouteDao() {
		// Same lazy caching. addDownloadSizeColumn and addItineraryDateColumns call it during
		// upgrade.
		if (routeDao == null) {
			try {
				routeDao = getDao(Route.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return routeDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for our Itinerary class. It
	 * will create it or just give the cached value.
	 *
	 * @return The DAO for Itinerary.
	 */
	public Dao<Itinerary, Integer> getItineraryDao() {
		// Same lazy caching. addItineraryDateColumns and addStopTimeColumn reach
		// downloaded_itinerary through this DAO.
		if (itineraryDao == null) {
			try {
				itineraryDao = getDao(Itinerary.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return itineraryDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for our RecentSearch class. It
	 * will create it or just give the cached value.
	 *
	 * @return The DAO for RecentSearch.
	 */
	public Dao<RecentSearch, Integer> getRecentSearchDao() {
		// Same lazy caching. Once created, the DAO stays cached in recentSearchDao.
		if (recentSearchDao == null) {
			try {
				recentSearchDao = getDao(RecentSearch.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return recentSearchDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for our PlannerFavLocation class. It
	 * will create it or just give the cached value.
	 *
	 * @return The DAO for PlannerFavLocation.
	 */
	public Dao<PlannerFavLocation, Integer> getPlannerFavLocationDao() {
		// Same lazy caching. A null return means getDao threw and the error was only printed.
		if (plannerFavLocationDao == null) {
			try {
				plannerFavLocationDao = getDao(PlannerFavLocation.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return plannerFavLocationDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for our RouteItineraryMapper class. It
	 * will create it or just give the cached value.
	 *
	 * @return The DAO for RouteItineraryMapper.
	 */
	public Dao<RouteItineraryMapper, Integer> getRouteItineraryMapperDao() {
		// Same lazy caching. The DAO is created on first request rather than in onCreate.
		if (routeItineraryMapperDao == null) {
			try {
				routeItineraryMapperDao = getDao(RouteItineraryMapper.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return routeItineraryMapperDao;
	}

	/**
	 * Returns the Database Access Object (DAO) for our ItineraryStopMapper class. It
	 * will create it or just give the cached value.
	 *
	 * @return The DAO for ItineraryStopMapper.
	 */
	public Dao<ItineraryStopMapper, Integer> getItineraryStopMapperDao() {
		// Same lazy caching, and the last getter. A failed creation returns null here, and the
		// next call tries again.
		if (itineraryStopMapperDao == null) {
			try {
				itineraryStopMapperDao = getDao(ItineraryStopMapper.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return itineraryStopMapperDao;
	}
}
