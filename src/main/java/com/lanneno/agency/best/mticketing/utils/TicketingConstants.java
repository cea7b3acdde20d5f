/*
 * Holds shared constants for ticketing: fee amounts, stored-value and screen-extra keys, sync
 * intervals, page and selection codes, CSV base file names, and the numeric table codes passed to
 * the CSV readers.
 */
package com.lanneno.agency.best.mticketing.utils;

public class TicketingConstants {

    /**
     * Fee amounts held as doubles; a 0.00 conversion fee means the conversion adds nothing.
     */
    public static final double CARD_FEE = 30.00;
    public static final double ADMIN_FEE = 10.00;
    public static final double BEST_PPASS_TO_DPASS_CONVERSION_FEES = 0.00;

    public static final String BEST_PAYMENT_RESPONSEDATA = "bestMTicketPaymentResponseData";
    public static final String BEST_RESPONSEDATA = "bestMTicketBookingResponseData";
    public static final String BEST_M_TICKET_BOOKING_ID = "bestMTicketBookingResponse";

    /**
     * Paired keys: each attempt-time key has a matching attempt-count key under the same prefix.
     */
    public static final String BEST_S1_ATTEMPT_TIME = "BestS1AttemptTime";
    public static final String BEST_S1_ATTEMPT_COUNT = "BestS1AttemptCount";
    public static final String NMMT_S1_ATTEMPT_TIME = "NmmtS1AttemptTime";
    public static final String NMMT_S1_ATTEMPT_COUNT = "NmmtS1AttemptCount";

    public static final String BEST_MPASS_DPASS_S2_ATTEMPT_TIME = "BestMpassDPassAttemptTime";
    public static final String BEST_MPASS_DPASS_S2_ATTEMPT_COUNT = "BestMpassDPassAttemptCount";

    public static final String BEST_LAST_SESSION_ID = "BestLastSessionId";
    public static final String NMMT_LAST_SESSION_ID = "NmmtLastSessionId";

    public static final String LAST_TICKET_PAYMENT_STATUS = "lastTicketSyncStatus";

    /**
     * Values are in milliseconds: 2 * 60 * 1000 = 120000 for two minutes and 1800000 for thirty.
     * Both fit in an int without overflow.
     */
    public static final int SYNC_INTERVAL_2_MIN = 2 * 60 * 1000;
    public static final int SYNC_INTERVAL_30_MIN = 30 * 60 * 1000;

    public static final String FAILURE = "failure";

    public static final String IF_LAST_TICKET_STATUS = "com.lanneno.IF_LAST_TICKET_STATUS";

    public static final String COMPANY = "company";
    public static final String CORRELATION_ID = "correlationId";
    public static final long RECENT_TICKETS_THRESHOLD = 5;
    public static final String SHOW_NO_INTERNET_ERROR = "showNoInternetError";


    /**
     * Keys for values passed between screens, such as the chosen start and end stops and the
     * number of tickets.
     */
    public static final String I_FROM = "from";
    public static final String I_TO = "to";
    public static final String I_CUSTOMER_CARD = "customer_card";
    public static final String I_NUMBER_OF_TICKETS = "numberOfTickets";
    public static final String I_FAILURE_MESSAGE = "failureMessage";
    public static final String I_PAGE = "page";
    public static final String I_TICKET_INFO = "ticketInfo";
    public static final String I_START_STOP = "start_stop";
    public static final String I_END_STOP = "end_stop";
    public static final String I_SOURCE_DESTINATION_SELECTION = "sourceDestinationSelection";

    /**
     * Page codes and stop-selection codes both use the values 1 and 2, so a code means something
     * only within its own group.
     */
    public static final int PAGE_BEST_BUY_MTICKET = 1;
    public static final int PAGE_BEST_SEARCH_A_TO_B = 2;

    public static final int SOURCE_STOP_SELECTION = 1;
    public static final int DESTINATION_STOP_SELECTION = 2;


    /**
     * Base file names have no extension; FILE_FORMAT_EXT holds ".csv" separately.
     */
    public static final String FILE_FORMAT_EXT = ".csv";
    public static final String FARE_FILENAME = "fare";
    public static final String FARE_TYPE_FILENAME = "faretypes";
    public static final String CONCESSION_FILENAME = "concessiontypes";
    public static final String ROUTE_FILENAME = "routes";
    public static final String STOP_FILENAME = "stops";
    public static final String DIGITCODE_FARETYPE_FILENAME = "digitcode_faretype";
    public static final String EXCEPTIONS_FILENAME = "exceptions";

    /**
     * Table codes passed to the CSV readers. GenerateFareByMethod uses FARE_TYPE, CONCESSION_TYPE,
     * FARE and DIGITCODE_FARETYPE to load its tables.
     */
    public static final int FARE_TYPE = 4;
    public static final int CONCESSION_TYPE = 5;
    public static final int FARE = 6;
    public static final int DIGITCODE_FARETYPE = 7;
    public static final int EXCEPTIONS = 8;
    public static final int ROUTE = 2;
    public static final int STOP = 3;

}
